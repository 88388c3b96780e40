/*
 * Map for the load-start log event, holding only the tracker's currentUrl at construction.
 */
package ads.tracking;

import java.util.HashMap;

public class LoadStartInfo extends HashMap<String, Object> {
    public final AdEvent2 tracker;

    public LoadStartInfo(AdEvent2 tracker) {
        this.tracker = tracker;
        put("trackLoaderURL", tracker.currentUrl);
    }
}
