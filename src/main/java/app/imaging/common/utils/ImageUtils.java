/*
 * Static helpers that turn density-independent sizes into pixels and scale bitmaps while keeping
 * their aspect ratio.
 */
package app.imaging.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;

/**
 * Bitmap and size helpers shared by the editor screens.
 */
public class ImageUtils {

    /**
     * Converts dp to px with the context's display density, rounded. For example, 105 dp at
     * density 3 gives 315 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Scales the bitmap up or down to the largest size that fits width x height and keeps its
     * aspect ratio. For example, 2000x1000 into 1080x1605 gives 1080x540. A null bitmap gives null.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio decides, so neither side goes past the box.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max keeps each side at least 1 px, because createScaledBitmap rejects a zero size.
        // For example, 4000x2 into 100x100 gives scale 0.025, and the height of 0.05 would round
        // to 0.
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, so that its longer side is at most maxSide.
     * A bitmap that already fits is returned as it is.
     */
    public static Bitmap scaleToMaxSide(Bitmap bitmap, int maxSide) {
        // The bitmap must not be null; it is used without a check.
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            // The same object comes back, not a copy.
            return bitmap;
        }
        // For example, 3000x2000 with maxSide 1500 gives scale 0.5 and a 1500x1000 result.
        float scale = (float) maxSide / longer;
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
