/*
 * Click listener that hides the editor's effect panel by running the activity's slide-down
 * animation on effectLayout; it keeps no state beyond the activity.
 */
package app.editor.listeners;

import android.view.View;

import com.obbetra.Activity.ImageEditor2Activity;

public class ImageEditorSlideDownClick implements View.OnClickListener {
    public final ImageEditor2Activity activity;

    public ImageEditorSlideDownClick(ImageEditor2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.slideDownAnimation(activity.effectLayout);
    }
}
