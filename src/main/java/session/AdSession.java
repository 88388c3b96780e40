/*
 * Mutable holder of the Tracker that an ad's playback events go to.
 */
package session;

import tracking.Tracker;

/**
 * The playing of one ad, with the tracker its events are reported to.
 */
public class AdSession {
    public Tracker tracker;
}
