package app.editor.listeners;

import android.view.View;

import com.obbetra.Activity.ImageEditor2Activity;

/**
 * Resets the live adjustment preview when the adjustment is cancelled, and puts the shared slider
 * back at the resting position of whichever adjustment was open.
 */
public class EditorTabClickListener implements View.OnClickListener {
    private final ImageEditor2Activity activity;

    public EditorTabClickListener(ImageEditor2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The filter is cleared and the slider hidden before the per-adjustment reset below.
        activity.mainImage.setColorFilter(0);
        activity.adjustSeekBarLayout.setVisibility(View.GONE);

        // Only the first visible indicator is reset. 100 is the neutral slider position for these
        // adjustments; the temperature bar rests at 50.
        if (activity.brightnessIndicator.getVisibility() == View.VISIBLE) {
            activity.mainImage.setColorFilter(null);
            activity.adjustSeekBar.setProgress(100);
        }
        else if (activity.contrastIndicator.getVisibility() == View.VISIBLE) {
            activity.mainImage.setColorFilter(null);
            activity.adjustSeekBar.setProgress(100);
        }
        else if (activity.saturationIndicator.getVisibility() == View.VISIBLE) {
            activity.mainImage.setColorFilter(null);
            activity.adjustSeekBar.setProgress(100);
        }
        else if (activity.exposureIndicator.getVisibility() == View.VISIBLE) {
            activity.mainImage.setColorFilter(null);
            activity.adjustSeekBar.setProgress(100);
        }
        else if (activity.hueIndicator.getVisibility() == View.VISIBLE) {
            activity.mainImage.setColorFilter(null);
            activity.adjustSeekBar.setProgress(100);
        }
        else if (activity.tempIndicator.getVisibility() == View.VISIBLE) {
            activity.mainImage.setColorFilter(null);
            activity.tempColorSeekBar.setColorBarPosition(50);
        }
    }
}
