package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Stand-in for Play services' SafeParcelWriter. An object is a header (a marker and its length)
 * followed by fields; a field is its id, its length and its value, so a reader can skip ids it does
 * not know (SafeParcelReader). A null value is left out unless writeNull asks for it; a Parcelable
 * value starts with a presence flag.
 */
public final class SafeParcelWriter {

    static final int OBJECT_HEADER = 0x4F45;

    private SafeParcelWriter() {
    }

    public static int beginObjectHeader(Parcel parcel) {
        parcel.writeInt(OBJECT_HEADER);
        return begin(parcel);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finish(parcel, start);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value != null || writeNull) {
            int start = beginField(parcel, id);
            parcel.writeString(value);
            finish(parcel, start);
        }
    }

    public static void writeStringList(Parcel parcel, int id, List<String> value, boolean writeNull) {
        if (value != null || writeNull) {
            int start = beginField(parcel, id);
            parcel.writeStringList(value);
            finish(parcel, start);
        }
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        int start = beginField(parcel, id);
        parcel.writeInt(value ? 1 : 0);
        finish(parcel, start);
    }

    public static void writeDouble(Parcel parcel, int id, double value) {
        int start = beginField(parcel, id);
        parcel.writeDouble(value);
        finish(parcel, start);
    }

    /**
     * A presence flag precedes the value here; Play services' writer has no such flag and marks a
     * written null by a field of zero length.
     */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value != null || writeNull) {
            int start = beginField(parcel, id);
            parcel.writeInt(value == null ? 0 : 1);
            if (value != null) {
                value.writeToParcel(parcel, flags);
            }
            finish(parcel, start);
        }
    }

    /**
     * The id takes a whole int and the length always the next one, whereas Play services packs a
     * short length into the upper 16 bits of the header.
     */
    private static int beginField(Parcel parcel, int id) {
        parcel.writeInt(id);
        return begin(parcel);
    }

    /** Leaves room for the length and returns where the content starts. */
    private static int begin(Parcel parcel) {
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void finish(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
