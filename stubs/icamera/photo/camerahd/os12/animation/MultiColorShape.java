// Stand-in for the bundled ads SDK's background shape: one band of each colour.
package icamera.photo.camerahd.os12.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * Fills equal vertical bands, one per colour from left to right, down to the given height.
 */
class MultiColorShape extends Shape {
    private final float height;
    private final int[] colors;

    MultiColorShape(float height, int[] colors) {
        this.height = height;
        this.colors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float band = getWidth() / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * band, 0, (i + 1) * band, height, paint);
        }
    }
}
