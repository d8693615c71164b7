// Stand-in for the bundled ads SDK's clean-up; the rest of that SDK is not available.
package icamera.photo.camerahd.os12.animation;

import android.app.Activity;

class photoMain {
    static void cleanUp(Activity activity) {
    }
}
