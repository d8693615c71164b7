/*
 * Sends user feedback by email. When the dialog button is tapped, it builds a send-to intent with
 * a fixed subject and the text typed into the dialog's input, then closes the dialog.
 */
package icamera.photo.camerahd.os12.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

class FeedbackClickListener implements View.OnClickListener {
    final CameraActivity activity;
    final EditText input;
    final AlertDialog dialog;

    FeedbackClickListener(CameraActivity activity, EditText input, AlertDialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "FeedBack iCamera ^_^");
        // The body is whatever the user typed, read at click time, and may be empty.
        intent.putExtra(Intent.EXTRA_TEXT, input.getText().toString());
        intent.setData(Uri.parse("mailto:support@mail.example"));
        // Needed to start an activity from outside an activity task context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
