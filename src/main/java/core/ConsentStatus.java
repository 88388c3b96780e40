/*
 * Only wraps a two-state enum, GRANTED or DENIED.
 */
package core;

/**
 * The user's GDPR consent to ads; null while the app has not said.
 */
public class ConsentStatus {

    public enum ConsentState {
        GRANTED,
        DENIED
    }
}
