/*
 * Listens to an animator and starts the held AnimatorSet again each time that animator ends.
 * Attached to the set itself, this makes the set loop indefinitely.
 */
package icamera.photo.camerahd.os12.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

class RestartSetListener implements Animator.AnimatorListener {
    final AnimationHost host;
    final AnimatorSet animatorSet;

    RestartSetListener(AnimationHost host, AnimatorSet animatorSet) {
        this.host = host;
        this.animatorSet = animatorSet;
    }

    public void onAnimationStart(Animator animator) {
    }

    /**
     * On Android, cancel() also ends with onAnimationEnd, so a cancelled animator restarts the set
     * too.
     */
    public void onAnimationEnd(Animator animator) {
        this.animatorSet.start();
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
