/*
 * Robolectric tests of taking photos. Every shot comes from a fixed 400x300 JPEG that sensor()
 * hands to DeviceCamera before each test. saved() turns the written file back into a string of
 * colour letters, so size, rotation and cropping are checked in one assertion. The tests drive the
 * screen through the inherited helpers (click, idle, finishTasks, touch) and read the activity's
 * photoPath, photoBitmap and camera fields. shoot() is the common step: it passes only when a
 * single shutter click saves a new photo at once, so it also proves that no timer or permission
 * request is in the way.
 */
package icamera.photo.camerahd.os12.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import icamera.photo.camerahd.os12.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PhotoTest extends CameraTestBase {

    /** The sensor's picture, 400x300: green 50 px at each end, red and then blue between them. */
    @Before
    public void sensor() {
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.GREEN);
        canvas.clipRect(50, 0, 350, 300);
        canvas.drawColor(Color.BLUE);
        // clipRect intersects with the clip already set, so this narrows it to x 50..200. The
        // result is green at 0..50 and 350..400, red at 50..200, and blue at 200..350.
        canvas.clipRect(50, 0, 200, 300);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at 95 blurs the colour edges a little. saved() samples 25 px away from every band
        // edge and splits each channel at 128, so the blur does not change its letters.
        picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // The picture is static and holds for the whole test;
        // pictureThatDoesNotDecodeChangesNothing replaces it partway through.
        DeviceCamera.picture = jpeg.toByteArray();
    }

    /** The saved photo as a row of colour letters down its middle column, one every 50 px. */
    static String saved(String path, int width, int height) throws Exception {
        // Checks the size, then samples x = width / 2 at y = 25, 75, ... below height, one letter
        // per 50 px. A red channel above 128 gives R, otherwise a green one above 128 gives G,
        // otherwise B. In an upright 300x400 photo, y 25 to 375 read sensor columns 25 to 375 in
        // order: G, three R, three B, G.
        byte[] jpeg = Files.readAllBytes(Paths.get(path));
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(width, photo.getWidth());
        assertEquals(height, photo.getHeight());
        StringBuilder column = new StringBuilder();
        for (int y = 25; y < height; y += 50) {
            int c = photo.getPixel(width / 2, y);
            column.append(Color.red(c) > 128 ? 'R' : Color.green(c) > 128 ? 'G' : 'B');
        }
        return column.toString();
    }

    void shoot() {
        // Cleared first, so assertNotNull proves this click set the path; a stale path from an
        // earlier shot would otherwise pass.
        activity.photoPath = null;
        click(R.id.cimg_start_make_media);
        assertNotNull(activity.photoPath);
    }

    @Test
    public void shutterSavesAnUprightPhoto() throws Exception {
        launch(CAMERA, STORAGE);
        shoot();
        File file = new File(activity.photoPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), file.getParentFile());
        // The 400x300 sensor picture is saved turned a quarter, as 300x400, with the sensor's left
        // green band at the top.
        assertEquals("GRRRBBBG", saved(activity.photoPath, 300, 400));
        // The thumbnail holds the very Bitmap object the activity kept.
        assertSame(activity.photoBitmap, ((BitmapDrawable) ((ImageView) view(R.id.img_preview_image)).getDrawable()).getBitmap());
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.camera).isPreviewing());
    }

    @Test
    public void shutterWithoutStorageAsksAndThenOpensTheLastPhoto() throws Exception {
        launch(CAMERA, STORAGE);
        shoot();
        String last = activity.photoPath;
        // The file is removed, so the later read can only pass if it is written again after the
        // grant.
        assertTrue(new File(last).delete());
        // With storage denied, the next click must ask with request code 2 instead of saving.
        shadowOf(app).denyPermissions(STORAGE);
        click(R.id.cimg_start_make_media);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing is written while the request is open.
        assertFalse(new File(last).exists());
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{0});
        // After the grant, the picture is written again at the earlier path.
        assertEquals("GRRRBBBG", saved(last, 300, 400));
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(111, opened.requestCode);
        assertEquals(Intent.ACTION_VIEW, opened.intent.getAction());
        assertEquals("image/*", opened.intent.getType());
        // The viewer intent is followed to its content and compared byte for byte with the saved
        // file.
        assertArrayEquals(Files.readAllBytes(Paths.get(last)), readAsViewer(opened.intent));
    }

    @Test
    public void squareModeKeepsTheCentredSquare() throws Exception {
        launch(CAMERA, STORAGE);
        click(R.id.tv_square);
        finishTasks();
        assertEquals(R.id.tv_square, selectedTab());
        // In square mode the top and bottom cover views are shown.
        assertTrue(view(R.id.tv_cover_top).isShown() && view(R.id.tv_cover_bot).isShown());
        shoot();
        // Square keeps the middle 300 px, sensor x 50..350. So y 25..275 read sensor x 75..325:
        // three R, then three B, and no green ends.
        assertEquals("RRRBBB", saved(activity.photoPath, 300, 300));
        click(R.id.tv_picture);
        finishTasks();
        assertEquals(R.id.tv_picture, selectedTab());
        assertFalse(view(R.id.tv_cover_top).isShown());
        shoot();
        assertEquals("GRRRBBBG", saved(activity.photoPath, 300, 400));
        // This gesture takes picture mode back to square, as the tab click did.
        touch(800, 900, 300, 900);
        finishTasks();
        assertEquals(R.id.tv_square, selectedTab());
        shoot();
        assertEquals("RRRBBB", saved(activity.photoPath, 300, 300));
    }

    @Test
    public void fiveSecondTimerCountsDownAndThenShoots() throws Exception {
        launch(CAMERA, STORAGE);
        click(R.id.img_timer);
        // Each change of the timer panel is checked only after 400 ms of idle time.
        idle(400);
        for (int id : new int[]{R.id.tv_off_timer, R.id.tv_timer_3s, R.id.tv_timer_5s, R.id.img_hide_ll_timer}) {
            assertTrue(view(id).isShown());
        }
        // While the timer panel is open, the flash button is hidden.
        assertFalse(view(R.id.img_control_flash).isShown());
        click(R.id.tv_timer_5s);
        idle(400);
        assertFalse(view(R.id.tv_timer_5s).isShown());
        click(R.id.cimg_start_make_media);
        // With a timer set, the shutter gives a toast and starts a countdown instead of saving at
        // once.
        assertEquals(activity.getString(R.string.taking_picture), ShadowToast.getTextOfLatestToast());
        TextView count = (TextView) view(R.id.tv_timer_when_take_photo);
        // One second of idle time per step: the text reads 5, 4, 3, 2, 1, and no photo exists
        // until after the last step.
        for (String second : new String[]{"5", "4", "3", "2", "1"}) {
            assertEquals(second, count.getText().toString());
            assertNull(activity.photoPath);
            // The flash button is clicked in every step; after the countdown, its ll_control_flash
            // panel is still not shown.
            view(R.id.img_control_flash).performClick();
            idle(1000);
        }
        assertFalse(view(R.id.ll_control_flash).isShown());
        assertNotNull(activity.photoPath);
        assertEquals(View.GONE, count.getVisibility());
        click(R.id.img_timer);
        idle(400);
        // With the timer back to off, shoot(), which needs the photo saved by the click itself,
        // must pass again.
        click(R.id.tv_off_timer);
        idle(400);
        shoot();
    }

    @Test
    public void threeSecondOptionSetsTheTimer() {
        launch(CAMERA, STORAGE);
        click(R.id.img_timer);
        idle(400);
        click(R.id.tv_timer_3s);
        idle(400);
        assertFalse(view(R.id.tv_timer_3s).isShown());
        click(R.id.cimg_start_make_media);
        assertEquals("3", ((TextView) view(R.id.tv_timer_when_take_photo)).getText().toString());
    }

    @Test
    public void stopBroadcastEndsTheThreeSecondCountdown() throws Exception {
        launch(CAMERA, STORAGE);
        click(R.id.img_timer);
        idle(400);
        // Two taps on the timer button with no option picked leave a countdown that starts at 3.
        click(R.id.img_timer);
        idle(400);
        click(R.id.cimg_start_make_media);
        TextView count = (TextView) view(R.id.tv_timer_when_take_photo);
        assertEquals("3", count.getText().toString());
        idle(1000);
        assertEquals("2", count.getText().toString());
        // A broadcast with this action, sent one second in, ends the countdown. Five more seconds
        // pass with no photo, and the count view is gone.
        app.sendBroadcast(new Intent("ACTION_STOP_RUNNABLE_TAKE_PICTURE_TIMER"));
        idle(5000);
        assertEquals(View.GONE, count.getVisibility());
        assertNull(activity.photoPath);
    }

    @Test
    public void volumeKeysTakePictures() throws Exception {
        launch(CAMERA, STORAGE);
        for (int key : new int[]{KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            activity.photoPath = null;
            // Down then up are both sent, and the photo must be saved by the time the up event
            // returns.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            assertEquals("GRRRBBBG", saved(activity.photoPath, 300, 400));
        }
        // The shutter keys are not the back key: no press-again toast and no rating.
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void thumbnailOpensTheLastPhoto() throws Exception {
        launch(CAMERA, STORAGE);
        click(R.id.img_preview_image);
        // Before any shot there is no photo to open, so nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shoot();
        click(R.id.img_preview_image);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(111, opened.requestCode);
        assertEquals("image/*", opened.intent.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get(activity.photoPath)), readAsViewer(opened.intent));
    }

    @Test
    public void frontCameraPicturesAreTurnedTheOtherWay() throws Exception {
        launch(CAMERA, STORAGE);
        // After one click of the switch button, the photo is turned the other way, so the sensor's
        // right green band is at the top: GBBBRRRG.
        click(R.id.img_switch_camera_or_pause);
        shoot();
        assertEquals("GBBBRRRG", saved(activity.photoPath, 300, 400));
    }

    @Test
    public void pictureThatDoesNotDecodeChangesNothing() throws Exception {
        launch(CAMERA, STORAGE);
        shoot();
        String last = activity.photoPath;
        Object thumbnail = ((ImageView) view(R.id.img_preview_image)).getDrawable();
        // Three bytes that do not decode as an image.
        DeviceCamera.picture = new byte[]{1, 2, 3};
        // click rather than shoot(), because this capture must leave photoPath as it was; shoot()
        // clears it and needs a new one.
        click(R.id.cimg_start_make_media);
        assertEquals(last, activity.photoPath);
        assertSame(thumbnail, ((ImageView) view(R.id.img_preview_image)).getDrawable());
        assertTrue(shadowOf(activity.camera).isPreviewing());
    }
}
