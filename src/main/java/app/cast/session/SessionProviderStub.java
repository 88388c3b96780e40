/*
 * Server-side dispatcher for ISessionProvider. onCall maps transaction codes 1 to 4 onto
 * findSession, isConnected, getSessionId and getVersion, whose implementations come from
 * subclasses such as SessionProvider.ProviderStub. Each handled code writes a no-exception header
 * and then the result.
 */
package app.cast.session;

import android.os.Parcel;
import com.google.android.gms.internal.cast.ParcelCodec;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionProviderStub extends com.google.android.gms.internal.cast.StubBase implements SessionManagerInterface {
    public SessionProviderStub() {
        super("com.google.android.gms.cast.framework.ISessionProvider");
    }

    // Dispatches an incoming transaction by its code; returns false for unknown codes.
    @Override
    protected final boolean onCall(int code, Parcel data, Parcel reply, int flags) {
        IObjectWrapper objectWrapper = null;
        if (code == 1) {
            objectWrapper = findSession(data.readString());
            // The no-exception header goes before the result because the calling side reads the
            // status first and then the value.
            reply.writeNoException();
            ParcelCodec.writeInterface(reply, objectWrapper);
        } else if (code == 2) {
            boolean isConnected = isConnected();
            reply.writeNoException();
            ParcelCodec.writeBoolean(reply, isConnected);
        } else if (code == 3) {
            String sessionId = getSessionId();
            reply.writeNoException();
            reply.writeString(sessionId);
        } else if (code != 4) {
            return false;
        } else {
            // The reply carries the fixed value 12451009, which is also what
            // ProviderStub.getVersion returns.
            getVersion();
            reply.writeNoException();
            reply.writeInt(12451009);
        }
        return true;
    }
}
