/*
 * Handles the contrast button in the adjust panel: it commits the current adjustment, shows the
 * contrast indicator, scrolls to it, resets the seek bars and replaces the temperature seek bar
 * with the shared adjust seek bar.
 */
package app.editor.listeners;

import android.view.View;

import com.obbetra.Activity.ImageEditor2Activity;

public class ImageEditor2OverlayClickListener implements View.OnClickListener {
    final ImageEditor2Activity activity;

    public ImageEditor2OverlayClickListener(ImageEditor2Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The order matters: the pending adjustment is committed before hideIndicators and
        // resetSeekBars change the panel state.
        this.activity.commitAdjustment();
        this.activity.hideIndicators();
        this.activity.contrastIndicator.setVisibility(View.VISIBLE);
        this.activity.adjustScrollView.requestChildFocus(this.activity.contrastIndicator, this.activity.contrastIndicator);
        this.activity.resetSeekBars();
        this.activity.tempColorSeekBar.setVisibility(View.GONE);
        this.activity.adjustSeekBar.setVisibility(View.VISIBLE);
        if (this.activity.adjustSeekBarLayout.getVisibility() != View.VISIBLE) {
            activity.adjustSeekBarLayout.setVisibility(View.VISIBLE);
        }
    }
}
