/*
 * Names are matched leniently by fromName, which never throws.
 */
package detection;

import java.util.Locale;

/**
 * Shake detection methods: on the device's own sensors, or through a configured shake or tap
 * detector.
 */
public enum ShakeDetection implements DetectionMethod {
    NATIVE, SHAKE, TAP, GR_SERVICE;

    /** The method with the given name, ignoring case, or null for an unknown name. */
    public static ShakeDetection fromName(String name) {
        // Trims and upper-cases in the root locale, so " tap " gives TAP; a null or unknown name
        // yields null.
        try {
            return valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            return null;
        }
    }
}
