/*
 * Receives session events from the remote session manager through the stub's callbacks and unwraps
 * the session from each one. The session reaches the typed listener only if it is an instance of
 * the class given at construction. Events for other session types are dropped silently, and so is
 * every event when the listener is null. Each callback maps to one listener method: for example,
 * notifyConnected goes to onSessionStartFailed and notifyProgress goes to onSessionResumeFailed.
 * getHandle returns the listener itself, wrapped.
 */
package app.cast.session;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Forwards remote session events to a typed listener when the session has the expected class.
 */
public final class SessionListenerAdapter<T extends Session> extends SessionListenerStub {
    /**
     * May be null. Every event callback checks it before use, but getHandle still wraps it.
     */
    private final SessionListener<T> listener;
    /**
     * Used both to filter events with isInstance and to cast the session to T without an unchecked
     * cast.
     */
    private final Class<T> sessionClass;

    public SessionListenerAdapter(SessionListener<T> listener,
                           Class<T> sessionClass) {
        this.listener = listener;
        this.sessionClass = sessionClass;
    }

    @Override
    public final void setSessionState(IObjectWrapper sessionWrapper, int state) {
        // The cast to Session runs before the class check and throws if the unwrapped object is
        // not a Session. A null session fails isInstance and is ignored.
        Session sessionObject = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (sessionClass.isInstance(sessionObject) && listener != null) {
            listener.onSessionStartResult(sessionClass.cast(sessionObject), state);
        }
    }

    @Override
    public final void notifyStarted(IObjectWrapper sessionWrapper, int reason) {
        Session sessionObject = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (sessionClass.isInstance(sessionObject) && listener != null) {
            listener.onSessionStarted(sessionClass.cast(sessionObject), reason);
        }
    }

    @Override
    public final void notifySuspended(IObjectWrapper sessionWrapper, boolean suspended) {
        Session sessionObject = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (sessionClass.isInstance(sessionObject) && listener != null) {
            listener.onSessionResumed(sessionClass.cast(sessionObject), suspended);
        }
    }

    @Override
    public final void notifyEnded(IObjectWrapper sessionWrapper) {
        Session sessionObject = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (sessionClass.isInstance(sessionObject) && listener != null) {
            listener.onSessionEnding(sessionClass.cast(sessionObject));
        }
    }

    @Override
    public final void notifyError(IObjectWrapper sessionWrapper, String string) {
        Session sessionObject = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (sessionClass.isInstance(sessionObject) && listener != null) {
            listener.onSessionError(sessionClass.cast(sessionObject), string);
        }
    }

    @Override
    public final void notifyRecovery(IObjectWrapper sessionWrapper) {
        Session sessionObject = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (sessionClass.isInstance(sessionObject) && listener != null) {
            listener.onSessionResuming(sessionClass.cast(sessionObject));
        }
    }

    @Override
    public final void notifyConnected(IObjectWrapper sessionWrapper, int errorCode) {
        Session sessionObject = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (sessionClass.isInstance(sessionObject) && listener != null) {
            listener.onSessionStartFailed(sessionClass.cast(sessionObject), errorCode);
        }
    }

    @Override
    public final IObjectWrapper getHandle() {
        // The stub returns this wrapped listener in reply to transaction 1.
        return ObjectWrapper.wrap(listener);
    }

    @Override
    public final void notifyMessage(IObjectWrapper sessionWrapper, String sessionId) {
        Session sessionObject = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (sessionClass.isInstance(sessionObject) && listener != null) {
            listener.onSessionResumedWith(sessionClass.cast(sessionObject), sessionId);
        }
    }

    @Override
    public final int getVersion() {
        // This is the same constant that SessionListenerStub writes in reply to transaction 11.
        return 12451009;
    }

    @Override
    public final void notifyProgress(IObjectWrapper sessionWrapper, int state) {
        Session sessionObject = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (sessionClass.isInstance(sessionObject) && listener != null) {
            listener.onSessionResumeFailed(sessionClass.cast(sessionObject), state);
        }
    }
}
