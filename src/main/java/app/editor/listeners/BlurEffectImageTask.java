/*
 * Shows a bitmap in the blur screen's cut-out view and makes it movable, or closes the screen when
 * there is no bitmap. With a bitmap, the view is sized to the bitmap's pixel width and height and
 * gets an ImageTouchListener that allows rotation and translation. With null, a toast is shown and
 * the activity finishes. Because it touches views and shows a toast, it must run on the main
 * thread.
 */
package app.editor.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import app.ads.ImageTouchListener;

import com.obbetra.Activity.BlurEffectActivity;

public class BlurEffectImageTask implements Runnable {

    public final Bitmap bitmap;
    public final BlurEffectActivity activity;

    public BlurEffectImageTask(BlurEffectActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            activity.cutOutImage.setImageBitmap(bitmap);
            // The layout params are in pixels and equal the bitmap size, so the view starts at the
            // image's native size.
            activity.cutOutImage.getLayoutParams().width = bitmap.getWidth();
            activity.cutOutImage.getLayoutParams().height = bitmap.getHeight();
            ImageTouchListener touchListener = new ImageTouchListener();
            touchListener.isRotateEnabled = true;
            touchListener.isTranslateEnabled = true;
            // The touch callbacks below are empty, so the start and end of a gesture trigger
            // nothing here.
            touchListener.minimumScale = 0.1f;
            touchListener.touchCallback = new ImageTouchListener.TouchCallback() {
                @Override
                public void onTouchStart(View v) {
                }

                @Override
                public void onTouchEnd(View v) {
                }
            };
            activity.cutOutImage.setOnTouchListener(touchListener);

        } else {
            Toast.makeText(activity.activity, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
