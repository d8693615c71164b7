package icamera.photo.camerahd.os12.activity;

import android.os.AsyncTask;

/**
 * Calls cameraPreview.setPreviewForVideo() on an AsyncTask worker thread, not the UI thread.
 */
class ClearStateTask extends AsyncTask<Void, Void, Void> {
    final CameraActivity activity;

    ClearStateTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.cameraPreview.setPreviewForVideo();
        return null;
    }
}
