// Stand-in for the ParcelWriter of Huawei Mobile Services base (com.huawei.hms.base.common), which
// is not served. Layout, shared with ParcelReader: an object is a header field (OBJECT_ID, size)
// holding fields, and each field is its id, the size of its data in bytes, then the data.
package com.huawei.hms.base.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelWriter {

    static final int OBJECT_ID = 0x4F45;

    public final Parcel parcel;

    public ParcelWriter(Parcel parcel) {
        this.parcel = parcel;
    }

    /**
     * Starts an object and returns the position its size is counted from, for finishObjectHeader.
     */
    public int beginObjectHeader() {
        return beginField(OBJECT_ID);
    }

    public void finishObjectHeader(int start) {
        finishField(start);
    }

    public void writeInt(int id, int value) {
        writeHeader(id, 4);
        parcel.writeInt(value);
    }

    public void writeBoolean(int id, boolean value) {
        writeHeader(id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    /**
     * A null value is written as an empty field when writeNull is set, and left out otherwise; the
     * reader gives its default for both.
     */
    public void writeBundle(int id, Bundle value, boolean writeNull) {
        if (value == null) {
            writeNullField(id, writeNull);
            return;
        }
        int start = beginField(id);
        parcel.writeBundle(value);
        finishField(start);
    }

    public void writeByteArray(int id, byte[] value, boolean writeNull) {
        if (value == null) {
            writeNullField(id, writeNull);
            return;
        }
        int start = beginField(id);
        parcel.writeByteArray(value);
        finishField(start);
    }

    public void writeParcelable(int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            writeNullField(id, writeNull);
            return;
        }
        int start = beginField(id);
        value.writeToParcel(parcel, flags);
        finishField(start);
    }

    private void writeNullField(int id, boolean writeNull) {
        if (writeNull) {
            writeHeader(id, 0);
        }
    }

    private void writeHeader(int id, int size) {
        parcel.writeInt(id);
        parcel.writeInt(size);
    }

    private int beginField(int id) {
        writeHeader(id, 0);
        return parcel.dataPosition();
    }

    // Writes the field's real size over the 0 that beginField left before its data.
    private void finishField(int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
