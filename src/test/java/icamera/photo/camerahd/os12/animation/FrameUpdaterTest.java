/*
 * Tests the frame step of ProgressDrawable, one run at a time, through the runnable its static
 * getFrameUpdater returns. The callback keeps whatever runnable the drawable schedules; frame()
 * clears it first, so a non-null value proves that run scheduled the next frame. The running,
 * starting and finishing flags and the offset and stopProgress fields are set directly to reach
 * each case.
 */
package icamera.photo.camerahd.os12.animation;

import static org.junit.Assert.*;

import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameUpdaterTest {
    ProgressDrawable drawable;
    Runnable scheduled;

    /** Four sections (a maximum offset of 0.25), speed 1, stop speed 2 and start speed 3. */
    @Before
    public void runningDrawable() {
        drawable = new ProgressDrawable(new AnimationHost(), new LinearInterpolator(), 4, 4, new int[]{0xFF00FF00},
                4f, 1f, 2f, 3f, false, false, false, null, false, null);
        drawable.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
            }

            public void scheduleDrawable(Drawable who, Runnable what, long when) {
                scheduled = what;
            }

            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });
        drawable.running = true;
    }

    void frame() {
        scheduled = null;
        ProgressDrawable.getFrameUpdater(drawable).run();
    }

    @Test
    public void runningOffsetAdvancesBySpeedAndWrapsAtTheMaximum() {
        frame();
        // Speed 1 moves the offset 0.01 per frame.
        assertEquals(0.01f, drawable.offset, 1e-6);
        assertSame(ProgressDrawable.getFrameUpdater(drawable), scheduled);
        assertFalse(drawable.wrapped);
        drawable.offset = 0.245f;
        // 0.245 + 0.01 = 0.255 passes the maximum of 0.25, so it wraps to 0.005 and sets wrapped.
        frame();
        assertTrue(drawable.wrapped);
        assertEquals(0.005f, drawable.offset, 1e-6);
    }

    @Test
    public void startingOffsetAdvancesByStartSpeed() {
        drawable.starting = true;
        frame();
        // While starting, the start speed of 3 is used: 0 + 0.03.
        assertEquals(0.03f, drawable.offset, 1e-6);
    }

    @Test
    public void finishingAdvancesTheStopProgressUntilItStops() {
        drawable.finishing = true;
        drawable.stopProgress = 0.5f;
        frame();
        // While finishing, stopProgress and the offset both move by the stop speed of 2: 0.5 +
        // 0.02, and 0 + 0.02.
        assertEquals(0.52f, drawable.stopProgress, 1e-6);
        assertEquals(0.02f, drawable.offset, 1e-6);
        assertNotNull(scheduled);
        drawable.stopProgress = 0.99f;
        // From 0.99, this step ends the stop: the drawable is no longer running and schedules no
        // further frame.
        frame();
        assertFalse(drawable.isRunning());
        assertNull(scheduled);
    }
}
