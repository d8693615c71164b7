/*
 * Main-thread half of SplashDelay: after the 1500 ms sleep, it calls Launcher.continueAfterDelay.
 */
package icamera.photo.camerahd.os12.animation;

class SplashDelayRelay implements Runnable {
    final SplashDelay owner;

    SplashDelayRelay(SplashDelay owner) { this.owner = owner; }

    @Override
    public void run() { Launcher.continueAfterDelay(); }
}
