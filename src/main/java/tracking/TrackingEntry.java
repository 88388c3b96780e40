/*
 * Adds nothing to AdEvent2; the subclass only marks a URL as a creative's tracking-event entry.
 */
package tracking;

import ads.tracking.AdEvent2;

/**
 * An entry of a creative's TrackingEvents, fired as any tracker.
 */
public class TrackingEntry extends AdEvent2 {

    public TrackingEntry(String url, String trackingId) {
        super(url, trackingId);
    }
}
