/*
 * Adds only a distinct type to AdEvent2, passing url and trackingId straight up.
 */
package click;

import ads.tracking.AdEvent2;

/**
 * A CustomClick URL of a linear creative, fired as any tracker.
 */
public class CustomClick extends AdEvent2 {

    public CustomClick(String url, String trackingId) {
        super(url, trackingId);
    }
}
