/*
 * List marshaller for PlaylistItem on a Gson that carries this package's LocalDateTime write and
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

import sg.vallavio.config.playlists.PlaylistItem;

/**
 * Reads and writes lists of podcast episodes, whose release dates are ISO local date-times.
 */
public class PlaylistItemJsonMarshaller extends GsonListJsonMarshaller<PlaylistItem>
{
    private Type playlistItemListType = new TypeToken<List<PlaylistItem>>(){}.getType();

    public PlaylistItemJsonMarshaller()
    {
        super(buildGson());
    }

    /**
     * Package-private so PlaylistJsonMarshaller can start from this same setup and add to it;
     * static because it runs inside the super(...) call, before any field exists.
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
        return playlistItemListType;
    }
}
