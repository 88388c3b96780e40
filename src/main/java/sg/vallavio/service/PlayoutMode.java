package sg.vallavio.service;

/**
 * What the music service plays: a live station or the user's play queue.
 */
public enum PlayoutMode {
    STATION,
    PLAY_QUEUE
}
