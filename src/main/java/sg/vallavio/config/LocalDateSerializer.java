/*
 * Gson write adapter for Joda LocalDate, used by registering it with registerTypeAdapter on a
 * GsonBuilder. Gson writes a null date as JSON null itself and never passes null to serialize.
 */
package sg.vallavio.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.LocalDate;

public class LocalDateSerializer implements JsonSerializer<LocalDate> {
    @Override
    public JsonElement serialize(LocalDate localDate, Type typeOfSrc, JsonSerializationContext jsonSerializationContext) {
        // Writes "2015-03-07", the form LocalDateDeserializer reads back.
        return new JsonPrimitive(localDate.toString());
    }
}
