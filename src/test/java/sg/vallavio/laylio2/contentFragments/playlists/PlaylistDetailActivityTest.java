/*
 * Drives the playlist detail screen and the episode page over the sample podcast pl1, checking
 * queueing, duplicate prompts, downloads and playback. setUp stores the sample, binds the music
 * service and opens the list, which shared helpers then act on: choose picks a row's menu action,
 * openPage opens an episode page, and queuedTitles reads back the play queue stored under the
 * sample's ad id. Rows 1 and 2 hold the episodes: row 1 is episode 2 (items.get(1)) and row 2 is
 * episode 1 (items.get(0)), because the adapter counts three items for two episodes and lists the
 * newer one first. Downloads are checked through the DownloadManager shadow, and idle must run
 * after each UI action so that the main thread's work and the lists' layout catch up.
 */
package sg.vallavio.laylio2.contentFragments.playlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sg.vallavio.Await.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.audio.PlayerState;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.PlaylistJsonMarshaller;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio2.PlaylistItemDetailActivity;
import sg.vallavio.laylio2.PodcastSampleStore;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.downloadManagement.DownloadListActivity;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.utils.SelectedItemHelper;

/**
 * Opens the sample's podcast pl1 ("Morning Talk": episode 2 is the newer, so it is listed first)
 * from the store that PodcastSampleStore fills.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailActivityTest {
    /**
     * Shared by the tests; set in setUp and replaced by tests that rebuild the screen.
     */
    private Application app;
    /**
     * Key under which the sample's play queue is stored in the map the queue observable emits.
     */
    private String adId;
    private Playlist playlist;
    /**
     * The detail list of the screen most recently opened; several tests point it at a new screen.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Stores the sample playlists and keeps the first, pl1, whose items are in order episode
        // 1, episode 2.
        playlist = PodcastSampleStore.store(app).get(0);
        adId = PodcastSampleStore.adId(app);
        PodcastSampleStore.bindMusicService(app);
        Intent intent = new Intent(app, PlaylistDetailActivity.class)
                .putExtra("selected_item_parent_id", "p1")
                .putExtra("selected_item_parent_name", "Podcasts")
                .putExtra("selected_item", "pl1");
        // The extras name the parent p1 and the playlist pl1 that the screen loads from the store.
        PlaylistDetailActivity activity = Robolectric.buildActivity(PlaylistDetailActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.detail_item_list);
        // Lets the list load and lay out, so getChildAt returns rows.
        idle();
    }

    @Test
    public void twoEpisodesAddedToTheEndOfTheQueueStandInTheOrderChosen() {
        assertEquals("pl1 episode 2", title(1));
        assertEquals("pl1 episode 1", title(2));

        // Row 2 is episode 1, then row 1 is episode 2, so the queue follows the order of the taps
        // rather than the list's order.
        choose(2, R.id.add_to_end_of_queue);
        choose(1, R.id.add_to_end_of_queue);

        assertEquals(List.of("pl1 episode 1", "pl1 episode 2"), queuedTitles());
    }

    @Test
    public void anEpisodeAlreadyQueuedIsQueuedAgainOnlyWhenTheListenerSaysSo() {
        choose(2, R.id.add_to_end_of_queue);
        // The second add of the same episode raises the duplicate dialog instead of adding.
        choose(2, R.id.add_to_end_of_queue);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.duplicate_item_add_title), shadowOf(dialog).getTitle().toString());
        // The negative button leaves the queue unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of("pl1 episode 1"), queuedTitles());

        // Episode 1 is still queued, so this add prompts again; the positive button then adds a
        // second copy.
        choose(2, R.id.add_to_end_of_queue);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("pl1 episode 1", "pl1 episode 1"), queuedTitles());
    }

    @Test
    public void anEpisodeDownloadedOnWifiShowsAsDownloadedAndStandsInTheDownloadsList() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network is set as active, so the download goes ahead at once.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        list.getChildAt(1).findViewById(R.id.menu_download_btn).performClick();
        idle();
        // The request reaches the DownloadManager only after the app has done some work, so the
        // test polls for it.
        await(() -> shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount() > 0);

        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        long id;
        try (Cursor row = downloads.query(new DownloadManager.Query())) {
            row.moveToFirst();
            // With exactly one request, the query's first row is this download.
            id = row.getLong(row.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        // Names take the form package name, "-", the episode URL's UUID, ".mp3", for both the
        // title and the file in the public podcasts directory.
        String name = app.getPackageName() + "-" + playlist.getItems().get(1).getUrlStringUUID() + ".mp3";
        assertEquals(name, shadowOf(request).getTitle().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(Environment.DIRECTORY_PODCASTS + "/" + name));
        assertEquals("the download also queues the episode", List.of("pl1 episode 2"), queuedTitles());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marks the request successful and sends the completion broadcast with its id, as the
        // system would.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        // Row 1 now shows its download as done.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.menu_download_done_img).getVisibility());

        RecyclerView downloaded = Robolectric.buildActivity(DownloadListActivity.class).setup().get()
                .findViewById(R.id.downloaded_podcasts_list);
        idle();
        // The downloads screen lists only the one finished episode.
        assertEquals(1, downloaded.getAdapter().getItemCount());
        assertEquals("pl1 episode 2", ((TextView) downloaded.getChildAt(0).findViewById(R.id.downloaded_podcast_title)).getText().toString());
    }

    @Test
    public void aDownloadTappedWithoutNetworkAfterLeavingAndComingBackSaysItIsPending() {
        Intent intent = new Intent(app, PlaylistDetailActivity.class).putExtra("selected_item_parent_id", "p1")
                .putExtra("selected_item_parent_name", "Podcasts").putExtra("selected_item", "pl1");
        ActivityController<PlaylistDetailActivity> screen = Robolectric.buildActivity(PlaylistDetailActivity.class, intent).setup();
        // Takes the screen through a full leave-and-return cycle before tapping, so the download
        // button is used after the screen has stopped and resumed.
        screen.pause().stop().restart().start().resume();
        list = screen.get().findViewById(R.id.detail_item_list);
        idle();
        // No active network, so the download cannot start.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        list.getChildAt(1).findViewById(R.id.menu_download_btn).performClick();
        idle();

        // The user is told by toast that the download is pending.
        assertEquals(app.getString(R.string.download_pending), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEpisodePageOpensFromItsRowAndPlaysTheEpisodeNow() {
        // Row 2's "more" label opens episode 1's page, with the episode named by its URL.
        list.getChildAt(2).findViewById(R.id.more_lbl).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaylistItemDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(playlist.getItems().get(0).getUrlString(), page.getStringExtra("selected_item_url"));
        // The page is built from the recorded intent, since Robolectric only records the start.
        PlaylistItemDetailActivity activity = Robolectric.buildActivity(PlaylistItemDetailActivity.class, page).setup().get();
        idle();
        assertEquals("pl1 episode 1", ((TextView) activity.findViewById(R.id.playlist_item_title_lbl)).getText().toString());

        activity.findViewById(R.id.play_btn).performClick();
        idle();

        PlayQueue queue = new PlayQueueObservable(app.getString(R.string.contentprovider_authority))
                .create(app.getContentResolver()).toBlocking().first().get(adId);
        // Play on the page makes episode 1 the queue's current item.
        assertEquals(playlist.getItems().get(0), queue.getCurrentPlayingPlayQueueItem().get().getPlaylistItem());
    }

    @Test
    public void onlyItsOwnFinishedDownloadShowsTheEpisodePageAsDownloaded() {
        // Row 2 opens episode 1's page.
        PlaylistItemDetailActivity page = openPage(2);

        finishDownload(playlist.getItems().get(1));
        // A finished download of episode 2 does not change episode 1's page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.download_btn).getVisibility());

        finishDownload(playlist.getItems().get(0));
        // Only episode 1's own finished download hides the page's download button.
        assertEquals(View.GONE, page.findViewById(R.id.download_btn).getVisibility());
    }

    @Test
    public void playOnAnEpisodePageWhileAnotherEpisodeIsPausedPlaysThisEpisode() throws Exception {
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        for (PlaylistItem episode : playlist.getItems()) {
            File file = new File(app.getCacheDir(), episode.getUrlStringUUID() + ".mp3");
            // Each episode gets a local file of 1,600,000 zero bytes to stand as its download.
            Files.write(file.toPath(), new byte[1600000]);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(episode.getUrlString()))
                    .setTitle(app.getPackageName() + "-" + episode.getUrlStringUUID() + ".mp3").setDestinationUri(Uri.fromFile(file));
            // Each request uses the app's download naming and is marked successful. No completion
            // broadcast is sent; the pages must find the downloads when they open.
            downloads.enqueue(request);
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
        // Player states may arrive off the test thread, so they are collected in a list that can
        // be read while it is appended to.
        List<PlayerState> states = new CopyOnWriteArrayList<>();
        RadioactiveServiceClient.getInstance().getPlayerStateObservable().subscribe(states::add);
        PlaylistItemDetailActivity first = openPage(2);
        first.findViewById(R.id.play_btn).performClick();
        await(() -> states.contains(PlayerState.PLAYING));
        first.findViewById(R.id.pause_btn).performClick();
        // Episode 1 is left paused before the other page is opened.
        await(() -> states.contains(PlayerState.PAUSED));

        // Earlier states are dropped so that the next PLAYING must come from episode 2's play.
        states.clear();
        // Row 1 opens episode 2's page.
        openPage(1).findViewById(R.id.play_btn).performClick();
        await(() -> states.contains(PlayerState.PLAYING));

        SelectedItem selected = new SelectedItemHelper(app, "p1", app.getString(R.string.contentprovider_authority))
                .getSelectedItemObservable().toBlocking().first();
        // The selected item now records episode 2's URL as the one playing.
        assertEquals(playlist.getItems().get(1).getUrlString(), selected.getPlayingPlaylistItemURL().toString());
    }

    @Test
    public void anEpisodeDownloadedOnWifiFromItsPageWaitsForItsSlowHostOffTheMainThread() throws Exception {
        MockWebServer host = slowHostForFirstEpisode();
        // The page is opened directly for episode 1, with an empty release-date extra.
        Intent intent = new Intent(app, PlaylistItemDetailActivity.class).putExtra("selected_item_parent_id", "p1")
                .putExtra("selected_content_id", "pl1").putExtra("selected_item_url", playlist.getItems().get(0).getUrlString())
                .putExtra("selected_item_date", "");
        PlaylistItemDetailActivity page = Robolectric.buildActivity(PlaylistItemDetailActivity.class, intent).setup().get();
        idle();

        long start = System.currentTimeMillis();
        page.findViewById(R.id.download_btn).performClick();
        idle();
        // The host delays its answer by 5 s. Getting back from the click and idle in under 2 s
        // means the page did not wait for the host on the main thread.
        assertTrue("the page waits for the host", System.currentTimeMillis() - start < 2000);
        // The in-progress image shows while the redirect is still unanswered.
        assertEquals(View.VISIBLE, page.findViewById(R.id.download_in_progress_img).getVisibility());
        awaitDownloadFrom(host);
    }

    @Test
    public void anEpisodeDownloadedOnWifiFromTheListWaitsForItsSlowHostOffTheMainThread() throws Exception {
        MockWebServer host = slowHostForFirstEpisode();
        Intent intent = new Intent(app, PlaylistDetailActivity.class).putExtra("selected_item_parent_id", "p1")
                .putExtra("selected_item_parent_name", "Podcasts").putExtra("selected_item", "pl1");
        list = Robolectric.buildActivity(PlaylistDetailActivity.class, intent).setup().get().findViewById(R.id.detail_item_list);
        idle();

        long start = System.currentTimeMillis();
        // Row 2 is episode 1, the one the slow host serves.
        list.getChildAt(2).findViewById(R.id.menu_download_btn).performClick();
        idle();
        // As on the episode page, the list must return well before the 5 s delay ends.
        assertTrue("the list waits for the host", System.currentTimeMillis() - start < 2000);
        awaitDownloadFrom(host);
    }

    @Test
    public void withOldestFirstChosenAnEpisodeWithoutAReleaseDateIsListedAfterTheDatedOne() throws Exception {
        PlaylistItem first = playlist.getItems().get(0);
        // Copies episode 1 with its sixth constructor argument, the release date, set to null; the
        // fifth is also null.
        playlist.getItems().set(0, new PlaylistItem(first.getTitle(), first.getDescription(), first.getUrl(),
                first.getImage(), null, null, first.getDuration(), first.isDownloadable()));
        // Storing under p1 replaces the sample's stored playlist with this changed one.
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getPlaylistsUri(
                app.getString(R.string.contentprovider_authority)), new PlaylistJsonMarshaller()).store("p1", List.of(playlist));
        // Sets the value 1 that this test's name calls oldest first. apply() makes it visible at
        // once to readers of the same preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("sorting_option_key", 1).apply();
        Intent intent = new Intent(app, PlaylistDetailActivity.class)
                .putExtra("selected_item_parent_id", "p1")
                .putExtra("selected_item_parent_name", "Podcasts")
                .putExtra("selected_item", "pl1");
        list = Robolectric.buildActivity(PlaylistDetailActivity.class, intent).setup().get().findViewById(R.id.detail_item_list);
        idle();

        // Two episode rows plus the extra adapter item, as in the sample.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("pl1 episode 2", title(1));
        // The dated episode 2 comes first and the undated episode 1 after it.
        assertEquals("pl1 episode 1", title(2));
    }

    /** Episode 1 is served by a host that answers its redirect after 5 s; the device is on Wi-Fi. */
    private MockWebServer slowHostForFirstEpisode() throws Exception {
        MockWebServer host = new MockWebServer();
        // The host answers one request: a 302 to /episode.mp3, with its headers sent only after 5
        // s.
        host.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/episode.mp3").setHeadersDelay(5, TimeUnit.SECONDS));
        host.start();
        PlaylistItem first = playlist.getItems().get(0);
        // Episode 1 is repointed at the host and marked downloadable, keeping its release date.
        playlist.getItems().set(0, new PlaylistItem(first.getTitle(), first.getDescription(), host.url("/tone1.mp3").url(),
                first.getImage(), null, first.getReleaseDate(), first.getDuration(), true));
        // The changed playlist is stored so that screens opened afterwards read the host's
        // address.
        new ContentProviderHelper<>(app.getContentResolver(), RadioactiveContentProvider.getPlaylistsUri(
                app.getString(R.string.contentprovider_authority)), new PlaylistJsonMarshaller()).store("p1", List.of(playlist));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return host;
    }

    /** Waits for the download, which is of the address the host redirects to. */
    private void awaitDownloadFrom(MockWebServer host) throws Exception {
        // The request is made only once the redirect is answered, so the test polls for it.
        await(() -> shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount() > 0);
        try (Cursor row = app.getSystemService(DownloadManager.class).query(new DownloadManager.Query())) {
            row.moveToFirst();
            // The download is of the redirect's target, not the address stored for the episode, so
            // the app resolved the redirect before enqueueing.
            assertEquals(host.url("/episode.mp3").toString(), row.getString(row.getColumnIndex(DownloadManager.COLUMN_URI)));
        }
        host.shutdown();
    }

    /** A download of the episode finishes, and the DownloadManager says so. */
    private void finishDownload(PlaylistItem episode) {
        // Uses the same naming as the app's own downloads, so the screens can match the download
        // to the episode.
        String name = app.getPackageName() + "-" + episode.getUrlStringUUID() + ".mp3";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(episode.getUrlString()))
                .setTitle(name).setDestinationUri(Uri.fromFile(new File(app.getCacheDir(), name)));
        long id = app.getSystemService(DownloadManager.class).enqueue(request);
        // Marks the download successful and broadcasts its completion, as the system would.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }

    /** Opens the episode page from the row's "more" label. */
    private PlaylistItemDetailActivity openPage(int row) {
        // The click only records the activity start; the page is then built from that intent.
        list.getChildAt(row).findViewById(R.id.more_lbl).performClick();
        PlaylistItemDetailActivity page = Robolectric.buildActivity(PlaylistItemDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        return page;
    }

    private String title(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.playlist_detail_item_title_lbl)).getText().toString();
    }

    /** Opens the row's menu and picks one of its actions. */
    private void choose(int row, int action) {
        // Opens the row's popup menu; idle lets it show before it is read.
        list.getChildAt(row).findViewById(R.id.menu_more_btn).performClick();
        idle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the item for the action, in place of tapping its
        // view.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(action));
        idle();
    }

    private List<String> queuedTitles() {
        // Blocks for the first emission of the stored queues, then takes the sample's by ad id.
        PlayQueue queue = new PlayQueueObservable(app.getString(R.string.contentprovider_authority))
                .create(app.getContentResolver()).toBlocking().first().get(adId);
        List<String> titles = new ArrayList<>();
        for (PlayQueueItem item : queue.getQueueItems()) {
            titles.add(item.getPlaylistItem().getTitle());
        }
        return titles;
    }

    /** Runs what the main thread has queued, the lists' next layout pass among it. */
    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs everything due in that time,
        // including posts delayed by up to that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
