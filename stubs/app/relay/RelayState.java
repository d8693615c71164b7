// Stand-in for the state of the bundled ads SDK's relay; the rest of that SDK is not available.
package app.relay;

public class RelayState {
    public static boolean enabled;
}
