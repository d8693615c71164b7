// Stand-in for the ads service, which is not available here: it shows no ads. init keeps the
// callback and reports it ready; show hands back at once, as after a closed ad.
package icamera.photo.camerahd.ads;

import android.app.Activity;

public class Analytics {
    private static AdsCallback callback;

    public static void init(Activity activity, boolean debug, AdsCallback adsCallback) {
        callback = adsCallback;
        callback.onReady();
    }

    public static void preload(Activity activity, String type) {
    }

    public static void show(Activity activity, String type) {
        if (callback != null) {
            callback.showAd(activity, type, true);
        }
    }

    public static void loadScreenParam(Activity activity, String type) {
    }

    public static void pause() {
    }

    public static void resume() {
    }

    public static void destroy() {
    }
}
