/*
 * Broadcast receiver that stops the photo countdown started by CountdownRunnable.
 */
package icamera.photo.camerahd.os12.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class TimerStopReceiver extends BroadcastReceiver {
    final CameraActivity activity;

    TimerStopReceiver(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Cancels any pending countdownTask repost and hides timerText. Other actions are
        // ignored.
        if (intent.getAction().equals("ACTION_STOP_RUNNABLE_TAKE_PICTURE_TIMER")) {
            activity.mainHandler.removeCallbacks(activity.countdownTask);
            activity.timerText.setVisibility(View.GONE);
        }
    }
}
