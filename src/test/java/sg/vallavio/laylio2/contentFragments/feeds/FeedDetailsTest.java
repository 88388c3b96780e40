package sg.vallavio.laylio2.contentFragments.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.vallavio.laylio2.FeedDetailsActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.SectionsSampleStore;
import sg.vallavio.laylio2.webview.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedDetailsTest {

    @Test
    public void aFeedListsItsItemsAndAnItemOpensItsArticleInTheWebView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SectionsSampleStore.store(app);
        // what FeedsFragment starts for the sample feed f1
        Intent intent = new Intent(app, FeedDetailsActivity.class)
                .putExtra("selected_item_parent_id", "s1")
                .putExtra("selected_item", "f1");
        FeedDetailsActivity page = Robolectric.buildActivity(FeedDetailsActivity.class, intent).setup().get();
        RecyclerView items = page.findViewById(R.id.detail_item_list);
        SectionsSampleStore.waitFor(() -> items.getChildCount() == 3);
        assertEquals("Sample Headlines", ((TextView) items.getChildAt(0).findViewById(R.id.feed_item_title_lbl)).getText().toString());
        assertEquals("Sample Headlines story 1", ((TextView) items.getChildAt(1).findViewById(R.id.feed_item_title_lbl)).getText().toString());

        // the ripple hands a tap on to the row it wraps
        ((ViewGroup) items.getChildAt(1)).getChildAt(0).performClick();

        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://www.laylio.invalid/f1/1", article.getStringExtra("selected_item"));
        assertTrue(article.getBooleanExtra("use_share_button", false));
    }
}
