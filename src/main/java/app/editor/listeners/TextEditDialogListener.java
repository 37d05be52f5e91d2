/*
 * Dialog button listener that copies the EditText's current text into the activity's textView and
 * then dismisses the dialog.
 */
package app.editor.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.obbetra.Activity.TextActivity;

public class TextEditDialogListener implements DialogInterface.OnClickListener {
    public final TextActivity activity;
    public final EditText text;

    public TextEditDialogListener(TextActivity activity, EditText text) {
        this.activity = activity;
        this.text=text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        try {

            final String inputText = text.getText().toString();

            // A failure while setting the text is ignored so the dialog is still dismissed. Any
            // other exception, such as one from reading the EditText, ends the method silently and
            // leaves the dialog open.
            try {
                activity.textView.setText(inputText);
            } catch (Exception ignore) {

            }

            if (dialog != null) {
                dialog.dismiss();
            }

        } catch (Exception ignore) {

        }

    }
}
