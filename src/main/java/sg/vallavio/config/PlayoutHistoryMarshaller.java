/*
 * List marshaller for PlayoutHistoryItem; its Gson carries this package's LocalDateTime write and
 * read adapters and its URL read adapter.
 */
package sg.vallavio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;

import org.joda.time.LocalDateTime;

/**
 * Reads and writes the last songs played, each with its ISO local "playedtime".
 */
public class PlayoutHistoryMarshaller extends GsonListJsonMarshaller<PlayoutHistoryItem>
{
    private Type playoutHistoryItemListType = new TypeToken<List<PlayoutHistoryItem>>(){}.getType();

    public PlayoutHistoryMarshaller()
    {
        super(buildGson());
    }

    /**
     * Static, so the constructor can call it inside super(...), where no instance field is usable
     * yet.
     */
    static Gson buildGson()
    {
        return new GsonBuilder()
                .registerTypeAdapter(LocalDateTime.class, new LocalDateTimeSerializer())
                .registerTypeAdapter(LocalDateTime.class, new LocalDateTimeDeserializer())
                .registerTypeAdapter(URL.class, new UrlDeserializer())
                .create();
    }

    @Override
    public Type getType()
    {
        return playoutHistoryItemListType;
    }
}
