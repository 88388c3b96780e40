/*
 * Map attached to the malformed-URL event, holding the tracker's currentUrl after macro
 * substitution.
 */
package ads.tracking;

import java.util.HashMap;

public class MalformedUrlInfo extends HashMap<String, Object> {
    public final AdEvent2 tracker;

    public MalformedUrlInfo(AdEvent2 tracker) {
        this.tracker = tracker;
        put("trackLoaderURL", tracker.currentUrl);
    }
}
