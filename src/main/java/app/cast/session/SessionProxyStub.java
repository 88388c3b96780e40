/*
 * Server-side dispatcher for ISessionProxy. onCall decodes the arguments for each transaction code
 * 1 to 8, calls the matching SessionProxy method that a subclass implements, and writes a
 * no-exception header followed by any result. It writes that header for void methods as well, so
 * the caller can always read a status from the reply.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.internal.cast.ParcelCodec;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionProxyStub extends com.google.android.gms.internal.cast.StubBase implements SessionProxy {
    public SessionProxyStub() {
        super("com.google.android.gms.cast.framework.ISessionProxy");
    }

    // Dispatches an incoming transaction by its code; returns false for unknown codes.
    @Override
    protected final boolean onCall(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                // Code 1 returns the session wrapper, written as an interface binder so that the
                // caller can unwrap it.
                IObjectWrapper sessionWrapper = getSessionWrapper();
                reply.writeNoException();
                ParcelCodec.writeInterface(reply, sessionWrapper);
                break;
            case 2:
                // The Bundle is read with Bundle.CREATOR through the ParcelCodec helper; codes 2, 3, 7
                // and 8 all follow this pattern.
                sendStartData(ParcelCodec.readParcelable(data, Bundle.CREATOR));
                reply.writeNoException();
                break;
            case 3:
                sendEndData(ParcelCodec.readParcelable(data, Bundle.CREATOR));
                reply.writeNoException();
                break;
            case 4:
                // Code 4 reads the paused flag as a boolean, which ParcelCodec decodes from the
                // data parcel.
                setPaused(ParcelCodec.readBoolean(data));
                reply.writeNoException();
                break;
            case 5:
                // Code 5 is the only case that writes a long; the caller has to read it with
                // readLong to stay in step.
                long timestamp = getTimestamp();
                reply.writeNoException();
                reply.writeLong(timestamp);
                break;
            case 6:
                // Code 6 replies with the constant 12451009, the same value that
                // SessionProviderStub sends for its version code.
                getVersion();
                reply.writeNoException();
                reply.writeInt(12451009);
                break;
            case 7:
                sendUpdateData(ParcelCodec.readParcelable(data, Bundle.CREATOR));
                reply.writeNoException();
                break;
            case 8:
                sendResumeData(ParcelCodec.readParcelable(data, Bundle.CREATOR));
                reply.writeNoException();
                break;
            default:
                // Returning false reports the code as unhandled instead of writing a reply.
                return false;
        }
        return true;
    }
}
