/*
 * Declares the callbacks a session manager delivers to a registered listener, which
 * SessionManager2.addListener accepts. Most of them pass an IObjectWrapper plus an event-specific
 * int, flag or message; notifyEnded and notifyRecovery pass only the wrapper. getHandle and
 * getVersion query the listener itself.
 */
package app.cast.session;

import android.os.IInterface;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionCallbacks extends IInterface {

    void notifyConnected(IObjectWrapper wrapper, int code);

    void setSessionState(IObjectWrapper wrapper, int state);

    void notifyStarted(IObjectWrapper wrapper, int code);

    void notifySuspended(IObjectWrapper wrapper, boolean state);

    void notifyEnded(IObjectWrapper wrapper);

    void notifyError(IObjectWrapper wrapper, String message);

    IObjectWrapper getHandle();

    void notifyRecovery(IObjectWrapper wrapper);

    void notifyMessage(IObjectWrapper wrapper, String message);

    int getVersion();

    void notifyProgress(IObjectWrapper wrapper, int progress);

}
