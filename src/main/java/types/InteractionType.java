/*
 * Lists the listener interactions an interactive ad can wait for, with a case-insensitive lookup
 * by name.
 */
package types;

/**
 * Kind of listener interaction an interactive ad waits for; the sensor-based kinds come first.
 */
public enum InteractionType {
    SHAKE, TAP, SPEECH, DIALOG;

    /** The kind whose name matches, ignoring case, or null when none does. */
    public static InteractionType fromName(String name) {
        for (InteractionType type : values()) {
            // Underscores are not stripped here, unlike AdType.fromName, and a null name matches
            // nothing, so callers must check for null.
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
