/*
 * Handles a filter pick from the effect strip. It marks only the tapped item as selected and
 * refreshes the adapter so the highlight moves. It then applies that filter's camera color effect
 * to the camera and the preview. For example, index 3 selects item 3 and sets the color effect of
 * the fourth entry in EffectList.
 */
package icamera.photo.camerahd.os12.activity;

import icamera.photo.camerahd.os12.f.EffectList;
import icamera.photo.camerahd.os12.d.EffectSelectListener;

class ColorEffectCallback implements EffectSelectListener {
    final CameraActivity activity;

    ColorEffectCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEffectSelected(int index) {
        for (int i = 0; i < activity.filterItems.size(); i++) {
            if (i == index) {
                activity.filterItems.get(i).setSelected(true);
            } else {
                activity.filterItems.get(i).setSelected(false);
            }
        }
        activity.filterAdapter.setItems(activity.filterItems);
        activity.filterAdapter.notifyDataSetChanged();
        // Only indexes 0 to 8 reach the color-effect step; any other index changes the highlight
        // alone.
        for (int i =0; i < 9; i ++){
            if (i == index) {
                String colorEffect = EffectList.getFilters().get(index).getColorEffect();
                // The effect is set only when the camera reports a list of supported effects.
                if (activity.cameraParameters.getSupportedColorEffects() != null) {
                    activity.cameraParameters.setColorEffect(colorEffect);
                }
                try {
                    // A failed parameter push is only logged, so the highlight can show a filter
                    // the camera did not apply.
                    activity.camera.setParameters(activity.cameraParameters);
                    activity.cameraPreview.setParameters(activity.cameraParameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }


    }
}
