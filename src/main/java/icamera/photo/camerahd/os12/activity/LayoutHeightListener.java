package icamera.photo.camerahd.os12.activity;

import android.view.ViewTreeObserver;

/**
 * Copies the status bar layout's height into bottomMargin on every layout pass, where
 * LayoutSizeTask reads it as the preview's top margin.
 */
class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CameraActivity activity;

    LayoutHeightListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.bottomMargin = activity.statusBarLayout.getHeight();
    }
}
