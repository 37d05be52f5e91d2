package app.segment;

import android.graphics.Bitmap;

/**
 * Holds the source, foreground (the cut-out) and grayscale mask bitmaps from one segmentation call.
 */
public class SegmentationResult {
    public Bitmap sourceBitmap;
    public Bitmap foregroundBitmap;
    public Bitmap grayscaleBitmap;
    public SegmentationResult(
            byte[] maskBytes,
            Bitmap sourceBitmap,
            Bitmap foregroundBitmap,
            Bitmap grayscaleBitmap) {
        this.sourceBitmap = sourceBitmap;
        this.foregroundBitmap = foregroundBitmap;
        this.grayscaleBitmap = grayscaleBitmap;
    }
}
