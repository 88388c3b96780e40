/*
 * Wraps one event name; joinEvents builds the comma-separated form a request carries.
 */
package api;

import java.util.List;

/**
 * An event an ad request asks ads for (in place of a zone id).
 */
public class AdEvent {
    public String name;

    public AdEvent(String name) {
        this.name = name;
    }

    /** The names joined with ",", or null when there are none. */
    public static String joinEvents(List<AdEvent> events) {
        if (events == null || events.isEmpty()) {
            return null;
        }
        StringBuilder joined = new StringBuilder();
        for (AdEvent event : events) {
            // A comma goes before every name but the first: "start" and "end" give "start,end". A
            // null name is appended as "null".
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(event.name);
        }
        return joined.toString();
    }
}
