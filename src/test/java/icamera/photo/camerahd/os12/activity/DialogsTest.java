/*
 * Covers the back-key exit flow. A first key release shows a toast, and a second 500 ms later
 * opens a rating dialog that back and outside touches cannot dismiss. The star chosen decides what
 * submit does: open the store, open the web page, or open a feedback dialog that mails the typed
 * text. Cancel on either dialog finishes the activity.
 */
package icamera.photo.camerahd.os12.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import icamera.photo.camerahd.os12.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DialogsTest extends CameraTestBase {
    /**
     * The market address the rating tries; WEB is the page the four-star test expects when no app
     * handles the market address.
     */
    static final String STORE = "market://details?id=icamera.photo.camerahd.os12";
    static final String WEB = "http://play.google.com/store/apps/details?id=icamera.photo.camerahd.os12";

    /**
     * Sends only a key release, with no matching press.
     */
    void releaseKey() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    AlertDialog openRating() {
        launch(CAMERA);
        releaseKey();
        // Half a second between releases, as in the test that opens the rating.
        idle(500);
        releaseKey();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void click(AlertDialog dialog, int id) {
        assertTrue(dialog.findViewById(id).performClick());
    }

    /** Lets the device's package manager answer for the given address, as an installed app would. */
    void handled(String address) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "viewer";
        app.activityInfo.name = "Viewer";
        // Registers a resolver entry for ACTION_VIEW on exactly this address, so no other address
        // resolves once checkActivities is on.
        shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), app);
    }

    @Test
    public void secondKeyReleaseWithinTwoSecondsOpensTheRating() {
        launch(CAMERA);
        releaseKey();
        assertEquals(activity.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(500);
        releaseKey();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.img_star_5));
        // Back on the dialog leaves it open, in line with the flags checked below.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    @Test
    public void starFillsUpToItselfAndTurns() {
        AlertDialog dialog = openRating();
        click(dialog, R.id.img_star_3);
        int[] stars = {R.id.img_star_1, R.id.img_star_2, R.id.img_star_3, R.id.img_star_4, R.id.img_star_5};
        for (int i = 0; i < 5; i++) {
            // After a tap on the third star, stars 1 to 3 are filled and 4 and 5 are empty.
            assertTrue(shows(((ImageView) dialog.findViewById(stars[i])).getDrawable(), i < 3 ? R.drawable.star_rate : R.drawable.star_no_rate));
        }
        // The tapped star carries an animation.
        assertNotNull(dialog.findViewById(R.id.img_star_3).getAnimation());
    }

    /** Rates with the given star where only the given address has an app; returns what opened. */
    String submitWhereOnlyThisOpens(int star, String address) {
        // checkActivities makes starting an unresolvable intent fail, so only the registered
        // address can open.
        shadowOf(app).checkActivities(true);
        handled(address);
        AlertDialog dialog = openRating();
        click(dialog, star);
        click(dialog, R.id.btn_submit);
        assertFalse(dialog.isShowing());
        // The data string of the intent that did start.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        // Five stars, with an app present for the market address, open that address.
        assertEquals(STORE, submitWhereOnlyThisOpens(R.id.img_star_5, STORE));
    }

    @Test
    public void fourStarsWithoutAStoreOpenTheWebPage() {
        // With no app for the market address, four stars end on the web address instead.
        assertEquals(WEB, submitWhereOnlyThisOpens(R.id.img_star_4, WEB));
    }

    @Test
    public void threeStarsAskForFeedback() {
        AlertDialog rating = openRating();
        click(rating, R.id.img_star_3);
        click(rating, R.id.btn_submit);
        assertFalse(rating.isShowing());
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(feedback.isShowing());
        assertNotNull(feedback.findViewById(R.id.medt_feedback));
        // Three stars start nothing outside the app.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelOnTheRatingClosesTheApp() {
        AlertDialog dialog = openRating();
        click(dialog, R.id.btn_cancel);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackSubmitMailsTheTypedText() {
        // Each pass launches anew through openRating. The empty text still sends a mail, with an
        // empty body.
        for (String text : new String[]{"Sharper pictures, please", ""}) {
            AlertDialog rating = openRating();
            // Submitting with no star chosen also leads to the feedback dialog.
            click(rating, R.id.btn_submit);
            AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) feedback.findViewById(R.id.medt_feedback)).setText(text);
            click(feedback, R.id.btn_submit_feedback);
            Intent mail = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            // A mailto address, with the typed text carried as EXTRA_TEXT.
            assertEquals("mailto", mail.getData().getScheme());
            assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
            assertFalse(feedback.isShowing());
            // Sending feedback keeps the app open, unlike cancel.
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void cancelOnTheFeedbackClosesTheApp() {
        AlertDialog rating = openRating();
        click(rating, R.id.btn_submit);
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        click(feedback, R.id.btn_cancel_feedback);
        assertFalse(feedback.isShowing());
        assertTrue(activity.isFinishing());
    }
}
