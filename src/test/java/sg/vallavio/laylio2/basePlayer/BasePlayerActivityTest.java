package sg.vallavio.laylio2.basePlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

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
import sg.vallavio.laylio2.tracking.MusicProgressTrackingService;
import sg.vallavio.service.RadioactiveServiceClient;

/**
 * A player screen (the DJ detail screen) over the stored sample, bound to the real music service,
 * which plays the selected station's stream (a local ICY stream here) on the ExoPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePlayerActivityTest {
    private static final String SONG_METADATA = "StreamTitle='A - T';StreamUrl='%7B%22current_song%22%3A%7B%22id%22%3A%22x1%22%2C%22artist%22%3A%22A%22%2C%22track%22%3A%22T%22%7D%7D';";

    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void playInTheMiniPlayerStartsTheSelectedStationWhichItShowsPlayingWithItsSongAndCountsTheListeningTime() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live.aac", this::serveStream);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        String authority = app.getString(R.string.contentprovider_authority);
        String productId = app.getString(R.string.product_id);
        List<Station> stations = new StationJsonMarshaller().fromJson("[{\"id\":\"s1\",\"name\":\"Radio One\",\"description\":\"\","
                + "\"streams\":[{\"uri\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/live.aac\",\"format\":\"AAC\"}],\"logos\":[],"
                + "\"colours\":{\"primary\":{\"r\":1,\"g\":2,\"b\":3},\"secondary\":{\"r\":4,\"g\":5,\"b\":6}}}]");
        PodcastSampleStore.store(app);
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getStationsUri(authority),
                new StationJsonMarshaller()).store(productId, stations);
        PodcastSampleStore.bindMusicService(app);

        DjDetailActivity activity = Robolectric.buildActivity(DjDetailActivity.class,
                new Intent(app, DjDetailActivity.class).putExtra("selected_item", "dj1")).setup().get();
        SlidingFrameBinding player = SlidingFrameBinding.bind(activity.findViewById(R.id.detail_fragment_sliding_frame_id));
        await(() -> "Radio One".equals(player.playerLblMainTitle.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        player.miniPlayerStreamBtnPlay.performClick();

        await(() -> player.miniPlayerStreamBtnStop.getVisibility() == View.VISIBLE
                && "T".equals(player.miniPlayerTrackLbl.getText().toString()));
        assertEquals(View.GONE, player.miniPlayerStreamBtnPlay.getVisibility());
        assertEquals(View.GONE, player.miniPlayerPodcastBtnPause.getVisibility());
        assertTrue(startedActions(app).contains(MusicProgressTrackingService.START_TRACKING_MUSIC_PROGRESS));

        player.miniPlayerStreamBtnStop.performClick();

        await(() -> player.miniPlayerStreamBtnPlay.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, player.miniPlayerStreamBtnStop.getVisibility());
        assertTrue(startedActions(app).contains(MusicProgressTrackingService.STOP_TRACKING_MUSIC_PROGRESS));
    }

    @Test
    public void aPlayingEpisodeShowsPauseAndItsLengthOnTheScrubberUntilItEnds() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ep1.mp3", exchange -> serveEpisode(exchange, 32000));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        String authority = app.getString(R.string.contentprovider_authority);
        String productId = app.getString(R.string.product_id);
        PodcastSampleStore.store(app);
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getSelectedItemUri(authority),
                new SelectedItemJsonMarshaller()).store(productId, new SelectedItem("s1", "s1", null, null, PlaybackType.PODCAST));
        PlayQueueItem episode = new PlayQueueItem("pl1", "Morning Talk", new PlaylistItem("ep1", "", new URL("http://127.0.0.1:"
                + server.getAddress().getPort() + "/ep1.mp3"), null, null, null, 0, true), null);
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getUserPlayQueueUri(authority),
                new PlayQueueJsonMarshaller()).store(PodcastSampleStore.adId(app), new PlayQueue(episode.getId(), Arrays.asList(episode)));
        RadioactiveServiceClient client = PodcastSampleStore.bindMusicService(app);

        DjDetailActivity activity = Robolectric.buildActivity(DjDetailActivity.class,
                new Intent(app, DjDetailActivity.class).putExtra("selected_item", "dj1")).setup().get();
        SlidingFrameBinding player = SlidingFrameBinding.bind(activity.findViewById(R.id.detail_fragment_sliding_frame_id));
        shadowOf(Looper.getMainLooper()).idle();

        client.startPlayQueue(app.getContentResolver(), productId, authority);

        await(() -> player.miniPlayerPodcastBtnPause.getVisibility() == View.VISIBLE && player.podcastScrubber.getMax() == 2000);
        assertEquals(View.GONE, player.miniPlayerStreamBtnStop.getVisibility());
        assertEquals(View.VISIBLE, player.podcastScrubberLayout.getVisibility());
        await(() -> player.miniPlayerPodcastBtnPlay.getVisibility() == View.VISIBLE);
    }

    @Test
    public void forwardAndBackwardPlayTheNextAndThePreviousEpisodeOfThePlayQueue() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> played = new CopyOnWriteArrayList<>();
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
        assertFalse(played.contains("/ep1.mp3"));
        player.playerPodcastBtnBackward.performClick();
        await(() -> played.contains("/ep1.mp3"));
    }

    private static List<String> startedActions(Application app) {
        List<String> actions = new ArrayList<>();
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** An endless ICY stream: 16 bytes of audio, then a metadata block (the song once, then empty). */
    private void serveStream(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().add("icy-metaint", "16");
        exchange.sendResponseHeaders(200, 0);
        byte[] metadata = Arrays.copyOf(SONG_METADATA.getBytes(StandardCharsets.UTF_8), (SONG_METADATA.length() / 16 + 1) * 16);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(new byte[16]);
            out.write(metadata.length / 16);
            out.write(metadata);
            for (int i = 0; i < 200; i++) {
                out.write(new byte[17]);
                out.flush();
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException closedByThePlayer) {
        }
    }

    /** An episode of the given bytes: 32000 are 2 s at the stand-in's 128 kbit/s. */
    private void serveEpisode(HttpExchange exchange, int bytes) throws IOException {
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, bytes);
            exchange.getResponseBody().write(new byte[bytes]);
        }
        exchange.close();
    }
}
