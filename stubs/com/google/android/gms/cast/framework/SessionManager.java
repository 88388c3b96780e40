package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Cast framework's SessionManager: holds the session that CastContext's stand-in
 * starts, none until then.
 */
public class SessionManager {

    private CastSession currentCastSession;

    void startSession(CastSession session) {
        currentCastSession = session;
    }

    public CastSession getCurrentCastSession() {
        return currentCastSession;
    }
}
