/*
 * Wraps an error message; toString returns it unchanged, so the event prints as the message.
 */
package obleno.core;

/**
 * A failed server request, as a SensorListener hears it.
 */
public class SensorEvent {
    public final String message;

    public SensorEvent(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
