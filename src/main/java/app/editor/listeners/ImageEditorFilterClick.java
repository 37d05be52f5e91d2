/*
 * Switches the adjustment panel to the tool marked by tempIndicator. It commits the pending
 * adjustment before the sliders are reset, shows and scrolls to that indicator alone, and shows
 * tempColorSeekBar while hiding tempColorLabel, the reverse of the overlay and text clicks.
 */
package app.editor.listeners;

import android.view.View;

import com.obbetra.Activity.ImageEditor2Activity;

public class ImageEditorFilterClick implements View.OnClickListener {
    public final ImageEditor2Activity activity;

    public ImageEditorFilterClick(ImageEditor2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commitAdjustment();
        activity.hideIndicators();
        activity.tempIndicator.setVisibility(View.VISIBLE);
        activity.adjustScrollView.requestChildFocus(activity.tempIndicator, activity.tempIndicator);
        activity.resetSeekBars();
        activity.tempColorSeekBar.setVisibility(View.VISIBLE);
        activity.tempColorLabel.setVisibility(View.GONE);
        // Sets visibility only when the slider panel is not already shown.
        if (activity.adjustSeekBarLayout.getVisibility() != View.VISIBLE)
            activity.adjustSeekBarLayout.setVisibility(View.VISIBLE);

    }
}
