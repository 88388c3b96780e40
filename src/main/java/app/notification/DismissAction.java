/*
 * A JSON action carrying only the dismiss id, which addButtons() matches when setting dismissAt.
 */
package app.notification;

import org.json.JSONException;
import org.json.JSONObject;

public class DismissAction extends JSONObject {
    public DismissAction(CompanionDialog dialog) throws JSONException {
        put("id", "in-app-notification-dismiss");
    }
}
