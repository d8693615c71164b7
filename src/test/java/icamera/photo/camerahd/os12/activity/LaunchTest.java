/*
 * Robolectric tests of what the camera activity does at launch, each starting it through the
 * inherited launch helper with or without CAMERA. They check that camera 0 opens into a running
 * preview on the picture tab, and that the system sound stream is muted only while the screen is
 * shown: after resume and before stop. They also check how the activity handles its camera
 * permission request, which uses code 1. The first test also prints what it finds and saves a
 * rendering of the window as a PNG, so the screen can be looked at by eye.
 */
package icamera.photo.camerahd.os12.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.View;

import icamera.photo.camerahd.os12.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class LaunchTest extends CameraTestBase {

    /** The start: prints the camera screen's state and writes it to target/camera-screen.png. */
    @Test
    public void launcherOpensTheCameraScreen() throws Exception {
        launch(CAMERA);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(activity.camera).isPreviewing());
        assertEquals(R.id.tv_picture, selectedTab());
        System.out.println("selected tab: " + ((android.widget.TextView) view(selectedTab())).getText());
        StringBuilder shown = new StringBuilder("controls shown:");
        for (int id : new int[]{R.id.img_control_flash, R.id.img_timer, R.id.cimg_filter, R.id.img_preview_image,
                R.id.cimg_start_make_media, R.id.img_switch_camera_or_pause}) {
            assertTrue(view(id).isShown());
            shown.append(' ').append(app.getResources().getResourceEntryName(id));
        }
        System.out.println(shown);
        View root = activity.getWindow().getDecorView();
        // The decor view is drawn at its laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        File png = new File("target/camera-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath() + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
    }

    @Test
    public void systemSoundsAreQuietOnlyWhileTheCameraScreenShows() {
        launch(CAMERA);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
        // Pause then stop is the order Android uses to leave a visible activity; the mute must be
        // lifted by then.
        controller.pause().stop();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
        // Coming back runs restart, start and resume, after which the stream must be muted again.
        controller.restart().start().resume();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
    }

    @Test
    public void deniedCameraClosesTheApp() {
        launch();
        assertNull(activity.camera);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // In grant results, -1 is PackageManager's PERMISSION_DENIED and 0 is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{-1});
        assertEquals(activity.getString(R.string.allow_camera), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedCameraOpensIt() {
        launch();
        // The shadow grant comes before the callback, so a permission check made while handling
        // the result also sees CAMERA as granted.
        shadowOf(app).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{0});
        assertTrue(shadowOf(activity.camera).isPreviewing());
    }
}
