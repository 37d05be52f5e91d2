/*
 * Checks that the three segmentation parcelables come back unchanged after they are written into
 * one shared parcel and read by their CREATORs. write puts the values one after another and
 * rewinds the parcel. Each test then reads with the creators in exactly the order it wrote,
 * because a parcel is read in sequence and a mismatch would hand one type the bytes of another.
 * The first test fills every field with distinct values. The second leaves the nullable fields
 * null and reverses the order, so a null must still leave the next value at its start.
 */
package com.obbetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.segment.ipc.DecodeOptions;
import app.segment.ipc.SegmentFrame;
import app.segment.ipc.SegmentResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The segmentation parcelables cross the engine's binder: what is written is read back. */
@RunWith(RobolectricTestRunner.class)
public class SegmentationParcelTest {

    /** Writes each value in turn into one parcel and reads them back in order. */
    static Parcel write(Parcelable... values) {
        Parcel parcel = Parcel.obtain();
        for (Parcelable value : values) {
            value.writeToParcel(parcel, 0);
        }
        // Rewinds to the start; without this the reads would begin past the written data.
        parcel.setDataPosition(0);
        return parcel;
    }

    static Bitmap redPixel() {
        // The bitmap is 2 by 3 rather than one pixel, so reading getPixel(1, 2), the last pixel,
        // shows that both the full size and the content made the trip.
        Bitmap bitmap = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    @Test
    public void segmentationParcelablesSurviveARoundTrip() {
        Bundle extras = new Bundle();
        extras.putString("model", "portrait");
        // Argument order as the asserts read it back: width 640, enabled true, mode 480, the
        // extras bundle, level 1.
        DecodeOptions options = new DecodeOptions(640, true, 480, extras, 1);
        // The distinct values 1 to 8 make a swapped field show. In order they are the mask bytes,
        // width, height, stride, offsetX, offsetY, quality, the bitmap and flags.
        SegmentFrame frame = new SegmentFrame(new byte[]{1, 2, 3}, 2, 3, 4, 5, 6, 7, redPixel(), 8);
        SegmentResult result = new SegmentResult();
        result.maskBytes = new byte[]{0, 1};
        result.inputBitmap = redPixel();
        // previewBitmap is left unset, so it must come back null.
        result.outputBitmap = redPixel();

        Parcel parcel = write(options, frame, result);
        DecodeOptions options2 = DecodeOptions.CREATOR.createFromParcel(parcel);
        SegmentFrame frame2 = SegmentFrame.CREATOR.createFromParcel(parcel);
        SegmentResult result2 = SegmentResult.CREATOR.createFromParcel(parcel);

        assertEquals(640, options2.width);
        assertTrue(options2.enabled);
        assertEquals(480, options2.mode);
        assertEquals("portrait", options2.extras.getString("model"));
        assertEquals(1, options2.level);
        assertArrayEquals(new byte[]{1, 2, 3}, frame2.maskBytes);
        assertEquals(2, frame2.width);
        assertEquals(3, frame2.height);
        assertEquals(4, frame2.stride);
        assertEquals(5, frame2.offsetX);
        assertEquals(6, frame2.offsetY);
        assertEquals(7, frame2.quality);
        assertEquals(8, frame2.flags);
        assertEquals(Color.RED, frame2.bitmap.getPixel(1, 2));
        assertArrayEquals(new byte[]{0, 1}, result2.maskBytes);
        assertEquals(Color.RED, result2.inputBitmap.getPixel(1, 2));
        assertEquals(Color.RED, result2.outputBitmap.getPixel(0, 0));
        assertNull(result2.previewBitmap);
    }

    @Test
    public void absentFieldsReadAsTheirDefaults() {
        // The order is reversed from the first test, and each value carries nulls.
        Parcel parcel = write(new SegmentResult(),
                new SegmentFrame(null, 2, 3, 0, 0, 0, 0, null, 0),
                new DecodeOptions(1, false, 0, null, 0));
        SegmentResult empty = SegmentResult.CREATOR.createFromParcel(parcel);
        SegmentFrame frame = SegmentFrame.CREATOR.createFromParcel(parcel);
        DecodeOptions options = DecodeOptions.CREATOR.createFromParcel(parcel);

        assertNull(empty.maskBytes);
        assertNull(empty.inputBitmap);
        assertNull(empty.outputBitmap);
        assertNull(frame.maskBytes);
        assertNull(frame.bitmap);
        // A non-null field read after the null mask and bitmap still matches, so the nulls kept
        // the reads aligned.
        assertEquals(3, frame.height);
        assertNull(options.extras);
        assertEquals(1, options.width);
    }
}
