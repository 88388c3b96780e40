/*
 * Map for the trackLoaderFinished event with the tracker's currentUrl and the elapsed time; for
 * example, start 1000 and construction at 1250 give a duration of 250.
 */
package ads.tracking;

import java.util.HashMap;

public class LoadFinishedInfo extends HashMap<String, Object> {
    public final AdEvent2 tracker;
    public final long startTime;

    public LoadFinishedInfo(AdEvent2 tracker, long startTime) {
        this.tracker = tracker;
        this.startTime = startTime;
        put("trackLoaderURL", tracker.currentUrl);
        put("duration", System.currentTimeMillis() - startTime);
    }
}
