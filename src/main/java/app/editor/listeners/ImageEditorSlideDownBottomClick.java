/*
 * Click listener that hides the editor's adjustment panel by running the activity's slide-down
 * animation on adjustmentLayout; it keeps no state beyond the activity.
 */
package app.editor.listeners;

import android.view.View;

import com.obbetra.Activity.ImageEditor2Activity;

public class ImageEditorSlideDownBottomClick implements View.OnClickListener {
    public final ImageEditor2Activity activity;

    public ImageEditorSlideDownBottomClick(ImageEditor2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.slideDownAnimation(activity.adjustmentLayout);
    }
}
