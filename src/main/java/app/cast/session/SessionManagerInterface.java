package app.cast.session;

import android.os.IInterface;
import wrapper.ObjectWrapper;

/**
 * Only a binder-backed interface; the methods carry no transaction codes of their own in this
 * file.
 */
public interface SessionManagerInterface
        extends IInterface {

    String getSessionId();

    ObjectWrapper findSession(String sessionId);

    boolean isConnected();

    int getVersion();
}
