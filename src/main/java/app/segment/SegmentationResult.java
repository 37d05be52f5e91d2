package app.segment;

import android.graphics.Bitmap;

/**
 * Holds the source, mask and edge bitmaps from one segmentation call.
 */
public class SegmentationResult {
    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;
    public Bitmap edgeBitmap;
    public SegmentationResult(
            byte[] maskBytes,
            Bitmap sourceBitmap,
            Bitmap maskBitmap,
            Bitmap edgeBitmap) {
        this.sourceBitmap = sourceBitmap;
        this.maskBitmap = maskBitmap;
        this.edgeBitmap = edgeBitmap;
    }
}
