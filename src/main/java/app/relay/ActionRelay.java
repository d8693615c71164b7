package app.relay;

import com.a.a.a.a_2;
import com.a.a.a.af;
import com.a.a.a.g;

import icamera.photo.camerahd.os12.animation.Launcher;

public class ActionRelay {

    /**
     * One shared instance serves both static methods.
     */
    private static a_2 handler = new a_2();

    public static void send(String message, af payload, g response) {
        handler.a(message, payload, response);
    }

    public static void sendAndRestore(String message, af payload, g response) {
        // Read before the handler runs, so the restore below uses the pre-call value, not what the
        // call leaves.
        boolean enabledSnapshot = RelayState.enabled;
        handler.b(message, payload, response);
        // When the launcher flag is set, the state goes back to its value before the call
        if (Launcher.debug) {
            RelayState.enabled = enabledSnapshot;
        }
    }
}
