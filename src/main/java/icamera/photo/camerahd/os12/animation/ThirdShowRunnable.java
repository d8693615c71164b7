/*
 * Calls show() on the object that AnimationHost.getTarget returns for the stored host.
 */
package icamera.photo.camerahd.os12.animation;

class ThirdShowRunnable implements Runnable {
    final AnimationHost host;

    ThirdShowRunnable(AnimationHost host) {
        this.host = host;
    }

    public void run() {
        AnimationHost.getTarget(this.host).show();
    }
}
