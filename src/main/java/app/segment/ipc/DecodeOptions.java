/*
 * Carries five decode settings across a binder call as an immutable Parcelable. Each field is
 * written and read under its own numeric id from 1 to 5.
 */
package app.segment.ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class DecodeOptions implements Parcelable {

    public static final Creator<DecodeOptions> CREATOR = new Creator<DecodeOptions>() {
        @Override
        public DecodeOptions createFromParcel(Parcel in) {
            return new DecodeOptions(in);
        }

        @Override
        public DecodeOptions[] newArray(int size) {
            return new DecodeOptions[size];
        }
    };
    public final int width;
    public final boolean enabled;
    public final int mode;
    public final Bundle extras;
    public final int level;

    public DecodeOptions(int width, boolean enabled, int mode, Bundle extras, int level) {
        this.width = width;
        this.enabled = enabled;
        this.mode = mode;
        this.extras = extras;
        this.level = level;
    }

    /**
     * Rebuilds the options from a parcel laid out by writeToParcel, passing 0, false or null as
     * each read's default. The ids read here must stay equal to the ids written there, or values
     * land in the wrong fields.
     */
    public DecodeOptions(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        width = reader.readInt(1, 0);
        enabled = reader.readBoolean(2, false);
        mode = reader.readInt(3, 0);
        extras = reader.readBundle(4, null);
        level = reader.readInt(5, 0);
        // Called once after the last field, mirroring finishObjectHeader in writeToParcel.
        reader.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter writer = new ParcelWriter(dest);
        // The targetSize returned by beginObjectHeader must be passed to finishObjectHeader after
        // the last field is written.
        int targetSize = writer.beginObjectHeader();
        writer.writeInt(1, width);
        writer.writeBoolean(2, enabled);
        writer.writeInt(3, mode);
        writer.writeBundle(4, extras, true);
        writer.writeInt(5, level);
        writer.finishObjectHeader(targetSize);
    }
}
