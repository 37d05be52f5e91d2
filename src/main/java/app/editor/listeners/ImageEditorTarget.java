package app.editor.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.ads.AppUtils;

import c.d.a.r.i.c_2;
import c.d.a.r.j.b_2;

import com.obbetra.Activity.ImageEditor1Activity;

public class ImageEditorTarget extends c_2 {
    final ImageEditor1Activity activity;

    public ImageEditorTarget(ImageEditor1Activity activity) {
        this.activity = activity;
    }

    @Override  // c.d.a.r.i.c_2
    public void a(Object obj, b_2 transition) {
        Bitmap bitmap = (Bitmap) obj;
        // Shows the bitmap without an overlay and mirrors that in AppUtils: icon set, overlay
        // cleared.
        this.activity.showMainAndOverlay(bitmap, null);
        AppUtils.iconBitmap = bitmap;
        AppUtils.overlayBitmap = null;
    }

    @Override
    public void c(Drawable drawable) {
    }
}
