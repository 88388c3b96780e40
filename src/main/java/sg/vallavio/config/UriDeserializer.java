/*
 * Gson read adapter that turns a JSON string into an android.net.Uri.
 */
package sg.vallavio.config;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads a JSON string as a Uri; Uri.parse accepts any text.
 */
public class UriDeserializer implements JsonDeserializer<Uri> {
    @Override
    public Uri deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        // A JSON object or array fails in getAsJsonPrimitive with IllegalStateException; a number
        // or boolean is read as its text.
        return Uri.parse(json.getAsJsonPrimitive().getAsString());
    }
}
