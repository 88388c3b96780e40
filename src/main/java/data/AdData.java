/*
 * Holds a nested enum whose single value is CLIENT_SIDE.
 */
package data;

/**
 * What an ad load is for: the mode says who asked for the ads.
 */
public class AdData {

    /** Who requests the ads. */
    public enum RequestMode {
        CLIENT_SIDE
    }
}
