/*
 * A Glide target that hands a loaded bitmap to the first image editor as its main image with no
 * overlay, and records it in AppUtils' shared bitmap fields for other screens to read.
 */
package app.editor.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.ads.AppUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.obbetra.Activity.ImageEditor1Activity;

public class ImageEditorTarget extends CustomTarget {
    final ImageEditor1Activity activity;

    public ImageEditorTarget(ImageEditor1Activity activity) {
        this.activity = activity;
    }

    @Override  // com.bumptech.glide.request.target.CustomTarget
    public void onResourceReady(Object obj, Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        this.activity.showMainAndOverlay(bitmap, null);
        // The loaded bitmap becomes the shared icon, and the shared background is cleared to match
        // the null second argument passed above.
        AppUtils.iconBitmap = bitmap;
        AppUtils.backgroundBitmap = null;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }
}
