/*
 * Binds a real music service to its client in the same process and plays against a local HTTP
 * server that serves an endless ICY stream and short or long episode files while recording every
 * request. Each test builds a station or seeds the content provider with a user profile and play
 * queue through startQueue, calls the client, and then waits for player states, notifications or
 * recorded requests. The client's player-state observable fills the shared states list, whose last
 * entry most tests read as the current state. Commands such as stop and resume go to the bound
 * instance as start commands through the same ServiceController.
 */
package sg.vallavio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.vallavio.Await.await;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.audio.PlayerState;
import sg.vallavio.common.data.Song;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.common.data.UserProfileJsonMarshaller;
import sg.vallavio.config.PlayQueueJsonMarshaller;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.config.stations.Station;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio2.R;
import sg.vallavio.utils.MiscUtils;

/**
 * The client binds the real service, which plays through ExoStreamPlayer on the ExoPlayer
 * stand-in; a local HTTP server plays the station (an ICY stream) and the podcast host.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioactiveMusicServiceTest {
    /**
     * StreamTitle names artist A and track T, which the first test expects both in the client's
     * song and in the notification.
     */
    private static final String SONG_METADATA = "StreamTitle='A - T';StreamUrl='%7B%22current_song%22%3A%7B%22id%22%3A%22x1%22%2C%22artist%22%3A%22A%22%2C%22track%22%3A%22T%22%7D%7D';";

    /**
     * Filled from the server's pool threads while the test thread reads it, hence a copy-on-write
     * list; each entry is the method and URI, for example GET /ep1.mp3.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Every state the client's observable emits, in emission order.
     */
    private final List<PlayerState> states = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    private Application app;
    private String authority;
    private ServiceController<RadioactiveMusicService> service;
    private RadioactiveServiceClient client;

    @Before
    public void setUp() throws IOException {
        // Port 0 picks a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live.aac", this::serveStream);
        server.createContext("/ep", this::serveEpisode);
        // A cached pool lets the endless stream hold one thread while episode requests are still
        // answered.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = RuntimeEnvironment.getApplication();
        authority = app.getString(R.string.contentprovider_authority);

        service = Robolectric.buildService(RadioactiveMusicService.class).create();
        // Registers the binder from this instance's onBind, so the client's bindService is
        // answered by the same service the tests later send commands to.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioactiveMusicService.class), service.get().onBind(null));
        client = new RadioactiveServiceClient();
        client.connect(app, "p1", authority);
        // Idling delivers the connection callback before the state observable is subscribed.
        shadowOf(Looper.getMainLooper()).idle();
        client.getPlayerStateObservable().subscribe(states::add);
    }

    @After
    public void tearDown() {
        // Stopping closes open exchanges, so a still-running stream handler's write fails and its
        // exception is swallowed.
        server.stop(0);
    }

    @Test
    public void aStationPlaysWithItsSongInTheNotificationUntilStopped() throws Exception {
        Station station = new StationJsonMarshaller().fromJson("[{\"id\":\"s1\",\"name\":\"Radio One\",\"description\":\"\","
                + "\"streams\":[{\"uri\":\"" + base + "/live.aac\",\"format\":\"AAC\"}],\"logos\":[],"
                + "\"colours\":{\"primary\":{\"r\":1,\"g\":2,\"b\":3},\"secondary\":{\"r\":4,\"g\":5,\"b\":6}}}]").get(0);
        List<Song> songs = new CopyOnWriteArrayList<>();
        client.getSongObservable().subscribe(songs::add);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        client.play(station, null);

        // Needs both a PLAYING state and notification 999 titled with artist A, which happens only
        // after the first metadata block has been parsed.
        await(() -> states.contains(PlayerState.PLAYING) && "A".equals(title(shadowOf(notifications).getNotification(999))));
        Song song = songs.get(songs.size() - 1);
        assertEquals("A", song.getArtist());
        assertEquals("T", song.getTrack());
        assertEquals("T", shadowOf(notifications).getNotification(999).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The first stream request must carry an authtoken query parameter; the request line
        // itself is the failure message.
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /live.aac?") && requests.get(0).contains("authtoken="));

        // Stop reaches the same service instance as a start command.
        service.withIntent(new Intent(RadioactiveMusicService.ACTION_STOP)).startCommand(0, 2);

        await(() -> states.get(states.size() - 1) == PlayerState.STOPPED);
    }

    @Test
    public void aPlayQueueGoesOnToItsSecondItemAtTheEndOfTheFirstAndStopsAtItsEnd() throws Exception {
        List<Integer> fileEnds = new CopyOnWriteArrayList<>();
        client.getFileEndObs().subscribe(fileEnds::add);
        PlayQueueItem first = new PlayQueueItem("pl1", "Podcast", episode("ep1"), null);
        PlayQueueItem second = new PlayQueueItem("pl1", "Podcast", episode("ep2"), null);

        startQueue(first, second);

        // ep2 is fetched only once ep1 has ended, so its request shows the queue advanced.
        await(() -> requests.contains("GET /ep2.mp3"));
        assertTrue(requests.indexOf("GET /ep1.mp3") < requests.indexOf("GET /ep2.mp3"));
        // The queue stored for user ad-1 is read back; its current item must now be the second.
        PlayQueue stored = new PlayQueueObservable(authority).create(app.getContentResolver()).toBlocking().first().get("ad-1");
        assertEquals(second.getId(), stored.getCurrentPlayingItemId());
        await(() -> states.get(states.size() - 1) == PlayerState.STOPPED);
        // A single ep2 request means reaching the queue's end does not replay its last item.
        assertEquals(1, requests.stream().filter("GET /ep2.mp3"::equals).count());
        // each file's end reaches the client
        await(() -> fileEnds.size() == 2);
    }

    @Test
    public void aDownloadedEpisodePlaysFromItsFileWithoutTheNetwork() throws Exception {
        PlayQueueItem downloaded = new PlayQueueItem("pl1", "Podcast", episode("ep3"), null);
        File file = new File(app.getCacheDir(), "ep3.mp3");
        Files.write(file.toPath(), new byte[1600]);
        // The download title is the package name, a dash, the item's URL UUID and .mp3; the test
        // relies on the service finding the finished download under this title.
        DownloadManager.Request request = new DownloadManager.Request(android.net.Uri.parse(base + "/ep3.mp3"))
                .setTitle(app.getPackageName() + "-" + downloaded.getPlaylistItem().getUrlStringUUID() + ".mp3")
                .setDestinationUri(android.net.Uri.fromFile(file));
        app.getSystemService(DownloadManager.class).enqueue(request);
        // Marking the request successful makes the download manager report it complete.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        startQueue(downloaded);

        await(() -> states.contains(PlayerState.PLAYING) && states.get(states.size() - 1) == PlayerState.STOPPED);
        // No request of any method may name ep3.mp3, so the cached file must be what played.
        assertTrue(requests.toString(), requests.stream().noneMatch(r -> r.contains("ep3.mp3")));
    }

    @Test
    public void aSongUpdateAfterANullSongStillReachesTheClientsSongObservable() {
        List<Song> songs = new CopyOnWriteArrayList<>();
        // errors are only logged, as the player's subscribers do
        client.getSongObservable().subscribe(songs::add, error -> { });
        // Calling the client's callbacks directly feeds it serialized songs without going through
        // the service.
        RadioactiveServiceClient.RadioactiveServiceClientServiceCallbacks callbacks = client.new RadioactiveServiceClientServiceCallbacks();
        Song next = new Song("x2", "B", "U");

        // A serialized null comes first; the assertion needs the later song delivered, so the null
        // must not end the observable.
        callbacks.onSongUpdated(MiscUtils.objectToBytes(null));
        callbacks.onSongUpdated(MiscUtils.objectToBytes(next));

        assertEquals(next, songs.get(songs.size() - 1));
    }

    @Test
    public void aPausedEpisodeShowsTheResumeButtonInItsNotification() throws Exception {
        // Start id 1 with the buttons flag, product p1 and authority, so the notification is built
        // with action buttons.
        service.withIntent(new Intent().putExtra(RadioactiveMusicService.NOTIFICATION_USE_BUTTONS_FLAG, true)
                .putExtra(RadioactiveMusicService.PRODUCT_ID_KEY, "p1").putExtra(RadioactiveMusicService.AUTHORITY_KEY, authority)).startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        startQueue(new PlayQueueItem("pl1", "Podcast", episode("eplong"), null));
        await(() -> states.contains(PlayerState.PLAYING));

        client.pause();

        // After pause the first action's title must become play, and its intent the resume action.
        await(() -> "play".equals(action(shadowOf(notifications).getNotification(999))));
        Notification.Action resume = shadowOf(notifications).getNotification(999).actions[0];
        assertEquals(RadioactiveMusicService.ACTION_RESUME, shadowOf(resume.actionIntent).getSavedIntent().getAction());
    }

    @Test
    public void aPausedEpisodeResumesOnTheResumeAction() throws Exception {
        startQueue(new PlayQueueItem("pl1", "Podcast", episode("eplong"), null));
        await(() -> states.contains(PlayerState.PLAYING));
        client.pause();
        await(() -> states.get(states.size() - 1) == PlayerState.PAUSED);

        // Resume reaches the service built in setup as start id 2.
        service.withIntent(new Intent(RadioactiveMusicService.ACTION_RESUME)).startCommand(0, 2);

        await(() -> states.get(states.size() - 1) == PlayerState.PLAYING);
    }

    @Test
    public void aPlayQueueStartedWhileTheLastOneRestsAtItsEndPlaysItsCurrentItem() throws Exception {
        // The same episode twice in a row: the second is not played again, so the player rests at its end.
        PlaylistItem twice = episode("ep1");
        // Two items with the same episode, so only ep1 is played and the player rests in ENDED.
        startQueue(new PlayQueueItem("pl1", "Podcast", twice, null), new PlayQueueItem("pl1", "Podcast", twice, null));
        await(() -> states.contains(PlayerState.ENDED));
        PlayQueueItem current = new PlayQueueItem("pl1", "Podcast", episode("eplong2"), null);

        // A new queue is started while the player rests at its end; the last state must become
        // PLAYING on the new current item.
        startQueue(current, new PlayQueueItem("pl1", "Podcast", episode("eplong3"), null));

        await(() -> states.get(states.size() - 1) == PlayerState.PLAYING);
        PlayQueue stored = new PlayQueueObservable(authority).create(app.getContentResolver()).toBlocking().first().get("ad-1");
        assertEquals(current.getId(), stored.getCurrentPlayingItemId());
        // eplong3 is second in the queue, and at 10 s eplong2 is still playing when this is
        // checked, so nothing may have fetched it.
        assertTrue(requests.toString(), requests.stream().noneMatch(r -> r.contains("eplong3")));
    }

    @Test
    public void aPlayQueueStartedAgainOnAnotherItemIsWrittenOnce() throws Exception {
        PlayQueueItem first = new PlayQueueItem("pl1", "Podcast", episode("eplong1"), null);
        PlayQueueItem second = new PlayQueueItem("pl1", "Podcast", episode("eplong2"), null);
        startQueue(first, second);
        // The queue is rewritten directly with the second item as current before the client is
        // asked to start it again.
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getUserPlayQueueUri(authority),
                new PlayQueueJsonMarshaller()).store("ad-1", new PlayQueue(second.getId(), Arrays.asList(first, second)));
        List<Boolean> writes = new CopyOnWriteArrayList<>();
        // Every change notified on the play-queue URI adds one entry, whatever selfChange says.
        app.getContentResolver().registerContentObserver(RadioactiveContentProvider.getUserPlayQueueUri(authority), true,
                new ContentObserver(null) {
                    @Override public void onChange(boolean selfChange) {
                        writes.add(selfChange);
                    }
                });

        client.startPlayQueue(app.getContentResolver(), "p1", authority);

        // Read straight after the call, so the count covers the changes notified by then; exactly
        // one write is expected.
        assertEquals(1, writes.size());
    }

    @Test
    public void aDestroyedServiceReleasesItsPlayerAudioFocusAndPlayQueueObservers() throws Exception {
        startQueue(new PlayQueueItem("pl1", "Podcast", episode("eplong"), null));
        await(() -> states.contains(PlayerState.PLAYING));

        // destroy() runs the service's onDestroy.
        service.destroy();

        // Teardown must report IDLE to the client and abandon the audio focus that was requested
        // while playing.
        assertEquals(PlayerState.IDLE, states.get(states.size() - 1));
        assertNotNull(shadowOf(app.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
        // only the client's own observer of the play queue is left
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(RadioactiveContentProvider.getUserPlayQueueUri(authority)).size());
    }

    /**
     * Stores profile p1 pointing at user ad-1, then a queue for ad-1 whose current item is the
     * first given, then asks the client to start it; at least one item is required.
     */
    private void startQueue(PlayQueueItem... items) {
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getUserProfileUri(authority),
                new UserProfileJsonMarshaller()).store("p1", new UserProfile("ad-1"));
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getUserPlayQueueUri(authority),
                new PlayQueueJsonMarshaller()).store("ad-1", new PlayQueue(items[0].getId(), Arrays.asList(items)));
        client.startPlayQueue(app.getContentResolver(), "p1", authority);
    }

    private PlaylistItem episode(String name) throws IOException {
        // The episode sits at base/name.mp3 with a .png image beside it; a name containing long
        // gets the 160000-byte body.
        return new PlaylistItem(name, "", new URL(base + "/" + name + ".mp3"), new URL(base + "/" + name + ".png"), null, null, 0, true);
    }

    private static String title(Notification notification) {
        // Null when there is no notification yet or no title, so await conditions can poll before
        // the first post.
        CharSequence title = notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        return title == null ? null : title.toString();
    }

    private static String action(Notification notification) {
        // Title of the first action, or null when no notification or no actions exist yet.
        return notification == null || notification.actions == null ? null : notification.actions[0].title.toString();
    }

    /** An endless ICY stream: 16 bytes of audio, then a metadata block (the song once, then empty). */
    private void serveStream(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        // icy-metaint 16 tells the player that a metadata block follows every 16 audio bytes.
        exchange.getResponseHeaders().add("icy-metaint", "16");
        // A length of 0 means a chunked, open-ended body.
        exchange.sendResponseHeaders(200, 0);
        // Pads the text with zeros to whole 16-byte units and always adds one: a 32-byte text
        // gives 32/16+1 = 3 units, 48 bytes, and the unit count is the length byte written before
        // it.
        byte[] metadata = Arrays.copyOf(SONG_METADATA.getBytes(StandardCharsets.UTF_8), (SONG_METADATA.length() / 16 + 1) * 16);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(new byte[16]);
            out.write(metadata.length / 16);
            out.write(metadata);
            for (int i = 0; i < 200; i++) {
                // Each later chunk is 16 audio bytes plus a zero length byte, meaning no new
                // metadata; 200 chunks 50 ms apart keep the stream open about 10 s.
                out.write(new byte[17]);
                out.flush();
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException closedByThePlayer) {
        }
    }

    /** An episode file of 1600 bytes: 100 ms at the stand-in's 128 kbit/s (a "long" one 10 s). */
    private void serveEpisode(HttpExchange exchange) throws IOException {
        // 1600 bytes by default, or 160000 when the path contains long.
        int length = exchange.getRequestURI().getPath().contains("long") ? 160000 : 1600;
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        // HEAD and non-mp3 paths get headers only: 200 for an mp3 HEAD, 404 for anything else such
        // as the .png images; -1 means no body.
        if (exchange.getRequestMethod().equals("HEAD") || !exchange.getRequestURI().getPath().endsWith(".mp3")) {
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith(".mp3") ? 200 : 404, -1);
        } else {
            exchange.sendResponseHeaders(200, length);
            exchange.getResponseBody().write(new byte[length]);
        }
        // Closing ends the exchange after the fixed-length body, or after the headers alone.
        exchange.close();
    }
}
