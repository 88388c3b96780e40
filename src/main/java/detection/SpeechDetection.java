/*
 * fromName resolves names leniently and returns null rather than throwing.
 */
package detection;

import java.util.Locale;

/**
 * Speech detection methods, in the order SpeechDetector.create relies on: the device's speech
 * recognizer, then the configured cloud recognizer.
 */
public enum SpeechDetection implements DetectionMethod {
    NATIVE, GOOGLE;

    /** The method with the given name, ignoring case, or null for an unknown name. */
    public static SpeechDetection fromName(String name) {
        try {
            // Example: " google " trims and upper-cases to GOOGLE; the root locale keeps case
            // mapping the same on every device, and null input becomes null.
            return valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            return null;
        }
    }
}
