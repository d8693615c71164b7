/*
 * The camera id and crop size set beforehand decide how the next picture is rotated and cropped.
 * After each picture the listener is always called, then the preview is refreshed on the camera
 * that took it. When the bytes are null or cannot be decoded, the listener gets a null bitmap and
 * a null path. When only the write fails, it gets the bitmap with a null path.
 */
package icamera.photo.camerahd.os12.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import icamera.photo.camerahd.os12.CameraPreview;
import icamera.photo.camerahd.os12.d.ImageSaveListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives the camera's JPEG, turns it upright, crops it to a square in square mode, writes it to
 * DCIM/Camera and hands it to the listener. The listener shows it in the thumbnail.
 */
public class PreviewHelper implements Camera.PictureCallback {
    private final CameraPreview cameraPreview;
    private final ImageSaveListener listener;
    /**
     * Id 0 gets a 90-degree rotation and any other id gets 270.
     */
    private int cameraId = 0;
    private int cropSize = 0;

    public PreviewHelper(Context context, CameraPreview cameraPreview, ImageSaveListener listener, ImageView thumbnail) {
        this.cameraPreview = cameraPreview;
        this.listener = listener;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * 0 keeps the whole picture; any larger value keeps its centred square.
     */
    public void setCropSize(int cropSize) {
        this.cropSize = cropSize;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        String path = null;
        if (bitmap != null) {
            // The sensor is mounted sideways: the same rotation as the recorder's orientation hint.
            Matrix matrix = new Matrix();
            matrix.postRotate(cameraId == 0 ? 90 : 270);
            // These are full-frame defaults, which the square branch replaces.
            int x = 0, y = 0, width = bitmap.getWidth(), height = bitmap.getHeight();
            if (cropSize > 0) {
                // For a 4000x3000 picture the side is 3000, x is 500 and y is 0, so the centred
                // 3000x3000 square is kept.
                int side = Math.min(width, height);
                x = (width - side) / 2;
                y = (height - side) / 2;
                width = side;
                height = side;
            }
            // The crop is taken in sensor coordinates and rotated in the same call. Filter true
            // smooths the rotated pixels.
            bitmap = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            dir.mkdirs();
            // The name is a timestamp to the second, formatted in the default locale and time
            // zone.
            File file = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // The path is set only after compress returns, so a failed write leaves it null.
                path = file.getAbsolutePath();
            } catch (IOException e) {
                Log.e("PreviewHelper", "onPictureTaken: " + e);
            }
        }
        listener.onImageSaved(bitmap, path);
        // Runs after every picture, saved or not.
        cameraPreview.refreshPreview(camera);
    }
}
