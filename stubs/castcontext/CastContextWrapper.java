package castcontext;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Cast framework's wrapped CastContext that ICastSession.setContextWrapper
 * passes, under the name the cast session code uses; it crosses the binder as an empty Parcelable.
 */
public class CastContextWrapper implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
