package tracking;

/**
 * Something that tracks an ad's playback and reports it.
 */
public interface Trackable {
}
