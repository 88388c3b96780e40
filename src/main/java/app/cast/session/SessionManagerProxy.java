/*
 * Sends session manager requests across a binder, with one transaction code per method and the
 * descriptor passed to the base class. Methods with no result build a request with obtainCallData,
 * write their arguments in order and pass it to call. The two getters use callForReply instead and
 * read a strong binder back as an IObjectWrapper.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.internal.cast.ParcelCodec;
import com.google.android.gms.internal.cast.ProxyBase;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder proxy for the remote session manager interface.
 */
public final class SessionManagerProxy extends ProxyBase implements SessionManager2 {

    SessionManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISessionManager");
    }

    @Override
    public final void setRouteDiscovery(boolean first, boolean second) throws RemoteException {
        Parcel parcel = obtainCallData();
        // the first flag is sent as given by the caller
        ParcelCodec.writeBoolean(parcel, first);
        ParcelCodec.writeBoolean(parcel, second);
        // Transaction codes here must match the ones the remote implementation dispatches on.
        call(6, parcel);
    }

    @Override
    public final void setSessionOptions(SessionRequest request) throws RemoteException {
        Parcel parcel = obtainCallData();
        ParcelCodec.writeInterface(parcel, request);
        call(4, parcel);
    }

    @Override
    public final IObjectWrapper getDiscoveryManager() {
        Parcel parcel = callForReply(7, obtainCallData());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The reply is recycled only after the binder has been read from it.
        parcel.recycle();
        return wrapper;
    }

    @Override
    public final void addListener(SessionCallbacks sessionCallbacksStub) throws RemoteException {
        Parcel parcel = obtainCallData();
        // The callbacks are written as an interface binder, so a SessionListenerStub passed here
        // receives its events through onCall.
        ParcelCodec.writeInterface(parcel, sessionCallbacksStub);
        call(2, parcel);
    }

    @Override
    public final IObjectWrapper getSessionManagerHandle() {
        Parcel parcel = callForReply(1, obtainCallData());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    @Override
    public final void removeListener(SessionCallbacks sessionCallbacksStub) throws RemoteException {
        Parcel parcel = obtainCallData();
        ParcelCodec.writeInterface(parcel, sessionCallbacksStub);
        // Writes the same callbacks object as addListener, but under code 3 instead of 2.
        call(3, parcel);
    }
}
