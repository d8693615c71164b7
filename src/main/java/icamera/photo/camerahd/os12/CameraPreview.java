/*
 * Shows a Camera preview on a SurfaceView and records video from it with MediaRecorder, all driven
 * by one shared Parameters object. The constructor reads and sets focus, picture size and a
 * preview size, then registers itself as the holder's callback so surface events start and stop
 * the preview. setPreviewForPicture and setPreviewForVideo change only the preview size and then
 * go through refreshPreview, which stops the preview, re-applies every parameter and starts it
 * again. startRecording unlocks the camera and prepares and starts a recorder, and stopRecording
 * hands that recorder to StopRecordTask. Outcomes such as the recording flag, the video path and
 * requests to reopen the camera or recreate the preview go to the CameraEventListener.
 */
package icamera.photo.camerahd.os12;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import icamera.photo.camerahd.os12.b.AppPrefs;
import icamera.photo.camerahd.os12.d.CameraEventListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CameraPreview implements SurfaceHolder.Callback {
    String tag = "CameraPreview";
    private Camera camera;
    private Context context;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private boolean isPrepared = false;
    private boolean isReleased = false;
    private boolean useBackCamera = true;
    private boolean isPreviewing = true;
    /**
     * Goes up by one each time refreshPreview catches an exception.
     */
    private int retryCount = 0;
    /**
     * Working parameter set used by the setPreviewFor methods and refreshPreview. Edits here reach
     * the camera only when refreshPreview or the constructor passes it to setParameters.
     */
    private Parameters parameters;
    private boolean isFocusLocked = false;
    private boolean isAutoFocus = true;
    CameraEventListener callback;
    private List<Size> supportedPreviewSizes;
    private AppPrefs cameraSettings;
    /**
     * Public so StopRecordTask can stop and release it. Each startRecording call replaces it with
     * a new instance.
     */
    public MediaRecorder recorder;
    /**
     * Screen size from the constructor, used only for the 9:16 test that picks the preview size.
     */
    private int width;
    private int height;

    /**
     * Returns at once. Stop and release run on an AsyncTask, and the listener hears
     * hideLoading only after they finish, so the recorder may still be running when this
     * returns.
     */
    public void stopRecording() {
        Log.e(tag, "stopRecording: 1: " + System.currentTimeMillis());
        new StopRecordTask(this).execute();
        Log.e(tag, "stopRecording: 2: " + System.currentTimeMillis());
    }

    /**
     * Writes into the Parameters passed in, not into the shared field, and does not apply them to
     * the camera.
     */
    public void applyPreviewSize(Parameters params) {
        Log.e(this.tag, "helperSetParamPictureWhenFocus: " + this.width + " " + this.height);
        Size previewSize;
        // 16:9 screens get a fixed preview size, others the first supported one
        if (this.width * 16 == this.height * 9) {
            Log.e(this.tag, "helperSetParamPictureWhenFocus:16 9 ");
            params.setPreviewSize(1440, 1080);
            return;
        }
        Log.e(this.tag, "helperSetParamPictureWhenFocus : 1");
        // Needs supportedPreviewSizes, which the constructor fills; index 0 is whatever size the
        // camera lists first.
        previewSize = supportedPreviewSizes.get(0);
        params.setPreviewSize(previewSize.width, previewSize.height);
    }

    /**
     * Does nothing, not even the focus change, while holder is null. Any failure while re-applying
     * counts up retryCount and reports recreatePreview.
     */
    public void refreshPreview(Camera camera) {
        if (this.holder == null) {
            return;
        }
        // The focus mode changes before the camera null check, so the shared parameters change
        // even when nothing is applied.
        if (this.parameters.getSupportedFocusModes().contains("continuous-picture")) {
            this.parameters.setFocusMode("continuous-picture");
        }
        try {
            if (camera != null) {
                // The preview is stopped before the display and parameters change, then restarted
                // with the same 90-degree rotation.
                camera.stopPreview();
                try {
                    camera.setPreviewDisplay(this.holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.setDisplayOrientation(90);
                camera.setParameters(this.parameters);
                camera.startPreview();
            } else {
                Log.e(this.tag, "refreshPreview:released Camera ");
            }
        } catch (Exception ex) {
            Log.e(this.tag, "refreshPreview: " + ex.toString());
            Log.e(this.tag, "refreshPreview: " + this.retryCount);
            // Reached when stop, set or start throws; the listener is then asked to build the
            // preview again.
            this.retryCount++;
            this.callback.recreatePreview();
        }
    }

    public void startRecording(boolean useBackCam, boolean fastRecord) {
        recorder = new MediaRecorder();
        try {
            // MediaRecorder.setCamera needs the camera unlocked. If unlock fails, the recorder is
            // dropped, the listener reopens the camera and the recording flag is cleared.
            this.camera.unlock();
        } catch (Exception e) {
            Log.e(tag, "prepareRecording:Exception ");
            callback.reopenCamera();
            recorder.release();
            callback.onCameraReady();
            callback.setRecordingFlag(false);
            return;
        }
        if (this.parameters.getSupportedFocusModes().contains("continuous-video")) {
            this.parameters.setFocusMode("continuous-video");
        }
        // Camera, display and both sources are set before setProfile, which then sets the output
        // format, encoders and sizes.
        recorder.setCamera(this.camera);
        recorder.setPreviewDisplay(this.holder.getSurface());
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);


        if (fastRecord) {
            Toast.makeText(context, context.getString(R.string.toast_record_fast), Toast.LENGTH_LONG).show();
            // Camera id 0 is used for the back camera and 1 for the front, as passed here.
            CamcorderProfile profile = CamcorderProfile.get(useBackCam ? 0 : 1, CamcorderProfile.QUALITY_HIGH);
            // Example: a 30 fps profile captures at 12 fps and plays back at 30, so the video runs
            // 2.5 times faster.
            recorder.setCaptureRate(profile.videoFrameRate / 2.5f);
            recorder.setVideoEncodingBitRate(profile.videoBitRate);
            recorder.setProfile(profile);
        } else {
            Toast.makeText(context, context.getString(R.string.recording_video), Toast.LENGTH_LONG).show();
            recorder.setProfile(CamcorderProfile.get(useBackCam ? 0 : 1, CamcorderProfile.QUALITY_HIGH));
        }

        SimpleDateFormat sdf;
        String fileName;
        Date date = new Date();
        try {
            sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        } catch (IllegalArgumentException e2) {
            sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        }
        // The name has one-second resolution, so two recordings started in the same second get the
        // same path.
        fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + sdf.format(date) + "_video.mp4";
        // The listener gets the path before prepare, so it is set even when prepare fails below.
        callback.setVideoPath(fileName);
        recorder.setOutputFile(fileName);
        if (useBackCam) {
            Log.e(tag, "prepareRecording: sau");
            // Hint 90 for the back camera and 270 for the front, to suit the portrait preview.
            recorder.setOrientationHint(90);
        } else {
            recorder.setOrientationHint(270);
            Log.e(tag, "prepareRecording: truoc");
        }
        try {
            recorder.prepare();
            Log.e(tag, "startRecord:prepare ");
        } catch (IOException e3) {
            // Nothing is recorded: the recorder goes and the camera is handed back to the app.
            e3.printStackTrace();
            recorder.release();
            this.camera.lock();
            callback.setRecordingFlag(false);
            return;
        }
        // The flag is raised before start() is called.
        callback.setRecordingFlag(true);
        recorder.start();
    }

    public void pauseRecording() {
        // MediaRecorder pause and resume exist only from API 24, so below that these calls do
        // nothing.
        if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.pause();
        }
    }


    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }


    /**
     * Reads fresh parameters from the camera instead of the shared field, so flash and focus set
     * here are not kept in it. With no holder, nothing is applied.
     */
    public void restartWithFlash(Camera camera) {
        Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes().contains("continuous-video")) {
            parameters.setFocusMode("continuous-video");
        }
        Size pictureSize = parameters.getSupportedPictureSizes().get(0);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        parameters.setFlashMode("on");
        if (this.holder == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(this.holder);
            camera.setDisplayOrientation(90);
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeRecording() {
        if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.resume();
        }
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * Same 9:16 rule as applyPreviewSize, but on the shared parameters, which refreshPreview then
     * applies.
     */
    public void setPreviewForPicture() {
        if (width * 16 == height * 9) {
            Log.e(tag, "setPreviewForPicture: 1");
            this.parameters.setPreviewSize(1440, 1080);
        } else {
            this.parameters.setPreviewSize(this.supportedPreviewSizes.get(0).width, this.supportedPreviewSizes.get(0).height);
            Log.e(this.tag, "setPreviewForPicture: 2" + this.supportedPreviewSizes.get(0).width + ":" + this.supportedPreviewSizes.get(0).height);
        }
        refreshPreview(this.camera);
    }

    public void setPreviewForVideo() {

        Log.e(tag, "setPreviewSizeForVideo: ");
        // A fixed 1920x1080, not looked up in supportedPreviewSizes.
        this.parameters.setPreviewSize(1920, 1080);

        refreshPreview(this.camera);
    }

    public Parameters getParameters() {
        return this.parameters;
    }

    /**
     * Mode 1 sets up video; any other value sets up pictures.
     */
    public CameraPreview(Camera camera, SurfaceView surfaceView, Context context, CameraEventListener cameraEventListener, int screenWidth, int screenHeight, int mode) {

        Log.e(this.tag, "CameraPreviewInit: again " + mode);
        this.camera = camera;
        this.context = context;
        this.surfaceView = surfaceView;
        this.callback = cameraEventListener;
        this.width = screenWidth;
        this.height = screenHeight;
        this.holder = surfaceView.getHolder();
        this.holder.addCallback(this);
        this.cameraSettings = AppPrefs.getInstance(context);
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.parameters = this.camera.getParameters();

        Log.e(this.tag, "CameraPreviewTime: 1" + System.currentTimeMillis());


        if (this.parameters.getSupportedFocusModes().contains("continuous-picture")) {
            this.parameters.setFocusMode("continuous-picture");
        }
        // The largest size is not searched for; the first listed picture size is taken.
        Size pictureSize = this.parameters.getSupportedPictureSizes().get(0);
        this.parameters.setPictureSize(pictureSize.width, pictureSize.height);

        this.supportedPreviewSizes = this.parameters.getSupportedPreviewSizes();
        // mode 1 is video
        if (mode == 1) {
            if (this.parameters.getSupportedFocusModes().contains("continuous-picture")) {
                this.parameters.setFocusMode("continuous-video");
            }
            // Here the holder is already set, so refreshPreview restarts the preview before the
            // final setParameters below runs.
            setPreviewForVideo();
        } else {
            if (this.parameters.getSupportedFocusModes().contains("continuous-picture")) {
                this.parameters.setFocusMode("continuous-picture");
            }
            if (screenWidth * 16 == screenHeight * 9) {
                Log.e(this.tag, "CameraPreviewis169: yes");
                this.parameters.setPreviewSize(1440, 1080);
            } else {
                Log.e(this.tag, "CameraPreviewis169: no");
                this.parameters.setPreviewSize(this.supportedPreviewSizes.get(0).width, this.supportedPreviewSizes.get(0).height);
            }
        }

        // Written together with all the earlier settings in one setParameters call; a rejected set
        // is only logged.
        this.parameters.setExposureCompensation(3);
        try {
            Log.e(this.tag, "CameraPreviewTime: 1" + System.currentTimeMillis());
            this.camera.setParameters(this.parameters);
        } catch (Exception e3) {
            Log.e(this.tag, "CameraPreviewException: " + e3.toString());
        }
    }


    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.e(this.tag, "surfaceChanged: " + width + height);


        // Passes the new size to the listener only; the camera is not reconfigured here.
        this.callback.setPreviewSize(width, height);
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // Starts the preview on the holder field. An IOException is printed and leaves the
            // preview unstarted.
            this.camera.setPreviewDisplay(this.holder);
            this.camera.setDisplayOrientation(90);
            this.camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.e(this.tag, "surfaceDestroyed: ");

        // The listener is told to reopen before the preview stops; stopPreview is skipped when the
        // camera is null.
        this.callback.reopenCamera();
        if (this.camera != null) {
            this.camera.stopPreview();
        }
    }
}
