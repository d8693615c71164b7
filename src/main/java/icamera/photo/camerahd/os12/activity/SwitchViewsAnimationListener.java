package icamera.photo.camerahd.os12.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the timer-options animation ends, restores the flash and filter buttons and hides the off,
 * 3-second and 5-second timer choices. The two sets switch only after the motion completes.
 */
class SwitchViewsAnimationListener implements Animation.AnimationListener {
    final CameraActivity activity;

    SwitchViewsAnimationListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.flashButton.setVisibility(View.VISIBLE);
        activity.filterButton.setVisibility(View.VISIBLE);
        activity.offTimerText.setVisibility(View.GONE);
        activity.timer3sText.setVisibility(View.GONE);
        activity.timer5sText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
