// Stand-in for the bundled ads SDK's settings; the rest of that SDK is not available.
package icamera.photo.camerahd.os12.animation;

public class Settings {
    static boolean flowFlag;
}
