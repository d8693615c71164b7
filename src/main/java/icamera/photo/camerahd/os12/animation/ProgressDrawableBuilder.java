/*
 * Collects the settings for a ProgressDrawable and creates it in build(). The constructor fills in
 * defaults through init. A stroke width of 4, a line count of 4, a radius of 4, a scale of 1 and
 * an accelerating interpolator are set on every path. Chained setters then replace individual
 * values, and each setter returns the builder. build() passes every field to the ProgressDrawable
 * constructor. When backgroundEnabled is true, build() can first wrap the radius and colors in a
 * ShapeDrawable backed by a MultiColorShape.
 */
package icamera.photo.camerahd.os12.animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

class ProgressDrawableBuilder {
    private static final String DEFAULT_COLOR;

    final AnimationHost host;
    private int strokeWidth;
    private float scale;
    private boolean autoStart;
    private Interpolator interpolator;
    private int lineCount;
    private float radius;
    private int[] colors;
    private float outerScale;
    private float endScale;
    private boolean inverted;
    private boolean rounded;
    /**
     * Starts as false, so build() skips making a background unless this field is changed.
     */
    private boolean backgroundEnabled = false;
    private Drawable backgroundDrawable;
    private boolean secondaryMode;

    // XOR-decoded at class load
    static {
        // The character at index i is XORed with one of seven keys, picked by i % 7, and the
        // result becomes DEFAULT_COLOR. This runs once, when the class loads. Color.parseColor
        // later reads it in init.
        char[] cs = "".toCharArray();
        int length = cs.length;
        int i = 0;
        if (length <= 1 || length > i) {
            do {
                int pos = i;
                while (true) {
                    char ch = cs[i];
                    int key;
                    switch (pos % 7) {
                        case 0:
                            key = 68;
                            break;
                        case 1:
                            key = 114;
                            break;
                        case 2:
                            key = 26;
                            break;
                        case 3:
                            key = 7;
                            break;
                        case 4:
                            key = 38;
                            break;
                        case 5:
                            key = 106;
                            break;
                        default:
                            key = 57;
                            break;
                    }
                    cs[i] = (char) (ch ^ key);
                    pos++;
                    if (length != 0) {
                        break;
                    }
                    i = length;
                }
                i = pos;
            } while (length > i);
        }
        DEFAULT_COLOR = new String(cs).intern();
    }

    public ProgressDrawableBuilder(AnimationHost host, Context context, boolean fixedColor) {
        this.host = host;
        init(context, fixedColor);
    }

    public ProgressDrawableBuilder(AnimationHost host, Context context) {
        this(host, context, false);
    }

    /**
     * Setting fixedColor skips the first block entirely and takes the shared defaults below, which
     * use the fixed ARGB value -13388315 as the only color.
     */
    private void init(Context context, boolean fixedColor) {
        boolean flowFlag = Settings.flowFlag;
        this.interpolator = new AccelerateInterpolator();
        if (!fixedColor) {
            this.strokeWidth = 4;
            this.scale = 1.0f;
            this.autoStart = false;
            this.rounded = false;
            // This parsed color is kept only when flowFlag is false. Otherwise the code falls
            // through and the color list is replaced by the fixed value below.
            this.colors = new int[]{Color.parseColor(DEFAULT_COLOR)};
            this.lineCount = 4;
            this.radius = 4.0f;
            if (!flowFlag) {
                // endScale and outerScale copy scale at this moment. A later setScale call does
                // not move them; only setEndScale and setOuterScale do.
                this.endScale = this.outerScale = this.scale;
                this.secondaryMode = false;
                return;
            }
        }
        this.strokeWidth = 4;
        this.scale = 1.0f;
        this.autoStart = false;
        this.rounded = false;
        this.colors = new int[]{-13388315};
        this.lineCount = 4;
        this.radius = 4.0f;
        this.endScale = this.outerScale = this.scale;
        this.secondaryMode = false;
    }

    public ProgressDrawableBuilder setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public ProgressDrawableBuilder setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public ProgressDrawableBuilder setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ProgressDrawableBuilder setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later edits the caller makes to that
     * array are seen by build().
     */
    public ProgressDrawableBuilder setColors(int[] colors) {
        this.colors = colors;
        return this;
    }

    public ProgressDrawable build() {
        boolean flowFlag = Settings.flowFlag;
        // Without backgroundEnabled, backgroundDrawable keeps its current value, which is null
        // unless it has been set elsewhere.
        if (this.backgroundEnabled) {
            // With no colors and flowFlag false, the drawable is built with a null background.
            // With flowFlag set, execution continues to the ShapeDrawable line even in this case.
            if (this.colors == null || this.colors.length == 0) {
                this.backgroundDrawable = null;
                if (!flowFlag) {
                    return new ProgressDrawable(this.host, this.interpolator, this.strokeWidth, this.lineCount, this.colors, this.radius, this.scale, this.endScale, this.outerScale, this.autoStart, this.inverted, this.rounded, this.backgroundDrawable, this.secondaryMode, null);
                }
            }
            this.backgroundDrawable = new ShapeDrawable(new MultiColorShape(this.radius, this.colors));
        }
        return new ProgressDrawable(this.host, this.interpolator, this.strokeWidth, this.lineCount, this.colors, this.radius, this.scale, this.endScale, this.outerScale, this.autoStart, this.inverted, this.rounded, this.backgroundDrawable, this.secondaryMode, null);
    }

    /**
     * Changes only the main scale. The end and outer scales keep the values init copied from the
     * scale at construction.
     */
    public ProgressDrawableBuilder setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public ProgressDrawableBuilder setLineCount(int lineCount) {
        this.lineCount = lineCount;
        return this;
    }

    public ProgressDrawableBuilder setInverted(boolean inverted) {
        this.inverted = inverted;
        return this;
    }

    public ProgressDrawableBuilder setEndScale(float endScale) {
        this.endScale = endScale;
        return this;
    }

    /**
     * Replaces the whole color list with a single-element array, discarding any colors set
     * earlier.
     */
    public ProgressDrawableBuilder setColor(int color) {
        this.colors = new int[]{color};
        return this;
    }

    public ProgressDrawableBuilder setRounded(boolean rounded) {
        this.rounded = rounded;
        return this;
    }

    public ProgressDrawableBuilder setOuterScale(float outerScale) {
        this.outerScale = outerScale;
        return this;
    }
}
