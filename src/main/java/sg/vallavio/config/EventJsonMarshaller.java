/*
 * List marshaller for Event built on its own Gson, which carries this package's adapters for
 * writing and reading LocalDateTime and for reading URL.
 */
package sg.vallavio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;

import org.joda.time.LocalDateTime;

import sg.vallavio.config.events.Event;

/**
 * Reads and writes lists of events, whose start and end are ISO local date-times.
 */
public class EventJsonMarshaller extends GsonListJsonMarshaller<Event>
{
    private Type eventListType = new TypeToken<List<Event>>(){}.getType();

    public EventJsonMarshaller()
    {
        // Hands the Gson that carries these adapters to the superclass constructor.
        super(buildGson());
    }

    /**
     * Static, because it runs inside the super(...) call, before any instance field exists.
     */
    static Gson buildGson()
    {
        // LocalDateTime gets two adapters, one per direction: Gson uses the serializer for toJson
        // and the deserializer for fromJson.
        return new GsonBuilder()
                .registerTypeAdapter(LocalDateTime.class, new LocalDateTimeSerializer())
                .registerTypeAdapter(LocalDateTime.class, new LocalDateTimeDeserializer())
                .registerTypeAdapter(URL.class, new UrlDeserializer())
                .create();
    }

    @Override
    public Type getType()
    {
        return eventListType;
    }
}
