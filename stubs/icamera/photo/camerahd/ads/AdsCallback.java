// Stand-in for the ads service's callback interface; the real SDK is not available.
package icamera.photo.camerahd.ads;

import android.app.Activity;

import java.util.ArrayList;

public interface AdsCallback {
    void onReady();

    void showAd(Activity activity, String screenType, boolean shouldOpen);

    void onConfigReceived(UpdateInfo updateInfo);

    void onAdListLoaded(ArrayList<AdInfo> adList);

    void onCompleted();
}
