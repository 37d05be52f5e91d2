package app.editor.listeners;

import c.a.a.b_2;
import c.a.a.g_2;

import com.obbetra.Activity.PhotoCollageMixerActivity;

/**
 * Only closes the crop dialog; the collage is left unchanged.
 */
public class CollageDismissListener implements g_2.i {
    private final PhotoCollageMixerActivity activity;

    public CollageDismissListener(PhotoCollageMixerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g_2 cropDialog, b_2 result) {
        cropDialog.dismiss();
    }
}
