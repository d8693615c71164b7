/*
 * Counts down a photo timer once a second on the main handler and takes the picture when the count
 * reaches zero. For example, starting at 3, it shows 3, 2, 1 and 0 a second apart, then captures.
 */
package icamera.photo.camerahd.os12.activity;

import android.content.Intent;
import android.view.View;

class CountdownRunnable implements Runnable {
    final CameraActivity activity;

    CountdownRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timerText.setVisibility(View.VISIBLE);
        activity.timerText.setText("" + activity.pendingTimerSeconds);
        if (activity.pendingTimerSeconds == 0) {
            activity.timerText.setVisibility(View.GONE);
            try {
                activity.camera.takePicture(null, null, activity.previewHelper);
                activity.takingPicture = false;
                activity.canTakePhoto = true;
            } catch (Exception e) {
                // If the capture throws, the camera is reset rather than left half-open.
                activity.resetCamera();
            }
            // TimerStopReceiver handles this action and removes the pending countdownTask post,
            // which ends the loop.
            activity.sendBroadcast(new Intent("ACTION_STOP_RUNNABLE_TAKE_PICTURE_TIMER"));
        }
        activity.pendingTimerSeconds--;
        activity.mainHandler.postDelayed(activity.countdownTask, 1000);
    }
}
