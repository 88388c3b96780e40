package core;

/**
 * A playback state the metrics core has yet to handle; none is kept yet.
 */
public class PlaybackState {
}
