/*
 * Holds one shared ad response, built from an empty JSON object, for keyword lists that name no
 * action.
 */
package speech;

import org.json.JSONObject;

import obleno.ad.AdResponse;

/**
 * The response of a keyword list that names no action of its own: nothing beyond the detection.
 */
public final class DefaultAdResponse {
    public static final AdResponse INSTANCE = new AdResponse(new JSONObject());

    private DefaultAdResponse() {
    }
}
