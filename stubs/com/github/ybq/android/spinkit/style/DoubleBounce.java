// Stand-in for the SpinKit loading animation, which the registries do not serve: two circles, one
// behind the other, that grow and shrink in turn.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Draws two white concentric circles at 60% of the paint's alpha, one growing while the other
 * shrinks over a 2000 ms cycle, and while started it redraws itself about every 16 ms.
 */
public class DoubleBounce extends Drawable implements Animatable, Runnable {
    private static final long PERIOD = 2000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public DoubleBounce() {
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        float phase = (SystemClock.uptimeMillis() % PERIOD) / (float) PERIOD;
        float scale = (float) (1 - Math.cos(phase * 2 * Math.PI)) / 2;
        int alpha = paint.getAlpha();
        paint.setAlpha(alpha * 6 / 10);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius * scale, paint);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius * (1 - scale), paint);
        paint.setAlpha(alpha);
    }

    @Override
    public void start() {
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + 16);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + 16);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
