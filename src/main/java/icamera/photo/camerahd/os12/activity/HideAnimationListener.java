/*
 * Animation listener that hides the filter list only once its animation finishes.
 */
package icamera.photo.camerahd.os12.activity;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final CameraActivity activity;

    HideAnimationListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the list stops taking layout space and touches after it
        // slides out.
        activity.filterRecycler.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
