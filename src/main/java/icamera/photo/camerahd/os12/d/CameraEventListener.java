/*
 * Implementers receive a preview size in pixels, a video file name and a recording start or stop
 * flag. The other calls carry no data.
 */
package icamera.photo.camerahd.os12.d;

/**
 * What CameraPreview reports back to the screen that owns the camera.
 */
public interface CameraEventListener {
    void reopenCamera();

    void setPreviewSize(int width, int height);

    void setVideoPath(String fileName);

    void setRecordingFlag(boolean started);

    void onCameraReady();

    void recreatePreview();

    void hideLoading();
}
