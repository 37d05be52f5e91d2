/*
 * Switches the adjustment panel to the tool marked by hueIndicator. It commits the pending
 * adjustment before resetting the sliders, shows and scrolls to that indicator alone, and shows
 * tempColorLabel in place of tempColorSeekBar.
 */
package app.editor.listeners;

import android.view.View;

import com.obbetra.Activity.ImageEditor2Activity;

public class ImageEditorTextClick implements View.OnClickListener {
    public final ImageEditor2Activity activity;

    public ImageEditorTextClick(ImageEditor2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commitAdjustment();
        activity.hideIndicators();
        activity.hueIndicator.setVisibility(View.VISIBLE);
        activity.adjustScrollView.requestChildFocus(activity.hueIndicator, activity.hueIndicator);
        activity.resetSeekBars();
        activity.tempColorSeekBar.setVisibility(View.GONE);
        activity.tempColorLabel.setVisibility(View.VISIBLE);
        // Opens the slider panel only if it is hidden, so repeated taps leave it as it is.
        if (activity. adjustSeekBarLayout.getVisibility() != View.VISIBLE)
            activity.adjustSeekBarLayout.setVisibility(View.VISIBLE);

    }
}
