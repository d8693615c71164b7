/*
 * Runs as the last step of an exit effect: it records an event, cleans up the activity, and then
 * finishes it. It holds the ExitEffect and Activity passed to its constructor. On Android 5.0 (API
 * 21) and later, it first calls finishAndRemoveTask, which also removes the activity's task from
 * the recent-apps list. It then calls plain finish only when Settings.flowFlag is set. On older
 * versions it goes straight to finish.
 */
package icamera.photo.camerahd.os12.animation;

import android.app.Activity;
import android.os.Build;

class FinishActivityTask implements Runnable {
    private static final String EVENT;
    final ExitEffect effect;
    final Activity activity;

    // XOR-decoded at class load
    static {
        // The character at index i is XORed with one of seven keys, picked by i % 7. For example,
        // index 9 uses the case 2 key, because 9 % 7 = 2. The decoded characters are interned into
        // EVENT once, when the class loads.
        char[] cs = "".toCharArray();
        int length = cs.length;
        int i = 0;
        if (length <= 1 || length > i) {
            do {
                int pos = i;
                while (true) {
                    char ch = cs[i];
                    int key;
                    switch (pos % 7) {
                        case 0:
                            key = 74;
                            break;
                        case 1:
                            key = 110;
                            break;
                        case 2:
                            key = 1;
                            break;
                        case 3:
                            key = 113;
                            break;
                        case 4:
                            key = 76;
                            break;
                        case 5:
                            key = 31;
                            break;
                        default:
                            key = 54;
                            break;
                    }
                    cs[i] = (char) (ch ^ key);
                    pos++;
                    if (length != 0) {
                        break;
                    }
                    i = length;
                }
                i = pos;
            } while (length > i);
        }
        EVENT = new String(cs).intern();
    }

    FinishActivityTask(ExitEffect effect, Activity activity) {
        this.effect = effect;
        this.activity = activity;
    }

    public void run() {
        // The flag is read once at the start, so a change during run does not affect this call.
        boolean flowFlag = Settings.flowFlag;
        Launcher.logEvent(EVENT);
        // The cleanup runs before either finish call, so it still sees an activity that has not
        // been finished.
        photoMain.cleanUp(this.activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.activity.finishAndRemoveTask();
            // When flowFlag is set, execution falls through, so finish is called after
            // finishAndRemoveTask as well.
            if (!flowFlag) {
                return;
            }
        }
        this.activity.finish();
    }
}
