/*
 * Reads a JSON string as a Joda DateTime by way of DateTime's string constructor, which accepts
 * ISO-8601 text such as the form DateTimeSerializer writes.
 */
package sg.vallavio.config;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public class DateTimeDeserializer implements JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) {

        // A JSON object or array here makes getAsJsonPrimitive throw before any parsing starts.
        String dateString = json.getAsJsonPrimitive().getAsString();
        try {

            DateTime dateTime = new DateTime(dateString);
            return dateTime;
        } catch (JsonParseException exp) {

            throw new JsonParseException(exp);
        }
    }
}
