package icamera.photo.camerahd.os12.activity;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The device's recorder: it also keeps the capture rate, the orientation hint and who stopped it. */
@Implements(MediaRecorder.class)
public class DeviceRecorder extends ShadowMediaRecorder {
    double captureRate;
    int orientationHint;
    Thread stoppedOn;

    @Implementation
    protected void setCaptureRate(double fps) {
        captureRate = fps;
    }

    @Implementation
    protected void setOrientationHint(int degrees) {
        orientationHint = degrees;
    }

    @Implementation
    @Override
    protected void stop() {
        stoppedOn = Thread.currentThread();
        super.stop();
    }
}
