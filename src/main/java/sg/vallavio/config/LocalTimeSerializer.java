/*
 * Gson write adapter for Joda LocalTime, used by registering it with registerTypeAdapter on a
 * GsonBuilder. Gson writes a null time as JSON null itself and never passes null to serialize.
 */
package sg.vallavio.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.LocalTime;

public class LocalTimeSerializer implements JsonSerializer<LocalTime> {
    @Override
    public JsonElement serialize(LocalTime localTime, Type typeOfSrc, JsonSerializationContext jsonSerializationContext) {
        // Writes "10:15:30.000", which LocalTimeDeserializer reads back.
        return new JsonPrimitive(localTime.toString());
    }
}
