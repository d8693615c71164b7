/*
 * Holds off a continuation for delayMillis milliseconds, then resumes it on the main thread: run
 * sleeps its calling thread and posts a DelayedPostRelay, which calls Launcher.continueAfterDelay.
 */
package icamera.photo.camerahd.os12.animation;

import android.os.Handler;
import android.os.Looper;

final class DelayedPost implements Runnable {
    final int delayMillis;

    DelayedPost(int delay) {
        delayMillis = delay;
    }

    @Override
    public void run() {
        // If the sleep is interrupted or posting fails, the catch only prints the trace and the
        // continuation never runs.
        try {
            Thread.sleep(delayMillis);
            // Continue on the main thread once the delay has elapsed
            new Handler(Looper.getMainLooper()).post(new DelayedPostRelay(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
