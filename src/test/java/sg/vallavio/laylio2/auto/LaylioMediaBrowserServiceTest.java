/*
 * Before each test, `setUp` starts a loopback HTTP server that logs every request line and answers
 * 404. It stores two stations and two playlists for "p1" whose URLs point at that server, then
 * binds a real music service. Tests build the browser service, browse through `children` and play
 * through the session callback reached by reflection. Playback is judged only by the request log,
 * which needs no working stream.
 */
package sg.vallavio.laylio2.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.vallavio.Await.await;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.SentResult;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.vallavio.config.PlaylistJsonMarshaller;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.config.stations.Station;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio2.R;
import sg.vallavio.service.RadioactiveMusicService;

/**
 * The car host's side: the browse calls and the session's transport controls, with the real music
 * service bound and a local server for the stations' streams.
 */
@RunWith(RobolectricTestRunner.class)
public class LaylioMediaBrowserServiceTest {

    /**
     * A copy-on-write list, because server threads append while the test thread streams over it.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // A 404 with length -1 sends no body; only the logged request line matters.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        String authority = app.getString(R.string.contentprovider_authority);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both stations and both playlists are stored under "p1" in the form the browser service
        // reads them.
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getStationsUri(authority),
                new StationJsonMarshaller()).store("p1", new StationJsonMarshaller().fromJson("[" + station("s1", base) + "," + station("s2", base) + "]"));
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getPlaylistsUri(authority),
                new PlaylistJsonMarshaller()).store("p1", new PlaylistJsonMarshaller().fromJson("[" + playlist("pl1", base) + "," + playlist("pl2", base) + "]"));
        // The service is created once, and every later bind to it gets its binder.
        RadioactiveMusicService music = Robolectric.buildService(RadioactiveMusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioactiveMusicService.class), music.onBind(null));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void theCarBrowsesTheStoredStationsAndPodcastsAndPlaysAStation() throws Exception {
        LaylioMediaBrowserService service = Robolectric.buildService(LaylioMediaBrowserService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Any client package and uid 1000 get the same root, "media_root".
        assertEquals("media_root", service.onGetRoot("com.google.android.projection.gearhead", 1000, null).getRootId());
        // Each child is written as id:title:kind, so the assertions check ids, titles and
        // browsable or playable at once.
        assertEquals(Arrays.asList("stations_root:Stations:browsable", "playlists_root:Podcasts:browsable"), children(service, "media_root"));
        assertEquals(Arrays.asList("s1:Radio s1:playable", "s2:Radio s2:playable"), children(service, "stations_root"));
        assertEquals(Arrays.asList("pl1:Podcast pl1:browsable", "pl2:Podcast pl2:browsable"), children(service, "playlists_root"));

        // Calls the session callback directly, as a car control would.
        sessionCallback(service).onPlayFromMediaId("s2", null);

        // Playing s2 must request the s2 stream with an authtoken. The next line checks that s1
        // was never requested, printing the log if it was.
        await(() -> requests.stream().anyMatch(request -> request.startsWith("GET /s2.aac?") && request.contains("authtoken=")));
        assertTrue(requests.toString(), requests.stream().noneMatch(request -> request.startsWith("GET /s1.aac")));
    }

    @Test
    public void aStationWithoutLogosIsStillListedWhenTheCarBrowsesTheStations() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Empties the logos array of s1 only, leaving s2 unchanged.
        String bare = station("s1", base).replaceAll("\"logos\":\\[[^\\]]*\\]", "\"logos\":[]");
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getStationsUri(app.getString(R.string.contentprovider_authority)),
                new StationJsonMarshaller()).store("p1", new StationJsonMarshaller().fromJson("[" + bare + "," + station("s2", base) + "]"));
        LaylioMediaBrowserService service = Robolectric.buildService(LaylioMediaBrowserService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("s1:Radio s1:playable", "s2:Radio s2:playable"), children(service, "stations_root"));
    }

    @Test
    public void aBrowseRequestMadeBeforeTheStationsAreSyncedIsAnsweredOnceTheyAre() throws Exception {
        ContentProviderHelper<List<Station>> stations = new ContentProviderHelper<>(app.getContentResolver(),
                RadioactiveContentProvider.getStationsUri(app.getString(R.string.contentprovider_authority)), new StationJsonMarshaller());
        // The synced stations are kept, then cleared, so the browse request below finds an empty
        // store.
        List<Station> synced = stations.get("p1");
        stations.clear();
        LaylioMediaBrowserService service = Robolectric.buildService(LaylioMediaBrowserService.class).create().get();
        SentResult<List<MediaItem>> result = new SentResult<>();
        service.onLoadChildren("stations_root", result);
        // After idling, the request stays unanswered because there are no stations yet.
        shadowOf(Looper.getMainLooper()).idle();

        // Storing the stations again must complete the pending result with both of them.
        stations.store("p1", synced);

        await(() -> result.getSent() != null);
        assertEquals(2, result.getSent().size());
    }

    /** The callback the service set on its session, as the session would call it for the car's controls. */
    private static MediaSessionCompat.Callback sessionCallback(LaylioMediaBrowserService service) throws Exception {
        // Reaches the session through the private `mediaSession` field, then
        // `MediaSessionCompat`'s `mImpl`, then its `getCallback` method; a rename of any of these
        // breaks the lookup.
        Field session = LaylioMediaBrowserService.class.getDeclaredField("mediaSession");
        session.setAccessible(true);
        Field impl = MediaSessionCompat.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        Object sessionImpl = impl.get(session.get(service));
        return (MediaSessionCompat.Callback) sessionImpl.getClass().getMethod("getCallback").invoke(sessionImpl);
    }

    /**
     * Requests the children of `parentId`, waits until the result is sent, and formats each item
     * as id:title:kind.
     */
    private static List<String> children(LaylioMediaBrowserService service, String parentId) throws InterruptedException {
        SentResult<List<MediaItem>> result = new SentResult<>();
        service.onLoadChildren(parentId, result);
        await(() -> result.getSent() != null);
        List<String> items = new ArrayList<>();
        for (MediaItem item : result.getSent()) {
            items.add(item.getMediaId() + ":" + item.getDescription().getTitle() + ":" + (item.isBrowsable() ? "browsable" : "playable"));
        }
        return items;
    }

    /**
     * Station JSON with one AAC stream and one 100×100 logo, both at `base`, and the name "Radio "
     * plus the id.
     */
    private static String station(String id, String base) {
        return "{\"id\":\"" + id + "\",\"name\":\"Radio " + id + "\",\"description\":\"\","
                + "\"streams\":[{\"uri\":\"" + base + "/" + id + ".aac\",\"format\":\"AAC\"}],"
                + "\"logos\":[{\"url\":\"" + base + "/" + id + ".png\",\"width\":100,\"height\":100}],"
                + "\"colours\":{\"primary\":{\"r\":1,\"g\":2,\"b\":3},\"secondary\":{\"r\":4,\"g\":5,\"b\":6}}}";
    }

    /**
     * Playlist JSON titled "Podcast " plus the id, with one 60-second downloadable episode served
     * from `base`.
     */
    private static String playlist(String id, String base) {
        return "{\"id\":\"" + id + "\",\"title\":\"Podcast " + id + "\",\"items\":[{\"title\":\"Ep 1\",\"url\":\"" + base + "/" + id + "-1.mp3\","
                + "\"releaseDate\":\"2024-01-01T10:00:00\",\"duration\":60,\"downloadable\":true}]}";
    }
}
