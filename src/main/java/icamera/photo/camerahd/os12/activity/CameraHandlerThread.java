package icamera.photo.camerahd.os12.activity;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Opens the camera on a dedicated background looper thread while the caller blocks until the open
 * finishes. openCamera posts an OpenCameraRunnable to this thread's handler and waits on this
 * object's monitor. That runnable writes the result into the camera field and then calls wakeUp to
 * release the waiting caller.
 */
class CameraHandlerThread extends HandlerThread {
    Handler handler = null;
    Camera camera = null;

    CameraHandlerThread() {
        super("CameraHandlerThread");
        start();
        // The looper exists only after start(), so the handler must be built after that call.
        handler = new Handler(getLooper());
    }

    // Opens the camera on this thread and blocks until wakeUp() is called
    synchronized Camera openCamera(final int cameraId) {
        // The caller holds this object's lock until wait() releases it, and wakeUp is
        // synchronized, so notify cannot run before the caller is waiting.
        Runnable callback = new OpenCameraRunnable(this, cameraId);
        handler.post(callback);
        try {
            wait();
        } catch (InterruptedException ignored) {
        }

        // Null if opening failed on the first call or the wait was interrupted before the runnable
        // ran.
        return camera;
    }

    synchronized void wakeUp() {
        notify();
    }
}
