/*
 * Map of failure details for the trackLoaderFailed event: the tracker's currentUrl, milliseconds
 * elapsed from startTime to construction, and the response code, which is 0 when none was read.
 */
package ads.tracking;

import java.util.HashMap;

public class LoadFailedInfo extends HashMap<String, Object> {
    public final AdEvent2 tracker;
    public final long startTime;
    public final int errorCode;

    public LoadFailedInfo(AdEvent2 tracker, long startTime, int errorCode) {
        this.tracker = tracker;
        this.startTime = startTime;
        this.errorCode = errorCode;
        put("trackLoaderURL", tracker.currentUrl);
        put("duration", System.currentTimeMillis() - startTime);
        put("errorCode", errorCode);
    }
}
