/*
 * Dialog button listener that only dismisses the dialog it was clicked in. A null dialog is
 * skipped, any exception from dismiss is ignored, and nothing on the TextActivity changes.
 */
package app.editor.listeners;

import android.content.DialogInterface;

import com.obbetra.Activity.TextActivity;

public class TextDialogCancelListener implements DialogInterface.OnClickListener{
    public final TextActivity activity;

    public TextDialogCancelListener(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignore) {

            }
        }


    }
}
