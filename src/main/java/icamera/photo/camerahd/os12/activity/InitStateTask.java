package icamera.photo.camerahd.os12.activity;

import android.os.AsyncTask;

/**
 * Calls cameraPreview.setPreviewForPicture() on an AsyncTask worker thread, not the UI thread.
 */
class InitStateTask extends AsyncTask<Void, Void, Void> {
    final CameraActivity activity;

    InitStateTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.cameraPreview.setPreviewForPicture();
        return null;
    }
}
