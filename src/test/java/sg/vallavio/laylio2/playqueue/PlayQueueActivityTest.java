/*
 * Stores a play queue for the sample podcasts under the key from PodcastSampleStore.adId, opens
 * PlayQueueActivity, and checks that moving, swiping and the remove button change both the rows
 * shown and the queue stored in the content provider. ItemTouchHelperCallback is built over the
 * list's own adapter, so its onMove and onSwiped calls act as a drag and a swipe would. After each
 * action idle() lets the main thread store and lay out, and storedIds() reads the queue back
 * through PlayQueueObservable.
 */
package sg.vallavio.laylio2.playqueue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.config.PlayQueueJsonMarshaller;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio2.PodcastSampleStore;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.listdraghelper.ItemTouchHelperAdapter;
import sg.vallavio.laylio2.listdraghelper.ItemTouchHelperCallback;

/**
 * The listener's queue holds three sample episodes; the screen's rows are dragged and removed as
 * ItemTouchHelper would, through ItemTouchHelperCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayQueueActivityTest {

    @Test
    public void aDraggedEpisodeMovesInTheStoredQueueAndRemovedOnesLeaveIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String adId = PodcastSampleStore.adId(app);
        PlayQueue queue = storeSampleQueue(app, adId);

        PlayQueueActivity activity = Robolectric.buildActivity(PlayQueueActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.play_queue_list);
        idle();
        // All three items, the repeated first episode included, are shown.
        assertEquals(3, list.getAdapter().getItemCount());
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback((ItemTouchHelperAdapter) list.getAdapter());

        // Moving position 1 onto 0 swaps the first two rows, so the stored order becomes items 1,
        // 0, 2.
        callback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        idle();
        assertEquals(Arrays.asList(queue.get(1).getId(), queue.get(0).getId(), queue.get(2).getId()), storedIds(app, adId));
        // Row 0 now shows the second episode's title.
        assertEquals("pl1 episode 2", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.play_queue_item_title_lbl)).getText().toString());

        // Swiping the last row removes item 2; the remove button on row 0 then removes item 1,
        // leaving item 0 alone.
        callback.onSwiped(list.findViewHolderForAdapterPosition(2), ItemTouchHelper.START);
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play_queue_item_btn_remove).performClick();
        idle();
        assertEquals(Arrays.asList(queue.get(0).getId()), storedIds(app, adId));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aRemoveButtonTappedTwiceBeforeTheListSettlesRemovesOnlyItsOwnEpisode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String adId = PodcastSampleStore.adId(app);
        PlayQueue queue = storeSampleQueue(app, adId);

        PlayQueueActivity activity = Robolectric.buildActivity(PlayQueueActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.play_queue_list);
        idle();
        // The holder is looked up once and clicked twice with no layout in between, so its
        // position can be stale on the second click.
        View remove = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.play_queue_item_btn_remove);
        remove.performClick();
        remove.performClick();
        idle();
        // Only item 1 goes: the second click must not remove the item that moved into its place.
        assertEquals(Arrays.asList(queue.get(0).getId(), queue.get(2).getId()), storedIds(app, adId));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Stores the sample podcasts and a queue of episodes 1, 2 and 1 again, and binds the music service. */
    private static PlayQueue storeSampleQueue(Application app, String adId) throws Exception {
        List<PlaylistItem> episodes = PodcastSampleStore.store(app).get(0).getItems();
        PodcastSampleStore.bindMusicService(app);
        PlayQueueItem first = new PlayQueueItem("pl1", "Morning Talk", episodes.get(0), null);
        // The first item is current; episode 1 appears twice, as separate queue items at positions
        // 0 and 2.
        PlayQueue queue = new PlayQueue(first.getId(), Arrays.asList(first,
                new PlayQueueItem("pl1", "Morning Talk", episodes.get(1), null),
                new PlayQueueItem("pl1", "Morning Talk", episodes.get(0), null)));
        new ContentProviderHelper<>(app.getContentResolver(),
                RadioactiveContentProvider.getUserPlayQueueUri(app.getString(R.string.contentprovider_authority)),
                new PlayQueueJsonMarshaller()).store(adId, queue);
        return queue;
    }

    private static List<String> storedIds(Application app, String adId) {
        // Blocks for the first emission of the stored queues map and takes the queue under adId.
        PlayQueue stored = new PlayQueueObservable(app.getString(R.string.contentprovider_authority))
                .create(app.getContentResolver()).toBlocking().first().get(adId);
        List<String> ids = new ArrayList<>();
        for (PlayQueueItem item : stored.getQueueItems()) {
            ids.add(item.getId());
        }
        return ids;
    }

    /** Runs what the main thread has queued, the lists' next layout pass among it. */
    private static void idle() {
        // idleFor also advances the clock by 100 ms, so tasks posted with delays up to that run
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
