package sg.vallavio.utils.json;

import org.json.JSONObject;

public class JSONUtils {

    /**
     * The value to put in a JSONObject: the text itself, or JSONObject.NULL for null.
     */
    public static Object toJSON(Object value) {
        return value == null ? JSONObject.NULL : value.toString();
    }
}
