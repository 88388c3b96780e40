/*
 * Sends CastSession2 calls across a binder. Each method obtains a request parcel from ProxyBase,
 * writes its arguments in a fixed order and passes the parcel to call with a transaction code. The
 * receiving side must read fields in the same order and map the same codes: 1 session data, 2 stop
 * reason, 3 context wrapper, 4 start session, 5 connection state and 6 route state.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.internal.cast.ParcelCodec;
import com.google.android.gms.internal.cast.ProxyBase;
import castcontext.CastContextWrapper;
import castdata.SessionContext;

public final class CastSessionProxy2 extends ProxyBase implements CastSession2 {
    /**
     * Package-private, so instances come from CastSession2.Stub.asInterface when the binder is
     * remote.
     */
    CastSessionProxy2(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override
    public final void startSession(SessionContext sessionContext, String first, String second, boolean flag) throws RemoteException {
        Parcel parcel = obtainCallData();
        ParcelCodec.writeParcelable(parcel, sessionContext);
        parcel.writeString(first);
        parcel.writeString(second);
        // Booleans go through ParcelCodec instead of a raw write, so the reader must decode them
        // with the matching ParcelCodec call.
        ParcelCodec.writeBoolean(parcel, flag);
        call(4, parcel);
    }

    @Override
    public final void setConnectionState(int state) throws RemoteException {
        Parcel parcel = obtainCallData();
        parcel.writeInt(state);
        call(5, parcel);
    }

    @Override
    public final void updateRouteState(boolean enabled, int state) throws RemoteException {
        Parcel parcel = obtainCallData();
        ParcelCodec.writeBoolean(parcel, enabled);
        parcel.writeInt(state);
        call(6, parcel);
    }

    @Override
    public final void setStopReason(int reason) throws RemoteException {
        Parcel parcel = obtainCallData();
        parcel.writeInt(reason);
        call(2, parcel);
    }

    @Override
    public final void sendSessionData(Bundle bundle) throws RemoteException {
        Parcel parcel = obtainCallData();
        ParcelCodec.writeParcelable(parcel, bundle);
        call(1, parcel);
    }

    @Override
    public final void setContextWrapper(CastContextWrapper contextWrapper) throws RemoteException {
        Parcel parcel = obtainCallData();
        ParcelCodec.writeParcelable(parcel, contextWrapper);
        call(3, parcel);
    }
}
