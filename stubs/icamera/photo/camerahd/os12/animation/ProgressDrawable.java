// Stand-in for the bundled ads SDK's progress drawable: it holds the offsets, speeds and flags
// that FrameUpdater reads and writes, and draws plain coloured sections.
package icamera.photo.camerahd.os12.animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * Keeps the offset, stop progress and flags that FrameUpdater reads and writes through the static
 * accessors, and draws flat bands of colour shifted right by offset. start schedules frameUpdater
 * after 16 ms and sets starting only when progressiveStart is set, while stop clears all three
 * flags.
 */
class ProgressDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint();
    private final int sectionCount;
    private final int[] colors;
    private final float speed, stopSpeed, startSpeed;
    private final boolean progressiveStart;
    private final FrameUpdater frameUpdater = new FrameUpdater(this);
    float offset, stopProgress;
    boolean running, starting, finishing, wrapped;

    ProgressDrawable(AnimationHost host, Interpolator interpolator, int strokeWidth, int sectionCount, int[] colors,
                     float separatorLength, float speed, float stopSpeed, float startSpeed, boolean autoStart,
                     boolean inverted, boolean rounded, Drawable background, boolean progressiveStart, Object unused) {
        this.sectionCount = sectionCount;
        this.colors = colors;
        this.speed = speed;
        this.stopSpeed = stopSpeed;
        this.startSpeed = startSpeed;
        this.progressiveStart = progressiveStart;
        paint.setStrokeWidth(strokeWidth);
        if (autoStart) {
            start();
        }
    }

    static float getOffset(ProgressDrawable d) { return d.offset; }

    static void setOffset(ProgressDrawable d, float offset) { d.offset = offset; }

    static float getStopProgress(ProgressDrawable d) { return d.stopProgress; }

    static void setStopProgress(ProgressDrawable d, float progress) { d.stopProgress = progress; }

    static float getSpeed(ProgressDrawable d) { return d.speed; }

    static float getStartSpeed(ProgressDrawable d) { return d.startSpeed; }

    static float getStopSpeed(ProgressDrawable d) { return d.stopSpeed; }

    /**
     * With 4 sections this gives 0.25, and at that offset draw shifts the bands by exactly one
     * section width.
     */
    static float getMaxOffset(ProgressDrawable d) { return 1f / d.sectionCount; }

    static void setWrapped(ProgressDrawable d, boolean wrapped) { d.wrapped = wrapped; }

    static Runnable getFrameUpdater(ProgressDrawable d) { return d.frameUpdater; }

    boolean isStarting() { return starting; }

    boolean isFinishing() { return finishing; }

    @Override
    public boolean isRunning() { return running; }

    @Override
    public void start() {
        running = true;
        starting = progressiveStart;
        scheduleSelf(frameUpdater, SystemClock.uptimeMillis() + 16);
    }

    @Override
    public void stop() {
        running = false;
        starting = false;
        finishing = false;
        unscheduleSelf(frameUpdater);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float section = b.width() / (float) sectionCount;
        float shift = offset * sectionCount * section;
        // Starting at -1 fills the gap at the left edge once offset shifts the bands right.
        for (int i = -1; i < sectionCount; i++) {
            paint.setColor(colors[(i + colors.length) % colors.length]);
            canvas.drawRect(b.left + i * section + shift, b.top, b.left + (i + 1) * section + shift, b.bottom, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) { paint.setAlpha(alpha); }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }

    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
