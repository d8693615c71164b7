/*
 * Main-thread half of DelayedPost: once the main looper runs it, it calls
 * Launcher.continueAfterDelay.
 */
package icamera.photo.camerahd.os12.animation;

class DelayedPostRelay implements Runnable {
    final DelayedPost owner;

    DelayedPostRelay(DelayedPost owner) { this.owner = owner; }

    @Override
    public void run() { Launcher.continueAfterDelay(); }
}
