/*
 * Receives binder transactions for the cast connection controller and turns each transaction code
 * into a call on an abstract CastConnectionController method. Arguments are read from the request
 * parcel in the order the caller wrote them, and an empty success reply is written after each
 * call.
 */
package app.cast.session;

import android.os.Parcel;
import com.google.android.gms.internal.cast.StubBase;
import com.google.android.gms.internal.cast.ParcelCodec;
import com.google.android.gms.cast.LaunchOptions;

public abstract class CastConnectionControllerStub extends StubBase implements CastConnectionController {
    public CastConnectionControllerStub() {
        // The descriptor string identifies this interface to remote callers and has to match the
        // one the sending side uses.
        super("com.google.android.gms.cast.framework.ICastConnectionController");
    }

    @Override
    protected final boolean onCall(int code, Parcel parcel, Parcel reply, int flags) {
        if (code == 1) {
            connect(parcel.readString(), parcel.readString());
            reply.writeNoException();
        } else if (code == 2) {
            launch(parcel.readString(), ParcelCodec.readParcelable(parcel, LaunchOptions.CREATOR));
            reply.writeNoException();
        } else if (code == 3) {
            notifyMessage(parcel.readString());
            reply.writeNoException();
        } else if (code == 4) {
            setState(parcel.readInt());
            reply.writeNoException();
        } else if (code != 5) {
            return false;
        } else {
            getVersion();
            reply.writeNoException();
            // Replies with a fixed version code
            reply.writeInt(12451009);
        }
        return true;
    }
}
