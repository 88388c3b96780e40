/*
 * Checked exception, so callers must handle it; both constructors keep the underlying cause.
 */
package sg.vallavio;

/**
 * Downloaded-episode metadata that can't be read or written.
 */
public class AodStorageException extends Exception {

    public AodStorageException(String message, Throwable cause) {
        super(message, cause);
    }

    public AodStorageException(Throwable cause) {
        super(cause);
    }
}
