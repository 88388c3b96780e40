package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Cast SDK's LaunchOptions (how a receiver application is launched); no option
 * is set by the app, so it carries none.
 */
public class LaunchOptions implements Parcelable {

    public static final Creator<LaunchOptions> CREATOR = new Creator<LaunchOptions>() {
        @Override
        public LaunchOptions createFromParcel(Parcel parcel) {
            return new LaunchOptions();
        }

        @Override
        public LaunchOptions[] newArray(int size) {
            return new LaunchOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and CREATOR reads nothing back, so every parceled copy is a default
     * instance.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
