package data;

/**
 * What an ad load is for: the mode says who asked for the ads.
 */
public class AdData {

    /** Who requests the ads: the player itself, or a server that inserts them into the stream. */
    public enum RequestMode {
        CLIENT_SIDE,
        SERVER_SIDE
    }
}
