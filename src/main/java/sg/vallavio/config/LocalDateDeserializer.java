/*
 * Reads a JSON string holding an ISO yyyy-MM-dd date into a Joda LocalDate;
 * UserProfileJsonMarshaller registers it for dates of birth.
 */
package sg.vallavio.config;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.joda.time.LocalDate;

public class LocalDateDeserializer implements JsonDeserializer<LocalDate> {
    @Override
    public LocalDate deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) {

        String dateString = json.getAsJsonPrimitive().getAsString();
        return new LocalDate(dateString);
    }
}
