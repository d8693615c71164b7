/*
 * A plain holder. Name, drawable and effect are fixed at construction, while the checked flag
 * changes through setSelected, which writes the same field isChecked reads.
 */
package icamera.photo.camerahd.os12.e;

/**
 * One row of the filter strip: its name, its image and the Camera colour effect it applies.
 */
public class FilterItem {
    private String name;
    private int imageRes;
    /**
     * One of the Camera.Parameters EFFECT_ strings, as EffectList supplies them.
     */
    private String colorEffect;
    private boolean checked;

    public FilterItem(String name, int imageRes, String colorEffect, boolean checked) {
        this.name = name;
        this.imageRes = imageRes;
        this.colorEffect = colorEffect;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getColorEffect() {
        return colorEffect;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setSelected(boolean checked) {
        this.checked = checked;
    }
}
