/*
 * Handles the confirming button of the crop dialog. It puts the cropped image into the selected
 * cell of the current collage template and redraws the collage.
 */
package app.editor.listeners;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.ads.collage.grid.CollageCell;

import com.obbetra.Activity.PhotoCollageMixerActivity;

public class CollageCropListener implements MaterialDialog.SingleButtonCallback {
    private final PhotoCollageMixerActivity activity;

    public CollageCropListener(PhotoCollageMixerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog cropDialog, DialogAction result) {
        activity.croppedBitmap = activity.cropImageView.getCroppedImage();
        CollageCell[] cells = activity.collageView.templates.get(activity.collageView.templateIndex).cells;
        // cellIndex must be a valid index into the current template's cells, or this throws.
        // photoTransform is passed along with the new bitmap.
        cells[activity.cellIndex].setImage(activity.croppedBitmap, activity.photoTransform);
        // invalidate makes the collage view redraw with the replaced cell image.
        activity.collageView.invalidate();
    }
}
