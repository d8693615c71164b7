/*
 * Robolectric base for the camera screen tests. A test first calls launch with the permissions it
 * wants; launch resolves the launcher activity, runs the splash and builds CameraActivity from the
 * intent the splash started. The helpers view, click, touch, prefs and selectedTab act on that
 * activity, so they need launch first. DeviceCamera and DeviceRecorder stand in for the hardware.
 * idle and finishTasks advance the main looper and the AsyncTask queue that preview changes run
 * on. freshProcess closes the shared AppPrefs so each test builds a new instance.
 */
package icamera.photo.camerahd.os12.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import icamera.photo.camerahd.os12.R;
import icamera.photo.camerahd.os12.b.AppPrefs;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Starts the app as a launcher does, on a 1080x1920 phone, and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi", shadows = {DeviceCamera.class, DeviceRecorder.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class CameraTestBase {
    // Permission names tests pass to launch; any permission not passed stays denied.
    static final String CAMERA = android.Manifest.permission.CAMERA;
    static final String AUDIO = android.Manifest.permission.RECORD_AUDIO;
    static final String STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    final Application app = RuntimeEnvironment.getApplication();
    // Null until launch sets it.
    ActivityController<CameraActivity> controller;
    CameraActivity activity;

    @Before
    public void freshProcess() {
        // Statics of the app's own classes outlive a test; a new process starts without them.
        AppPrefs.getInstance(app).close();
        // Cleared so a test's first back-key release is never paired with one from an earlier
        // test.
        ReflectionHelpers.setStaticField(CameraActivity.class, "lastBackPressTime", 0L);
        // FileProvider keeps a static cache, emptied here so each test fills its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Each frame pushes Robolectric's clock on by this much; a device's clock does not wait.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // The device's camera folder.
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
    }

    /** Registers a back and a front camera unless the test registered its own. */
    CameraActivity launch(String... granted) {
        // A test that called addCamera before launch keeps its own set, as the one-camera test
        // does.
        if (Camera.getNumberOfCameras() == 0) {
            addCamera(0);
            addCamera(1);
        }
        shadowOf(app).grantPermissions(granted);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // The intent names whatever activity the manifest marks as launcher, as a home screen
        // would send it.
        Intent start = new Intent(main).setClassName(app, found.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        // This matches the splash's 1000 ms delay, after which the splash must be finishing.
        idle(1000);
        assertTrue(splash.isFinishing());
        // Cleared so later lookups of started activities see only what CameraActivity starts.
        Intent next = shadowOf(splash).getNextStartedActivity();
        shadowOf(splash).clearNextStartedActivities();
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(CameraActivity.class, next).setup();
        activity = controller.get();
        return activity;
    }

    /** A camera, with the quality-1 recording profile it reports: at 30 fps, 1920x1080 on the back, 1280x720 on the front. */
    static void addCamera(int id) {
        // The id doubles as the facing value, 0 for back and 1 for front, matching CameraInfo's
        // constants.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = id;
        ShadowCamera.addCameraInfo(id, info);
        ShadowCamcorderProfile.addProfile(id, 1, ShadowCamcorderProfile.createProfile(
                0, 1, 2, 2, 17000000, 30, id == 0 ? 1920 : 1280, id == 0 ? 1080 : 720, 3, 96000, 48000, 2));
    }

    static void idle(long millis) {
        // Runs main-looper work that falls due within the span, moving the clock forward by it.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted back. */
    static void finishTasks() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task finishing means
        // every earlier task has finished. The five-second limit fails a hung task instead of
        // blocking.
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get(5, TimeUnit.SECONDS);
        // Runs onPostExecute and anything else the tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    void click(int id) {
        // performClick returns false when the view has no click listener, so an unwired control
        // fails here.
        assertTrue(view(id).performClick());
    }

    /** One finger down at (x1, y1), lifted at (x2, y2) on the preview. */
    void touch(float x1, float y1, float x2, float y2) {
        View surface = view(R.id.tv_for_on_touch);
        // Both events share one down time and the up is stamped 50 ms later. Equal points make a
        // tap and different points a swipe.
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** What a viewer handed the intent reads: it has only the read grant on the content address. */
    byte[] readAsViewer(Intent opened) throws Exception {
        assertEquals("content", opened.getData().getScheme());
        assertTrue((opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Read through the app's content resolver, so the FileProvider must map the address back
        // to a real file.
        try (InputStream in = app.getContentResolver().openInputStream(opened.getData())) {
            return in.readAllBytes();
        }
    }

    SharedPreferences prefs() {
        // Same file name and private mode as AppPrefs, so tests read what the app wrote.
        return app.getSharedPreferences("camera_prefs", 0);
    }

    boolean shows(Drawable drawable, int resId) {
        // Drawables inflated from one resource share a ConstantState, so equal states mean the
        // same resource is shown.
        return drawable.getConstantState() == app.getDrawable(resId).getConstantState();
    }

    boolean shows(int imageViewId, int resId) {
        return shows(((ImageView) view(imageViewId)).getDrawable(), resId);
    }

    /** The mode tab drawn in yellow, the selected one. */
    int selectedTab() {
        ViewGroup tabs = (ViewGroup) view(R.id.ll_text_tablayout);
        int yellow = app.getColor(R.color.color_yellow_iphone);
        // Stays 0 when no tab is yellow. If several are yellow, the last one wins.
        int selected = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getCurrentTextColor() == yellow) {
                selected = tabs.getChildAt(i).getId();
            }
        }
        return selected;
    }
}
