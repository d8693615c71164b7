package icamera.photo.camerahd.os12.activity;

import android.os.AsyncTask;

/**
 * Runs on a worker thread and sizes the preview to 4:3 from the screen width; the size is applied
 * back on the UI thread.
 */
class LayoutSizeTask extends AsyncTask<Void, Void, Void> {
    final CameraActivity activity;

    LayoutSizeTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.cameraPreview.setPreviewForPicture();

        activity.previewLayoutParams.width = activity.screenWidth;
        // For example, a width of 1080 gives a height of 1440, and bottomMargin becomes the top
        // margin.
        activity.previewLayoutParams.height = (activity.screenWidth * 4) / 3 ;
        activity.previewLayoutParams.setMargins(0, activity.bottomMargin, 0, 0);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        activity.previewContainer.setLayoutParams(activity.previewLayoutParams);
    }
}
