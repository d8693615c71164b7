/*
 * AsyncTask lets each instance execute only once, so every request for the picture preview needs a
 * new task. The activity reference is held for the task's whole run.
 */
package icamera.photo.camerahd.os12.activity;

import android.os.AsyncTask;

/**
 * Calls cameraPreview.setPreviewForPicture() on an AsyncTask worker thread, not the UI thread.
 */
class PicturePreviewTask extends AsyncTask<Void, Void, Void> {
    final CameraActivity activity;

    PicturePreviewTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.cameraPreview.setPreviewForPicture();
        return null;
    }
}
