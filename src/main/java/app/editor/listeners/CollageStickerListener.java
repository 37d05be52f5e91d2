/*
 * Keeps one sticker's view in the activity's sticker container in step with sticker events. A
 * replacement swaps the old view for the new one at the same layout params and records it in the
 * item. A removal drops the item's view, and an edit selection moves the in-edit state to the
 * chosen sticker and refreshes the collage.
 */
package app.editor.listeners;

import android.widget.RelativeLayout;

import app.ads.collage.sticker.StickerItem;
import app.ads.collage.sticker.StickerView;

import com.obbetra.Activity.PhotoCollageMixerActivity;

public class CollageStickerListener implements StickerView.StickerListener {
    private final PhotoCollageMixerActivity activity;
    private final StickerItem item;
    private final RelativeLayout.LayoutParams layoutParams;

    public CollageStickerListener(PhotoCollageMixerActivity activity, StickerItem item, RelativeLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.item = item;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onReplaced(StickerView newStickerView) {
        // The old view is read before item.view is overwritten, otherwise the wrong view would be
        // removed.
        StickerView oldStickerView = item.view;
        activity.stickerContainer.removeView(oldStickerView);
        // Reusing the stored layout params keeps the new sticker in the old one's position and
        // size.
        activity.stickerContainer.addView(newStickerView, layoutParams);
        item.view = newStickerView;
    }

    @Override
    public void onRemoved() {
        activity.stickerContainer.removeView(item.view);
    }

    @Override
    public void onEditSelected(StickerView stickerView) {
        // selectedSticker must already be set when an edit is selected, or this throws.
        activity.selectedSticker.setInEdit(false);
        activity.selectedSticker = stickerView;
        activity.selectedSticker.setInEdit(true);
        activity.collageView.refresh();
    }
}
