package app.cast.session;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.internal.cast.q0_2;
import com.google.android.gms.internal.cast.t_2;
import castcontext.CastContextWrapper;
import castdata.SessionContext;

/**
 * Client side of ICastSession. The descriptor and the per-method codes must match the receiving
 * stub.
 */
public final class CastSessionProxy2 extends t_2 implements CastSession2 {
    CastSessionProxy2(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override // app.cast.session.CastSession2
    public final void startSession(SessionContext sessionContext, String first, String second, boolean flag) throws RemoteException {
        Parcel parcel = U0();
        // The wire order is sessionContext, first, second, then flag. The receiver must read them
        // in the same order.
        q0_2.d(parcel, sessionContext);
        parcel.writeString(first);
        parcel.writeString(second);
        q0_2.a(parcel, flag);
        g3(4, parcel);
    }

    @Override // app.cast.session.CastSession2
    public final void setConnectionState(int state) throws RemoteException {
        Parcel parcel = U0();
        // Only the state int is written, under code 5.
        parcel.writeInt(state);
        g3(5, parcel);
    }

    @Override // app.cast.session.CastSession2
    public final void updateRouteState(boolean enabled, int state) throws RemoteException {
        Parcel parcel = U0();
        q0_2.a(parcel, enabled);
        parcel.writeInt(state);
        g3(6, parcel);
    }

    @Override // app.cast.session.CastSession2
    public final void setStopReason(int reason) throws RemoteException {
        Parcel parcel = U0();
        // The reason int is written under code 2.
        parcel.writeInt(reason);
        g3(2, parcel);
    }

    @Override // app.cast.session.CastSession2
    public final void sendSessionData(Bundle bundle) throws RemoteException {
        Parcel parcel = U0();
        q0_2.d(parcel, bundle);
        g3(1, parcel);
    }

    @Override // app.cast.session.CastSession2
    public final void setContextWrapper(CastContextWrapper contextWrapper) throws RemoteException {
        Parcel parcel = U0();
        // The wrapper is the only payload for code 3.
        q0_2.d(parcel, contextWrapper);
        g3(3, parcel);
    }
}
