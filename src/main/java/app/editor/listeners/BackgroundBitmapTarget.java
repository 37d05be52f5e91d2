/*
 * Receives the overlay bitmap for a picked background that has one, after BackgroundTarget has
 * already loaded the background. Both bitmaps are stored in AppUtils statics. Then the picker
 * either saves at once when it was opened from the collage screen, or shows an interstitial whose
 * close callback returns to the editor.
 */
package app.editor.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.ads.AdHelper;
import app.ads.AppUtils;

public class BackgroundBitmapTarget extends CustomTarget<Bitmap> {

   public final BackgroundLoader.ItemClick.BackgroundTarget parent;
   public final Bitmap bitmap;

    public BackgroundBitmapTarget(BackgroundLoader.ItemClick.BackgroundTarget parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap overlay = resource;
        // Here the background goes to iconBitmap and the overlay to backgroundBitmap. The result
        // intent built later carries no image, so these statics hold the pick.
        AppUtils.iconBitmap = bitmap;
        AppUtils.backgroundBitmap = overlay;
        // On the collage path only the background, not the overlay, is passed to saveBitmap.
        if (parent.outerClick.loader.activity.fromCollage) {
            parent.outerClick.loader.activity.saveBitmap(bitmap);
        } else {
            AdHelper.showInterstitial(parent.outerClick.loader.activity.activity, new BackgroundTransitionCallback(this));
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
