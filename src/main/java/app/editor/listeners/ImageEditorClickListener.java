package app.editor.listeners;

import android.view.View;

import com.obbetra.Activity.ImageEditor2Activity;

/**
 * Forwards every click to activity.commitAdjustment; the clicked view itself is not consulted.
 */
public class ImageEditorClickListener implements View.OnClickListener {
    private final ImageEditor2Activity activity;

    public ImageEditorClickListener(ImageEditor2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commitAdjustment();
    }
}
