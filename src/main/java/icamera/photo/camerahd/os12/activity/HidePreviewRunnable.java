/*
 * Runnable that hides the activity's blurred image overlay.
 */
package icamera.photo.camerahd.os12.activity;

import android.view.View;

class HidePreviewRunnable implements Runnable {
    final CameraActivity activity;

    HidePreviewRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.blurryImage.setVisibility(View.GONE);
    }
}
