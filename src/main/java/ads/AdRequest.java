/*
 * Each request makes its own Settings, whose final metadata starts as StreamMetadata(null, null).
 */
package ads;

import metadata.StreamMetadata;

/**
 * The request an ad is fetched for, as sonar's device record reads it: the settings it was made
 * with, among them the stream metadata it came on.
 */
public class AdRequest {

    public static class Settings {
        public final StreamMetadata metadata = new StreamMetadata(null, null);
    }

    public final Settings settings = new Settings();
}
