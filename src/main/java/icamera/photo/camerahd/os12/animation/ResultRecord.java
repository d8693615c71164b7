/*
 * Pairs a Settings item with a text label, both held in public fields set by the constructor.
 */
package icamera.photo.camerahd.os12.animation;

public class ResultRecord {
    public Settings item;
    public String label;

    public ResultRecord(Settings item, String label) {
        this.item = item;
        this.label = label;
    }
}
