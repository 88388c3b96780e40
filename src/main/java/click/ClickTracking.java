/*
 * Adds only a distinct type to AdEvent2, passing url and trackingId straight up.
 */
package click;

import ads.tracking.AdEvent2;

/**
 * A ClickTracking URL of a linear creative, fired as any tracker.
 */
public class ClickTracking extends AdEvent2 {

    public ClickTracking(String url, String trackingId) {
        super(url, trackingId);
    }
}
