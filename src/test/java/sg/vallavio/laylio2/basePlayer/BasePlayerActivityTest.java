/*
 * Exercises the sliding player frame of the DJ detail screen: starting and stopping a station from
 * the mini player, how stream metadata changes the labels, the analytics events written when
 * listening ends normally or abnormally, and podcast episodes played from a stored play queue.
 * Each test starts its own local HTTP server, which serves an endless ICY stream or fixed-size
 * episodes, and tearDown stops it. Results come from view visibility and labels, from the
 * started-service queue that startedServices drains, and from the events the Analytics instance
 * holds. Stream health events are logged only once the test itself runs Laylio2StreamHealthTracker
 * on the intents sent to it.
 */
package sg.vallavio.laylio2.basePlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.vallavio.Await.await;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.SelectedItemJsonMarshaller;
import sg.vallavio.config.PlayQueueJsonMarshaller;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.config.stations.Station;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio2.PodcastSampleStore;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.djs.DjDetailActivity;
import sg.vallavio.laylio2.databinding.SlidingFrameBinding;
import sg.vallavio.laylio2.tracking.Laylio2StreamHealthTracker;
import sg.vallavio.laylio2.tracking.MusicProgressTrackingService;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.service.RadioactiveServiceClient;

/**
 * A player screen (the DJ detail screen) over the stored sample, bound to the real music service,
 * which plays the selected station's stream (a local ICY stream here) on the ExoPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePlayerActivityTest {
    /**
     * ICY metadata text with StreamTitle 'A - T' and a percent-encoded StreamUrl value. The tests
     * expect the track label "T" once it arrives.
     */
    private static final String SONG_METADATA = "StreamTitle='A - T';StreamUrl='%7B%22current_song%22%3A%7B%22id%22%3A%22x1%22%2C%22artist%22%3A%22A%22%2C%22track%22%3A%22T%22%7D%7D';";

    /**
     * Created by every test, directly or through openPlayerOnStation, because tearDown stops it
     * unconditionally.
     */
    private HttpServer server;
    /**
     * Full URL of the served station stream, set by openPlayerOnStation and compared with the
     * stream_url of logged events.
     */
    private String streamUri;

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Play starts the stream, shows Stop with the song's track, and starts music progress
     * tracking. Stop shows Play again, stops tracking, and leads to Normal_Listening with the
     * stream URL.
     */
    @Test
    public void playInTheMiniPlayerStartsTheSelectedStationWhichItShowsPlayingWithItsSongAndCountsTheListeningTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SlidingFrameBinding player = openPlayerOnStation(exchange -> serveStream(exchange, SONG_METADATA));

        player.miniPlayerStreamBtnPlay.performClick();

        await(() -> player.miniPlayerStreamBtnStop.getVisibility() == View.VISIBLE
                && "T".equals(player.miniPlayerTrackLbl.getText().toString()));
        assertEquals(View.GONE, player.miniPlayerStreamBtnPlay.getVisibility());
        assertEquals(View.GONE, player.miniPlayerPodcastBtnPause.getVisibility());
        // openPlayerOnStation already drained the started services, so this sees only what the
        // play click started.
        assertTrue(actions(startedServices(app)).contains(MusicProgressTrackingService.START_TRACKING_MUSIC_PROGRESS));

        player.miniPlayerStreamBtnStop.performClick();

        await(() -> player.miniPlayerStreamBtnPlay.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, player.miniPlayerStreamBtnStop.getVisibility());
        // Drained once and reused: the STOP action is checked here, and the same intents are then
        // handed to awaitAnalyticsEvent, because draining again would lose them.
        List<Intent> started = startedServices(app);
        assertTrue(actions(started).contains(MusicProgressTrackingService.STOP_TRACKING_MUSIC_PROGRESS));
        // the stop of a stream that played is a normal listening
        Bundle listening = awaitAnalyticsEvent(app, started, "Normal_Listening");
        assertEquals(streamUri, listening.getString("stream_url"));
    }

    /**
     * The first metadata block names a song. The second, 2 s later, has only a plain title, after
     * which the mini player falls back to the station's name and description.
     */
    @Test
    public void aStreamWhoseMetadataCarriesNoSongShowsTheStationInThePlayer() throws Exception {
        SlidingFrameBinding player = openPlayerOnStation(exchange -> serveStream(exchange, SONG_METADATA, "StreamTitle='Some Artist - Some Song';"));

        player.miniPlayerStreamBtnPlay.performClick();

        await(() -> player.miniPlayerStreamBtnStop.getVisibility() == View.VISIBLE
                && "T".equals(player.miniPlayerTrackLbl.getText().toString()));
        await(() -> "Radio One live".equals(player.miniPlayerTrackLbl.getText().toString()));
        assertEquals("Radio One", player.miniPlayerArtistLbl.getText().toString());
        assertEquals("Radio One", player.playerLblMainTitle.getText().toString());
        assertEquals("Radio One live", player.playerLblSubTitle.getText().toString());
    }

    /**
     * A 404 for the stream leads to Abnormal_Listening with the stream URL, and the mini player
     * returns to Play.
     */
    @Test
    public void aStationWhoseStreamIsNotFoundIsTrackedAsAbnormalListening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SlidingFrameBinding player = openPlayerOnStation(exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });

        player.miniPlayerStreamBtnPlay.performClick();

        // An empty list is passed because nothing has been drained yet. awaitAnalyticsEvent picks
        // up the intents sent from its first round on.
        Bundle listening = awaitAnalyticsEvent(app, new ArrayList<>(), "Abnormal_Listening");
        assertEquals(streamUri, listening.getString("stream_url"));
        await(() -> player.miniPlayerStreamBtnPlay.getVisibility() == View.VISIBLE);
    }

    /**
     * 32000 bytes last 2 s, so the scrubber's max becomes 2000 and Pause shows while the episode
     * plays. Once it ends, Play shows again.
     */
    @Test
    public void aPlayingEpisodeShowsPauseAndItsLengthOnTheScrubberUntilItEnds() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ep1.mp3", exchange -> serveEpisode(exchange, 32000));
        // A thread pool lets requests be served concurrently, instead of one at a time on the
        // server's dispatcher thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        String authority = app.getString(R.string.contentprovider_authority);
        String productId = app.getString(R.string.product_id);
        PodcastSampleStore.store(app);
        // Selected item of type PODCAST with station s1, whose name and description label the
        // episode.
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getSelectedItemUri(authority),
                new SelectedItemJsonMarshaller()).store(productId, new SelectedItem("s1", "s1", null, null, PlaybackType.PODCAST));
        // The queue holds only this episode, and it is the current item.
        PlayQueueItem episode = new PlayQueueItem("pl1", "Morning Talk", new PlaylistItem("ep1", "", new URL("http://127.0.0.1:"
                + server.getAddress().getPort() + "/ep1.mp3"), null, null, null, 0, true), null);
        // The play queue is stored under PodcastSampleStore.adId(app), not under the product id.
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getUserPlayQueueUri(authority),
                new PlayQueueJsonMarshaller()).store(PodcastSampleStore.adId(app), new PlayQueue(episode.getId(), Arrays.asList(episode)));
        // Kept so the stored queue can be started after the screen is up.
        RadioactiveServiceClient client = PodcastSampleStore.bindMusicService(app);

        DjDetailActivity activity = Robolectric.buildActivity(DjDetailActivity.class,
                new Intent(app, DjDetailActivity.class).putExtra("selected_item", "dj1")).setup().get();
        SlidingFrameBinding player = SlidingFrameBinding.bind(activity.findViewById(R.id.detail_fragment_sliding_frame_id));
        shadowOf(Looper.getMainLooper()).idle();

        // Starts the queue only after the screen has been set up and the looper idled.
        client.startPlayQueue(app.getContentResolver(), productId, authority);

        await(() -> player.miniPlayerPodcastBtnPause.getVisibility() == View.VISIBLE && player.podcastScrubber.getMax() == 2000);
        assertEquals(View.GONE, player.miniPlayerStreamBtnStop.getVisibility());
        assertEquals(View.VISIBLE, player.podcastScrubberLayout.getVisibility());
        // an episode carries no song: the player shows the selected station, not the placeholder song
        await(() -> "Radio One live".equals(player.miniPlayerTrackLbl.getText().toString()));
        assertEquals("Radio One", player.miniPlayerArtistLbl.getText().toString());
        await(() -> player.miniPlayerPodcastBtnPlay.getVisibility() == View.VISIBLE);
    }

    /**
     * With ep1 current but not yet started, Forward plays ep2 without fetching ep1, and Backward
     * then fetches ep1. At 320000 bytes each episode lasts 20 s, so it is still playing when
     * checked.
     */
    @Test
    public void forwardAndBackwardPlayTheNextAndThePreviousEpisodeOfThePlayQueue() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> played = new CopyOnWriteArrayList<>();
        // Records the path of every request, so the checks can tell which episodes were fetched.
        server.createContext("/", exchange -> {
            played.add(exchange.getRequestURI().getPath());
            serveEpisode(exchange, 320000);
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        String authority = app.getString(R.string.contentprovider_authority);
        String productId = app.getString(R.string.product_id);
        PodcastSampleStore.store(app);
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getSelectedItemUri(authority),
                new SelectedItemJsonMarshaller()).store(productId, new SelectedItem("s1", "s1", null, null, PlaybackType.PODCAST));
        List<PlayQueueItem> episodes = new ArrayList<>();
        for (String id : new String[]{"ep1", "ep2"}) {
            episodes.add(new PlayQueueItem("pl1", "Morning Talk", new PlaylistItem(id, "", new URL("http://127.0.0.1:"
                    + server.getAddress().getPort() + "/" + id + ".mp3"), null, null, null, 0, true), null));
        }
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getUserPlayQueueUri(authority),
                new PlayQueueJsonMarshaller()).store(PodcastSampleStore.adId(app), new PlayQueue(episodes.get(0).getId(), episodes));
        PodcastSampleStore.bindMusicService(app);

        DjDetailActivity activity = Robolectric.buildActivity(DjDetailActivity.class,
                new Intent(app, DjDetailActivity.class).putExtra("selected_item", "dj1")).setup().get();
        SlidingFrameBinding player = SlidingFrameBinding.bind(activity.findViewById(R.id.detail_fragment_sliding_frame_id));
        shadowOf(Looper.getMainLooper()).idle();

        player.playerPodcastBtnForward.performClick();

        await(() -> played.contains("/ep2.mp3") && player.miniPlayerPodcastBtnPause.getVisibility() == View.VISIBLE);
        // ep1 was never fetched before Forward, so the player went straight to the next item.
        assertFalse(played.contains("/ep1.mp3"));
        player.playerPodcastBtnBackward.performClick();
        await(() -> played.contains("/ep1.mp3"));
    }

    /**
     * The DJ detail screen over the stored sample, whose selected station s1 ("Radio One", "Radio One
     * live") streams from the given handler, with the music service bound and the trackers set up as
     * the main screen does at the app's start.
     */
    private SlidingFrameBinding openPlayerOnStation(HttpHandler stream) throws Exception {
        // Handlers run on a cached pool because serveStream holds its connection open for about 10
        // s.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live.aac", stream);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        streamUri = "http://127.0.0.1:" + server.getAddress().getPort() + "/live.aac";
        Application app = RuntimeEnvironment.getApplication();
        String authority = app.getString(R.string.contentprovider_authority);
        String productId = app.getString(R.string.product_id);
        // Station s1, "Radio One", with the description "Radio One live", streaming from streamUri
        // and with no logos.
        List<Station> stations = new StationJsonMarshaller().fromJson("[{\"id\":\"s1\",\"name\":\"Radio One\",\"description\":\"Radio One live\","
                + "\"streams\":[{\"uri\":\"" + streamUri + "\",\"format\":\"AAC\"}],\"logos\":[],"
                + "\"colours\":{\"primary\":{\"r\":1,\"g\":2,\"b\":3},\"secondary\":{\"r\":4,\"g\":5,\"b\":6}}}]");
        PodcastSampleStore.store(app);
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getStationsUri(authority),
                new StationJsonMarshaller()).store(productId, stations);
        PodcastSampleStore.bindMusicService(app);
        new TrackerFactory().getTracker(app);

        DjDetailActivity activity = Robolectric.buildActivity(DjDetailActivity.class,
                new Intent(app, DjDetailActivity.class).putExtra("selected_item", "dj1")).setup().get();
        SlidingFrameBinding player = SlidingFrameBinding.bind(activity.findViewById(R.id.detail_fragment_sliding_frame_id));
        // Waits for the station name in the frame, then lets 1 s of looper time pass before set-up
        // is considered done.
        await(() -> "Radio One".equals(player.playerLblMainTitle.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drains the services started during set-up, so the tests see only intents from their own
        // actions.
        startedServices(app);
        return player;
    }

    /**
     * Drains the shadow's started-service queue. Each intent is returned only once, so callers
     * must keep the list if they need it again.
     */
    private static List<Intent> startedServices(Application app) {
        List<Intent> started = new ArrayList<>();
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            started.add(intent);
        }
        return started;
    }

    private static List<String> actions(List<Intent> intents) {
        List<String> actions = new ArrayList<>();
        for (Intent intent : intents) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /**
     * Runs the stream health tracker on each intent the music service sends it (those given, and
     * those it sends meanwhile), as Android would, until Analytics logs the named event; returns
     * its parameters.
     */
    private static Bundle awaitAnalyticsEvent(Application app, List<Intent> started, String name) throws Exception {
        // Events logged before the call are skipped by index, so an event from an earlier
        // listening is never returned. The deadline is 15 s of wall time.
        int before = loggedEvents(app).size();
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            for (Intent intent : started) {
                // Only intents for Laylio2StreamHealthTracker are run, each in a newly built
                // service with startCommand flags 0 and start id 1. The other intents are dropped.
                if (intent.getComponent().getClassName().equals(Laylio2StreamHealthTracker.class.getName())) {
                    Robolectric.buildService(Laylio2StreamHealthTracker.class, intent).create().startCommand(0, 1);
                }
            }
            List<Object[]> events = loggedEvents(app);
            for (Object[] event : events.subList(before, events.size())) {
                if (name.equals(event[0])) {
                    return (Bundle) event[1];
                }
            }
            assertTrue("timed out waiting for " + name, System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Replaces the list with the intents sent since the last drain, so each intent is run
            // only once.
            started = startedServices(app);
        }
    }

    /** A copy of the events that the Analytics stand-in keeps, taken under its lock. */
    @SuppressWarnings("unchecked")
    private static List<Object[]> loggedEvents(Application app) throws Exception {
        // events is the instance's private list of {name, Bundle} pairs. Returning a copy means
        // later logging cannot change the list the caller iterates.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        Field field = FirebaseAnalytics.class.getDeclaredField("events");
        field.setAccessible(true);
        synchronized (analytics) {
            return new ArrayList<>((List<Object[]>) field.get(analytics));
        }
    }

    /**
     * An endless ICY stream: 16 bytes of audio, then a metadata block; the given metadata in turn,
     * 2 s apart, and empty blocks between.
     */
    private void serveStream(HttpExchange exchange, String... metadataInTurn) throws IOException {
        // icy-metaint 16 tells the player that a metadata block follows every 16 audio bytes. A
        // response length of 0 makes the body chunked, with no fixed end.
        exchange.getResponseHeaders().add("icy-metaint", "16");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            // 200 rounds 50 ms apart last about 10 s. While entries remain, metadata text goes out
            // at rounds 0, 40, 80 and so on, that is every 2 s. Every other round sends an empty
            // block.
            for (int i = 0; i < 200; i++) {
                byte[] text = (i % 40 == 0 && i / 40 < metadataInTurn.length ? metadataInTurn[i / 40] : "").getBytes(StandardCharsets.UTF_8);
                // The text is zero-padded to a multiple of 16, and its length byte counts 16-byte
                // units. For example, the 38-byte "StreamTitle='Some Artist - Some Song';" pads to
                // 48 and is announced as 3, and an empty block as 0.
                byte[] metadata = Arrays.copyOf(text, (text.length + 15) / 16 * 16);
                out.write(new byte[16]);
                // write(int) sends a single byte, so a block can announce at most 255 units, which
                // is 4080 bytes of text.
                out.write(metadata.length / 16);
                out.write(metadata);
                out.flush();
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException closedByThePlayer) {
        }
    }

    /** An episode of the given bytes: 32000 are 2 s at the stand-in's 128 kbit/s. */
    private void serveEpisode(HttpExchange exchange, int bytes) throws IOException {
        // HEAD gets headers only (length -1 means no body). Any other method gets exactly the
        // given number of zero bytes with that Content-Length.
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, bytes);
            exchange.getResponseBody().write(new byte[bytes]);
        }
        exchange.close();
    }
}
