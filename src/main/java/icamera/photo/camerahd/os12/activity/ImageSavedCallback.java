/*
 * Receives the result of an image save. On success it keeps the bitmap and its path on the
 * activity, shows it in the preview thumbnail and shows a short toast.
 */
package icamera.photo.camerahd.os12.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import icamera.photo.camerahd.os12.R;
import icamera.photo.camerahd.os12.d.ImageSaveListener;

class ImageSavedCallback implements ImageSaveListener {
    final CameraActivity activity;

    ImageSavedCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageSaved(Bitmap bitmap, String imagePath) {
        // A null bitmap means nothing was saved, so the previous photo, path and thumbnail stay as
        // they were.
        if (bitmap != null) {
            activity.photoBitmap = bitmap;
            activity.previewImage.setImageBitmap(bitmap);
            Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_SHORT).show();
            activity.photoPath = imagePath;
        }
    }
}
