/*
 * Exit-dialog button that dismisses the dialog and then finishes the camera activity.
 */
package icamera.photo.camerahd.os12.activity;

import android.app.AlertDialog;
import android.view.View;

class ExitDialogListener implements View.OnClickListener {
    final CameraActivity activity;
    final AlertDialog dialog;

    ExitDialogListener(CameraActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first keeps the dialog's window from outliving the finished activity.
        dialog.dismiss();
        activity.finish();
    }
}
