package sg.vallavio.laylio2.contentFragments.djs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.SectionsSampleStore;

@RunWith(RobolectricTestRunner.class)
public class DjsTest {

    @Test
    public void theDjTabListsTheSelectedStationsDjsAndATapOpensTheDjsPage() throws Exception {
        SectionsSampleStore.store(RuntimeEnvironment.getApplication());
        DjsMultiplexerFragment tab = new DjsMultiplexerFragment();
        SectionsSampleStore.TabHost main = SectionsSampleStore.TabHost.show(tab);

        SectionsSampleStore.waitFor(() -> list(tab) != null && list(tab).getChildCount() == 2);
        RecyclerView list = list(tab);
        assertEquals("DJ 1", ((TextView) list.getChildAt(0).findViewById(R.id.title_lbl)).getText().toString());
        assertEquals("DJ 2", ((TextView) list.getChildAt(1).findViewById(R.id.title_lbl)).getText().toString());

        // the ripple hands a tap on to the tile it wraps
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DjDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s1d1", detail.getStringExtra("selected_item"));

        DjDetailActivity page = Robolectric.buildActivity(DjDetailActivity.class, detail).setup().get();
        TextView name = page.findViewById(R.id.djs_detail_name);
        SectionsSampleStore.waitFor(() -> name.getText().toString().equals("DJ 1"));
        assertEquals("http://www.laylio.invalid/s1d1", ((TextView) page.findViewById(R.id.djs_detail_link)).getText().toString());
    }

    private static RecyclerView list(DjsMultiplexerFragment tab) {
        return tab.getView() == null ? null : tab.getView().findViewById(R.id.content_item_list);
    }
}
