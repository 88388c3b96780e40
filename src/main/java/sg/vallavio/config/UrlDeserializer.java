/*
 * Turns a JSON string into a java.net.URL for Gson, yielding null rather than failing when the
 * text is not a well-formed URL.
 */
package sg.vallavio.config;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlDeserializer implements JsonDeserializer<URL>
{
    @Override
    public URL deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext jsonDeserializationContext)
    {
        try
        {
            // An object or array element makes getAsJsonPrimitive throw IllegalStateException,
            // which is not caught here.
            return new URL(jsonElement.getAsJsonPrimitive().getAsString());
        }
        catch(final MalformedURLException e)
        {
            // Invalid URL
            return null;
        }
    }
}
