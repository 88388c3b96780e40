/*
 * List marshaller for Playlist. Its Gson has the PlaylistItem marshaller's adapters, plus that
 * marshaller itself for the episode lists nested inside each podcast.
 */
package sg.vallavio.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import sg.vallavio.config.playlists.Playlist;

/**
 * Reads and writes lists of podcasts. Each podcast's episodes are read by PlaylistItemJsonMarshaller,
 * so invalid episodes are dropped and a podcast left with none is dropped in turn.
 */
public class PlaylistJsonMarshaller extends GsonListJsonMarshaller<Playlist>
{
    private Type playlistListType = new TypeToken<List<Playlist>>(){}.getType();

    public PlaylistJsonMarshaller()
    {
        super(buildGson());
    }

    private static Gson buildGson()
    {
        // Registered for the type its getType returns, List<PlaylistItem>, so every episode list
        // inside a podcast is converted by this marshaller rather than by plain reflection.
        PlaylistItemJsonMarshaller itemMarshaller = new PlaylistItemJsonMarshaller();
        // newBuilder copies the item Gson's LocalDateTime and URL adapters, so the podcast's own
        // fields get them too.
        return PlaylistItemJsonMarshaller.buildGson().newBuilder()
                .registerTypeAdapter(itemMarshaller.getType(), itemMarshaller)
                .create();
    }

    @Override
    public Type getType()
    {
        return playlistListType;
    }
}
