/*
 * Saves the eraser result when run and then closes the progress dialog, so a posted save step and
 * its dialog stay tied together.
 */
package app.editor.listeners;

import android.app.ProgressDialog;

import com.obbetra.Activity.EraserActivity;

public class DismissDialogRunnable implements Runnable {
    private final EraserActivity activity;
    private final ProgressDialog dialog;

    public DismissDialogRunnable(EraserActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            activity.saveBitmap(EraserActivity.resultBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissal comes after the catch, so the dialog closes even when saveBitmap throws.
        dialog.dismiss();
    }
}
