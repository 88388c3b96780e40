package app.cast.session;

/**
 * Exception wrapper for session errors.
 */
public final class CastSessionException
        extends Exception {

    /**
     * Keeps the original exception as the cause, so callers can still inspect it through
     * getCause().
     */
    public CastSessionException(Exception exception) {
        super(exception);
    }
}
