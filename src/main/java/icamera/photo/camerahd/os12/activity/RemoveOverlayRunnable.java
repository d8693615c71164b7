/*
 * Removes the focus indicator view from its container if it is showing, and clears focusShown so a
 * second run does nothing.
 */
package icamera.photo.camerahd.os12.activity;

class RemoveOverlayRunnable implements Runnable {
    final CameraActivity activity;

    RemoveOverlayRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag guard keeps a delayed run from acting after the view has already been removed.
        if (activity.focusShown) {
            activity.focusContainer.removeView(activity.focusView);
            activity.focusShown = false;
        }
    }
}
