/*
 * Handles the outcome of a cut-out request for the eraser screen. On success the returned bitmap
 * becomes the eraser's original and imported image. On failure Glide loads the image at the
 * activity's outputUri and merges it with the existing original. Both paths close the shared
 * progress dialog and end in loadImage, which reads the static bitmaps set just before it.
 */
package app.editor.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.autocut.CutCallback;
import app.ads.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.obbetra.Activity.EraserActivity;

public class EraserBitmapCallback implements CutCallback {
    private final EraserActivity activity;

    public EraserBitmapCallback(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        AppUtils.dismissProgressDialog();
        // Hides the plain original preview so only the loaded result is shown.
        activity.originalImage.setVisibility(View.GONE);
        EraserActivity.originalBitmap = bitmap;
        // originalBitmap is assigned on the line above, so mergeBitmaps receives this same bitmap
        // as both arguments.
        Bitmap copy = EraserActivity.mergeBitmaps(EraserActivity.originalBitmap, bitmap);
        EraserActivity.importedBitmap = copy;
        activity.loadImage();
    }

    @Override
    public void onFailure(Exception exc) {
        AppUtils.dismissProgressDialog();
        // Fall back to loading the image directly
        RequestBuilder requestBuilder = Glide.with(activity.hostActivity).asBitmap();
        requestBuilder.load(activity.outputUri);
        requestBuilder.into(new CustomTarget() {
            @Override
            public void onLoadCleared(Drawable drawable) {
            }

            @Override
            public void onResourceReady(Object obj, Transition transition) {
                Bitmap bitmap = (Bitmap) obj;
                // Unlike onSuccess, this merges with whatever originalBitmap already holds from
                // earlier use.
                Bitmap mergeBitmaps = EraserActivity.mergeBitmaps(EraserActivity.originalBitmap, bitmap);
                EraserActivity.importedBitmap = mergeBitmaps;
                activity.loadImage();
            }
        });
    }
}
