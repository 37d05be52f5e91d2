/*
 * Carries one image frame across a binder call as a Parcelable: mask bytes, size, stride, offsets,
 * quality, a bitmap and flags. Field ids run from 2 to 10, and the reader and writer pair fields
 * by id.
 */
package app.segment.ipc;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class SegmentFrame implements Parcelable {
    public static final Creator<SegmentFrame> CREATOR = new Creator<SegmentFrame>() {
        @Override
        public SegmentFrame createFromParcel(Parcel in) {
            return new SegmentFrame(in);
        }

        @Override
        public SegmentFrame[] newArray(int size) {
            return new SegmentFrame[size];
        }
    };
    public int height;
    public int width;
    public int stride;
    public int offsetX;
    public int offsetY;
    public int quality;
    public Bitmap bitmap;
    public byte[] maskBytes;
    public int flags;

    /**
     * Fields are read by id, not in the long constructor's parameter order. maskBytes is at 2,
     * width through quality at 3 to 8, the bitmap at 9 and flags at 10.
     */
    public SegmentFrame(Parcel in) {
        ParcelReader reader = new ParcelReader(in);

        maskBytes = reader.createByteArray(2, null);
        width = reader.readInt(3, 0);
        height = reader.readInt(4, 0);
        stride = reader.readInt(5, 0);
        offsetX = reader.readInt(6, 0);
        offsetY = reader.readInt(7, 0);
        quality = reader.readInt(8, 0);
        bitmap = reader.readParcelable(9, Bitmap.CREATOR, null);
        flags = reader.readInt(10, 0);

        reader.finish();
    }

    /**
     * Keeps the given array and bitmap by reference, so later changes to them show through this
     * frame.
     */
    public SegmentFrame(byte[] maskBytes, int width, int height, int stride, int offsetX, int offsetY, int quality, Bitmap bitmap, int flags) {
        this.maskBytes = maskBytes;
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.quality = quality;
        this.bitmap = bitmap;
        this.flags = flags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter writer = new ParcelWriter(dest);

        // The targetSize must be passed to finishObjectHeader after id 10 is written.
        int targetSize = writer.beginObjectHeader();
        writer.writeByteArray(2, maskBytes, false);
        writer.writeInt(3, width);
        writer.writeInt(4, height);
        writer.writeInt(5, stride);
        writer.writeInt(6, offsetX);
        writer.writeInt(7, offsetY);
        writer.writeInt(8, quality);
        writer.writeParcelable(9, bitmap, flags, false);
        writer.writeInt(10, this.flags);
        writer.finishObjectHeader(targetSize);
    }
}
