/*
 * Client-side proxy for ISession that turns each CastSession method into a numbered Binder
 * transaction. Getters send an empty call parcel through callForReply, read one value from the
 * reply and recycle it. Setters write a single int and use call, which returns no reply. Each
 * transaction code has to match the code the remote side dispatches on.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.internal.cast.ParcelCodec;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class CastSessionProxy extends com.google.android.gms.internal.cast.ProxyBase implements CastSession {
    CastSessionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISession");
    }

    @Override
    public final boolean isSessionActive() {
        // Code 6 asks for isSessionActive; the reply holds a single boolean, decoded by
        // ParcelCodec.
        Parcel reply = callForReply(6, obtainCallData());
        boolean result = ParcelCodec.readBoolean(reply);
        // The reply is recycled only after the value has been read, because the parcel cannot be
        // read once it is back in the pool.
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isConnecting() {
        Parcel reply = callForReply(9, obtainCallData());
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setVolumeLevel(int level) throws RemoteException {
        Parcel data = obtainCallData();
        data.writeInt(level);
        // Setters use call and read no reply; the int is the only argument.
        call(13, data);
    }

    @Override
    public final void setMuted(int muted) throws RemoteException {
        Parcel data = obtainCallData();
        data.writeInt(muted);
        call(15, data);
    }

    @Override
    public final void requestVolumeChange(int change) throws RemoteException {
        Parcel data = obtainCallData();
        data.writeInt(change);
        call(12, data);
    }

    @Override
    public final boolean isConnected() {
        Parcel reply = callForReply(5, obtainCallData());
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final IObjectWrapper getSessionHandle() {
        Parcel reply = callForReply(1, obtainCallData());
        // The reply carries a raw binder, and IObjectWrapper.Stub.asInterface wraps it before the
        // reply is recycled.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
