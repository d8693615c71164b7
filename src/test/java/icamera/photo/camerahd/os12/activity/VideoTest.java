/*
 * Robolectric tests of video recording and of the activity's recording counter. recorder() reaches
 * the DeviceRecorder shadow behind activity.cameraPreview.recorder; tests check its state, camera,
 * size, frame rate, orientation hint, output path, capture rate and stopping thread.
 * startRecording launches with CAMERA, AUDIO and STORAGE, then starts recording from a chosen tab.
 * Time moves forward with idle, so the one-second counter, the blinking dot and the pause blink
 * are read at exact points. updateTimerText and periodicUpdater are also called directly, and the
 * last test checks that the camera is reopened after the activity leaves and comes back.
 */
package icamera.photo.camerahd.os12.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import icamera.photo.camerahd.os12.R;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class VideoTest extends CameraTestBase {

    DeviceRecorder recorder() {
        // Read afresh on every call, so it follows whatever recorder the preview holds at that
        // moment.
        return Shadow.extract(activity.cameraPreview.recorder);
    }

    String counter() {
        return ((TextView) view(R.id.tv_count_time_video)).getText().toString();
    }

    void startRecording(int tab) throws Exception {
        launch(CAMERA, AUDIO, STORAGE);
        startRecordingIn(tab);
    }

    void startRecordingIn(int tab) throws Exception {
        click(tab);
        // The tab switch is allowed to finish before the shutter is pressed.
        finishTasks();
        click(R.id.cimg_start_make_media);
    }

    @Test
    public void videoTabAsksForAudioAndStorageThenShowsVideoMode() throws Exception {
        launch(CAMERA);
        click(R.id.tv_video);
        // Request code 3 asks for AUDIO and STORAGE together, in that order.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{AUDIO, STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(AUDIO, STORAGE);
        // Both results are 0, PERMISSION_GRANTED, matching the grant given to the shadow just
        // before.
        activity.onRequestPermissionsResult(3, new String[]{AUDIO, STORAGE}, new int[]{0, 0});
        finishTasks();
        View preview = view(R.id.fl_contain_surfaceview);
        // The preview frame is laid out portrait, 1080 wide by 1920 high, while the camera's
        // preview size is landscape, 1920x1080.
        assertEquals(1080, preview.getLayoutParams().width);
        assertEquals(1920, preview.getLayoutParams().height);
        Camera.Size size = activity.camera.getParameters().getPreviewSize();
        assertEquals(1920, size.width);
        assertEquals(1080, size.height);
        assertTrue(view(R.id.tv_count_time_video).isShown());
        assertEquals("00:00", counter());
        assertTrue(shows(R.id.cimg_start_make_media, R.drawable.button_take_video));
        assertEquals(R.id.tv_video, selectedTab());
    }

    @Test
    public void deniedVideoPermissionsGoBackToPhoto() {
        launch(CAMERA);
        // Set to false first, so reading true afterwards proves the denial wrote it.
        prefs().edit().putBoolean("KEY_PHOTO_OR_PICTURE", false).commit();
        click(R.id.tv_video);
        activity.onRequestPermissionsResult(3, new String[]{AUDIO, STORAGE}, new int[]{-1, -1});
        assertEquals(activity.getString(R.string.allow_record_video), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("KEY_PHOTO_OR_PICTURE", false));
    }

    @Test
    public void shutterRecordsWithTheBackCameraProfile() throws Exception {
        startRecording(R.id.tv_video);
        DeviceRecorder recorder = recorder();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertSame(activity.camera, recorder.getCamera());
        assertEquals(1920, recorder.getVideoWidth());
        assertEquals(30, recorder.getVideoFrameRate());
        // 90 here with the camera used at launch; after the switch button,
        // slowMotionOnTheFrontCamera expects 270.
        assertEquals(90, recorder.orientationHint);
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        // Fourteen digits and _video.mp4, in DCIM/Camera under external storage.
        assertTrue(recorder.getOutputPath().matches(dir + "\\d{14}_video\\.mp4"));
        // videoPath is read by reflection and must name the same file the recorder writes.
        assertEquals(recorder.getOutputPath(), ReflectionHelpers.getField(activity, "videoPath"));
        assertEquals(activity.getString(R.string.recording_video), ShadowToast.getTextOfLatestToast());
        assertTrue(shows(R.id.img_switch_camera_or_pause, R.drawable.pause));
        assertTrue(shows(R.id.cimg_start_make_media, R.drawable.button_recording));
        for (int hidden : new int[]{R.id.ll_text_tablayout, R.id.img_control_flash, R.id.img_timer}) {
            assertFalse(view(hidden).isShown());
        }
        idle(500);
        // The dot's visibility is sampled 500 ms apart and must differ, so it changes within each
        // half second.
        int dot = view(R.id.img_dot_when_record).getVisibility();
        idle(500);
        assertNotEquals(dot, view(R.id.img_dot_when_record).getVisibility());
        // At one second (500 + 500 ms) the counter reads 00:01; 63 s after the 00:02 check it is
        // at 65 s, shown as 01:05.
        assertEquals("00:01", counter());
        idle(1000);
        assertEquals("00:02", counter());
        idle(63000);
        assertEquals("01:05", counter());
    }

    @Test
    public void pauseStopsTheCounterAndResumeGoesOn() throws Exception {
        startRecording(R.id.tv_video);
        idle(1000);
        // While recording, the same button pauses.
        click(R.id.img_switch_camera_or_pause);
        assertEquals(activity.getString(R.string.pause), ShadowToast.getTextOfLatestToast());
        // While paused, the counter row blinks: its visibility is different 500 ms later.
        int shown = view(R.id.ll_count_time_video).getVisibility();
        idle(500);
        assertNotEquals(shown, view(R.id.ll_count_time_video).getVisibility());
        idle(3000);
        // 3.5 s of pause leave the counter at 00:01; after resume, one more second gives 00:02.
        assertEquals("00:01", counter());
        click(R.id.img_switch_camera_or_pause);
        assertEquals(activity.getString(R.string.resume), ShadowToast.getTextOfLatestToast());
        idle(1000);
        assertEquals("00:02", counter());
    }

    @Test
    public void shutterAgainStopsTheRecordingOffTheUiThread() throws Exception {
        startRecording(R.id.tv_video);
        idle(2000);
        DeviceRecorder recorder = recorder();
        click(R.id.cimg_start_make_media);
        finishTasks();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // stoppedOn is the thread that stopped the recorder, and it must not be the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), recorder.stoppedOn);
        assertFalse(view(R.id.ll_progress_bar).isShown());
        assertEquals(activity.getString(R.string.recorded_video), ShadowToast.getTextOfLatestToast());
        // After the stop, the counter goes back to 00:00 and the photo controls return.
        assertEquals("00:00", counter());
        assertTrue(view(R.id.ll_text_tablayout).isShown() && view(R.id.img_control_flash).isShown());
        assertTrue(shows(R.id.img_switch_camera_or_pause, R.drawable.img_switch_camera));
        assertTrue(shows(R.id.img_preview_image, R.drawable.image_video));
    }

    @Test
    public void leavingTheAppStopsTheRecording() throws Exception {
        startRecording(R.id.tv_video);
        DeviceRecorder recorder = recorder();
        // Straight after the start: the device's stop fails, and the recorder is released all the same.
        controller.pause();
        finishTasks();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(activity.getString(R.string.recorded_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingThatCannotPrepareLeavesTheCameraToTheApp() throws Exception {
        startRecording(R.id.tv_video);
        idle(1000);
        click(R.id.cimg_start_make_media);
        finishTasks();
        File video = new File(recorder().getOutputPath());
        // Deleting the folder succeeds only if the video was its only file. With DCIM/Camera gone,
        // the next recording has no folder to write into.
        assertTrue(video.delete() && video.getParentFile().delete());
        click(R.id.cimg_start_make_media);
        // The failed start releases the recorder, locks the camera back for the app and leaves the
        // screen in its not-recording state.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder().getState());
        assertTrue(shadowOf(activity.camera).isLocked());
        assertTrue(activity.notRecording);
        assertTrue(view(R.id.ll_text_tablayout).isShown());
        assertTrue(shows(R.id.cimg_start_make_media, R.drawable.button_take_video));
    }

    @Test
    public void slowMotionOnTheFrontCameraCapturesAtTheFrameRateOverTwoAndAHalf() throws Exception {
        launch(CAMERA, AUDIO, STORAGE);
        // The switch button is clicked before recording; with it the orientation hint is 270 and
        // the width is 1280.
        click(R.id.img_switch_camera_or_pause);
        startRecordingIn(R.id.tv_slow_motion);
        assertEquals(R.id.tv_slow_motion, selectedTab());
        assertEquals(270, recorder().orientationHint);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder().getState());
        // Slow motion sets a capture rate of 12 frames per second on the recorder.
        assertEquals(12.0, recorder().captureRate, 0.001);
        assertEquals(1280, recorder().getVideoWidth());
        assertEquals(activity.getString(R.string.toast_record_fast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thumbnailOpensTheRecordedVideo() throws Exception {
        startRecording(R.id.tv_video);
        click(R.id.cimg_start_make_media);
        finishTasks();
        click(R.id.img_preview_image);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("video/mp4", opened.getType());
        // The bytes are written after the intent is built, so reading them through it proves the
        // intent points at the recorder's output file.
        Files.write(Paths.get(recorder().getOutputPath()), new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, readAsViewer(opened));
    }

    @Test
    public void timerTextPadsMinutesAndSeconds() throws Exception {
        launch(CAMERA);
        // 65 s is one minute and 5 s, 01:05; 754 s is 12 x 60 + 34, 12:34. Both parts are padded
        // to two digits.
        String[] expected = {"00:07", "00:42", "01:05", "12:34"};
        int[] seconds = {7, 42, 65, 754};
        for (int i = 0; i < seconds.length; i++) {
            activity.updateTimerText(seconds[i]);
            assertEquals(expected[i], counter());
        }
    }

    @Test
    public void updaterAdvancesEverySecondTickAndNotWhilePaused() throws Exception {
        launch(CAMERA);
        // Set directly, so periodicUpdater runs as it would during a recording without one being
        // started.
        activity.notRecording = false;
        activity.recordedSeconds = 0;
        activity.periodicUpdater.run();
        assertEquals("00:00", counter());
        // The first run leaves 00:00 and the second gives 00:01: the count rises on every second
        // run.
        activity.periodicUpdater.run();
        assertEquals("00:01", counter());
        // While paused, four more runs, worth two seconds, leave it at 00:01.
        activity.paused = true;
        for (int i = 0; i < 4; i++) {
            activity.periodicUpdater.run();
        }
        assertEquals("00:01", counter());
    }

    @Test
    public void comingBackReopensTheCamera() throws Exception {
        launch(CAMERA);
        Camera before = activity.camera;
        // A full leave and return, in lifecycle order.
        controller.pause().stop().restart().start().resume();
        // restarting is true straight after the return and clears within 500 ms.
        assertTrue(activity.restarting);
        idle(500);
        assertFalse(activity.restarting);
        // The old camera is released, and a new one is previewing.
        assertTrue(shadowOf(before).isReleased());
        assertNotSame(before, activity.camera);
        assertTrue(shadowOf(activity.camera).isPreviewing());
    }
}
