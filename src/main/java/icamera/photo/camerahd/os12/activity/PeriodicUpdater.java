package icamera.photo.camerahd.os12.activity;

import android.view.View;

/**
 * Each call restarts the camera if flagged, updates the timer and blinking indicators while
 * recording, then reposts periodicUpdater.
 */
class PeriodicUpdater implements Runnable {
    final CameraActivity activity;

    PeriodicUpdater(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.restarting) {
            activity.resetCamera();
            if (!activity.canTakePhoto) {
                activity.cameraPreview.setCamera(activity.camera);
            }
        }

        if (!activity.notRecording) {
            if (!activity.paused) {
                // Not paused: every second call advances recordedSeconds by one and refreshes the
                // timer text.
                activity.counter++;
            } else {
                // Paused: blinkStep cycles 1, 2, 0, hiding then showing the timer so it blinks.
                activity.blinkStep++;
                if (activity.blinkStep == 2) {
                    activity.videoTimerLayout.setVisibility(View.VISIBLE);
                    activity.blinkStep = 0;
                } else if (activity.blinkStep == 1) {
                    activity.videoTimerLayout.setVisibility(View.GONE);
                }
            }
            if (activity.counter == 2) {
                activity.recordedSeconds++;
                activity.updateTimerText(activity.recordedSeconds);
                activity.counter = 0;
            }
            if (activity.dotHidden) {
                activity.dotHidden = false;
                activity.dotImage.setVisibility(View.VISIBLE);
            } else {
                activity.dotHidden = true;
                activity.dotImage.setVisibility(View.INVISIBLE);
            }
        }

        // Reposted after 500 ms on every call, recording or not.
        activity.mainHandler.postDelayed(activity.periodicUpdater, 500); // Queue next task
    }
}
