/*
 * Decodes incoming binder transactions for the session manager listener descriptor and calls the
 * matching abstract callback. For codes 2 through 10, the request parcel holds a strong binder,
 * wrapped as IObjectWrapper, followed by at most one string, int or boolean, read in that order.
 * Each handled code then writes a no-exception header to the reply. Codes 1 and 11 also write a
 * result, and any other code returns false to report the transaction as unhandled.
 */
package app.cast.session;

import android.os.Parcel;
import com.google.android.gms.internal.cast.StubBase;
import com.google.android.gms.internal.cast.ParcelCodec;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Dispatches incoming session manager listener transactions to the callback methods.
 */
public abstract class SessionListenerStub
        extends StubBase
        implements SessionCallbacks {

    public SessionListenerStub() {
        // The descriptor must match the one the remote caller uses for this interface.
        super("com.google.android.gms.cast.framework.ISessionManagerListener");
    }

    @Override
    protected final boolean onCall(int what, Parcel in, Parcel out, int flags) {
        IObjectWrapper wrapper;

        // For example, code 3 reads a binder and then a string and passes both to notifyMessage.
        // Reading the arguments in a different order from the one they were written in would
        // misread the parcel.
        switch (what) {
            case 1:
                wrapper = getHandle();
                // The no-exception header must come before the result, because the caller reads
                // the header first.
                out.writeNoException();
                ParcelCodec.writeInterface(out, wrapper);
                break;
            case 2:
                notifyEnded(IObjectWrapper.Stub.asInterface(in.readStrongBinder()));
                out.writeNoException();
                break;
            case 3:
                notifyMessage(IObjectWrapper.Stub.asInterface(in.readStrongBinder()), in.readString());
                out.writeNoException();
                break;
            case 4:
                setSessionState(IObjectWrapper.Stub.asInterface(in.readStrongBinder()), in.readInt());
                out.writeNoException();
                break;
            case 5:
                notifyRecovery(IObjectWrapper.Stub.asInterface(in.readStrongBinder()));
                out.writeNoException();
                break;
            case 6:
                notifyConnected(IObjectWrapper.Stub.asInterface(in.readStrongBinder()), in.readInt());
                out.writeNoException();
                break;
            case 7:
                notifyError(IObjectWrapper.Stub.asInterface(in.readStrongBinder()), in.readString());
                out.writeNoException();
                break;
            case 8:
                notifySuspended(IObjectWrapper.Stub.asInterface(in.readStrongBinder()), ParcelCodec.readBoolean(in));
                out.writeNoException();
                break;
            case 9:
                notifyProgress(IObjectWrapper.Stub.asInterface(in.readStrongBinder()), in.readInt());
                out.writeNoException();
                break;
            case 10:
                notifyStarted(IObjectWrapper.Stub.asInterface(in.readStrongBinder()), in.readInt());
                out.writeNoException();
                break;
            case 11:
                // The return value is discarded, and the reply carries the literal constant
                // instead.
                getVersion();
                out.writeNoException();
                out.writeInt(12451009);
                break;
            default:
                return false;
        }
        return true;
    }
}
