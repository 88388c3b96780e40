/*
 * Reads a JSON string holding an ISO time of day, such as 14:30 or 14:30:15.250, into a Joda
 * LocalTime through its string constructor.
 */
package sg.vallavio.config;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.joda.time.LocalTime;

public class LocalTimeDeserializer implements JsonDeserializer<LocalTime> {

    @Override
    public LocalTime deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) {

        String dateString = json.getAsJsonPrimitive().getAsString();
        return new LocalTime(dateString);
    }
}
