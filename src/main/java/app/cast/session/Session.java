package app.cast.session;

import dynamic.ObjectWrappers;
import wrapper.ObjectWrapper;

/**
 * A session that a SessionProvider hands out; its wrapper is what crosses the binder, and what
 * SessionListenerAdapter unwraps back to the session.
 */
public abstract class Session {
    private final ObjectWrapper wrapper = ObjectWrappers.wrap(this);

    public ObjectWrapper getWrapper() {
        return wrapper;
    }
}
