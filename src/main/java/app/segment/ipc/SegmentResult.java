/*
 * Carries the result of a segmentation call back across a binder as a Parcelable: a byte mask and
 * three bitmaps under field ids 2 to 5. The proxy in ImageSegDecoderDelegate rebuilds it through
 * CREATOR when the reply marker is nonzero.
 */
package app.segment.ipc;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class SegmentResult implements Parcelable {
    public static final Creator<SegmentResult> CREATOR = new Creator<SegmentResult>() {
        @Override
        public SegmentResult createFromParcel(Parcel in) {
            return new SegmentResult(in);
        }

        @Override
        public SegmentResult[] newArray(int size) {
            return new SegmentResult[size];
        }
    };
    public byte[] maskBytes;
    public Bitmap inputBitmap;
    public Bitmap outputBitmap;
    public Bitmap previewBitmap;

    public SegmentResult(Parcel in) {
        ParcelReader reader = new ParcelReader(in);

        maskBytes = reader.createByteArray(2, null);
        inputBitmap = reader.readParcelable(3, Bitmap.CREATOR, null);
        outputBitmap = reader.readParcelable(4, Bitmap.CREATOR, null);
        previewBitmap = reader.readParcelable(5, Bitmap.CREATOR, null);

        reader.finish();
    }

    /**
     * Leaves the mask and all three bitmaps null. The public fields can then be assigned directly.
     */
    public SegmentResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter writer = new ParcelWriter(dest);
        // The targetSize must reach finishObjectHeader after the last bitmap. Ids 2 to 5 must
        // match those read in the parcel constructor.
        int targetSize = writer.beginObjectHeader();
        writer.writeByteArray(2, maskBytes, false);
        writer.writeParcelable(3, inputBitmap, flags, false);
        writer.writeParcelable(4, outputBitmap, flags, false);
        writer.writeParcelable(5, previewBitmap, flags, false);
        writer.finishObjectHeader(targetSize);
    }
}
