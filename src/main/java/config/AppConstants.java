package config;

/**
 * Values measured while the SDK runs.
 */
public class AppConstants {
    /** Measured bandwidth in kbit/s, used to pick the media file that fits; 0 until measured. */
    public static float bandwidth;
}
