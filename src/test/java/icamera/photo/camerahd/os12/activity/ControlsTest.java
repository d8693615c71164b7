/*
 * Drives the camera screen's controls through real view events. It then checks the resulting
 * Camera.Parameters, stored prefs and view state. Helpers feed the surface size, single-pointer
 * events and two-finger pinches to the touch layer. parameters() reads from activity.camera on
 * each call, because switching cameras replaces that object.
 */
package icamera.photo.camerahd.os12.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import icamera.photo.camerahd.os12.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

public class ControlsTest extends CameraTestBase {

    Camera.Parameters parameters() {
        // Tests also write through this before acting, as with setPreviewSize and effect-values,
        // and the activity sees those values afterwards.
        return activity.camera.getParameters();
    }

    /** The device reports its 1080x1920 preview surface. */
    void surfaceChanged() {
        // Calls every registered callback directly with 1080x1920, as the device does once the
        // surface is laid out.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view(R.id.fl_surface_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceChanged(holder, 0, 1080, 1920);
        }
    }

    void send(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Sends one pointer event at (x, y), for steps a whole tap cannot express, such as a drag.
        view(R.id.tv_for_on_touch).dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Two fingers on a horizontal line through the centre, spread apart by the given distance. */
    void pinch(int action, float spread) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            // For a spread of 100 the fingers sit at x 490 and 590, 100 pixels apart around the
            // centre x of 540.
            coords[i].x = 540 + (i == 0 ? -spread : spread) / 2;
            coords[i].y = 960;
        }
        long t = SystemClock.uptimeMillis();
        // The pointer count is 2, and ids 0 and 1 match the pointer indexes.
        view(R.id.tv_for_on_touch).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void switchButtonFlipsTheCameraAndBack() {
        launch(CAMERA);
        Camera back = activity.camera;
        click(R.id.img_switch_camera_or_pause);
        // The back camera is released before the front one is opened and previewing.
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(activity.camera).isPreviewing());
        assertEquals(1, prefs().getInt("KEY_SELECT_CAMERA", -1));
        // The blur image covers the switch and is gone after 1000 ms.
        assertTrue(view(R.id.img_for_blurry).isShown());
        idle(1000);
        assertFalse(view(R.id.img_for_blurry).isShown());
        click(R.id.img_switch_camera_or_pause);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(0, prefs().getInt("KEY_SELECT_CAMERA", -1));
        assertTrue(shadowOf(activity.camera).isPreviewing());
    }

    @Test
    public void switchWithOneCameraSaysThereIsNoFrontCamera() {
        // Only camera 0 exists, so launch adds none.
        addCamera(0);
        launch(CAMERA);
        click(R.id.img_switch_camera_or_pause);
        assertEquals(activity.getString(R.string.not_front_camera), ShadowToast.getTextOfLatestToast());
        // Still the back camera: nothing was reopened.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void flashOptionsSetTheCameraFlash() {
        launch(CAMERA);
        click(R.id.img_control_flash);
        assertTrue(view(R.id.ll_control_flash).isShown());
        // A tap on the preview closes the open flash menu, and 400 ms lets the closing finish.
        touch(540, 960, 540, 960);
        idle(400);
        assertFalse(view(R.id.ll_control_flash).isShown());
        // Each row holds the option view, the value stored under KEY_CONTROL_FLASH and the icon
        // shown afterwards. modes holds the matching flash mode: on sets torch and stores 1, auto
        // sets on and stores 2, off sets off and stores 0.
        int[][] options = {{R.id.tv_flash_on, 1, R.drawable.img_flash_on}, {R.id.tv_flash_auto, 2, R.drawable.img_flash},
                {R.id.tv_flash_off, 0, R.drawable.img_flash_off}};
        String[] modes = {"torch", "on", "off"};
        for (int i = 0; i < options.length; i++) {
            click(R.id.img_control_flash);
            idle(400);
            click(options[i][0]);
            idle(400);
            assertEquals(modes[i], parameters().getFlashMode());
            assertTrue(shadowOf(activity.camera).isPreviewing());
            // The chosen option gets the highlight background.
            assertTrue(shows(view(options[i][0]).getBackground(), R.drawable.shape_for_text_control_flash));
            assertTrue(shows(R.id.img_control_flash, options[i][2]));
            assertFalse(view(R.id.ll_control_flash).isShown());
            assertEquals(options[i][1], prefs().getInt("KEY_CONTROL_FLASH", -1));
        }
    }

    @Test
    public void filterStripShowsTheNineEffectsAndSetsTheTappedOne() {
        launch(CAMERA);
        click(R.id.cimg_filter);
        idle(800);
        assertTrue(activity.filterRecycler.isShown());
        // Nine rows, one per EffectList entry.
        assertEquals(9, activity.filterAdapter.getItemCount());
        View row = activity.filterRecycler.getChildAt(1);
        assertEquals("Mono", ((TextView) row.findViewById(R.id.tv_item_filter)).getText().toString());
        row.performClick();
        // The Mono tap comes before effect-values lists any effects, and the colour effect stays
        // null.
        assertNull(parameters().getColorEffect());
        parameters().set("effect-values", "none,mono,negative,solarize,sepia,posterize,whiteboard,blackboard,aqua");
        activity.filterRecycler.getChildAt(2).performClick();
        idle(100);
        assertEquals(Camera.Parameters.EFFECT_NEGATIVE, parameters().getColorEffect());
        for (int i = 0; i < 4; i++) {
            View checked = activity.filterRecycler.getChildAt(i).findViewById(R.id.img_checked);
            // Only the tapped Negative row shows its check, both in the view and in filterItems.
            assertEquals(i == 2, checked.isShown());
            assertEquals(i == 2, activity.filterItems.get(i).isChecked());
        }
        // A second tap starts hiding the strip. It is still shown until the 800 ms have passed.
        click(R.id.cimg_filter);
        assertTrue(activity.filterRecycler.isShown());
        idle(800);
        assertFalse(activity.filterRecycler.isShown());
    }

    @Test
    public void tapFocusesThereAndShowsTheIndicator() throws Exception {
        launch(CAMERA, AUDIO, STORAGE);
        surfaceChanged();
        // The 640x480 set here is replaced on touch: 1440 wide in picture mode, and 1920 after
        // switching to video.
        parameters().setPreviewSize(640, 480);
        touch(540, 960, 540, 960);
        assertEquals(1, parameters().getFocusAreas().size());
        // The focus and metering areas share one rectangle.
        assertEquals(parameters().getFocusAreas().get(0).rect, parameters().getMeteringAreas().get(0).rect);
        assertEquals(1440, parameters().getPreviewSize().width);
        assertSame(activity.focusContainer, activity.focusView.getParent());
        click(R.id.tv_video);
        // The video tab's preview change runs in the background, and finishTasks waits for it
        // before the next touch.
        finishTasks();
        parameters().setPreviewSize(640, 480);
        touch(540, 960, 540, 960);
        assertEquals(1920, parameters().getPreviewSize().width);
    }

    /** A tap brings up the focus indicator; a finger then goes down on it at the centre. */
    void pressOnTheFocusIndicator() {
        launch(CAMERA);
        surfaceChanged();
        touch(540, 960, 540, 960);
        // This second press lands on the indicator, which the first tap placed at the centre.
        send(MotionEvent.ACTION_DOWN, 540, 960);
    }

    @Test
    public void dragWhileTheIndicatorShowsSetsTheExposure() {
        pressOnTheFocusIndicator();
        // Dragging 480 pixels up from 960 gives an exposure of +6.
        send(MotionEvent.ACTION_MOVE, 540, 480);
        assertEquals(6, parameters().getExposureCompensation());
        send(MotionEvent.ACTION_UP, 540, 480);
        // After the finger lifts, the indicator is still attached at 1900 ms and gone by 2100 ms.
        idle(1900);
        assertSame(activity.focusContainer, activity.focusView.getParent());
        idle(200);
        assertNull(activity.focusView.getParent());
    }

    @Test
    public void exposureOutsideTwelveStepsIsDropped() {
        pressOnTheFocusIndicator();
        float[] moves = {0, -80, 1920, 2000};
        // From the press at 960 each step is 80 pixels. y 0 is 960 up, giving +12. y -80 would
        // give +13, so it is dropped and 12 stays. y 1920 gives -12, and y 2000 would give -13,
        // also dropped.
        int[] expected = {12, 12, -12, -12};
        for (int i = 0; i < moves.length; i++) {
            send(MotionEvent.ACTION_MOVE, 540, moves[i]);
            assertEquals(expected[i], parameters().getExposureCompensation());
        }
    }

    @Test
    public void focusAreasFollowTheTouchInEachQuarter() {
        launch(CAMERA);
        surfaceChanged();
        // Each rect is centred on the touch mapped into the -1000..1000 range. x 800 of 1080 gives
        // about 481 and y 400 of 1920 about -583, which is the first rect's centre.
        float[][] touches = {{800, 400}, {300, 1500}, {540, 960}};
        Rect[] areas = {new Rect(296, -688, 666, -480), new Rect(-630, 458, -260, 666), new Rect(-186, -105, 185, 104)};
        for (int i = 0; i < touches.length; i++) {
            long t = SystemClock.uptimeMillis();
            // Calls focusOnTouch directly instead of going through dispatchTouchEvent.
            activity.focusOnTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, touches[i][0], touches[i][1], 0), activity.cameraParameters);
            assertEquals(areas[i], parameters().getFocusAreas().get(0).rect);
        }
    }

    @Test
    public void pinchZoomsByTwoWithinTheCameraRange() {
        launch(CAMERA);
        // These strings make zoom supported, with a maximum of 4.
        parameters().set("zoom-supported", "true");
        parameters().set("max-zoom", "4");
        send(MotionEvent.ACTION_DOWN, 490, 960);
        // The action code for a second pointer going down at index 1.
        int secondFingerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        float[][] gestures = {{100, 200, 300, 400}, {600, 500, 400, 300}};
        // The first pinch starts at spread 100. Each wider move adds 2 until the maximum of 4 caps
        // it. The second starts at 600 with zoom 4, and each narrower move takes off 2 until 0
        // holds.
        int[][] zooms = {{2, 4, 4}, {2, 0, 0}};
        for (int g = 0; g < 2; g++) {
            pinch(secondFingerDown, gestures[g][0]);
            for (int i = 1; i < 4; i++) {
                pinch(MotionEvent.ACTION_MOVE, gestures[g][i]);
                assertEquals(zooms[g][i - 1], parameters().getZoom());
            }
        }
    }

    @Test
    public void swipesMoveOneTabAndStopAtTheEnds() throws Exception {
        launch(CAMERA, AUDIO, STORAGE);
        int[] rightward = {R.id.tv_video, R.id.tv_slow_motion, R.id.tv_slow_motion};
        for (int tab : rightward) {
            // From picture, right swipes go to video, then slow motion, where a further swipe
            // changes nothing.
            touch(300, 900, 800, 900);
            assertEquals(tab, selectedTab());
        }
        int[] leftward = {R.id.tv_video, R.id.tv_picture, R.id.tv_square, R.id.tv_square};
        for (int tab : leftward) {
            touch(800, 900, 300, 900);
            assertEquals(tab, selectedTab());
        }
        // A 150-pixel drag leaves the tab as it was and sets focusShown instead.
        touch(800, 900, 650, 900);
        assertEquals(R.id.tv_square, selectedTab());
        assertTrue(activity.focusShown);
        // Lets the mode switches' background work finish before the test ends.
        finishTasks();
    }

    @Test
    public void swipesDoNothingWhileRecording() throws Exception {
        launch(CAMERA, AUDIO, STORAGE);
        click(R.id.tv_video);
        finishTasks();
        // Starts recording in video mode before the swipe.
        click(R.id.cimg_start_make_media);
        touch(800, 900, 300, 900);
        assertEquals(R.id.tv_video, selectedTab());
        // notRecording is false, so recording was still on during the swipe.
        assertFalse(activity.notRecording);
    }
}
