/*
 * Rebuilds CastOptions from a SafeParcelable parcel. It validates the object header to learn where
 * the object ends, then reads field headers up to that position, storing each known field by id in
 * a local. All the locals then go to the constructor. A field missing from the parcel keeps its
 * default of null, false or 0.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import java.util.List;

/**
 * Reads CastOptions back from the fields that its writeToParcel writes, by id; unknown ids are
 * skipped.
 */
public class CastOptionsCreator implements Parcelable.Creator<CastOptions> {

    @Override
    public CastOptions createFromParcel(Parcel parcel) {
        // Returns the end position of this object's data, so reading stops there even when more
        // data follows in the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String applicationId = null;
        List<String> supportedNamespaces = null;
        boolean resumeSavedSession = false;
        LaunchOptions launchOptions = null;
        boolean enableReconnect = false;
        CastMediaOptions castMediaOptions = null;
        boolean stopReceiverOnEnd = false;
        double volumeDelta = 0;
        boolean autoResumeSession = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // The id, not the order, picks the field, so fields may arrive in any order, and a
            // repeated id overwrites the earlier value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: applicationId = SafeParcelReader.createString(parcel, header); break;
                case 3: supportedNamespaces = SafeParcelReader.createStringList(parcel, header); break;
                case 4: resumeSavedSession = SafeParcelReader.readBoolean(parcel, header); break;
                case 5: launchOptions = SafeParcelReader.createParcelable(parcel, header, LaunchOptions.CREATOR); break;
                case 6: enableReconnect = SafeParcelReader.readBoolean(parcel, header); break;
                case 7: castMediaOptions = SafeParcelReader.createParcelable(parcel, header, CastMediaOptions.CREATOR); break;
                case 8: stopReceiverOnEnd = SafeParcelReader.readBoolean(parcel, header); break;
                case 9: volumeDelta = SafeParcelReader.readDouble(parcel, header); break;
                case 10: autoResumeSession = SafeParcelReader.readBoolean(parcel, header); break;
                // Skipping by the header's size keeps the position aligned with the next field's
                // header.
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        return new CastOptions(applicationId, supportedNamespaces, resumeSavedSession, launchOptions,
                enableReconnect, castMediaOptions, stopReceiverOnEnd, volumeDelta, autoResumeSession);
    }

    @Override
    public CastOptions[] newArray(int size) {
        return new CastOptions[size];
    }
}
