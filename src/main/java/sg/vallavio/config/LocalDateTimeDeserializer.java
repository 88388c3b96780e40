/*
 * Reads a JSON string into a Joda LocalDateTime through its ISO-parsing string constructor,
 * matching the zone-less text LocalDateTimeSerializer writes.
 */
package sg.vallavio.config;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.joda.time.LocalDateTime;

public class LocalDateTimeDeserializer implements JsonDeserializer<LocalDateTime> {

    @Override
    public LocalDateTime deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) {

        String dateString = json.getAsJsonPrimitive().getAsString();
        return new LocalDateTime(dateString);
    }
}
