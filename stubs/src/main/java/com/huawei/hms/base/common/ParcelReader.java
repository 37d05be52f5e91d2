// Stand-in for the ParcelReader of Huawei Mobile Services base (com.huawei.hms.base.common), which
// is not served. It reads the layout that ParcelWriter writes: the object's fields are indexed by
// id first, so they can be read in any order and an absent id gives the default.
package com.huawei.hms.base.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ParcelReader {

    public final Parcel parcel;
    // data position and size of each field, by id
    public final Map<Integer, int[]> fields = new HashMap<>();
    public final int end;

    /**
     * Reads the object header at the parcel's position and indexes the fields up to its end.
     */
    public ParcelReader(Parcel parcel) {
        this.parcel = parcel;
        int id = parcel.readInt();
        int size = parcel.readInt();
        if (id != ParcelWriter.OBJECT_ID) {
            throw new IllegalArgumentException("Expected object header, got " + id);
        }
        int start = parcel.dataPosition();
        end = start + size;
        while (parcel.dataPosition() < end) {
            int fieldId = parcel.readInt();
            int fieldSize = parcel.readInt();
            int position = parcel.dataPosition();
            fields.put(fieldId, new int[] {position, fieldSize});
            parcel.setDataPosition(position + fieldSize);
        }
    }

    public int readInt(int id, int defaultValue) {
        if (!moveTo(id)) {
            return defaultValue;
        }
        return parcel.readInt();
    }

    public boolean readBoolean(int id, boolean defaultValue) {
        if (!moveTo(id)) {
            return defaultValue;
        }
        return parcel.readInt() != 0;
    }

    public Bundle readBundle(int id, Bundle defaultValue) {
        if (!moveTo(id)) {
            return defaultValue;
        }
        return parcel.readBundle(getClass().getClassLoader());
    }

    public byte[] createByteArray(int id, byte[] defaultValue) {
        if (!moveTo(id)) {
            return defaultValue;
        }
        return parcel.createByteArray();
    }

    public <T extends Parcelable> T readParcelable(int id, Parcelable.Creator<T> creator, T defaultValue) {
        if (!moveTo(id)) {
            return defaultValue;
        }
        return creator.createFromParcel(parcel);
    }

    /**
     * Leaves the parcel at the end of the object, where the next value written after it starts.
     */
    public void finish() {
        parcel.setDataPosition(end);
    }

    // False for an absent id and for a null written as an empty field.
    private boolean moveTo(int id) {
        int[] field = fields.get(id);
        if (field == null || field[1] == 0) {
            return false;
        }
        parcel.setDataPosition(field[0]);
        return true;
    }
}
