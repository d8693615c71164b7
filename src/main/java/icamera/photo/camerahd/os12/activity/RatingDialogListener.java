/*
 * Handles taps on the rating dialog's five stars and its cancel and submit buttons. Star taps
 * store a count on the activity and repaint the stars, and submit reads that count to choose
 * between the store page and the feedback dialog.
 */
package icamera.photo.camerahd.os12.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import icamera.photo.camerahd.os12.R;

/**
 * Handles the rating dialog. starCount holds the chosen star count, from 1 to 5, and a submit
 * reads it.
 */
class RatingDialogListener implements View.OnClickListener {
    final CameraActivity activity;
    /**
     * Stars are kept in left-to-right order so each case can fill a prefix of them.
     */
    final ImageView star1;
    final ImageView star2;
    final ImageView star3;
    final ImageView star4;
    final ImageView star5;
    /**
     * The dialog these views belong to; it is dismissed after cancel and after submit.
     */
    final AlertDialog dialog;

    RatingDialogListener(CameraActivity activity, ImageView star1, ImageView star2, ImageView star3,
                         ImageView star4, ImageView star5, AlertDialog dialog) {
        this.activity = activity;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel closes the dialog and also finishes the activity.
        if (id == R.id.btn_cancel) {
            dialog.dismiss();
            activity.finish();
        } else if (id == R.id.btn_submit) {
            // Four or five stars opens the store page. Any lower count, including no star tapped
            // while starCount is below 4, shows the feedback dialog instead.
            if (activity.starCount >= 4) {
                // Built from the running package name, so the store opens this app's own listing.
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page off the back stack, and MULTIPLE_TASK with
                // NEW_DOCUMENT opens it in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + "icamera.photo.camerahd.os12")));
                }
            } else {
                activity.showFeedbackDialog();
            }
            // Runs after either branch, so the rating dialog closes whether the store or the
            // feedback dialog opened.
            dialog.dismiss();
        } else {
            // Each star sets starCount to its own number, fills that many stars from the left,
            // clears the rest and animates the tapped star.
            switch (id) {
                case R.id.img_star_1:
                    activity.starCount = 1;
                    star1.setImageResource(R.drawable.star_rate);
                    star2.setImageResource(R.drawable.star_no_rate);
                    star3.setImageResource(R.drawable.star_no_rate);
                    star4.setImageResource(R.drawable.star_no_rate);
                    star5.setImageResource(R.drawable.star_no_rate);
                    // Animates only the tapped star, not the whole filled row.
                    CameraActivity.rotate(activity, star1);
                    break;
                case R.id.img_star_2:
                    activity.starCount = 2;
                    star1.setImageResource(R.drawable.star_rate);
                    star2.setImageResource(R.drawable.star_rate);
                    star3.setImageResource(R.drawable.star_no_rate);
                    star4.setImageResource(R.drawable.star_no_rate);
                    star5.setImageResource(R.drawable.star_no_rate);
                    CameraActivity.rotate(activity, star2);
                    break;
                case R.id.img_star_3:
                    activity.starCount = 3;
                    star1.setImageResource(R.drawable.star_rate);
                    star2.setImageResource(R.drawable.star_rate);
                    star3.setImageResource(R.drawable.star_rate);
                    star4.setImageResource(R.drawable.star_no_rate);
                    star5.setImageResource(R.drawable.star_no_rate);
                    CameraActivity.rotate(activity, star3);
                    break;
                case R.id.img_star_4:
                    activity.starCount = 4;
                    star1.setImageResource(R.drawable.star_rate);
                    star2.setImageResource(R.drawable.star_rate);
                    star3.setImageResource(R.drawable.star_rate);
                    star4.setImageResource(R.drawable.star_rate);
                    star5.setImageResource(R.drawable.star_no_rate);
                    CameraActivity.rotate(activity, star4);
                    break;
                case R.id.img_star_5:
                    activity.starCount = 5;
                    star1.setImageResource(R.drawable.star_rate);
                    star2.setImageResource(R.drawable.star_rate);
                    star3.setImageResource(R.drawable.star_rate);
                    star4.setImageResource(R.drawable.star_rate);
                    star5.setImageResource(R.drawable.star_rate);
                    CameraActivity.rotate(activity, star5);
                    break;
                // Any other id changes neither the stars nor starCount.
                default:
                    break;
            }

        }
    }
}
