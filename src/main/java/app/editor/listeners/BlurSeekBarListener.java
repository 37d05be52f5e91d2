/*
 * Lets the user drag the blur slider without re-blurring on every step. Dragging only records the
 * position in activity.blurProgress, and the blur is computed once, when the finger lifts.
 */
package app.editor.listeners;

import android.widget.SeekBar;

import com.obbetra.Activity.BlurEffectActivity;
import com.obbetra.Activity.ImageEditor1Activity;

public class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final BlurEffectActivity activity;

    public BlurSeekBarListener(BlurEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.blurProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Not used
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A release at 0 shows the untouched scaled bitmap and also stores it as the activity's
        // result. Any other value, for example 30, shows lastScaledBitmap blurred with strength
        // 30.
        if (activity.blurProgress == 0) {
            activity.backgroundImage.setImageBitmap(ImageEditor1Activity.lastScaledBitmap);
            activity.resultBitmap = ImageEditor1Activity.lastScaledBitmap;
        } else {
            activity.backgroundImage.setImageBitmap(activity.blur(ImageEditor1Activity.lastScaledBitmap, 1, activity.blurProgress));
        }
    }
}
