/*
 * Declares a binder interface for querying a session id, looking up sessions, connection state and
 * version.
 */
package app.cast.session;

import android.os.IInterface;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionManagerInterface
        extends IInterface {

    String getSessionId();

    IObjectWrapper findSession(String sessionId);

    boolean isConnected();

    int getVersion();
}
