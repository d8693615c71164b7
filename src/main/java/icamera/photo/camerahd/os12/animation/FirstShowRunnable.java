/*
 * Calls show() on the object that AnimationHost.getTarget returns for the stored host.
 */
package icamera.photo.camerahd.os12.animation;

class FirstShowRunnable implements Runnable {
    final AnimationHost host;

    FirstShowRunnable(AnimationHost host) {
        this.host = host;
    }

    public void run() {
        AnimationHost.getTarget(this.host).show();
    }
}
