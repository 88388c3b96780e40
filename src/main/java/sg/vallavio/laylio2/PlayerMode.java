/*
 * Four values cover local and Cast playback; BasePlayerActivity derives one from the selection and
 * the cast state.
 */
package sg.vallavio.laylio2;

/**
 * What the player plays and where: a live stream or the play queue, on this device or on a Cast
 * device.
 */
public enum PlayerMode {
    STREAM, PLAY_QUEUE, CAST_STREAM, CAST_PODCAST
}
