/*
 * Decodes binder transactions for a cast state listener into calls on the abstract SessionRequest
 * methods. Code 1 returns the wrapped listener, code 2 delivers a new cast state and code 3
 * returns the version.
 */
package app.cast.session;

import android.os.Parcel;
import com.google.android.gms.internal.cast.StubBase;
import com.google.android.gms.internal.cast.ParcelCodec;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class CastStateListenerStub extends StubBase implements SessionRequest {
    public CastStateListenerStub() {
        super("com.google.android.gms.cast.framework.ICastStateListener");
    }

    @Override
    protected final boolean onCall(int code, Parcel parcel, Parcel reply, int flags) {
        if (code == 1) {
            IObjectWrapper wrappedStateListener = getWrappedStateListener();
            // The success header goes before the wrapped listener because the caller reads the
            // exception status first and only then the payload.
            reply.writeNoException();
            ParcelCodec.writeInterface(reply, wrappedStateListener);
        } else if (code == 2) {
            onCastStateChanged(parcel.readInt());
            reply.writeNoException();
        } else if (code != 3) {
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
