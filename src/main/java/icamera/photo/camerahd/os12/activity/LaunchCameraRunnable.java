/*
 * Runnable that starts the camera screen and finishes the splash screen, so Back does not return
 * to it.
 */
package icamera.photo.camerahd.os12.activity;

import android.content.Intent;

class LaunchCameraRunnable implements Runnable {

    final SplashActivity activity;

    LaunchCameraRunnable(SplashActivity activity) {
        this.activity = activity;

    }


    @Override
    public void run() {
        activity.startActivity(new Intent(activity, CameraActivity.class));
        activity.finish();
    }
}
