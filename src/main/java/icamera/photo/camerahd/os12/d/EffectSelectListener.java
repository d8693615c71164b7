/*
 * Carries only an int index for the chosen effect.
 */
package icamera.photo.camerahd.os12.d;

public interface EffectSelectListener {
    void onEffectSelected(int index);
}
