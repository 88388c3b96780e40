/*
 * An AdEvent2 tracker for an ad's error URL that also records whether the URL came from a wrapper
 * ad.
 */
package tracking;

import ads.tracking.AdEvent2;

/**
 * The Error URL of an ad, fired as any tracker; wrapper is true when a wrapper ad gave it.
 */
public class ErrorTracker extends AdEvent2 {
    public boolean wrapper;

    public ErrorTracker(String url, String trackingId, boolean wrapper) {
        super(url, trackingId);
        this.wrapper = wrapper;
    }
}
