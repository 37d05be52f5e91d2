/*
 * Opens ShareImageActivity whenever the watched dialog is dismissed, however it was closed.
 */
package app.editor.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbetra.Activity.ImageEditor2Activity;
import com.obbetra.Activity.ShareImageActivity;

public class ImageEditorShareDismissListener implements DialogInterface.OnDismissListener{
    public final ImageEditor2Activity activity ;

    public ImageEditorShareDismissListener(ImageEditor2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The intent carries no extras, and the editor is not finished, so it stays behind the
        // share screen.
        Intent shareImageIntent = new Intent(activity.activity, ShareImageActivity.class);
        activity. startActivity(shareImageIntent);
    }
}
