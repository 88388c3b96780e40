/*
 * Adds nothing to AdEvent2 but marks the URL as an ad's impression.
 */
package tracking;

import ads.tracking.AdEvent2;

/**
 * An Impression URL of an ad, fired as any tracker.
 */
public class UrlTracker extends AdEvent2 {

    public UrlTracker(String url, String trackingId) {
        super(url, trackingId);
    }
}
