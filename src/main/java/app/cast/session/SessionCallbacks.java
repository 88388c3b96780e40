package app.cast.session;

import android.os.IInterface;
import wrapper.ObjectWrapper;

/**
 * Callback interface for session state changes, each passing the session's wrapper.
 */
public interface SessionCallbacks extends IInterface {

    void notifyConnected(ObjectWrapper wrapper, int code);

    void setSessionState(ObjectWrapper wrapper, int state);

    void notifyStarted(ObjectWrapper wrapper, int code);

    void notifySuspended(ObjectWrapper wrapper, boolean state);

    void notifyEnded(ObjectWrapper wrapper);

    void notifyError(ObjectWrapper wrapper, String message);

    ObjectWrapper getHandle();

    void notifyRecovery(ObjectWrapper wrapper);

    void notifyMessage(ObjectWrapper wrapper, String message);

    int getVersion();

    void notifyProgress(ObjectWrapper wrapper, int progress);

}
