/*
 * Handles the brightness button in the adjust panel: it commits the current adjustment, shows the
 * brightness indicator, scrolls to the brightness layout, resets the seek bars and swaps the
 * temperature seek bar for the shared adjust seek bar.
 */
package app.editor.listeners;

import android.view.View;

import com.obbetra.Activity.ImageEditor2Activity;

public class ImageEditor2LayerClickListener implements View.OnClickListener {
    final ImageEditor2Activity activity;

    public ImageEditor2LayerClickListener(ImageEditor2Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.commitAdjustment();
        this.activity.hideIndicators();
        this.activity.brightnessIndicator.setVisibility(View.VISIBLE);
        // Unlike its sibling listeners, this scrolls to brightnessLayout rather than to the
        // indicator itself.
        this.activity.adjustScrollView.requestChildFocus(this.activity.brightnessLayout, this.activity.brightnessLayout);
        this.activity.resetSeekBars();
        this.activity.tempColorSeekBar.setVisibility(View.GONE);
        this.activity.adjustSeekBar.setVisibility(View.VISIBLE);
        // The layout is only made visible when hidden, so repeated clicks leave an already shown
        // panel alone.
        if (this.activity.adjustSeekBarLayout.getVisibility() != View.VISIBLE) {
            activity.adjustSeekBarLayout.setVisibility(View.VISIBLE);
        }
    }
}
