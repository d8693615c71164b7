/*
 * Extends the recorder shadow with the checks a device makes and keeps what tests inspect.
 * captureRate and orientationHint hold the values passed. startedAt is the uptime at start.
 * stoppedOn is the thread that called stop, recorded even when stop then throws.
 */
package icamera.photo.camerahd.os12.activity;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The device's recorder: it also keeps the capture rate, the orientation hint and who stopped it.
 * As a device's, it prepares only when it can write its output file, starts only once prepared, and
 * a stop before its first frame fails, with no data.
 */
@Implements(MediaRecorder.class)
public class DeviceRecorder extends ShadowMediaRecorder {
    double captureRate;
    int orientationHint;
    Thread stoppedOn;
    long startedAt;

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
    protected void prepare() {
        try {
            // Opening in rw mode creates the file if it is absent, and throws when its folder is
            // missing or cannot be written.
            new RandomAccessFile(getOutputPath(), "rw").close();
        } catch (IOException e) {
            // The IOException escapes as itself, though prepare declares none.
            DeviceRecorder.<RuntimeException>rethrow(e);
        }
        super.prepare();
    }

    /** Throws the recorder's IOException, which the shadowed method may not declare. */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> void rethrow(Throwable e) throws T {
        // The cast is unchecked and erased, so any Throwable passes through unchanged.
        throw (T) e;
    }

    @Implementation
    @Override
    protected void start() {
        if (getState() != STATE_PREPARED) {
            throw new IllegalStateException("start called in state " + getState());
        }
        startedAt = SystemClock.uptimeMillis();
        super.start();
    }

    @Implementation
    @Override
    protected void stop() {
        stoppedOn = Thread.currentThread();
        // At 30 fps the frame interval is 1000 / 30 = 33 ms in integer division. A stop 20 ms
        // after start throws, while one at 40 ms goes on.
        if (SystemClock.uptimeMillis() - startedAt < 1000 / getVideoFrameRate()) {
            throw new RuntimeException("stop failed: no data");
        }
        super.stop();
    }
}
