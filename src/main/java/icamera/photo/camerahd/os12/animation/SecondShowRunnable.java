/*
 * Calls show() on the object that AnimationHost.getTarget returns for the stored host.
 */
package icamera.photo.camerahd.os12.animation;

class SecondShowRunnable implements Runnable {
    final AnimationHost host;

    SecondShowRunnable(AnimationHost host) {
        this.host = host;
    }

    public void run() {
        AnimationHost.getTarget(this.host).show();
    }
}
