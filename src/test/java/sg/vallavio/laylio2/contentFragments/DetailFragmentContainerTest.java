package sg.vallavio.laylio2.contentFragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sg.vallavio.Await.await;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.vallavio.laylio2.PodcastSampleStore;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SingleImageContentListItem;
import sg.vallavio.laylio2.contentFragments.playlists.PlaylistDetailActivity;
import sg.vallavio.laylio2.contentFragments.playlists.PlaylistsActivity;
import sg.vallavio.laylio2.contentFragments.playlists.PlaylistsFragment;

/**
 * The podcasts screen opened from a category: the stored sample's podcasts of the product and of
 * the selected station.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailFragmentContainerTest {

    @Test
    public void theScreenStartsWithItsListOfTheStoredContentAndOpensTheTappedItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PodcastSampleStore.store(app);
        PodcastSampleStore.bindMusicService(app);

        PlaylistsActivity activity = Robolectric.buildActivity(PlaylistsActivity.class,
                new Intent(app, PlaylistsActivity.class).putExtra("selected_item_parent_id", "s1")).setup().get();

        PlaylistsFragment list = (PlaylistsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.child_fragment);
        RecyclerView recyclerView = list.getView().findViewById(R.id.content_item_list);
        ContentListItemAdapter adapter = (ContentListItemAdapter) recyclerView.getAdapter();
        await(() -> adapter.getItemCount() == 2);
        List<String> titles = new ArrayList<>();
        for (ContentListItemType item : adapter.getItems()) {
            titles.add(((SingleImageContentListItem) item).getTitle());
        }
        assertEquals(Arrays.asList("Radio One Replays", "Morning Talk"), titles);

        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 1000);
        // The row's ripple layout hands its click listener on to the row it wraps.
        ((ViewGroup) recyclerView.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("s1pl1", opened.getStringExtra("selected_item"));
        assertEquals("s1", opened.getStringExtra("selected_item_parent_id"));
    }
}
