package sg.vallavio.laylio2.contentFragments.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.SectionsSampleStore;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumSwipeTest {

    @Test
    public void theSwipeViewerPagesFromTheTappedPhotoToTheNextAndTracksIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SectionsSampleStore.store(app);
        // what PhotoAlbumDetailFragment hands on for the first photo of the sample album a1
        Intent intent = new Intent(app, PhotoAlbumSwipeActivity.class)
                .putExtra("selected_item_parent_id", "a1")
                .putExtra("selected_item", "0")
                .putExtra("selected_photo_album_title", "Studio Day")
                .putExtra("content_list_size", 2);
        PhotoAlbumSwipeActivity viewer = Robolectric.buildActivity(PhotoAlbumSwipeActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.photos_view_pager);
        SectionsSampleStore.waitFor(() -> pager.getAdapter().getCount() == 2);

        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        boolean shown = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.photo_detail_view_pager_item_title_lbl);
            shown |= title.getText().toString().equals("Photo 2");
        }
        assertTrue(shown);
        Intent tracked;
        do {
            tracked = shadowOf(app).getNextStartedService();
        } while (tracked != null && !"track.action.VIEW_NEXT_PHOTO".equals(tracked.getAction()));
        assertEquals("Studio Day", tracked.getStringExtra("track.param.CONTENT_PARENT_NAME"));
        assertEquals("Photo 2", tracked.getStringExtra("track.param.CONTENT_NAME"));
    }
}
