/*
 * Checks the podcast list screen opened for product p1. With the sample stored and the music
 * service bound, the laid-out tiles must carry exactly the two sample titles. A tap on the Morning
 * Talk tile must start the detail screen for pl1.
 */
package sg.vallavio.laylio2.contentFragments.playlists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.vallavio.laylio2.PodcastSampleStore;
import sg.vallavio.laylio2.R;

/**
 * The podcast list of the sample: p1's "Morning Talk" and the selected station s1's "Radio One
 * Replays".
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsActivityTest {

    @Test
    public void thePodcastsOfTheProductAndTheSelectedStationAreListedAndATileOpensItsPodcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PodcastSampleStore.store(app);
        PodcastSampleStore.bindMusicService(app);
        PlaylistsActivity activity = Robolectric.buildActivity(PlaylistsActivity.class,
                new Intent(app, PlaylistsActivity.class).putExtra("selected_item_parent_id", "p1")).setup().get();
        // Advancing the main looper 100 ms lets the list load and lay out before its children are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.content_item_list);

        // A set, so the test does not depend on tile order.
        Set<String> titles = new HashSet<>();
        // Stays null if no tile is titled Morning Talk, but then the title assertion fails before
        // the click.
        View morningTalk = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String title = ((TextView) list.getChildAt(i).findViewById(R.id.title_lbl)).getText().toString();
            titles.add(title);
            if (title.equals("Morning Talk")) {
                // the tile inside its ripple, which takes the tile's click listener
                morningTalk = ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            }
        }
        assertEquals(Set.of("Morning Talk", "Radio One Replays"), titles);

        morningTalk.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("pl1", detail.getStringExtra("selected_item"));
        // The detail intent names s1 as parent even though the list was opened with p1.
        assertEquals("s1", detail.getStringExtra("selected_item_parent_id"));
    }
}
