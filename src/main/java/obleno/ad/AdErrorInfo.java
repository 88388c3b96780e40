/*
 * Pairs a TrackingInfo with the interaction type and its string parameters. The JSON constructor
 * reads tracking and callbacks through super, the type by name and params through toMap. The
 * type-only constructor leaves tracking empty and values as an empty map.
 */
package obleno.ad;

import org.json.JSONObject;

import java.util.Map;

import types.InteractionType;

/**
 * What an interactive request carries for its detector: the interaction it waits for, its
 * parameters ("params": timing, keywords...) and its tracking and notifications.
 */
public class AdErrorInfo extends TrackingInfo {
    public final InteractionType interactionType;
    public final Map<String, String> values;

    public AdErrorInfo(InteractionType interactionType) {
        this.interactionType = interactionType;
        this.values = toMap(null);
    }

    public AdErrorInfo(JSONObject json) {
        super(json);
        this.interactionType = InteractionType.fromName(json.optString("interactionType"));
        this.values = toMap(json.optJSONObject("params"));
    }
}
