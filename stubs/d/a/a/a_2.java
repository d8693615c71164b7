// Stand-in for the blur library that the switching overlay was written against: it hands on to
// jp.wasabeef:blurry.
package d.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.wasabeef.blurry.Blurry;

public class a_2 {
    private final Context context;
    private Bitmap bitmap;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public a_2 a(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public void a(ImageView view) {
        Blurry.with(context).from(bitmap).into(view);
    }
}
