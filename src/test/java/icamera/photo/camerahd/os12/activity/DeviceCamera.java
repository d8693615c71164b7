/*
 * Replaces takePicture so the JPEG callback runs at once, on the calling thread, with the bytes
 * held in picture. It also replaces lock, which reconnects the camera.
 */
package icamera.photo.camerahd.os12.activity;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/** The device's camera: its shutter hands the JPEG callback the picture the test made. */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    /**
     * Static and shared by every instance, so a test sets it before the shutter fires.
     */
    static byte[] picture = new byte[0];
    @RealObject Camera real;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // The shutter and raw callbacks are never called.
        jpeg.onPictureTaken(picture, real);
    }

    @Implementation
    protected void lock() {
        reconnect();
    }
}
