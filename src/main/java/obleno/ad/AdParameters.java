/*
 * Keeps the raw text and tries to read it as JSON, building one AdRequest per entry of "requests".
 * Each request gets an AdErrorInfo built from the whole entry, and an AdResponse built from its
 * actionType, or null when it has none.
 */
package obleno.ad;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The AdParameters of an ad: the URL-decoded text the ad server passes to the ad. For an
 * interactive ad it is a JSON object whose "requests" each name an interaction (its
 * "interactionType", "params", "trackingEvents" and "callbacks") and the "actionType" it leads to.
 */
public class AdParameters {
    public String xml;
    public final List<AdRequest> requests = new ArrayList<>();

    public AdParameters(String xml) {
        this.xml = xml;
        try {
            // Text that isn't JSON, or has no requests array, throws JSONException and leaves
            // requests empty. Requests parsed before a failure stay in the list.
            JSONArray list = new JSONObject(xml).getJSONArray("requests");
            for (int i = 0; i < list.length(); i++) {
                JSONObject request = list.getJSONObject(i);
                JSONObject action = request.optJSONObject("actionType");
                requests.add(new AdRequest(action != null ? new AdResponse(action) : null, new AdErrorInfo(request)));
            }
        } catch (JSONException e) {
            // parameters of an ad that is not interactive
        }
    }
}
