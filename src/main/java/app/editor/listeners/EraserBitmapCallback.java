package app.editor.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.autocut.CutCallback;
import app.ads.AppUtils;

import c.d.a.b_2;
import c.d.a.r.i.c_2;

import com.obbetra.Activity.EraserActivity;

/**
 * Both outcomes set importedBitmap and call loadImage; the failure path does so only once the
 * fallback load delivers.
 */
public class EraserBitmapCallback implements CutCallback {
    private final EraserActivity activity;

    public EraserBitmapCallback(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // The dialog is dismissed first on both paths, so it never outlives the cut.
        AppUtils.dismissProgressDialog();
        activity.originalImage.setVisibility(View.GONE);
        EraserActivity.originalBitmap = bitmap;
        Bitmap copy = EraserActivity.mergeBitmaps(EraserActivity.originalBitmap, bitmap);
        EraserActivity.importedBitmap = copy;
        activity.loadImage();
    }

    @Override
    public void onFailure(Exception exc) {
        AppUtils.dismissProgressDialog();
        // Fall back to loading the image directly
        c.d.a.i requestBuilder = b_2.a(activity.hostActivity).b();
        requestBuilder.H = activity.outputUri;
        requestBuilder.L = true;
        requestBuilder.a(new c_2() {
            @Override
            public void c(Drawable drawable) {
            }

            @Override
            public void a(Object obj, c.d.a.r.j.b_2 transition) {
                Bitmap bitmap = (Bitmap) obj;
                // onFailure never sets originalBitmap, so this merges with whatever value it
                // already holds.
                Bitmap mergeBitmaps = EraserActivity.mergeBitmaps(EraserActivity.originalBitmap, bitmap);
                EraserActivity.importedBitmap = mergeBitmaps;
                activity.loadImage();
            }
        });
    }
}
