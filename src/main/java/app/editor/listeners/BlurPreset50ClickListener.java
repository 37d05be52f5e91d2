/*
 * Applies the strong blur preset (50) when its button is clicked. It highlights the hard label
 * with the white-border box and colorSecondary text, and gives the low and medium labels the theme
 * box with white text. It then puts the slider at 50 and shows a blurred copy of
 * ImageEditor1Activity.lastScaledBitmap.
 */
package app.editor.listeners;

import android.view.View;

import com.obbetra.Activity.BlurEffectActivity;
import com.obbetra.Activity.ImageEditor1Activity;
import com.obbetra.R;

public class BlurPreset50ClickListener implements View.OnClickListener {
    private final BlurEffectActivity activity;

    public BlurPreset50ClickListener(BlurEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lowText.setBackground(activity.getResources().getDrawable(R.drawable.ic_box_theme));
        activity.lowText.setTextColor(activity.getResources().getColor(R.color.white));

        activity.mediumText.setBackground(activity.getResources().getDrawable(R.drawable.ic_box_theme));
        activity.mediumText.setTextColor(activity.getResources().getColor(R.color.white));

        activity.hardText.setBackground(activity.getResources().getDrawable(R.drawable.ic_box_white_border));
        activity.hardText.setTextColor(activity.getResources().getColor(R.color.colorSecondary));

        // The slider position and the blur strength passed below are kept equal, so the bar
        // matches the shown result.
        activity.blurSeekBar.setProgress(50);
        activity.backgroundImage.setImageBitmap(activity.blur(ImageEditor1Activity.lastScaledBitmap, 1, 50));
    }
}
