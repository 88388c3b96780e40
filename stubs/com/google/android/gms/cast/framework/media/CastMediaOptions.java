package com.google.android.gms.cast.framework.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Cast framework's CastMediaOptions (media notification and controller options);
 * the app builds only the defaults, so it carries none.
 */
public class CastMediaOptions implements Parcelable {

    public static final Creator<CastMediaOptions> CREATOR = new Creator<CastMediaOptions>() {
        @Override
        public CastMediaOptions createFromParcel(Parcel parcel) {
            return new CastMediaOptions();
        }

        @Override
        public CastMediaOptions[] newArray(int size) {
            return new CastMediaOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and createFromParcel reads nothing, whereas the Cast framework's class
     * parcels the notification and controller options it carries.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final class Builder {
        public CastMediaOptions build() {
            return new CastMediaOptions();
        }
    }
}
