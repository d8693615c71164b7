// Stand-in for the bundled ads SDK's animation host: it holds the dialog that the show runnables
// show.
package icamera.photo.camerahd.os12.animation;

import android.app.Dialog;

class AnimationHost {
    Dialog target;

    static Dialog getTarget(AnimationHost host) {
        return host.target;
    }
}
