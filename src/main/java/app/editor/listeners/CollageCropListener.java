package app.editor.listeners;

import c.a.a.b_2;
import c.a.a.g_2;

import app.ads.collage.grid.CollageCell;

import com.obbetra.Activity.PhotoCollageMixerActivity;

/**
 * Puts the crop view's result into the current cell of the active template, then redraws the
 * collage.
 */
public class CollageCropListener implements g_2.i {
    private final PhotoCollageMixerActivity activity;

    public CollageCropListener(PhotoCollageMixerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g_2 cropDialog, b_2 result) {
        activity.croppedBitmap = activity.cropImageView.getCroppedImage();
        CollageCell[] cells = activity.collageView.templates.get(activity.collageView.templateIndex).cells;
        // cellIndex must be within the active template's cells array, or this throws.
        cells[activity.cellIndex].setImage(activity.croppedBitmap, activity.photoTransform);
        activity.collageView.invalidate();
    }
}
