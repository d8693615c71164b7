/*
 * Checks that ActionRelay.sendAndRestore leaves RelayState.enabled as it found it. It covers both
 * starting values with Launcher.debug on, and true with it off.
 */
package app.relay;

import static org.junit.Assert.*;

import com.a.a.a.af;
import com.a.a.a.g;

import icamera.photo.camerahd.os12.animation.Launcher;

import org.junit.After;
import org.junit.Test;

public class ActionRelayTest {

    /**
     * Both are static fields shared by every test in the run, so they are put back after each
     * test.
     */
    @After
    public void restore() {
        Launcher.debug = false;
        RelayState.enabled = false;
    }

    @Test
    public void sendAndRestoreKeepsTheStateItHadBeforeTheCall() {
        Launcher.debug = true;
        ActionRelay.sendAndRestore("event", new af(), new g());
        assertFalse(RelayState.enabled);
        RelayState.enabled = true;
        ActionRelay.sendAndRestore("event", new af(), new g());
        assertTrue(RelayState.enabled);
        Launcher.debug = false;
        RelayState.enabled = true;
        ActionRelay.sendAndRestore("event", new af(), new g());
        assertTrue(RelayState.enabled);
    }
}
