/*
 * Checks PlaylistJsonMarshaller in both directions: reading filters invalid episodes and empty
 * podcasts, the read result survives a write-and-read round trip, and writing an invalid podcast
 * throws.
 */
package sg.vallavio.config;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.junit.Test;

import sg.vallavio.config.playlists.Playlist;

public class PlaylistJsonMarshallerTest {

    private static final String EPISODE = "{\"title\":\"Ep 1\",\"url\":\"http://127.0.0.1/ep1.mp3\","
            + "\"releaseDate\":\"2024-01-01T10:00:00\",\"duration\":60,\"downloadable\":true}";
    private static final String NO_URL_EPISODE = "{\"title\":\"Ep 2\"}";

    @Test
    public void readingDropsInvalidEpisodesAndPodcastsLeftWithout() {
        // p1 keeps one valid episode after its url-less one is dropped; p2 has only a url-less
        // episode, so the whole podcast goes.
        String json = "[{\"id\":\"p1\",\"title\":\"Morning\",\"items\":[" + EPISODE + "," + NO_URL_EPISODE + "]},"
                + "{\"id\":\"p2\",\"title\":\"Evening\",\"items\":[" + NO_URL_EPISODE + "]}]";

        List<Playlist> playlists = new PlaylistJsonMarshaller().fromJson(json);

        assertEquals(1, playlists.size());
        Playlist playlist = playlists.get(0);
        assertEquals("p1", playlist.getId());
        assertEquals(1, playlist.getItems().size());
        // The release date is read as a local date-time with no zone.
        assertEquals(new LocalDateTime(2024, 1, 1, 10, 0), playlist.getItems().get(0).getReleaseDate());
        assertEquals(playlist, new PlaylistJsonMarshaller().fromJson(new PlaylistJsonMarshaller().toJson(playlists)).get(0));
    }

    @Test(expected = ConfigParserException.class)
    public void writingAnInvalidPodcastThrows() {
        // A podcast with no episodes is what writing rejects.
        Playlist empty = new Playlist("p1", "Morning", null, null, null, null, null, null, null,
                Collections.emptyList());
        new PlaylistJsonMarshaller().toJson(Collections.singletonList(empty));
    }
}
