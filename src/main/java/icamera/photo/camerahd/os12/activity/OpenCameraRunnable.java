/*
 * Runs on CameraHandlerThread's looper to open the requested camera, then always wakes the thread
 * waiting in openCamera.
 */
package icamera.photo.camerahd.os12.activity;

import android.hardware.Camera;

class OpenCameraRunnable implements Runnable {
    final CameraHandlerThread owner;
    final int cameraId;

    OpenCameraRunnable(CameraHandlerThread owner, int cameraId) {
        this.owner = owner;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        try {
            owner.camera = Camera.open(cameraId);
        } catch (Exception ignored) {
        }
        // Outside the try so the waiting caller is released even when Camera.open throws.
        owner.wakeUp();
    }
}
