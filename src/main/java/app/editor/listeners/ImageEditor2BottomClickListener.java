/*
 * Handles the saturation button in the adjust panel: it commits the current adjustment, switches
 * the indicator to saturation, scrolls to it, resets the seek bars and shows the shared adjust
 * seek bar instead of the temperature one.
 */
package app.editor.listeners;

import android.view.View;

import com.obbetra.Activity.ImageEditor2Activity;

public class ImageEditor2BottomClickListener implements View.OnClickListener {
    final ImageEditor2Activity activity;

    public ImageEditor2BottomClickListener(ImageEditor2Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // commitAdjustment runs before resetSeekBars, so the previous adjustment is committed
        // before the bars lose their positions.
        this.activity.commitAdjustment();
        this.activity.hideIndicators();
        this.activity.saturationIndicator.setVisibility(View.VISIBLE);
        this.activity.adjustScrollView.requestChildFocus(this.activity.saturationIndicator, this.activity.saturationIndicator);
        this.activity.resetSeekBars();
        // One adjustSeekBar serves every adjustment; only the temperature control uses its own
        // seek bar, which is hidden here.
        this.activity.tempColorSeekBar.setVisibility(View.GONE);
        this.activity.adjustSeekBar.setVisibility(View.VISIBLE);
        if (this.activity.adjustSeekBarLayout.getVisibility() != View.VISIBLE) {
            activity.adjustSeekBarLayout.setVisibility(View.VISIBLE);
        }
    }
}
