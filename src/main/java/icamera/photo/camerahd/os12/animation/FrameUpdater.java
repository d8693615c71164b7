/*
 * Moves a ProgressDrawable forward by one animation frame. It reads the drawable's speeds and
 * offset through the drawable's static accessors and writes the new values back. It wraps the
 * offset into the range below the maximum offset. While the drawable is running, it schedules
 * itself again about 16 ms later, which gives roughly 60 frames per second.
 */
package icamera.photo.camerahd.os12.animation;

import android.os.SystemClock;

class FrameUpdater implements Runnable {
    final ProgressDrawable drawable;

    FrameUpdater(ProgressDrawable drawable) {
        this.drawable = drawable;
    }

    public void run() {
        boolean flowFlag = Settings.flowFlag;
        advance:
        {
            // While finishing, stopProgress and offset both grow by 0.01 × stopSpeed. For example,
            // with stopSpeed 2, stopProgress needs 50 frames to go from 0 to 1, and then stop() is
            // called.
            if (this.drawable.isFinishing()) {
                ProgressDrawable.setStopProgress(this.drawable, ProgressDrawable.getStopProgress(this.drawable) + (0.01f * ProgressDrawable.getStopSpeed(this.drawable)));
                ProgressDrawable.setOffset(this.drawable, ProgressDrawable.getOffset(this.drawable) + (0.01f * ProgressDrawable.getStopSpeed(this.drawable)));
                if (!(ProgressDrawable.getStopProgress(this.drawable) >= 1.0f)) {
                    break advance;
                }
                this.drawable.stop();
                // Once stopped, the advance ends here unless flowFlag is set, in which case the
                // start and speed steps below also run in the same frame.
                if (!flowFlag) {
                    break advance;
                }
            }
            // During the starting phase, the step is 0.01 × startSpeed. When flowFlag is set, the
            // regular 0.01 × speed step is added on top of it.
            if (this.drawable.isStarting()) {
                ProgressDrawable.setOffset(this.drawable, ProgressDrawable.getOffset(this.drawable) + (0.01f * ProgressDrawable.getStartSpeed(this.drawable)));
                if (flowFlag) {
                    ProgressDrawable.setOffset(this.drawable, ProgressDrawable.getOffset(this.drawable) + (0.01f * ProgressDrawable.getSpeed(this.drawable)));
                }
            } else {
                ProgressDrawable.setOffset(this.drawable, ProgressDrawable.getOffset(this.drawable) + (0.01f * ProgressDrawable.getSpeed(this.drawable)));
            }
        }
        // Wrapping subtracts maxOffset once. For example, with offset 0.995, speed 1 and maxOffset
        // 1, the offset becomes 1.005, the wrapped flag is set, and the offset drops to 0.005.
        if (ProgressDrawable.getOffset(this.drawable) >= ProgressDrawable.getMaxOffset(this.drawable)) {
            ProgressDrawable.setWrapped(this.drawable, true);
            ProgressDrawable.setOffset(this.drawable, ProgressDrawable.getOffset(this.drawable) - ProgressDrawable.getMaxOffset(this.drawable));
        }
        if (this.drawable.isRunning()) {
            this.drawable.scheduleSelf(ProgressDrawable.getFrameUpdater(this.drawable), SystemClock.uptimeMillis() + 16);
        }
        // Invalidation happens on every frame, including the one where the drawable stops, so that
        // final state is drawn.
        this.drawable.invalidateSelf();
    }
}
