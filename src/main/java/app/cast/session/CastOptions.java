/*
 * Holds cast session settings, fills in missing inputs in its constructor, and writes them out as
 * a safe parcel. The package-private constructor is reached through the nested Builder, whose
 * build() gives every field except the application id a fixed default and creates a fresh default
 * media options object. The getters feed writeToParcel, which stores each value under its own
 * numbered field id.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.android.gms.cast.LaunchOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class CastOptions
        extends AbstractSafeParcelable {

    private final List<String> supportedNamespaces;
    private final boolean enableReconnect;
    private final boolean stopReceiverOnEnd;
    private final double volumeDelta;
    private final boolean autoResumeSession;
    private final com.google.android.gms.cast.framework.media.CastMediaOptions castMediaOptions;

    private String applicationId;
    private boolean resumeSavedSession;
    private LaunchOptions launchOptions;

    CastOptions(String applicationId, List<String> supportedNamespaces,
                       boolean resumeSavedSession, LaunchOptions launchOptions,
                       boolean enableReconnect, com.google.android.gms.cast.framework.media.CastMediaOptions castMediaOptions,
                       boolean stopReceiverOnEnd, double volumeDelta, boolean autoResumeSession) {
        // A null or empty id both become "", so getApplicationId never returns null.
        this.applicationId = TextUtils.isEmpty(applicationId) ? "" : applicationId;

        // The namespaces are copied one by one into a list this object owns, so later changes to
        // the caller's list are not seen here. A null or empty input gives an empty list.
        int count = supportedNamespaces == null ? 0 : supportedNamespaces.size();
        List<String> tmpList = new ArrayList<>(count);

        if (count > 0) {
            for (String namespace : supportedNamespaces) {
                tmpList.add(namespace);
            }
        }

        this.supportedNamespaces = tmpList;
        this.resumeSavedSession = resumeSavedSession;

        // A null argument is replaced by a default LaunchOptions, so getLaunchOptions never
        // returns null.
        if (launchOptions == null) {
            launchOptions = new LaunchOptions();
        }

        this.launchOptions = launchOptions;
        this.enableReconnect = enableReconnect;
        this.castMediaOptions = castMediaOptions;
        this.stopReceiverOnEnd = stopReceiverOnEnd;
        this.volumeDelta = volumeDelta;
        this.autoResumeSession = autoResumeSession;
    }


    public boolean getEnableReconnect() {
        return this.enableReconnect;
    }

    public boolean getResumeSavedSession() {
        return this.resumeSavedSession;
    }

    /**
     * Wraps the internal list in a read-only view, so callers cannot add or remove namespaces
     * through it.
     */
    public List<String> getSupportedNamespaces() {
        return Collections.unmodifiableList(this.supportedNamespaces);
    }

    public double getVolumeDelta() {
        return this.volumeDelta;
    }

    public com.google.android.gms.cast.framework.media.CastMediaOptions getCastMediaOptions() {
        return this.castMediaOptions;
    }

    public boolean getStopReceiverOnEnd() {
        return this.stopReceiverOnEnd;
    }

    public LaunchOptions getLaunchOptions() {
        return this.launchOptions;
    }

    public String getApplicationId() {
        return this.applicationId;
    }

    // Writable

    public static final Parcelable.Creator<CastOptions> CREATOR = new CastOptionsCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // beginObjectHeader returns the header position, and finishObjectHeader needs it to write
        // the total length once the fields are written. Every field write must come between these
        // two calls.
        int count = SafeParcelWriter.beginObjectHeader(dest);
        // Field ids 2 through 10 label each value in the parcel. Changing an id changes which
        // value a reader finds under that id.
        SafeParcelWriter.writeString(dest, 2, this.getApplicationId(), false);
        SafeParcelWriter.writeStringList(dest, 3, this.getSupportedNamespaces(), false);
        SafeParcelWriter.writeBoolean(dest, 4, this.getResumeSavedSession());
        SafeParcelWriter.writeParcelable(dest, 5, this.getLaunchOptions(), flags, false);
        SafeParcelWriter.writeBoolean(dest, 6, this.getEnableReconnect());
        SafeParcelWriter.writeParcelable(dest, 7, this.getCastMediaOptions(), flags, false);
        SafeParcelWriter.writeBoolean(dest, 8, this.getStopReceiverOnEnd());
        SafeParcelWriter.writeDouble(dest, 9, this.getVolumeDelta());
        // autoResumeSession has no getter, so the field is read directly.
        SafeParcelWriter.writeBoolean(dest, 10, this.autoResumeSession);
        SafeParcelWriter.finishObjectHeader(dest, count);
    }


    /**
     * Only the application id can be set. Every other value keeps the defaults below: reconnect
     * and stop-on-end are on, auto-resume is off, and the namespace list is empty.
     */
    public static final class Builder {
        private String applicationId;
        private List<String> supportedNamespaces = new ArrayList<>();
        private boolean resumeSavedSession;
        private LaunchOptions launchOptions = new LaunchOptions();
        private boolean enableReconnect = true;
        private boolean stopReceiverOnEnd = true;
        private double volumeDelta = 0.05f;
        private boolean autoResumeSession = false;


        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public CastOptions build() {
            // A new default CastMediaOptions is built on each call, so no two built options share
            // one media options object.
            com.google.android.gms.cast.framework.media.CastMediaOptions castOptions = new com.google.android.gms.cast.framework.media.CastMediaOptions.Builder().build();
            return new CastOptions(this.applicationId, this.supportedNamespaces, this.resumeSavedSession,
                    this.launchOptions, this.enableReconnect, castOptions, this.stopReceiverOnEnd, this.volumeDelta, this.autoResumeSession);
        }
    }
}
