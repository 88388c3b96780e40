/*
 * The two kinds of playback, plus NOT_INITIALISED for when neither applies.
 */
package sg.vallavio.common.data;

/**
 * What the user last played: a live station or a podcast from the play queue.
 */
public enum PlaybackType {

    STATION,
    PODCAST,
    NOT_INITIALISED
}
