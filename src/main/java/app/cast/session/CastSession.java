/*
 * Binder interface for a cast session: callers read its connection state, change volume and mute,
 * and fetch a wrapped session handle. Stub.asInterface turns an IBinder into either the in-process
 * object or a CastSessionProxy that sends each call as a transaction. Stub and the proxy use the
 * same ISession descriptor string.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface CastSession extends IInterface {

    void requestVolumeChange(int change) throws RemoteException;

    boolean isConnecting();

    void setVolumeLevel(int level) throws RemoteException;

    boolean isConnected();

    boolean isSessionActive();

    void setMuted(int muted) throws RemoteException;

    IObjectWrapper getSessionHandle();

    abstract class Stub extends com.google.android.gms.internal.cast.StubBase implements CastSession {
        // Returns the in-process implementation when available, otherwise a remote proxy.
        public static CastSession asInterface(IBinder iBinder) {
            // A null binder gives null, not a proxy around nothing.
            if (iBinder == null) {
                return null;
            }
            IInterface ii = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ISession");
            if (ii instanceof CastSession) {
                return (CastSession) ii;
            }
            return new CastSessionProxy(iBinder);
        }

        /**
         * StubBase receives the ISession descriptor that asInterface queries.
         */
        protected Stub() {
            super("com.google.android.gms.cast.framework.ISession");
        }
    }
}
