package app.editor.listeners;

import android.content.DialogInterface;
import android.graphics.Typeface;

import com.obbetra.Activity.TextActivity;

public class TextStyleDialogListener  implements DialogInterface.OnClickListener{
    public final TextActivity activity;

    public TextStyleDialogListener(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Choice index maps 0..3 to NORMAL, BOLD, ITALIC, BOLD_ITALIC; any other index falls back
        // to NORMAL. fontStyleIndex stores the Typeface constant. Passing the current typeface
        // keeps its family; NORMAL takes the family's plain face, as setTypeface(tf, NORMAL) would
        // keep a bold or italic face as it is.
        if (which == 3) {
            activity.fontStyleIndex = Typeface.BOLD_ITALIC;
            activity.textView.setTypeface(activity.textView.getTypeface(), Typeface.BOLD_ITALIC);
        } else if (which == 2) {
            activity.fontStyleIndex = Typeface.ITALIC;
            activity.textView.setTypeface(activity.textView.getTypeface(), Typeface.ITALIC);
        } else if (which == 1) {
            activity.fontStyleIndex = Typeface.BOLD;
            activity.textView.setTypeface(activity.textView.getTypeface(), Typeface.BOLD);
        } else {
            activity.fontStyleIndex = Typeface.NORMAL;

            activity.textView.setTypeface(Typeface.create(activity.textView.getTypeface(), Typeface.NORMAL));
        }

        activity.textView.invalidate();
       TextActivity.closeDialog(activity);

    }
}
