package icamera.photo.camerahd.os12;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Stops and releases the recorder off the UI thread. hideLoading runs back on the UI thread
 * afterwards.
 */
class StopRecordTask extends AsyncTask<Void, Void, Void> {
    final CameraPreview preview;

    StopRecordTask(CameraPreview preview) {
        this.preview = preview;
    }

    protected Void doInBackground(Void... params) {
        try {
            this.preview.recorder.stop();
        } catch (RuntimeException e) {
            Log.e(this.preview.tag, "stopRecording: " + e.toString());
        }
        this.preview.recorder.release();
        return null;
    }

    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Log.e(this.preview.tag, "onPostExecute: ");
        this.preview.callback.hideLoading();
    }
}
