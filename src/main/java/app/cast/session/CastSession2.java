/*
 * Declares the binder interface for a cast session, whose six methods carry session data,
 * connection and route state, stop reasons and session start parameters. The nested Stub turns a
 * raw IBinder into a CastSession2, so callers use one type whether the implementation is local or
 * behind a proxy.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.internal.cast.StubBase;
import castcontext.CastContextWrapper;
import castdata.SessionContext;

public interface CastSession2 extends IInterface {
    void sendSessionData(Bundle bundle) throws RemoteException;

    void setConnectionState(int state) throws RemoteException;

    void setContextWrapper(CastContextWrapper castContextWrapper) throws RemoteException;

    void setStopReason(int reason) throws RemoteException;

    void startSession(SessionContext sessionContext, String first, String second, boolean flag) throws RemoteException;

    void updateRouteState(boolean enabled, int state) throws RemoteException;

    public static abstract class Stub extends StubBase implements CastSession2 {
        public static CastSession2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so its object is
            // used directly and no parcels are written.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.cast.framework.ICastSession");
            if (local instanceof CastSession2) {
                return (CastSession2) local;
            }
            return new CastSessionProxy2(binder);
        }

        protected Stub() {
            super("com.google.android.gms.cast.framework.ICastSession");
        }
    }
}
