/*
 * Removes an overlay RelativeLayout from its parent ViewGroup and then records an event through
 * Launcher.logEvent. The ExitEffect, parent and overlay are fixed at construction. Because the
 * call is posted as a Runnable, the removal runs whenever the poster schedules it rather than
 * right away.
 */
package icamera.photo.camerahd.os12.animation;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

class RemoveOverlayTask implements Runnable {
    private static final String EVENT;
    final ExitEffect effect;
    final ViewGroup parent;
    final RelativeLayout overlay;

    // XOR-decoded at class load
    static {
        // The character at index i is XORed with one of seven keys, picked by i % 7, with a key
        // table separate from the other classes. The result is interned into EVENT when the class
        // loads.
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
                            key = 107;
                            break;
                        case 1:
                            key = 14;
                            break;
                        case 2:
                            key = 92;
                            break;
                        case 3:
                            key = 11;
                            break;
                        case 4:
                            key = 65;
                            break;
                        case 5:
                            key = 123;
                            break;
                        default:
                            key = 19;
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

    RemoveOverlayTask(ExitEffect effect, ViewGroup viewGroup, RelativeLayout relativeLayout) {
        this.effect = effect;
        this.parent = viewGroup;
        this.overlay = relativeLayout;
    }

    public void run() {
        // The event is logged only after removeView returns. If removal throws, the exception is
        // printed, logging is skipped, and run still returns normally to the poster.
        try {
            this.parent.removeView(this.overlay);
            Launcher.logEvent(EVENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
