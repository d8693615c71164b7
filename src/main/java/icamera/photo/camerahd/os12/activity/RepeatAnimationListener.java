package icamera.photo.camerahd.os12.activity;

import android.view.animation.Animation;

/**
 * Restarts a stored animation on the focus view whenever an animation it listens to ends, so the
 * indicator loops for as long as this listener stays attached.
 */
class RepeatAnimationListener implements Animation.AnimationListener {
    final CameraActivity activity;
    final Animation animation;

    RepeatAnimationListener(CameraActivity activity, Animation transition) {
        this.activity = activity;
        this.animation = transition;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Uses the field given to the constructor, not the animation that just ended.
        activity.focusView.startAnimation(this.animation); // Repeat
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
