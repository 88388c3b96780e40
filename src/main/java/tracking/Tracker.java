/*
 * A callback that receives each tracking event of an ad session.
 */
package tracking;

import ads.tracking.TrackingEvent;

/**
 * Reports an ad session's events (a companion's impression).
 */
public interface Tracker {
    void track(TrackingEvent event);
}
