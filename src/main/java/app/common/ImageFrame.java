/*
 * Carries one frame as a bitmap, a pixel buffer or both, plus plain metadata. prepare converts
 * between the two forms on demand and leaves the buffer positioned at its start.
 */
package app.common;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * One image handed to segmentation: a bitmap, a buffer of ARGB_8888 pixels, or both, with the
 * frame's property.
 */
public class ImageFrame {
    public Bitmap bitmap;
    public ByteBuffer byteBuffer;
    public final Property property = new Property();

    public static class Property {
        public int width;
        public int height;
        public int format;
        public int rotation;
        public int frameIndex;
    }

    /**
     * Makes sure the frame holds the forms the segmenter reads: withBytes fills a missing buffer
     * from the bitmap's pixels, withBitmap builds a missing bitmap from the buffer at the
     * property's width and height.
     */
    public void prepare(boolean withBytes, boolean withBitmap) {
        if (withBytes && byteBuffer == null && bitmap != null) {
            // The buffer is sized by the bitmap's byte count. Copying advances the position, so
            // rewind lets the next reader start at pixel 0.
            byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
            byteBuffer.rewind();
        }
        if (withBitmap && bitmap == null && byteBuffer != null) {
            // Width and height come from property, not the buffer, so they must match the buffer's
            // pixel count; the bitmap is always ARGB_8888, whatever format says.
            bitmap = Bitmap.createBitmap(property.width, property.height, Bitmap.Config.ARGB_8888);
            byteBuffer.rewind();
            bitmap.copyPixelsFromBuffer(byteBuffer);
            byteBuffer.rewind();
        }
    }
}
