package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Stand-in for Play services' SafeParcelReader: reads what SafeParcelWriter writes. The header of
 * a field is its id; each read takes the field's length, then its value.
 */
public final class SafeParcelReader {

    private SafeParcelReader() {
    }

    /** Checks the object marker and returns the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        if (parcel.readInt() != SafeParcelWriter.OBJECT_HEADER) {
            throw new IllegalArgumentException("Expected object header");
        }
        int length = parcel.readInt();
        return parcel.dataPosition() + length;
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    /**
     * The header is the bare id here, so nothing is masked; in Play services the id is the
     * header's low 16 bits and a short field length shares the same int.
     */
    public static int getFieldId(int header) {
        return header;
    }

    public static String createString(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readString();
    }

    public static ArrayList<String> createStringList(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.createStringArrayList();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readInt() != 0;
    }

    public static double readDouble(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readDouble();
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        parcel.readInt();
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int length = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + length);
    }
}
