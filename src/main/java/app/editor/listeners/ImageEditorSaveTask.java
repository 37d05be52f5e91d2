/*
 * Saves the editor's resultBitmap, then dismisses the progress dialog it was given.
 */
package app.editor.listeners;

import android.app.ProgressDialog;

import com.obbetra.Activity.ImageEditor2Activity;

public class ImageEditorSaveTask implements Runnable {
    public final ProgressDialog dialog;
    public final ImageEditor2Activity activity;

    public ImageEditorSaveTask(ImageEditor2Activity activity, ProgressDialog dialog) {
        this. activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            activity.saveBitmap(activity. resultBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line is also reached after a caught Exception, which is only printed, so the dialog
        // does not stay open on such a failure.
        dialog.dismiss();
    }
}
