/*
 * One volatile flag, true until set otherwise, so a change made on any thread reaches all readers.
 */
package config;

/**
 * Whether the listener allows tracking; samples taken while it does not are flagged.
 */
public final class AppConfig {

    public static volatile boolean trackingAllowed = true;

    private AppConfig() {
    }

    public static boolean isTrackingAllowed() {
        return trackingAllowed;
    }
}
