/*
 * Drives the video screens under Robolectric: the detail screen that sends a link either to the
 * YouTube player or to the ExoPlayer screen, the ExoPlayer screen with and without a pre-roll ad,
 * its fallback to the web view, and the playlist and category lists read from the content
 * provider. The tests read results from two queues on the shadowed application: the activities it
 * started and the tracking intents it started as services. Both queues are consumed as they are
 * read. Media comes from a MockWebServer, whose recorded requests show what the player loaded and
 * in which order. The server is shut down after each test.
 */
package sg.vallavio.laylio2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.SelectedItemJsonMarshaller;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.config.VideoPlaylistJsonMarshaller;
import sg.vallavio.config.videos.VideoPlaylist;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio2.contentFragments.VideosMultiplexerFragment;
import sg.vallavio.laylio2.contentFragments.videos.VideoPlaylistDetailFragment;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.webview.WebViewActivity;
import sg.vallavio.service.RadioactiveMusicService;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * One server per test instance. Only the ExoPlayer tests start it, either through serveMedia
     * with a dispatcher that answers any path, or with a single queued response.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Clears any ad URL a test handed to AdsLoader, so it cannot reach a later test's player.
        AdsLoader.serveAd(null);
        server.shutdown();
    }

    /**
     * Makes the package manager report an installed YouTube app: its watch activity is registered
     * and given a MAIN/LAUNCHER filter, so it resolves as the package's launchable activity.
     */
    private static void installYouTube() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName youTube = new ComponentName("com.google.android.youtube", "com.google.android.youtube.app.WatchWhileActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(youTube);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(youTube, launcher);
    }

    /**
     * Builds the extras the detail screen reads: parent id p1, the video link, its title, the
     * album title and the playlist id vp1. Only the link varies between tests.
     */
    private static Intent videoIntent(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("selected_item_parent_id", "p1");
        intent.putExtra("selected_video_url", url);
        intent.putExtra("selected_video_title", "Clip");
        intent.putExtra("selected_videoalbum_title", "Album");
        intent.putExtra("selected_content_id", "vp1");
        return intent;
    }

    /**
     * Pops started-service intents until one has the given action, discarding the ones before it.
     * Because intents are consumed, successive calls must ask for actions in the order they were
     * sent, and the same intent can never be found twice.
     */
    private static Intent nextTrackingIntent(String action) {
        Intent sent;
        while ((sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (action.equals(sent.getAction())) return sent;
        }
        throw new AssertionError("not tracked: " + action);
    }

    /**
     * A link that is not on YouTube goes to the ExoPlayer screen even with YouTube installed. The
     * link is passed as selected_item, and the detail screen finishes once it has handed it on.
     * The link's host is never contacted, because only the started intent's extras are compared.
     */
    @Test
    public void aVideoOffYouTubeOpensTheVideoPlayerAndIsTracked() {
        installYouTube();
        // The tracker is set up before the screen opens, because the VIEW_VIDEO check at the end
        // relies on it.
        new TrackerFactory().getTracker(RuntimeEnvironment.getApplication());
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class,
                videoIntent("http://127.0.0.1:1/v.mp4")).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/v.mp4", started.getStringExtra("selected_item"));
        assertEquals("Clip", started.getStringExtra("selected_video_title"));
        assertTrue(activity.isFinishing());
        // The view is tracked with the full link as its content URL.
        assertEquals("http://127.0.0.1:1/v.mp4", nextTrackingIntent("track.action.VIEW_VIDEO").getStringExtra("track.param.CONTENT_URL"));
    }

    /**
     * The id is taken from the v parameter even when another query parameter comes first, as
     * feature=share does here.
     */
    @Test
    public void aYouTubeLinkCuesTheVideoIdFoundInIt() {
        installYouTube();
        new TrackerFactory().getTracker(RuntimeEnvironment.getApplication());
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class,
                videoIntent("https://www.youtube.com/watch?feature=share&v=dQw4w9WgXcQ")).setup().get();
        // Idles the main looper so that posted work runs before the player view and the tracking
        // queue are read.
        shadowOf(Looper.getMainLooper()).idle();

        YouTubePlayerView playerView = activity.findViewById(R.id.youtube_player_view);
        // The player view's first child is a TextView holding the cued id.
        assertEquals("dQw4w9WgXcQ", ((TextView) playerView.getChildAt(0)).getText().toString());
        assertEquals("dQw4w9WgXcQ", nextTrackingIntent("track.action.VIEW_VIDEO").getStringExtra("track.param.SUB_CONTENT_ID"));
        // Unlike a direct link, a YouTube link keeps the detail screen open to host the player.
        assertFalse(activity.isFinishing());

        // A click on the player must produce START_VIDEO and then PLAY_VIDEO. nextTrackingIntent
        // fails if either is missing, or if PLAY_VIDEO comes first, because the START_VIDEO search
        // would discard it.
        playerView.performClick();
        nextTrackingIntent("track.action.START_VIDEO");
        nextTrackingIntent("track.action.PLAY_VIDEO");
    }

    /**
     * Without installYouTube, no YouTube app is known, so a youtu.be short link closes the screen
     * during onCreate. That is why only create() is run.
     */
    @Test
    public void withoutTheYouTubeAppTheVideoPageCloses() {
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class,
                videoIntent("https://youtu.be/dQw4w9WgXcQ")).create().get();
        assertTrue(activity.isFinishing());
    }

    /**
     * Polls up to 300 times. Each round sleeps 10 ms of real time for the background threads
     * (player and server) and advances the main looper by 50 ms. The wait therefore spans at least
     * 3 s of wall time and 15 s of looper time.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checks once more after the loop, so a condition that is never met fails the test instead
        // of falling through.
        assertTrue(done.getAsBoolean());
    }

    /** Serves one second of media (16000 bytes at the stand-in player's 128 kbit/s) for any path. */
    private void serveMedia() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is 16000 zero bytes whatever the path, so the ad and the video each get
                // the same one-second clip.
                return new MockResponse().setBody(new Buffer().write(new byte[16000]));
            }
        });
        server.start();
    }

    /**
     * Opens the player screen on /v.mp4 of the mock server, with the vpaid_ad_url string answered
     * by adUrl. The plain-playback tests pass an empty adUrl. The controller is returned resumed
     * and visible, so its player is running.
     */
    private ActivityController<ExoVideoPlayerActivity> exoVideoPlayer(final String adUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoVideoPlayerActivity.class);
        intent.putExtra("selected_item", server.url("/v.mp4").toString());
        intent.putExtra("selected_video_title", "Clip");
        ActivityController<ExoVideoPlayerActivity> controller = Robolectric.buildActivity(ExoVideoPlayerActivity.class, intent).create().start();
        // vpaid_ad_url is a build setting: the activity is given resources that answer it with adUrl
        try {
            // The replacement is built from the same assets, metrics and configuration, so every
            // other lookup behaves as before. Only vpaid_ad_url is answered with adUrl.
            final Resources base = controller.get().getResources();
            // mResources is AppCompatActivity's cached Resources, which getResources returns once
            // it is set. Swapping it after create().start() and before postCreate() means lookups
            // from postCreate and resume onward see the override.
            Field resources = AppCompatActivity.class.getDeclaredField("mResources");
            resources.setAccessible(true);
            resources.set(controller.get(), new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public String getString(int id) {
                    return id == R.string.vpaid_ad_url ? adUrl : base.getString(id);
                }
            });
        } catch (ReflectiveOperationException e) {
            // If the field cannot be set, the test fails here instead of playing without the
            // intended ad setting.
            throw new AssertionError(e);
        }
        return controller.postCreate(null).resume().visible();
    }

    /**
     * Drains the requests the server has recorded so far, oldest first. takeRequest with a zero
     * timeout returns null as soon as none is queued, so each call sees only the requests made
     * since the previous drain.
     */
    private List<String> requestedPaths() throws InterruptedException {
        List<String> paths = new ArrayList<>();
        RecordedRequest request;
        while ((request = server.takeRequest(0, TimeUnit.SECONDS)) != null) paths.add(request.getPath());
        return paths;
    }

    /**
     * AdsLoader holds an ad for both players. With an empty ad URL only /v.mp4 is fetched. With an
     * ad URL set, /ad.mp4 is fetched before /v.mp4.
     */
    @Test
    public void aDirectVideoPlaysAndItsPreRollOnlyWhenAnAdUrlIsSet() throws Exception {
        serveMedia();
        AdsLoader.serveAd(server.url("/ad.mp4").toString());

        ExoVideoPlayerActivity plain = exoVideoPlayer("").get();
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) plain.findViewById(R.id.player_view)).getPlayer();
        idleUntil(player::isPlaying);
        assertEquals(List.of("/v.mp4"), requestedPaths());

        ExoVideoPlayerActivity withAds = exoVideoPlayer(server.url("/vast").toString()).get();
        SimpleExoPlayer adPlayer = (SimpleExoPlayer) ((PlayerView) withAds.findViewById(R.id.player_view)).getPlayer();
        // getRequestCount counts every request since start, including the one already drained: 1
        // from the plain player plus /ad.mp4 and /v.mp4 gives 3.
        idleUntil(() -> server.getRequestCount() == 3 && adPlayer.isPlaying());
        assertEquals(List.of("/ad.mp4", "/v.mp4"), requestedPaths());
    }

    /**
     * Pausing and resuming the screen must put a new SimpleExoPlayer into the same PlayerView, and
     * that player must reach playing again.
     */
    @Test
    public void afterThePlayerScreenIsPausedAndResumedANewPlayerPlaysTheVideo() throws Exception {
        serveMedia();
        ActivityController<ExoVideoPlayerActivity> controller = exoVideoPlayer("");
        // The view is kept and read again after resume, because the player it holds is replaced.
        PlayerView view = controller.get().findViewById(R.id.player_view);
        SimpleExoPlayer first = (SimpleExoPlayer) view.getPlayer();
        idleUntil(first::isPlaying);

        controller.pause().resume();

        idleUntil(() -> ((SimpleExoPlayer) view.getPlayer()).isPlaying());
        assertNotSame(first, view.getPlayer());
    }

    /**
     * A 404 for the video makes the player screen finish and hand the same URL to WebViewActivity.
     */
    @Test
    public void aVideoThatFailsToLoadOpensInTheWebView() throws Exception {
        // The queue holds a single 404, which answers the first request whatever its path.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        ExoVideoPlayerActivity activity = exoVideoPlayer("").get();
        idleUntil(activity::isFinishing);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(server.url("/v.mp4").toString(), started.getStringExtra("selected_item"));
    }

    /**
     * One playlist, vp1, in category Live, with two videos: position 0 is a youtu.be link and
     * position 1 a direct .mp4 link.
     */
    private static final String PLAYLISTS_JSON = "[{\"id\":\"vp1\",\"title\":\"Live Sessions\",\"description\":\"\",\"images\":[],"
            + "\"videos\":[{\"title\":\"One\",\"description\":\"first\",\"link\":\"https://youtu.be/aaaaaaaaaaa\",\"image_url\":\"http://127.0.0.1:1/1.png\"},"
            + "{\"title\":\"Two\",\"description\":\"second\",\"link\":\"http://127.0.0.1:1/two.mp4\",\"image_url\":\"http://127.0.0.1:1/2.png\"}],"
            + "\"categories\":[\"Live\"]}]";

    /**
     * The list reads vp1 from the content provider and shows both videos. A tap on the second
     * opens the detail screen with that video's link and title, the playlist title as album title,
     * and the playlist id.
     */
    @Test
    public void aPlaylistListsItsVideosFromTheStoreAndOpensTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stores the playlists under the app's product id at the provider's video playlist URI,
        // where the screen reads them.
        new ContentProviderHelper<>(app.getContentResolver(),
                RadioactiveContentProvider.getVideoPlaylistsUri(app.getString(R.string.contentprovider_authority)),
                new VideoPlaylistJsonMarshaller()).store(app.getString(R.string.product_id), new VideoPlaylistJsonMarshaller().fromJson(PLAYLISTS_JSON));
        // Picasso gets its context from PicassoProvider, so the provider is set up before screens
        // that load row images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The real music service is created and its binder given to the shadow's bindService, so
        // the screen binds to a running service.
        RadioactiveMusicService music = Robolectric.buildService(RadioactiveMusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioactiveMusicService.class), music.onBind(null));
        Intent intent = new Intent(app, VideoPlaylistDetailActivity.class);
        intent.putExtra("selected_item_parent_id", "p1");
        intent.putExtra("selected_item", "vp1");
        VideoPlaylistDetailActivity activity = Robolectric.buildActivity(VideoPlaylistDetailActivity.class, intent).setup().get();

        // The fragment's root view is the RecyclerView of videos.
        RecyclerView videos = (RecyclerView) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoPlaylistDetailFragment).findFirst().get().getView();
        // Items load asynchronously. The wait ends once both videos of vp1 are in the adapter.
        idleUntil(() -> videos.getAdapter().getItemCount() == 2);
        // Measuring and laying out at 480 by 800 makes the RecyclerView bind its rows. Without
        // layout, findViewHolderForAdapterPosition returns null.
        videos.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 480, 800);
        // a row is the item view inside its ripple layout, which hands it the click listener
        ((ViewGroup) videos.findViewHolderForAdapterPosition(1).itemView).getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/two.mp4", started.getStringExtra("selected_video_url"));
        assertEquals("Two", started.getStringExtra("selected_video_title"));
        assertEquals("Live Sessions", started.getStringExtra("selected_videoalbum_title"));
        assertEquals("vp1", started.getStringExtra("selected_content_id"));
    }

    /**
     * One station, s1, with a single AAC stream. It exists so the selected item below names a
     * station.
     */
    private static final String STATIONS_JSON = "[{\"id\":\"s1\",\"name\":\"Radio One\",\"description\":\"\","
            + "\"streams\":[{\"uri\":\"http://127.0.0.1:1/live\",\"format\":\"AAC\"}],\"logos\":[],"
            + "\"colours\":{\"primary\":{\"r\":1,\"g\":2,\"b\":3},\"secondary\":{\"r\":4,\"g\":5,\"b\":6}}}]";

    /**
     * The "others" category lists playlists without a category, which here is vp2 only. Tapping it
     * opens vp2 with the selected station s1 as parent.
     */
    @Test
    public void moreOfACategoryListsItsPlaylistsAndOpensTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Joins two copies of the playlist. Replacing the closing "]}]" with "]}," leaves the
        // first array open. The second copy loses its leading "[", has vp1 renamed to vp2, and
        // "Live" removed, leaving an empty categories array. So vp1 stays in Live and vp2 alone
        // has no category.
        new ContentProviderHelper<>(app.getContentResolver(),
                RadioactiveContentProvider.getVideoPlaylistsUri(app.getString(R.string.contentprovider_authority)),
                new VideoPlaylistJsonMarshaller()).store(app.getString(R.string.product_id), new VideoPlaylistJsonMarshaller().fromJson(
                        PLAYLISTS_JSON.replace("]}]", "]},") + PLAYLISTS_JSON.substring(1).replace("vp1", "vp2").replace("\"Live\"", "")));
        // a tapped list item is opened for the station selected
        String authority = app.getString(R.string.contentprovider_authority);
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getStationsUri(authority),
                new StationJsonMarshaller()).store(app.getString(R.string.product_id), new StationJsonMarshaller().fromJson(STATIONS_JSON));
        // Selected item with id and parent s1, of type STATION. Its id is what the tapped playlist
        // receives as selected_item_parent_id.
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getSelectedItemUri(authority),
                new SelectedItemJsonMarshaller()).store(app.getString(R.string.product_id), new SelectedItem("s1", "s1", null, null, PlaybackType.STATION));
        Robolectric.setupContentProvider(PicassoProvider.class);
        RadioactiveMusicService music = Robolectric.buildService(RadioactiveMusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioactiveMusicService.class), music.onBind(null));
        Intent intent = new Intent(app, VideoPlaylistsActivity.class);
        intent.putExtra("selected_category", "others");
        VideoPlaylistsActivity activity = Robolectric.buildActivity(VideoPlaylistsActivity.class, intent).setup().get();

        RecyclerView playlists = activity.findViewById(R.id.content_item_list);
        // Only vp2 falls under "others", so the list has one row.
        idleUntil(() -> playlists.getAdapter().getItemCount() == 1);
        playlists.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        playlists.layout(0, 0, 480, 800);
        ((ViewGroup) playlists.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlaylistDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("vp2", started.getStringExtra("selected_item"));
        assertEquals("s1", started.getStringExtra("selected_item_parent_id"));
    }

    /**
     * A playlist whose id doubles as its title, with empty videos and images. Its categories may
     * be none or a null array.
     */
    private static VideoPlaylist playlist(String id, String... categories) {
        return new VideoPlaylist(id, id, "", null, new ArrayList<>(), new ArrayList<>(), categories);
    }

    /**
     * A playlist goes under each category it names (a is in both Live and News). Playlists with an
     * empty or null category array go under "others". Keys keep first-seen order (Live, News,
     * others), and "others" is absent when every playlist has a category.
     */
    @Test
    public void playlistsAreGroupedByEachOfTheirCategoriesAndTheRestUnderOthers() {
        Map<String, List<VideoPlaylist>> categorized = new VideosMultiplexerFragment().categorizeItems(List.of(
                playlist("a", "Live", "News"), playlist("b"), playlist("c", "News"), playlist("d", (String[]) null)));

        assertEquals(List.of("Live", "News", "others"), new ArrayList<>(categorized.keySet()));
        assertEquals(List.of("a"), ids(categorized.get("Live")));
        assertEquals(List.of("a", "c"), ids(categorized.get("News")));
        assertEquals(List.of("b", "d"), ids(categorized.get("others")));
        assertEquals(List.of("Live"), new ArrayList<>(new VideosMultiplexerFragment().categorizeItems(List.of(playlist("a", "Live"))).keySet()));
    }

    /**
     * Lists the playlist ids in order, so the assertions also check the order within a category.
     */
    private static List<String> ids(List<VideoPlaylist> playlists) {
        List<String> ids = new ArrayList<>();
        for (VideoPlaylist playlist : playlists) ids.add(playlist.getId());
        return ids;
    }
}
