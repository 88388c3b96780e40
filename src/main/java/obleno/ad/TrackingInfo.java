/*
 * Parses the trackingEvents and callbacks parts of interactive JSON into string maps; absent parts
 * leave the list and map empty. toMap is also used by subclasses for their params.
 */
package obleno.ad;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What an interactive request or action reports: tracking URLs by event name ("trackingEvents",
 * a list of name to URL maps) and notifications by event name ("callbacks", each a map of title,
 * text and bigIconURL).
 */
public class TrackingInfo {
    public final List<Map<String, String>> events = new ArrayList<>();
    public final Map<String, Map<String, String>> callbacks = new HashMap<>();

    /**
     * Gives empty tracking and callbacks, for subclasses built without JSON.
     */
    public TrackingInfo() {
    }

    public TrackingInfo(JSONObject json) {
        JSONArray list = json.optJSONArray("trackingEvents");
        // The null check sits in the loop condition, so a missing array skips the loop. An entry
        // that is not an object adds an empty map.
        for (int i = 0; list != null && i < list.length(); i++) {
            events.add(toMap(list.optJSONObject(i)));
        }
        JSONObject byName = json.optJSONObject("callbacks");
        if (byName != null) {
            for (Iterator<String> names = byName.keys(); names.hasNext(); ) {
                String name = names.next();
                callbacks.put(name, toMap(byName.optJSONObject(name)));
            }
        }
    }

    /** The object's values as strings; an absent object gives an empty map. */
    public static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns numbers and booleans into text: 5 becomes "5".
                map.put(key, json.optString(key));
            }
        }
        return map;
    }
}
