/*
 * Checks the downloaded podcasts screen end to end. A 1600-byte file of zeros is enqueued in
 * Robolectric's DownloadManager under the title pattern the detail screen uses and marked
 * successful. The music service client is connected with its player states recorded. The screen
 * must then list the episode, play it from a tap, make it the queue's current item, and drop it
 * when its remove button is pressed.
 */
package sg.vallavio.laylio2.downloadManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayerState;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.laylio2.PodcastSampleStore;
import sg.vallavio.laylio2.R;
import sg.vallavio.service.RadioactiveServiceClient;

/**
 * The store holds the API replacement's sample (PodcastSampleStore); the DownloadManager (Robolectric's) has a
 * finished download of one episode, and the music service is bound as the player screens bind it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

    @Test
    public void aDownloadedEpisodeIsListedPlaysFromItsFileAndGoesWhenDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String authority = app.getString(R.string.contentprovider_authority);
        List<Playlist> playlists = PodcastSampleStore.store(app);
        String adId = PodcastSampleStore.adId(app);
        // Item 1 of pl1 is episode 2, the title the list is expected to show.
        PlaylistItem episode = playlists.get(0).getItems().get(1);
        File file = new File(app.getCacheDir(), "episode.mp3");
        Files.write(file.toPath(), new byte[1600]);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(episode.getUrlString()))
                .setTitle(app.getPackageName() + "-" + episode.getUrlStringUUID() + ".mp3")
                .setDestinationUri(Uri.fromFile(file));
        app.getSystemService(DownloadManager.class).enqueue(request);
        // The status is set after enqueueing so the shadow reports this download as finished.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RadioactiveServiceClient client = PodcastSampleStore.bindMusicService(app);
        client.connect(app, "p1", authority);
        // A thread-safe list, since the loop below reads it while the subscription adds states.
        List<PlayerState> states = new CopyOnWriteArrayList<>();
        client.getPlayerStateObservable().subscribe(states::add);

        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.downloaded_podcasts_list);
        idle();

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("pl1 episode 2", ((TextView) list.getChildAt(0).findViewById(R.id.downloaded_podcast_title)).getText().toString());

        list.getChildAt(0).performClick();
        // Polls for PLAYING for up to ten seconds of real time, idling the main looper every 10 ms
        // so posted work can run; reaching the deadline fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!states.contains(PlayerState.PLAYING)) {
            assertTrue("the episode does not play", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
        // The queue read back from the provider by adId must have the episode as its current item.
        PlayQueue queue = new PlayQueueObservable(authority).create(app.getContentResolver()).toBlocking().first().get(adId);
        assertEquals(episode, queue.getCurrentPlayingPlayQueueItem().get().getPlaylistItem());

        list.getChildAt(0).findViewById(R.id.remove_downloaded_btn).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static void idle() {
        // Runs the main looper's tasks that are due now without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
