package icamera.photo.camerahd.os12.animation;

import android.os.Handler;
import android.os.Looper;

final class SplashDelay implements Runnable {
    SplashDelay() {
    }

    @Override
    public void run() {
        try {
            // A fixed 1.5-second wait blocking this thread; any exception skips the continuation.
            Thread.sleep(1500L);
            // Continue on the main thread once the delay has elapsed
            new Handler(Looper.getMainLooper()).post(new SplashDelayRelay(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
