/*
 * Generic listener for session lifecycle events, typed by the Session subclass it observes so
 * implementations receive that type directly. It covers starting, resuming and ending, and each
 * failure variant carries an int error.
 */
package app.cast.session;

public interface SessionListener<T extends Session> {

    void onSessionEnded(T session, int error);

    void onSessionEnding(T session);

    void onSessionResumeFailed(T session, int error);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResuming(T session, String sessionId);

    void onSessionStartFailed(T session, int error);

    void onSessionStarted(T session, String sessionId);

    void onSessionStarting(T session);

    void onSessionEndResult(T session, int code);

    // The forms SessionListenerAdapter also calls.
    void onSessionStartResult(T session, int state);

    /**
     * This overloads onSessionStarted by parameter type: an int argument selects this form and a
     * String selects the sessionId form.
     */
    void onSessionStarted(T session, int reason);

    void onSessionError(T session, String message);

    void onSessionResuming(T session);

    void onSessionResumedWith(T session, String sessionId);
}
