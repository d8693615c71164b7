// Stand-in for the bundled ads SDK's launcher; the rest of that SDK is not available.
package icamera.photo.camerahd.os12.animation;

public class Launcher {
    public static boolean debug;

    static void continueAfterDelay() {
    }

    static void logEvent(String event) {
    }
}
