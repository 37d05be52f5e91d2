/*
 * Closes the crop dialog given to the callback and leaves the collage and its cells unchanged.
 */
package app.editor.listeners;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.obbetra.Activity.PhotoCollageMixerActivity;

public class CollageDismissListener implements MaterialDialog.SingleButtonCallback {
    private final PhotoCollageMixerActivity activity;

    public CollageDismissListener(PhotoCollageMixerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog cropDialog, DialogAction result) {
        cropDialog.dismiss();
    }
}
