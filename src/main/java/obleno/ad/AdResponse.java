/*
 * Reads tracking and callbacks through TrackingInfo, then the action type by name and the params
 * as strings. Missing params give an empty map.
 */
package obleno.ad;

import org.json.JSONObject;

import java.util.Map;

import types.AdType;

/**
 * The action an interactive ad takes once its interaction is detected: its type ("type", e.g.
 * "webView"), its parameters ("params": url...) and its tracking and notifications.
 */
public class AdResponse extends TrackingInfo {
    public AdType adType;
    public final Map<String, String> params;

    public AdResponse(JSONObject json) {
        super(json);
        adType = AdType.fromName(json.optString("type"));
        params = toMap(json.optJSONObject("params"));
    }
}
