/*
 * As with the picture task, an instance can execute only once. doInBackground returns null because
 * the task has no result and no progress to report.
 */
package icamera.photo.camerahd.os12.activity;

import android.os.AsyncTask;

/**
 * Calls cameraPreview.setPreviewForVideo() on an AsyncTask worker thread, not the UI thread.
 */
class VideoPreviewTask extends AsyncTask<Void, Void, Void> {
    final CameraActivity activity;

    VideoPreviewTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.cameraPreview.setPreviewForVideo();
        return null;
    }
}
