/*
 * Wraps either a message or a cause; with a cause, RuntimeException takes the cause's toString as
 * the message.
 */
package sg.vallavio.integration;

/**
 * The Radioactive API could not be reached or gave no response. Unchecked, so the syncer can
 * catch it around calls that do not declare it.
 */
public class RadioactiveApiException extends RuntimeException {

    public RadioactiveApiException(String message) {
        super(message);
    }

    public RadioactiveApiException(Throwable cause) {
        super(cause);
    }
}
