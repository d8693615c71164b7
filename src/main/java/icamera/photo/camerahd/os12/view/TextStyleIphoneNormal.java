/*
 * Adds nothing to TextView. Its three constructors pass straight to the superclass, so it inflates
 * from layout XML with or without attributes and a default style.
 */
package icamera.photo.camerahd.os12.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text style of the camera screen's labels; it keeps the system font.
 */
public class TextStyleIphoneNormal extends TextView {
    public TextStyleIphoneNormal(Context context) {
        super(context);
    }

    public TextStyleIphoneNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextStyleIphoneNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
