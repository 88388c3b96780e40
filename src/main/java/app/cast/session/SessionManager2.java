/*
 * Binder interface for session management: callers register and remove SessionCallbacks, toggle
 * route discovery, pass a SessionRequest of options, and fetch wrapped handles.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionManager2 extends IInterface {


    void setRouteDiscovery(boolean enabled, boolean force) throws RemoteException;

    void setSessionOptions(SessionRequest options) throws RemoteException;

    void removeListener(SessionCallbacks listener) throws RemoteException;

    IObjectWrapper getDiscoveryManager();

    void addListener(SessionCallbacks callbacks) throws RemoteException;

    IObjectWrapper getSessionManagerHandle();

}
