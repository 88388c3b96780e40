/*
 * Each session wraps itself once at construction, so every getWrapper call returns the same
 * wrapper, which unwraps to this session.
 */
package app.cast.session;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * A session that a SessionProvider hands out; its wrapper is what crosses the binder, and what
 * SessionListenerAdapter unwraps back to the session.
 */
public abstract class Session {
    private final IObjectWrapper wrapper = ObjectWrapper.wrap(this);

    public IObjectWrapper getWrapper() {
        return wrapper;
    }
}
