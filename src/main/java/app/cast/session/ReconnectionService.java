/*
 * Binder interface for a reconnection service: start, onDestroy, getBinder and handleIntent take a
 * service's lifecycle calls across processes. Stub.asInterface returns the local implementation
 * when the binder lives in this process and otherwise wraps the binder in a
 * ReconnectionServiceProxy. Both use the IReconnectionService descriptor.
 */
package app.cast.session;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReconnectionService extends IInterface {
    public int handleIntent(Intent intent, int flags, int startId);

    public void onDestroy() throws RemoteException;

    public void start() throws RemoteException;

    IBinder getBinder(Intent intent);

    public static abstract class Stub extends com.google.android.gms.internal.cast.StubBase implements ReconnectionService {
        // Returns the in-process implementation when available, otherwise a remote proxy.
        public static ReconnectionService asInterface(IBinder iBinder) {
            // A null binder is passed through as null.
            if (iBinder == null) {
                return null;
            }
            IInterface ii = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.IReconnectionService");
            if (ii instanceof ReconnectionService) {
                return (ReconnectionService) ii;
            }
            return new ReconnectionServiceProxy(iBinder);
        }

        /**
         * The descriptor given here matches the string that asInterface queries.
         */
        protected Stub() {
            super("com.google.android.gms.cast.framework.IReconnectionService");
        }
    }
}
