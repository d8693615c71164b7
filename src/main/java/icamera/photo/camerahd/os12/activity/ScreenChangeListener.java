package icamera.photo.camerahd.os12.activity;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import icamera.photo.camerahd.ads.AdInfo;
import icamera.photo.camerahd.ads.Analytics;
import icamera.photo.camerahd.ads.AdsCallback;
import icamera.photo.camerahd.ads.UpdateInfo;

/**
 * Ad callback that turns ad-flow events into camera screen actions. When ready, it asks Analytics
 * for the "show_image_video" screen parameter. When an ad reports a screen type, it either opens
 * the last capture or switches cameras. The remaining callbacks only log.
 */
class ScreenChangeListener implements AdsCallback {
    final CameraActivity activity;

    ScreenChangeListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        Log.e(activity.logTag, "loadMainScreenParam: load 1");
        Analytics.loadScreenParam(activity, "show_image_video");
    }

    @Override
    public void showAd(Activity adsActivity, String screenType, boolean shouldOpen) {
        Log.e(activity.logTag, "changeScreen");
        switch (screenType) {
            case "show_image_video":
                // canTakePhoto marks photo mode, so the last image opens; otherwise the last video
                // opens.
                if (activity.canTakePhoto) {
                    activity.openImage();
                } else {
                    activity.openVideo();
                }
                Log.e(activity.logTag, "loadMainScreenParam: load 2");
                // Requested again after each open so the next gallery tap has a fresh parameter.
                Analytics.loadScreenParam(activity, "show_image_video");
                break;
            case "click_slew_camera":
                activity.toggleCameraFacing();
                // Screen types other than these two are ignored.
                break;
        }
    }

    @Override
    public void onConfigReceived(UpdateInfo updateParams) {
        Log.e(activity.logTag, "showUpdateScreen");
    }

    @Override
    public void onAdListLoaded(ArrayList<AdInfo> adList) {
        Log.e(activity.logTag, "onMoreAppLoaded");
    }

    @Override
    public void onCompleted() {
        Log.e(activity.logTag, "onDataLoaded");
    }
}
