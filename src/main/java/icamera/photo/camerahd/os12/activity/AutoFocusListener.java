package icamera.photo.camerahd.os12.activity;

import android.hardware.Camera;

/**
 * Autofocus callback that holds the activity it was given and does nothing when focusing finishes.
 */
class AutoFocusListener implements Camera.AutoFocusCallback {
    final CameraActivity activity;

    AutoFocusListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
