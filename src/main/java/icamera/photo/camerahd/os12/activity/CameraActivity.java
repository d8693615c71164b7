/*
 * Runs a full-screen camera screen with four capture modes, held in currentMode as 0 slow motion,
 * 1 video, 2 picture and 3 square, which the user picks by tapping a mode label or swiping
 * sideways on the touch overlay. The Camera is opened through CameraHandlerThread and handed to
 * CameraPreview, which handles preview and recording, and to PreviewHelper, which receives taken
 * pictures and the square crop size. onCreate runs initViews, which calls initCamera once the
 * CAMERA permission is held; otherwise the permission result with code 1 calls it. Most handlers
 * read camera, cameraPreview and cameraParameters, so they assume initCamera has already run.
 * Touches drive focus, exposure drag, pinch zoom and mode swipes. The flash and timer panels open
 * and close through shared animations, which onAnimationEnd recognises by identity.
 */
package icamera.photo.camerahd.os12.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.google.android.gms.Config;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.blurry.Blurry;

import icamera.photo.camerahd.os12.CameraPreview;
import icamera.photo.camerahd.os12.R;
import icamera.photo.camerahd.os12.a.FilterAdapter;
import icamera.photo.camerahd.os12.b.AppPrefs;
import icamera.photo.camerahd.os12.c.PreviewHelper;
import icamera.photo.camerahd.os12.d.CameraEventListener;
import icamera.photo.camerahd.os12.d.EffectSelectListener;
import icamera.photo.camerahd.os12.e.FilterItem;
import icamera.photo.camerahd.os12.f.EffectList;
import icamera.photo.camerahd.ads.Analytics;
import icamera.photo.camerahd.os12.view.TextStyleIphoneNormal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, Animation.AnimationListener, CameraEventListener {

    TextStyleIphoneNormal timer5sText, offTimerText, timer3sText;
    ImageView previewImage;
    private ProgressBar spinKit;
    ImageView filterButton;
    private TextStyleIphoneNormal videoTimerText, flashAutoText, flashOnText, flashOffText, videoText, slowMotionText, pictureText, squareText, panoText, coverTopText, coverBottomText;
    private TextStyleIphoneNormal helperText1, helperText2, helperText3, helperText4;
    private ImageView timerButton;
    ImageView flashButton;
    private CircleImageView recordButton;
    private ImageView switchCameraButton;
    private SurfaceView surfaceView;
    private LinearLayout progressBarLayout, flashLayout, tabLayout;
    FrameLayout previewContainer;
    /**
     * True while no recording runs, and toggleRecording flips it. While it is false, the
     * switch-camera button pauses instead of switching, lifting a finger neither focuses nor
     * swipes, and onPause stops the recording.
     */
    boolean notRecording = true;
    private float touchDownX, touchDownY;
    private boolean recordingStarted = false;
    String photoPath;

    /**
     * The single camera object, filled only by getCamera. Every path that reopens the camera
     * replaces this field, so CameraPreview and PreviewHelper must be given the new object
     * afterwards, as toggleRecording, reopenCamera and toggleCameraFacing do.
     */
    Camera camera;
    PreviewHelper previewHelper;
    CameraPreview cameraPreview;
    Bitmap photoBitmap;
    Bitmap previewBitmap;
    /**
     * Screen size in pixels, read once in initCamera. The preview layout, the square cover bars
     * and the video preview size all come from these values.
     */
    private int screenHeight;
    int screenWidth;
    int bottomMargin = 0;
    /**
     * previewMode is the mode handed to a new CameraPreview in recreatePreview: 1 for the video
     * tabs and 2 for the photo tabs. currentMode numbers the tabs 0 slow motion, 1 video, 2
     * picture and 3 square, and swipes move it by one within 0..3. recordMode remembers which
     * video tab asked for permissions, 1 for video and 0 for slow motion, so the permission result
     * can resume that tab.
     */
    private int previewMode = 2, currentMode = 2, defaultMode = 2,  recordMode = 1;
    private boolean backCamera = true;
    /**
     * cameraSwitching alternates on each tap of the switch-camera button. The tap that finds it
     * false flips the camera, and the next tap only sets it back, so the camera flips on every
     * other tap.
     */
    private boolean flashEnabled = false, cameraSwitching = false;
    boolean paused = false;
    private boolean controlsCollapsed = true;
    /**
     * Shutter delay in seconds chosen in the timer options: 0, 3 or 5. takePhoto shoots at once
     * only when it is 0.
     */
    private int timerSeconds = 0;
    private TextView timerValueText;
    ImageView dotImage;
    private int cameraId = 0;
    private int flashMode = 0;
    TextStyleIphoneNormal timerText;
    private String videoPath;
    /**
     * Read once from CameraPreview in initCamera, then edited in place by the flash, zoom, focus
     * and exposure handlers. Edits reach the hardware only through camera.setParameters or
     * cameraPreview.setParameters.
     */
    Camera.Parameters cameraParameters;
    /**
     * Shared by every mode switch. Each switch changes its size and margins and sets it on the
     * preview container again.
     */
    RelativeLayout.LayoutParams previewLayoutParams;
    /**
     * Set only by setPreviewSize. They are the divisors for focus areas and the exposure drag.
     */
    private int touchWidth, touchHeight;
    FrameLayout focusContainer;
    /**
     * Finger spacing at the previous pinch event. ACTION_POINTER_DOWN resets it, and
     * handlePinchZoom updates it after each step.
     */
    private float lastPinchDistance;

    String logTag = "CameraActivityyyyyyyyyyyyyyyyyyyyyyyyyyy";

    View focusView;
    private FrameLayout.LayoutParams focusParams;

    private AppPrefs prefs;
    private BroadcastReceiver receiver;


    /**
     * timerOptionsHidden decides what the timer button does next. exposureDragActive is set on
     * touch-down once the focus indicator has been shown, so a vertical drag then changes
     * exposure.
     */
    private boolean timerOptionsHidden = true, exposureDragActive = false;
    List<FilterItem> filterItems;
    FilterAdapter filterAdapter;
    RecyclerView filterRecycler;
    private boolean filterHidden = true;
    /**
     * takingPicture is set when a timed shot starts. While it is true, onClick and onTouch return
     * at once, so no control or gesture acts during the countdown.
     */
    boolean dotHidden = true, takingPicture = false;
    /**
     * Records which panel is open: 0 none, 2 the flash options from expandControls, 3 the timer
     * options from showTimerOptions. A plain tap on the preview reads it to close that panel.
     */
    private int timerState = 0;
    /**
     * recordedSeconds starts at -1 and becomes 0 when a recording starts. pendingTimerSeconds
     * takes a copy of timerSeconds when a timed shot begins, and the timer row cycle keeps it
     * equal to the choice.
     */
    int blinkStep = 0, recordedSeconds = -1, pendingTimerSeconds = 0;
    RelativeLayout statusBarLayout;
    /**
     * restarting is set in onRestart and cleared by resetCamera. canTakePhoto is cleared when the
     * record button runs in a video tab, and while it is false showFocusIndicator does nothing.
     * focusShown turns true the first time the focus indicator is placed.
     */
    boolean restarting = false, canTakePhoto = true, focusShown = false;
    private Animation showFlashAnimation, hideFlashAnimation, hideTimerAnimation, showTimerAnimation, hideTextAnimation;

    int starCount = 0;


    /**
     * Shows the feedback layout in a dialog that neither the back key nor an outside tap can
     * dismiss, so only its buttons close it. Cancel goes to ExitDialogListener, and submit goes to
     * FeedbackClickListener, which is given the text field.
     */
    final void showFeedbackDialog()  {
        final AlertDialog.Builder builder;
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_feedback, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.medt_feedback);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel_feedback);
        Button btnSubmit = (Button) dialogView.findViewById(R.id.btn_submit_feedback);
        builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        btnCancel.setOnClickListener(new ExitDialogListener(this, dialog));
        btnSubmit.setOnClickListener(new FeedbackClickListener(this, editText, dialog));
    }


    /**
     * Creates the CameraHandlerThread on first use and keeps it for the activity's life. Each open
     * runs while holding that object's lock, so two opens through this method cannot overlap.
     */
    private Camera getCamera(int id) {
        if (cameraThread == null) {
            cameraThread = new CameraHandlerThread();
        }
        synchronized (cameraThread) {
            return cameraThread.openCamera(id);
        }
    }


    /**
     * Builds a horizontal-only slide whose start and end are measured in widths of the view
     * itself. For example, start -2 and end 0 bring a view from two widths to its left into place
     * over the given milliseconds.
     */
    private Animation createTranslateAnimation(float start, float end, int duration) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, start, Animation.RELATIVE_TO_SELF, end, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Slides all five mode labels together from direction widths away back to rest, so the row
     * seems to shift by that many tabs; negative values come from the left and positive from the
     * right. Callers pass the number of tabs between the old and new mode, for example -2 going
     * from picture to slow motion.
     */
    private void slideTextsIn(float direction) {
        slowMotionText.startAnimation(createTranslateAnimation(direction, 0f, 300));
        videoText.startAnimation(createTranslateAnimation(direction, 0f, 300));
        pictureText.startAnimation(createTranslateAnimation(direction, 0f, 300));
        squareText.startAnimation(createTranslateAnimation(direction, 0f, 300));
        panoText.startAnimation(createTranslateAnimation(direction, 0f, 300));
    }

    private void showFocusIndicator(MotionEvent event) {
        // Does nothing while canTakePhoto is false, which is the case after the record button ran
        // in a video tab.
        if (!canTakePhoto) return;
        if (cameraParameters.getExposureCompensation() != 0) {
            cameraParameters.setExposureCompensation(3);
        }
        // The indicator is placed from raw screen coordinates offset by 80 and 160. A touch at
        // (500, 900) gives left margin 420 and top margin 740.
        float x = event.getRawX(), y = event.getRawY();
        focusParams.leftMargin = (int) x - 80;
        focusParams.topMargin = (int) y - 160;
        // The view is removed before it is added again because a view can have only one parent,
        // and addView throws for a child that is still attached.
        focusContainer.removeView(focusView);
        focusContainer.addView(focusView, focusParams);
        focusShown = true;
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_focus_1);
        Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.anim_focus_2);
        focusView.startAnimation(anim);
        // RepeatAnimationListener is attached to the first focus animation and is given the second
        // one.
        anim.setAnimationListener(new RepeatAnimationListener(this, outAnim));
    }


    /**
     * Spins the view one full turn around its centre over 1000 ms, once.
     */
    private void rotateView(ImageView view) {
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setRepeatCount(0);
        view.startAnimation(anim);
    }

    /**
     * Gives the first option the highlighted background and the other two the plain one, so
     * callers pass the chosen view first.
     */
    private void highlightOption(TextView f1, TextView f2, TextView f3) {
        f1.setBackground(getResources().getDrawable(R.drawable.shape_for_text_control_flash));
        f2.setBackground(getResources().getDrawable(R.drawable.shape_non_value));
        f3.setBackground(getResources().getDrawable(R.drawable.shape_non_value));
    }

    // lets the helper classes of this package start the rotate animation
    static void rotate(CameraActivity activity, ImageView view) {
        activity.rotateView(view);
    }

    /**
     * Handles only VISIBLE and GONE; any other value, such as INVISIBLE, leaves the view
     * untouched. The view is changed only when its state differs.
     */
    private void setVisibilityIfChanged(TextStyleIphoneNormal view, int visibility) {
        if (visibility == View.VISIBLE) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        } else if (visibility == View.GONE) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void highlightModeText(TextStyleIphoneNormal selected, TextStyleIphoneNormal one, TextStyleIphoneNormal two) {
        selected.setTextColor(getResources().getColor(R.color.color_yellow_iphone));
        one.setTextColor(getResources().getColor(R.color.color_white));
        two.setTextColor(getResources().getColor(R.color.color_white));
    }

    /**
     * Straight-line distance between the first two pointers: (100, 100) and (400, 500) give 500.
     * It needs at least two pointers, which onTouch checks before calling.
     */
    private float getPinchDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }


    /**
     * Runs on a rightward swipe before currentMode is decremented, so mode is the tab being left:
     * 1 leads to slow motion, 2 to video and 3 to picture. There is no case for 0 because the
     * swipe handler stops at slow motion.
     */
    private void updateModeUi(int mode) {
        switch (mode) {
            case 1:
                recordButton.setImageResource(R.drawable.button_fast_video);
                videoText.setTextColor(getResources().getColor(R.color.color_white));
                slowMotionText.setTextColor(getResources().getColor(R.color.color_yellow_iphone));
                helperText2.setVisibility(View.VISIBLE);
                helperText1.setVisibility(View.VISIBLE);
                helperText3.setVisibility(View.GONE);
                squareText.setVisibility(View.GONE);
                break;
            case 2:
                recordButton.setImageResource(R.drawable.button_take_video);
                // Leaving picture for video goes through the permission check, which on success
                // runs setupMode(1) for the full-screen video layout.
                checkPermissionsAndStart(1);
                break;
            case 3:
                squareText.setTextColor(getResources().getColor(R.color.color_white));
                pictureText.setTextColor(getResources().getColor(R.color.color_yellow_iphone));
                // Crop size 0 returns PreviewHelper to uncropped pictures, as the picture tab
                // handler also does.
                previewHelper.setCropSize(0);
                coverBottomText.setVisibility(View.GONE);
                coverTopText.setVisibility(View.GONE);
                helperText3.setVisibility(View.GONE);
                slowMotionText.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Each move event steps the zoom by 2, up when the fingers spread and down when they close,
     * kept within 0..getMaxZoom(). For example, zoom 29 with a maximum of 30 becomes 30. An
     * unchanged distance leaves the zoom as it is, and the new distance becomes the baseline for
     * the next event.
     */
    private void handlePinchZoom(MotionEvent event, Camera.Parameters parameters) {
        int maxZoom = parameters.getMaxZoom();
        int zoom = parameters.getZoom();
        float newDistance = getPinchDistance(event);
        if (newDistance > lastPinchDistance) {
            if (zoom < maxZoom) zoom = Math.min(zoom + 2, maxZoom);
        } else if (newDistance < lastPinchDistance) {
            if (zoom > 0) zoom = Math.max(zoom - 2, 0);
        }
        lastPinchDistance = newDistance;
        parameters.setZoom(zoom);
        // A failed setParameters is swallowed, so a rejected zoom does not stop the gesture.
        try {
            camera.setParameters(parameters);
        } catch (Exception ignored) {
        }
    }


    /**
     * Start hoặc stop ghi video; slowMotion chọn chế độ slow motion
     */
    private void toggleRecording(boolean slowMotion) {
        if (notRecording) {
            // With the front camera, the current camera is handed to the preview again before
            // recording starts.
            if (!backCamera) {
                cameraPreview.setCamera(camera);
            }
            // recordingStarted is read right after startRecording returns, so it holds whatever
            // setRecordingFlag last stored. If it is false, the controls stay idle and
            // notRecording stays true.
            cameraPreview.startRecording(backCamera, slowMotion);

            if (recordingStarted) {
                previewImage.setVisibility(View.GONE);
                switchCameraButton.setImageResource(R.drawable.pause);
                recordedSeconds = 0;
                timerButton.setVisibility(View.GONE);
                videoTimerLayout.setVisibility(View.VISIBLE);
                flashButton.setVisibility(View.GONE);
                tabLayout.setVisibility(View.INVISIBLE);
                recordButton.setImageResource(R.drawable.button_recording);
                notRecording = false;
            }
        } else {
            if (currentMode == 0) {
                videoTimerLayout.setVisibility(View.VISIBLE);
            }
            // The record icon returns to the idle look of the tab that stopped, which is the
            // slow-motion icon when slowMotion is true.
            recordButton.setImageResource(slowMotion ? R.drawable.button_fast_video : R.drawable.button_take_video);
            cameraPreview.stopRecording();
            Toast.makeText(this, getString(R.string.recorded_video), Toast.LENGTH_SHORT).show();
            previewImage.setImageResource(R.drawable.image_video);
            flashButton.setVisibility(View.VISIBLE);
            switchCameraButton.setImageResource(R.drawable.img_switch_camera);
            // After stopping, KEY_NOT_SAVE_PHOTO is stored and the preview restarts with the held
            // camera. The counter resets to 00:00, and paused is cleared so the next recording
            // starts unpaused.
            prefs.putBoolean("KEY_NOT_SAVE_PHOTO", true);
            cameraPreview.refreshPreview(camera);
            previewImage.setVisibility(View.VISIBLE);
            videoTimerLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            videoTimerText.setText("00:00");
            dotImage.setVisibility(View.VISIBLE);
            notRecording = true;
            paused = false;
        }
    }

    /**
     * Video tabs need both audio and storage permission. If either is missing, the request goes
     * out with code 3, and onRequestPermissionsResult then calls setupMode according to
     * recordMode, so recordMode must name the wanted tab before this call.
     */
    private void checkPermissionsAndStart(int mode) {
        if (ActivityCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            setupMode(mode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void setupMode(int mode) {
        // Runs before the caller updates currentMode, so currentMode still names the previous tab
        // and sets how far the labels slide; picture to slow motion is two tabs, -2.
        if (mode == 0) {
            // SIÊU CHẬM
            slowMotionText.setTextColor(getResources().getColor(R.color.color_yellow_iphone));
            videoText.setTextColor(getResources().getColor(R.color.color_white));
            pictureText.setTextColor(getResources().getColor(R.color.color_white));
            squareText.setTextColor(getResources().getColor(R.color.color_white));
            setVisibilityIfChanged(helperText1, View.VISIBLE);
            setVisibilityIfChanged(helperText2, View.VISIBLE);
            setVisibilityIfChanged(squareText, View.GONE);
            setVisibilityIfChanged(coverBottomText, View.GONE);
            setVisibilityIfChanged(coverTopText, View.GONE);
            setVisibilityIfChanged(panoText, View.GONE);
            setVisibilityIfChanged(helperText3, View.GONE);
            if (currentMode == 2) {
                slideTextsIn(-2f);
            } else if (currentMode == 1) {
                slideTextsIn(-1f);
            }
        } else if (mode == 1) {
            // VIDEO
            slowMotionText.setTextColor(getResources().getColor(R.color.color_white));
            videoText.setTextColor(getResources().getColor(R.color.color_yellow_iphone));
            pictureText.setTextColor(getResources().getColor(R.color.color_white));
            squareText.setTextColor(getResources().getColor(R.color.color_white));
            setVisibilityIfChanged(helperText1, View.VISIBLE);
            setVisibilityIfChanged(slowMotionText, View.VISIBLE);
            setVisibilityIfChanged(helperText2, View.GONE);
            setVisibilityIfChanged(coverBottomText, View.GONE);
            setVisibilityIfChanged(coverTopText, View.GONE);
            setVisibilityIfChanged(squareText, View.VISIBLE);
            setVisibilityIfChanged(panoText, View.GONE);
            setVisibilityIfChanged(helperText3, View.GONE);
            if (currentMode == 3) {
                slideTextsIn(-2f);
            } else if (currentMode == 2) {
                slideTextsIn(-1f);
            } else if (currentMode == 0) {
                Log.e(logTag, "funConfigForCamera: 1f");
                slideTextsIn(1f);
            }
        }
        // Video tabs hide the timer button, collapse an open flash panel and start
        // VideoPreviewTask. The preview then fills the whole screen with no margins, unlike the
        // 4:3 photo layout.
        timerButton.setVisibility(View.GONE);
        if (!controlsCollapsed) {
            collapseControls();
        }
        videoTimerLayout.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        new VideoPreviewTask(this).execute();

        previewLayoutParams.width = screenWidth;
        previewLayoutParams.height = screenHeight;
        previewLayoutParams.setMargins(0, 0, 0, 0);
        previewContainer.animate();
        previewContainer.setLayoutParams(previewLayoutParams);
    }


    private void loadAdsConfig() {
        Log.e(logTag, "listennerAdsConfig");
        // onCreate calls this before the window feature and the layout are set, so it must not
        // need any views.
        Analytics.init(this, true, new ScreenChangeListener(this));
    }


    @SuppressLint("StaticFieldLeak")
    private void updateModeTabs(int mode) {
        switch (mode) {
            case 0:
                recordButton.setImageResource(R.drawable.button_take_video);
                slowMotionText.setTextColor(getResources().getColor(R.color.color_white));
                videoText.setTextColor(getResources().getColor(R.color.color_yellow_iphone));
                helperText2.setVisibility(View.GONE);
                squareText.setVisibility(View.VISIBLE);
                break;
            case 1:
                switchToPictureMode();
                break;
            case 2:
                pictureText.setTextColor(getResources().getColor(R.color.color_white));
                squareText.setTextColor(getResources().getColor(R.color.color_yellow_iphone));
                layoutPreviewBars();
                slowMotionText.setVisibility(View.GONE);
                helperText3.setVisibility(View.VISIBLE);
                panoText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Khởi tạo giao diện và sự kiện
     */
    private void initViews() {
        // The animations are built first because later handlers compare against these exact
        // instances.
        initAnimations();

        prefs = AppPrefs.getInstance(this);

        // Every launch resets KEY_PHOTO_OR_PICTURE to true and the stored flash mode to 0, which
        // matches the starting value of flashMode.
        prefs.putBoolean("KEY_PHOTO_OR_PICTURE", true);
        prefs.putInt("KEY_CONTROL_FLASH", 0);

        statusBarLayout = (RelativeLayout) findViewById(R.id.rl_status_bar);
        // LayoutHeightListener runs after each layout pass of the status bar.
        statusBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
        dotImage = (ImageView) findViewById(R.id.img_dot_when_record);
        focusContainer = (FrameLayout) findViewById(R.id.fl_above_surfaceview);
        previewContainer = (FrameLayout) findViewById(R.id.fl_contain_surfaceview);
        progressBarLayout = (LinearLayout) findViewById(R.id.ll_progress_bar);
        timerButton = (ImageView) findViewById(R.id.img_timer);
        blurryImage = (ImageView) findViewById(R.id.img_for_blurry);
        hideTimerButton = (ImageView) findViewById(R.id.img_hide_ll_timer);
        hideTimerButton.setOnClickListener(this);
        timerText = (TextStyleIphoneNormal) findViewById(R.id.tv_timer_when_take_photo);

        offTimerText = (TextStyleIphoneNormal) findViewById(R.id.tv_off_timer);
        timer3sText = (TextStyleIphoneNormal) findViewById(R.id.tv_timer_3s);
        timer5sText = (TextStyleIphoneNormal) findViewById(R.id.tv_timer_5s);
        filterButton = (ImageView) findViewById(R.id.cimg_filter);
        tabLayout = (LinearLayout) findViewById(R.id.ll_text_tablayout);
        videoTimerLayout = (LinearLayout) findViewById(R.id.ll_count_time_video);
        videoTimerText = (TextStyleIphoneNormal) findViewById(R.id.tv_count_time_video);
        flashButton = (ImageView) findViewById(R.id.img_control_flash);
        flashLayout = (LinearLayout) findViewById(R.id.ll_control_flash);
        recordButton = (CircleImageView) findViewById(R.id.cimg_start_make_media);
        switchCameraButton = (ImageView) findViewById(R.id.img_switch_camera_or_pause);
        surfaceView = (SurfaceView) findViewById(R.id.fl_surface_view);
        coverBottomText = (TextStyleIphoneNormal) findViewById(R.id.tv_cover_bot);
        coverTopText = (TextStyleIphoneNormal) findViewById(R.id.tv_cover_top);
        previewImage = (ImageView) findViewById(R.id.img_preview_image);
        statusText = (TextView) findViewById(R.id.tv_bellow_status_bar);

        // All preview gestures arrive through this one overlay view, whose touch listener is
        // onTouch.
        findViewById(R.id.tv_for_on_touch).setOnTouchListener(this);

        flashOffText = (TextStyleIphoneNormal) findViewById(R.id.tv_flash_off);
        flashOnText = (TextStyleIphoneNormal) findViewById(R.id.tv_flash_on);
        flashAutoText = (TextStyleIphoneNormal) findViewById(R.id.tv_flash_auto);
        slowMotionText = (TextStyleIphoneNormal) findViewById(R.id.tv_slow_motion);
        videoText = (TextStyleIphoneNormal) findViewById(R.id.tv_video);
        pictureText = (TextStyleIphoneNormal) findViewById(R.id.tv_picture);
        squareText = (TextStyleIphoneNormal) findViewById(R.id.tv_square);
        panoText = (TextStyleIphoneNormal) findViewById(R.id.tv_pano);
        slowMotionText.setOnClickListener(this);
        videoText.setOnClickListener(this);
        pictureText.setOnClickListener(this);
        squareText.setOnClickListener(this);
        helperText1 = (TextStyleIphoneNormal) findViewById(R.id.tv_helper_1);
        helperText2 = (TextStyleIphoneNormal) findViewById(R.id.tv_helper_2);
        helperText3 = (TextStyleIphoneNormal) findViewById(R.id.tv_helper_3);
        helperText4 = (TextStyleIphoneNormal) findViewById(R.id.tv_helper_4);
        timerButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        offTimerText.setOnClickListener(this);
        timer5sText.setOnClickListener(this);
        timer3sText.setOnClickListener(this);
        flashOffText.setOnClickListener(this);
        flashOnText.setOnClickListener(this);
        flashAutoText.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        spinKit = (ProgressBar) findViewById(R.id.spin_kit);
        spinKit.setIndeterminateDrawable(new DoubleBounce());
        filterRecycler = (RecyclerView) findViewById(R.id.rl_filter);
        // The filter strip lists EffectList's filters horizontally, and a selection goes to
        // filterListener. Field initialisers run before onCreate, so filterListener is already set
        // here.
        filterItems = EffectList.getFilters();
        filterAdapter = new FilterAdapter(this, filterItems, filterListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecycler.setLayoutManager(linearLayoutManager);
        filterRecycler.setAdapter(filterAdapter);
        initFocusView();
        // Listens for two actions and stays registered until onDestroy unregisters it.
        receiver = new TimerStopReceiver(this);
        IntentFilter intentFilter = new IntentFilter("ACTION_SEND_PREVIEW");
        intentFilter.addAction("ACTION_STOP_RUNNABLE_TAKE_PICTURE_TIMER");
        registerReceiver(receiver, intentFilter);
        // Without camera permission the request uses code 1, and the result either calls
        // initCamera or finishes the activity.
        if (ActivityCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @SuppressLint("SetTextI18n")
    final void updateTimerText(int seconds) {
        // Formats the count as mm:ss with at least two digits in each part: 9 gives 00:09, 75
        // gives 01:15 and 605 gives 10:05. Minutes are not capped, so 6000 gives 100:00.
        int min = seconds / 60;
        int sec;
        if (seconds < 60) {
            if (seconds < 10) {
                videoTimerText.setText("00:0" + seconds);
            } else {
                videoTimerText.setText("00:" + seconds);
            }
        } else {
            if ((sec = seconds - (min * 60)) < 10) {
                videoTimerText.setText((min < 10 ? "0" : "") + min + ":" + ("0" + sec));
            } else {
                videoTimerText.setText((min < 10 ? "0" : "") + min + ":" + (sec + ""));
            }
        }
    }

    private void initAnimations() {
        // onAnimationEnd compares against these shared instances, so they are created once and
        // must not be replaced. The flash options slide 1.2 widths, the flash text two widths and
        // the timer button four widths.
        showFlashAnimation = createTranslateAnimation(-1.2f, 0f, 300);
        hideFlashAnimation = createTranslateAnimation(0f, -1.2f, 300);
        hideTextAnimation = createTranslateAnimation(0f, -2f, 300);
        hideTimerAnimation = createTranslateAnimation(0f, 4f, 300);
        showTimerAnimation = createTranslateAnimation(4f, 0f, 300);
    }

    private void switchToSquareMode() {
        // The slide distance comes from the previous tab: two tabs from video and one from
        // picture. LayoutSizeTask starts before the container takes the current layout params.
        if (currentMode == 1) {
            slideTextsIn(2f);
        } else if (currentMode == 2) {
            slideTextsIn(1f);
        }
        videoText.setTextColor(getResources().getColor(R.color.color_white));
        pictureText.setTextColor(getResources().getColor(R.color.color_white));
        setVisibilityIfChanged(helperText1, View.GONE);
        setVisibilityIfChanged(helperText2, View.GONE);
        layoutPreviewBars();
        setVisibilityIfChanged(slowMotionText, View.GONE);
        setVisibilityIfChanged(panoText, View.VISIBLE);
        setVisibilityIfChanged(helperText3, View.VISIBLE);
        videoTimerLayout.setVisibility(View.GONE);
        recordButton.setImageResource(R.drawable.button_take_imgae);
        timerButton.setVisibility(View.VISIBLE);
        new LayoutSizeTask(this).execute();
        previewContainer.animate();
        previewContainer.setLayoutParams(previewLayoutParams);
    }

    private void takePhoto() {
        // Only picture and square shoot. In the video tabs this returns without effect, which lets
        // the record button call it before toggleRecording.
        if (currentMode == 2 || currentMode == 3) {
            if (timerSeconds == 0) {
                try {
                    // With no delay, the picture is taken now and previewHelper receives the JPEG
                    // data. If takePicture throws, resetCamera releases and reopens the camera and
                    // restarts the preview.
                    camera.takePicture(null, null, previewHelper);
                    canTakePhoto = true;
                } catch (Exception e) {
                    resetCamera();
                }
            } else {
                Toast.makeText(this, getString(R.string.taking_picture), Toast.LENGTH_LONG).show();
                // With a delay, the seconds are copied to pendingTimerSeconds and countdownTask
                // starts. takingPicture blocks touches and clicks for as long as it stays true.
                pendingTimerSeconds = timerSeconds;
                takingPicture = true;
                runOnUiThread(countdownTask);
            }
        }
    }

    /**
     * Built once with this activity; takePhoto runs it on the UI thread for a delayed shot.
     */
    Runnable countdownTask = new CountdownRunnable(this);

    private void showTimerOptions() {
        // timerState 3 lets a tap on the preview close the options. The timer button slides left
        // by 45 % of the parent's width and stays there through fillAfter. The off and 5 s labels
        // slide in from opposite sides while the 3 s label just appears, and the flash and filter
        // buttons are hidden.
        timerState = 3;
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, -0.45f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(350);
        slide.setFillAfter(true);
        timerButton.startAnimation(slide);
        offTimerText.setVisibility(View.VISIBLE);
        timer3sText.setVisibility(View.VISIBLE);
        timer5sText.setVisibility(View.VISIBLE);
        offTimerText.startAnimation(createTranslateAnimation(3.2f, 0f, 350));
        timer5sText.startAnimation(createTranslateAnimation(-3.2f, 0f, 350));
        slide.setAnimationListener(new ShowAnimationListener(this));
        flashButton.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
    }

    /**
     * Setting timerOptionsHidden back to true makes the next tap on the timer button open the
     * options again.
     */
    private void hideTimerOptions() {
        timerOptionsHidden = true;
        timerState = 0;
        // Reverses the slide from showTimerOptions, starting 45 % of the parent's width to the
        // left. SwitchViewsAnimationListener runs when it ends.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.45f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(350);
        timerButton.setVisibility(View.VISIBLE);
        animation.setFillAfter(true);
        hideTimerButton.setVisibility(View.GONE);
        offTimerText.startAnimation(createTranslateAnimation(0f, 3.2f, 350));
        timer5sText.startAnimation(createTranslateAnimation(0f, -3.2f, 350));
        animation.setAnimationListener(new SwitchViewsAnimationListener(this));
        timerButton.startAnimation(animation);
    }

    /**
     * This is the end of the hideFlashAnimation that onAnimationEnd handles: in video modes the
     * timer button or video counter comes back, and the flash layout goes away.
     */
    private void collapseControls() {
        timerState = 0;
        controlsCollapsed = true;
        filterButton.setVisibility(View.VISIBLE);
        filterButton.startAnimation(createTranslateAnimation(2f, 0f, 300));
        flashAutoText.startAnimation(hideTextAnimation);
        flashOnText.startAnimation(hideFlashAnimation);
        hideFlashAnimation.setAnimationListener(this);
        timerButton.startAnimation(showTimerAnimation);
    }
    // ảnh tạm để blur giao diện khi chuyển đổi camera

    ImageView blurryImage;
    ImageView hideTimerButton;

    /**
     * Lays a blurred still over the preview while the mode changes and hides it with
     * HidePreviewRunnable after 500 ms. It does nothing unless both audio and storage are granted.
     */
    private void showBlurryPreview() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            blurryImage.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_for_blurry);
            Blurry.with(this).from(bitmap).into(blurryImage);
            new Handler().postDelayed(new HidePreviewRunnable(this), 500);
        }
    }

    private void expandControls() {
        // In the photo tabs the timer button slides out; in the video tabs the counter is simply
        // hidden. timerState 2 lets a tap on the preview collapse the panel again.
        if (currentMode != 1 && currentMode != 0) {
            timerButton.startAnimation(hideTimerAnimation);
        } else {
            videoTimerLayout.setVisibility(View.GONE);
        }
        filterButton.startAnimation(createTranslateAnimation(0f, 2f, 300));
        timerState = 2;
        controlsCollapsed = false;
        flashLayout.setVisibility(View.VISIBLE);
        flashAutoText.startAnimation(createTranslateAnimation(-2f, 0f, 300));
        flashOnText.startAnimation(showFlashAnimation);
        // onAnimationEnd acts when showFlashAnimation ends. hideTimerAnimation also gets this
        // listener, but onAnimationEnd has no case for it.
        showFlashAnimation.setAnimationListener(this);
        hideTimerAnimation.setAnimationListener(this);
    }

    private void togglePause() {
        // Each call flips between paused and recording. The button image follows, and
        // CameraPreview is told to pause or resume.
        if (!paused) {
            Toast.makeText(this, getString(R.string.pause), Toast.LENGTH_SHORT).show();
            dotImage.setVisibility(View.VISIBLE);
            cameraPreview.pauseRecording();
            switchCameraButton.setImageResource(R.drawable.button_pause_white);
            paused = true;
        } else {
            Toast.makeText(this, getString(R.string.resume), Toast.LENGTH_SHORT).show();
            videoTimerLayout.setVisibility(View.VISIBLE);
            switchCameraButton.setImageResource(R.drawable.pause);
            cameraPreview.resumeRecording();
            paused = false;
        }
    }

    final void openVideo() {
        Intent intent;
        // A recorded file is shared through FileProvider under the authority packageName plus
        // ".fileprovider", typed video/mp4, with read permission granted. Without a file, the
        // media images content URI is viewed instead.
        if (videoPath != null) {
            File f = new File(videoPath);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndType(uri, "video/mp4");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/internal/images/media"));
        }
        startActivity(intent);
    }

    final void openImage() {
        // Does nothing for a null or empty path. Otherwise it views the picture through the same
        // FileProvider authority with request code 111.
        if (photoPath != null && !photoPath.equals("")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(photoPath)), "image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 111);
        }
    }

    /**
     * Releases the camera and reopens it with the same id, restarts the preview with the new
     * object, and clears the restarting flag set by onRestart.
     */
    final void resetCamera() {
        releaseCamera();
        cameraPreview.refreshPreview(camera);
        restarting = false;
    }


    private void switchCamera() {
        // The first tap flips the camera and preloads the click_slew_camera ad. The next tap only
        // shows that ad and resets the flag.
        if (!cameraSwitching) {
            Log.e(logTag, "switchCamera: Load");
            Analytics.preload(this, "click_slew_camera");
            toggleCameraFacing();
            cameraSwitching = true;
        } else {
            Log.e(logTag, "switchCamera: run");
            Analytics.show(this, "click_slew_camera");
            cameraSwitching = false;
        }
    }

    final void toggleCameraFacing() {
        // The blurred cover stays for 1000 ms while the camera changes underneath.
        blurryImage.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_for_blurry);
        Blurry.with(this).from(bitmap).into(blurryImage);
        new Handler().postDelayed(new HideSecondPreviewRunnable(this), 1000);
        // The id is taken from the facing before the flip: from the back camera (backCamera true)
        // it selects id 1, the front one, then backCamera is inverted below.
        cameraId = backCamera ? 1 : 0;
        prefs.putInt("KEY_SELECT_CAMERA", cameraId);
        // The old camera is released before the other is opened, because Camera.open throws for a
        // camera that is in use. The new object then goes to CameraPreview and PreviewHelper
        // before the preview restarts. With a single camera only a toast shows, and backCamera
        // stays as it was.
        if (Camera.getNumberOfCameras() > 1) {
            backCamera = !backCamera;
            if (camera != null) {
                camera.release();
                camera = null;
            }
            camera = getCamera(cameraId);
            cameraPreview.setCamera(camera);
            previewHelper.setCameraId(cameraId);
            cameraPreview.refreshPreview(camera);
        } else {
            Toast.makeText(this, getResources().getString(R.string.not_front_camera), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The preview container is 4:3 in portrait, based on screen width; for example, width 1080
     * gives height 1440. The parameters are read back after refreshPreview, so they reflect what the
     * preview applied.
     */
    private void initCamera() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        camera = getCamera(cameraId);
        // CameraPreview gets the screen size and mode 2, the photo mode, which matches the
        // starting currentMode of 2.
        cameraPreview = new CameraPreview(camera, surfaceView, this, this, screenWidth, screenHeight, 2);
        previewHelper = new PreviewHelper(this, cameraPreview, new ImageSavedCallback(this), previewImage);
        cameraPreview.refreshPreview(camera);
        cameraParameters = cameraPreview.getParameters();
        // Layout preview
        int previewHeight = screenWidth * 4 / 3;
        previewLayoutParams = new RelativeLayout.LayoutParams(screenWidth, previewHeight);
        previewContainer.setLayoutParams(previewLayoutParams);
    }

    private void releaseCamera() {
        // Does nothing when no camera is held. Otherwise it reopens the same id straight away, so
        // this path never leaves the field null.
        if (camera != null) {
            camera.release();
            camera = null;
            camera = getCamera(cameraId);
        }
    }

    // Khởi tạo layout cho layout bar báo bên trên preview mode square và tự vẽ border trên/dưới mode square
    private void layoutPreviewBars() {
        // Square mode crops to screenWidth and sizes the cover bars around a square one
        // screen-width tall. On 1080 × 1920 the margin is 420, so the top bar is 320 and the
        // bottom bar 520; 320 + 1080 + 520 = 1920, which puts the square window 100 px above
        // centre.
        previewHelper.setCropSize(screenWidth);
        coverBottomText.setVisibility(View.VISIBLE);
        coverTopText.setVisibility(View.VISIBLE);
        int margin = (screenHeight - screenWidth) / 2;
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(screenWidth, margin - 100);
        LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(screenWidth, margin + 100);
        coverTopText.setLayoutParams(l);
        coverBottomText.setLayoutParams(l2);
    }

    private void switchToPictureMode() {
        // The branch depends on the previous tab: one tab from video, two from slow motion, and
        // one back from square.
        if (currentMode == 1) {
            videoText.setTextColor(getResources().getColor(R.color.color_white));
            helperText1.setVisibility(View.GONE);
            slowMotionText.setVisibility(View.VISIBLE);
            helperText2.setVisibility(View.GONE);
            panoText.setVisibility(View.VISIBLE);
            timerButton.setVisibility(View.VISIBLE);
            slideTextsIn(1f);
        } else if (currentMode == 0) {
            videoText.setTextColor(getResources().getColor(R.color.color_white));
            slowMotionText.setTextColor(getResources().getColor(R.color.color_white));
            squareText.setTextColor(getResources().getColor(R.color.color_white));
            setVisibilityIfChanged(helperText1, View.GONE);
            setVisibilityIfChanged(helperText2, View.GONE);
            setVisibilityIfChanged(squareText, View.VISIBLE);
            setVisibilityIfChanged(panoText, View.VISIBLE);
            setVisibilityIfChanged(helperText3, View.GONE);
            slideTextsIn(2f);
        } else if (currentMode == 3) {
            videoText.setTextColor(getResources().getColor(R.color.color_white));
            slowMotionText.setTextColor(getResources().getColor(R.color.color_white));
            squareText.setTextColor(getResources().getColor(R.color.color_white));
            slideTextsIn(-1f);
            setVisibilityIfChanged(slowMotionText, View.VISIBLE);
            setVisibilityIfChanged(helperText3, View.GONE);
            setVisibilityIfChanged(coverTopText, View.GONE);
            setVisibilityIfChanged(coverBottomText, View.GONE);
        }
        if (!controlsCollapsed) {
            collapseControls();
        }
        videoTimerLayout.setVisibility(View.GONE);
        pictureText.setTextColor(getResources().getColor(R.color.color_yellow_iphone));
        recordButton.setImageResource(R.drawable.button_take_imgae);
        new PicturePreviewTask(this).execute();
        // The photo layout is 4:3 from the width, as in initCamera, and is pushed down by
        // bottomMargin, which starts at 0. PicturePreviewTask starts before this.
        previewLayoutParams.width = screenWidth;
        previewLayoutParams.height = screenWidth * 4 / 3;
        previewLayoutParams.setMargins(0, bottomMargin, 0, 0);
        previewContainer.animate();
        previewContainer.setLayoutParams(previewLayoutParams);
    }


    private void initFocusView() {
        // The focus indicator is 250 px square and is inflated without a parent, so
        // showFocusIndicator can add it to the container.
        focusParams = new FrameLayout.LayoutParams(250, 250);
        focusView = LayoutInflater.from(this).inflate(R.layout.layout_focus, null);
    }

    private TextView statusText;
    LinearLayout videoTimerLayout;

    /**
     * Passed to camera.autoFocus from onTouch.
     */
    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);

    private void showRateDialog() {
        final AlertDialog.Builder builder;
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_rate_app, null);
        builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        ImageView imgStar1 = (ImageView) dialogView.findViewById(R.id.img_star_1);
        ImageView imgStar2 = (ImageView) dialogView.findViewById(R.id.img_star_2);
        ImageView imgStar3 = (ImageView) dialogView.findViewById(R.id.img_star_3);
        ImageView imgStar4 = (ImageView) dialogView.findViewById(R.id.img_star_4);
        ImageView imgStar5 = (ImageView) dialogView.findViewById(R.id.img_star_5);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button btnSubmit = (Button) dialogView.findViewById(R.id.btn_submit);

        final AlertDialog dialog = builder.create();
        // One RatingDialogListener handles all five stars and both buttons; it is given the star
        // views and the dialog. Back and outside taps cannot cancel the dialog.
        RatingDialogListener rateDialogListener = new RatingDialogListener(this,imgStar1,imgStar2,imgStar3,imgStar4,imgStar5,dialog);
        imgStar1.setOnClickListener(rateDialogListener);
        imgStar2.setOnClickListener(rateDialogListener);
        imgStar3.setOnClickListener(rateDialogListener);
        imgStar4.setOnClickListener(rateDialogListener);
        imgStar5.setOnClickListener(rateDialogListener);
        btnCancel.setOnClickListener(rateDialogListener);
        btnSubmit.setOnClickListener(rateDialogListener);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void reopenCamera() {
        // Reopens only when a camera is held, then hands the new object to the current
        // CameraPreview.
        if (camera != null) {
            camera.release();
            camera = null;
            camera = getCamera(cameraId);
            cameraPreview.setCamera(camera);
        }
    }

    @Override
    public void setPreviewSize(int width, int height) {
        // onTouch scales the exposure drag by the stored height, and focusOnTouch maps touches
        // with both values.
        touchWidth = width;
        touchHeight = height;
    }

    /**
     * Points the camera's focus and metering at a 200 px square around the touch. Camera.Area
     * coordinates run from -1000 to 1000 on both axes, so each quarter maps a view position p to
     * p * 2000 / size - 1000; with touchWidth 1080, x = 540 maps to 0, the sensor centre.
     */
    public void focusOnTouch(MotionEvent event, Camera.Parameters params) {
        event.findPointerIndex(event.getPointerId(0));
        float x = event.getX();
        float y = event.getY();
        // With areaSize 200, a touch at (540, 960) gives the view rectangle 440..640 by 860..1060
        // before it is mapped to the camera's range.
        int areaSize = 200;
        Rect touchRect = new Rect((int) (x - areaSize / 2), (int) (y - areaSize / 2), (int) (x + areaSize / 2), (int) (y + areaSize / 2));
        Rect targetFocusRect;
        // Every branch divides by touchWidth and touchHeight, which are set only through
        // setPreviewSize. While they are still 0 the division throws ArithmeticException, and
        // onTouch catches it.
        if (x > touchWidth / 2 && y < touchHeight / 2) {
            targetFocusRect = new Rect(((touchRect.left * 2000) / touchWidth) - 1000, ((touchRect.top * 2000) / touchHeight) - 1000, ((touchRect.right * 2000) / touchWidth) - 1000, ((touchRect.bottom * 2000) / touchHeight) - 1000);
        } else if (x < touchWidth / 2 && y > touchHeight / 2) {
            targetFocusRect = new Rect(((touchRect.left * 2000) / touchWidth) - 1000, ((touchRect.top * 2000) / touchHeight) - 1000, ((touchRect.right * 2000) / touchWidth) - 1000, ((touchRect.bottom * 2000) / touchHeight) - 1000);
        } else {
            targetFocusRect = new Rect(((touchRect.left * 2000) / touchWidth) - 1000, ((touchRect.top * 2000) / touchHeight) - 1000, ((touchRect.right * 2000) / touchWidth) - 1000, ((touchRect.bottom * 2000) / touchHeight) - 1000);
        }
        List<String> supportedFocusModes = params.getSupportedFocusModes();
        // Focus and metering areas are set only when "auto" focus is supported. A failure is
        // printed, and the camera keeps its earlier parameters.
        if (supportedFocusModes != null && supportedFocusModes.contains("auto")) {
            try {
                ArrayList<Camera.Area> focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(targetFocusRect, 1000));
                params.setFocusAreas(focusAreas);
                params.setMeteringAreas(focusAreas);
                // setParameters applies the whole set, so the preview size is fixed first: the
                // photo tabs let CameraPreview choose it, and the video tabs use 1920 × 1080.
                if (currentMode >= 2) {
                    Log.e(logTag, "handleFocustextviewCurrent: 1");
                    cameraPreview.applyPreviewSize(params);
                } else {
                    Log.e(logTag, "handleFocustextviewCurrent: 2");
                    params.setPreviewSize(1920, 1080);
                }
                camera.setParameters(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created by getCamera on first use.
     */
    private CameraHandlerThread cameraThread = null;

    @Override
    public void setVideoPath(String fileName) {
        videoPath = fileName;
    }

    EffectSelectListener filterListener = new ColorEffectCallback(this);
    int counter = 0;

    @Override
    public void setRecordingFlag(boolean started) {
        // toggleRecording and onCameraReady read this right after calling startRecording.
        recordingStarted = started;
    }


    @Override
    public void onCameraReady() {
        // Restarts the preview and starts a normal-speed recording with the current camera facing.
        // The controls switch to recording only when recordingStarted is true.
        cameraPreview.refreshPreview(camera);
        cameraPreview.startRecording(backCamera, false);
        if (recordingStarted) {
            previewImage.setVisibility(View.GONE);
            recordedSeconds = 0;
            timerButton.setVisibility(View.GONE);
            videoTimerLayout.setVisibility(View.VISIBLE);
            flashButton.setVisibility(View.GONE);
            notRecording = false;
        }
    }

    @Override
    public void recreatePreview() {
        // The new CameraPreview replaces the field and gets previewMode, so photo tabs pass 2 and
        // video tabs pass 1.
        cameraPreview = new CameraPreview(camera, surfaceView, this, this, screenWidth, screenHeight, previewMode);
        cameraPreview.refreshPreview(camera);
    }

    @Override
    public void hideLoading() {
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Identity checks against the shared instances. When the flash options finish sliding in,
        // the filter button is hidden, along with the timer button or, in the video tabs, the
        // counter.
        if (animation == showFlashAnimation) {
            flashOnText.setVisibility(View.VISIBLE);
            flashAutoText.setVisibility(View.VISIBLE);
            if (currentMode != 1 && currentMode != 0) {
                timerButton.setVisibility(View.INVISIBLE);
            } else {
                videoTimerLayout.setVisibility(View.INVISIBLE);
            }
            filterButton.setVisibility(View.GONE);
        }
        // When the flash options finish sliding out, the timer button or counter returns and the
        // flash row is removed from the layout.
        if (animation == hideFlashAnimation) {
            if (currentMode != 1 && currentMode != 0) {
                timerButton.setVisibility(View.VISIBLE);
            } else {
                videoTimerLayout.setVisibility(View.VISIBLE);
            }
            flashLayout.setVisibility(View.GONE);
        }
    }


    Handler mainHandler = new Handler();
    /**
     * onCreate starts this with runOnUiThread; onCreate already runs on the UI thread, so it runs
     * at once.
     */
    Runnable periodicUpdater = new PeriodicUpdater(this);


    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        Log.e(logTag, "onClick: "+currentMode);
        // While a timed shot counts down, every click is ignored and the flash mode is not saved.
        if (takingPicture) {
            return;
        }
        switch (v.getId()) {
            case R.id.cimg_filter:
                Animation mAnimation;
                // filterHidden is true while the filter strip is hidden. Showing the strip slides
                // it in from the right edge over 700 ms. Hiding it slides it back out, and
                // HideAnimationListener runs at the end.
                if (filterHidden) {
                    filterHidden = false;
                    filterRecycler.setVisibility(View.VISIBLE);
                    mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, +1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                            , TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                    mAnimation.setDuration(700);
                } else {
                    filterHidden = true;
                    filterRecycler.setVisibility(View.VISIBLE);
                    mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, +0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f
                            , TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                    mAnimation.setDuration(700);
                    mAnimation.setAnimationListener(new HideAnimationListener(this));
                }
                filterRecycler.startAnimation(mAnimation);
                break;
            case R.id.cimg_start_make_media:
                // The record button needs storage permission. Without it, code 2 is requested; its
                // result writes photoBitmap to photoPath and opens the image.
                if (ActivityCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    break;
                }
                // takePhoto acts only in the photo tabs. The switch then starts or stops recording
                // in the video tabs and clears canTakePhoto, which turns off the focus indicator.
                takePhoto();
                switch (currentMode) {
                    case 0:
                        canTakePhoto = false;
                        toggleRecording(true);
                        break;
                    case 1:
                        toggleRecording(false);
                        canTakePhoto = false;
                        break;
                }
                break;
            case R.id.img_control_flash:
                // controlsCollapsed is true while the flash controls are collapsed:
                // collapseControls sets it to true and expandControls sets it to false. The flash
                // button reads it to choose the next action.
                if (controlsCollapsed) {
                    expandControls();
                } else {
                    collapseControls();
                }
                break;
            case R.id.img_hide_ll_timer:
                hideTimerOptions();
                break;
            case R.id.tv_off_timer:
                // Each timer choice stores its delay, highlights itself and closes the options. A
                // tap on the timer button while the options are open picks 3 s.
                hideTimerOptions();
                timerSeconds = 0;
                highlightOption(offTimerText, timer3sText, timer5sText);
                break;
            case R.id.tv_timer_5s:
                highlightOption(timer5sText, timer3sText, offTimerText);
                hideTimerOptions();
                timerSeconds = 5;
                break;
            case R.id.tv_timer_3s:
                highlightOption(timer3sText, timer5sText, offTimerText);
                hideTimerOptions();
                timerSeconds = 3;
                break;
            case R.id.img_timer:
                if (timerOptionsHidden) {
                    timerOptionsHidden = false;
                    showTimerOptions();
                } else {
                    highlightOption(timer3sText, timer5sText, offTimerText);
                    hideTimerOptions();
                    timerSeconds = 3;
                }
                break;
            case R.id.ll_timer:
                // Cycles 0, 3, 5 and back to 0, keeping the pending count equal to the choice.
                switch (timerSeconds) {
                    case 0:
                        timerSeconds = 3;
                        pendingTimerSeconds = 3;
                        timerValueText.setText(timerSeconds + " s");
                        break;
                    case 3:
                        timerSeconds = 5;
                        pendingTimerSeconds = 5;
                        timerValueText.setText(timerSeconds + " s");
                        break;
                    case 5:
                        timerSeconds = 0;
                        pendingTimerSeconds = 0;
                        timerValueText.setText(getString(R.string.timer));
                        break;
                }
                break;
            case R.id.tv_flash_off:
                flashButton.setImageResource(R.drawable.img_flash_off);
                // Off and on write the flash mode into the shared parameters and hand them to
                // CameraPreview before restarting the preview; "torch" keeps the lamp lit. Auto
                // goes through restartWithFlash instead. flashMode uses 0 for off, 1 for on and 2
                // for auto, and the end of onClick saves it.
                flashMode = 0;
                cameraParameters.setFlashMode("off");
                cameraPreview.setParameters(cameraParameters);
                cameraPreview.refreshPreview(camera);
                highlightOption(flashOffText, flashAutoText, flashOnText);
                collapseControls();
                break;
            case R.id.tv_flash_on:
                flashButton.setImageResource(R.drawable.img_flash_on);
                collapseControls();
                flashMode = 1;
                cameraParameters.setFlashMode("torch");
                cameraPreview.setParameters(cameraParameters);
                cameraPreview.refreshPreview(camera);
                highlightOption(flashOnText, flashOffText, flashAutoText);
                break;
            case R.id.tv_flash_auto:
                flashButton.setImageResource(R.drawable.img_flash);
                collapseControls();
                flashMode = 2;
                cameraPreview.restartWithFlash(camera);
                highlightOption(flashAutoText, flashOffText, flashOnText);
                break;
            case R.id.tv_square:
                // In the tab handlers currentMode is set last, so the layout helpers still see the
                // previous tab when they choose the slide distance and branch.
                previewMode = 2;
                switchToSquareMode();
                showBlurryPreview();
                cameraPreview.applyPreviewSize(cameraParameters);
                squareText.setTextColor(getResources().getColor(R.color.color_yellow_iphone));
                currentMode = 3;
                break;
            case R.id.tv_picture:
                previewMode = 2;
                previewHelper.setCropSize(0);
                switchToPictureMode();
                cameraPreview.applyPreviewSize(cameraParameters);
                showBlurryPreview();
                pictureText.setTextColor(getResources().getColor(R.color.color_yellow_iphone));
                currentMode = 2;
                break;
            case R.id.tv_video:
                previewMode = 1;
                recordButton.setImageResource(R.drawable.button_take_video);
                recordMode = 1;
                // The video size goes only into the cached parameters; it reaches the camera the
                // next time they are applied.
                cameraParameters.setPreviewSize(1920, 1080);
                showBlurryPreview();
                checkPermissionsAndStart(1);
                currentMode = 1;
                Log.e(logTag, "onClick:End " + currentMode);
                break;
            case R.id.tv_slow_motion:
                previewMode = 1;
                recordButton.setImageResource(R.drawable.button_fast_video);
                recordMode = 0;
                checkPermissionsAndStart(0);
                cameraParameters.setPreviewSize(1920, 1080);
                showBlurryPreview();
                currentMode = 0;
                break;
            case R.id.img_switch_camera_or_pause:
                // While recording, this button pauses and resumes; otherwise it switches cameras.
                if (!notRecording) {
                    togglePause();
                } else {
                    switchCamera();
                }
                break;
            case R.id.img_preview_image:
                if (ActivityCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    break;
                }
                Log.e(logTag, "onClicknameFile: " + photoPath);
                Log.e(logTag, "onClicknameFile: " + videoPath);
                // A tap on the thumbnail shows the show_image_video ad when a photo or video path
                // exists. Nothing here opens the file.
                if (photoPath != null || videoPath != null) {
                    Analytics.show(CameraActivity.this, "show_image_video");
                }
                break;
            default:
                break;
        }
        // The flash mode is saved after every click that gets past the countdown check, even one
        // that did not change it.
        prefs.putInt("KEY_CONTROL_FLASH", flashMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAdsConfig();
        // A window feature must be requested before setContentView, which is why these calls come
        // first. The system sound stream is muted while the activity runs, and onStop unmutes it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera3);
        initViews();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, true);
        runOnUiThread(periodicUpdater);

        Config.cc();
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver from initViews and closes prefs, so nothing may use prefs after
        // this.
        unregisterReceiver(receiver);
        prefs.close();
        super.onDestroy();
        Analytics.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys work as the shutter. Returning true for every key means the system does
        // not handle any key press, volume changes included.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            takePhoto();
        }
        return true;
    }

    /**
     * Static, so every instance shares it and it keeps its value when the activity is recreated in
     * the same process.
     */
    private static long lastBackPressTime;

    /**
     * Only the back key's release counts here, not the volume keys that work the shutter. A second
     * release within 2000 ms of the first opens the rating dialog. Neither key method calls super,
     * so keys never reach onBackPressed this way.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        // A first release at time t stores t. A second release at t + 1500 opens the dialog, while
        // one at t + 2500 shows the toast again and stores the new time.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            showRateDialog();
        } else {
            Toast.makeText(this, getString(R.string.press_again), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.pause();
        // A running recording is stopped through the normal stop path, which shows the regular
        // video icon.
        if (!notRecording) {
            toggleRecording(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 1 is the camera request from initViews: if granted the camera opens, and if
            // refused the activity finishes.
            case 1: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initCamera();
                } else {
                    Toast.makeText(this, getString(R.string.allow_camera), Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
            break;
            case 2:
                // Code 2 comes from the record button and the thumbnail. With storage granted, a
                // held bitmap is written to photoPath as JPEG at quality 100, then openImage runs,
                // and it skips an empty path.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Log.e(logTag, "onRequestPermissionsResult: " + photoPath);
                        if (photoPath != null && photoBitmap != null) {
                            FileOutputStream out = new FileOutputStream(new File(photoPath));
                            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.openImage();
                }
                break;
            case 3:
                // Code 3 comes from checkPermissionsAndStart and needs both results granted; it
                // then resumes the video tab named by recordMode. Otherwise KEY_PHOTO_OR_PICTURE
                // goes back to true.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (recordMode == 1) {
                        setupMode(1);
                    } else if (recordMode == 0) {
                        setupMode(0);
                    }
                } else {
                    prefs.putBoolean("KEY_PHOTO_OR_PICTURE", true);
                    Toast.makeText(CameraActivity.this, getString(R.string.allow_record_video), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        restarting = true;
        // System sounds go quiet again, as in onCreate; onStop gave them back.
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, true);
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.resume();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // During a timed shot every touch is consumed and ignored.
        if (takingPicture) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                touchDownX = event.getX();
                if ((System.currentTimeMillis() - 0f) <= 200f) {
                    camera.autoFocus(autoFocusCallback);
                }
                // Once the indicator has been placed, each new touch can become an exposure drag.
                if (focusShown) {
                    exposureDragActive = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = touchDownY - event.getY();
                if (exposureDragActive) {
                    // Dragging up raises exposure: 480 px up with touchHeight 1920 gives 480 × 2 /
                    // 1920 × 12 = 6. Results outside -12..12 are skipped, and a failed
                    // setParameters is swallowed.
                    int newExposure = (int) (deltaY * 1.0f * 2.0f / touchHeight * 12.0f);
                    if (newExposure >= -12 && newExposure <= 12) {
                        try {
                            cameraParameters.setExposureCompensation(newExposure);
                            camera.setParameters(cameraParameters);
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // While recording, lifting the finger neither focuses nor switches tabs.
                if (!notRecording) {
                    break;
                }
                try {
                    focusOnTouch(event, cameraParameters);
                } catch (Exception e) {
                }
                float deltaX = event.getX();
                // A lift more than 200 px sideways from the touch-down point switches the tab by
                // one. Rightward moves toward slow motion and stops at 0; leftward moves toward
                // square and stops at 3. For example, down at x 800 and up at 500 is leftward, so
                // picture becomes square.
                if (Math.abs(deltaX - touchDownX) > 200.0f) {
                    focusContainer.removeView(focusView);
                    if (deltaX > touchDownX) {
                        if (currentMode == 0) {
                            break;
                        }
                        showBlurryPreview();
                        slideTextsIn(-1f);
                        updateModeUi(currentMode);
                        currentMode = currentMode - 1;
                    } else {
                        if (currentMode == 3) {
                            break;
                        }
                        showBlurryPreview();
                        slideTextsIn(1f);
                        updateModeTabs(currentMode);
                        currentMode = currentMode + 1;
                    }
                } else {
                    // A shorter lift counts as a tap and shows the indicator. After an exposure
                    // drag it schedules RemoveOverlayRunnable for 2000 ms later; otherwise it
                    // closes whichever panel timerState names.
                    showFocusIndicator(event);
                    if (exposureDragActive) {
                        new Handler().postDelayed(new RemoveOverlayRunnable(this), 2000);
                        exposureDragActive = false;
                    } else {
                        switch (timerState) {
                            case 2:
                                collapseControls();
                                break;
                            case 3:
                                timerState = 0;
                                hideTimerOptions();
                                break;
                        }
                    }
                }
                break;
        }
        int action = event.getActionMasked();
        // Pinch zoom runs after the switch for any multi-touch event, so a two-finger move can
        // also feed the exposure drag above.
        if (event.getPointerCount() > 1) {
            // The masked action is compared, without the pointer index that getAction() carries in
            // its upper bits.
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                lastPinchDistance = getPinchDistance(event);
            } else {
                if (action == MotionEvent.ACTION_MOVE) {
                    if (cameraParameters.isZoomSupported()) {
                        // Autofocus is cancelled before zooming, and zoom runs only when the
                        // camera reports support for it.
                        camera.cancelAutoFocus();
                        handlePinchZoom(event, cameraParameters);
                    }
                }
            }
        }

        return true;
    }

}
