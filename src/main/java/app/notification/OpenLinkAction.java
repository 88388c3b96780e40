/*
 * A JSON action carrying the AdType.BROWSE id and a params object holding the link URL, used for
 * the default Open link button.
 */
package app.notification;

import org.json.JSONException;
import org.json.JSONObject;

import types.AdType;

public class OpenLinkAction extends JSONObject {

    public final String url;

    public OpenLinkAction(CompanionDialog dialog, String url) throws JSONException {
        super();
        this.url = url;
        JSONObject params = new JSONObject() {{ put("url", url); }};

        put("id", AdType.BROWSE);
        put("params", params);
    }
}
