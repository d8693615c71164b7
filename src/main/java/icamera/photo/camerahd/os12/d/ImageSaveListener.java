/*
 * The bitmap and the path may each arrive as null.
 */
package icamera.photo.camerahd.os12.d;

import android.graphics.Bitmap;

public interface ImageSaveListener {
    void onImageSaved(Bitmap bitmap, String imagePath);
}
