package sg.vallavio.laylio2.contentFragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sg.vallavio.Await.await;

import android.app.Application;
import android.content.ComponentName;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import sg.vallavio.config.DJsJsonMarshaller;
import sg.vallavio.config.djs.DJ;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio2.Laylio2MainActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.djs.DjDetailFragment;
import sg.vallavio.laylio2.contentFragments.djs.DjsFragment;
import sg.vallavio.laylio2.contentFragments.djs.DjsMultiplexerFragment;
import sg.vallavio.service.RadioactiveMusicService;

/**
 * The DJs tab of the main screen, its DJs grouped by description so that it can show categories,
 * and the main screen's search text set by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplexerFragmentTest {

    public static class SearchedMainActivity extends Laylio2MainActivity {
        final BehaviorSubject<String> search = BehaviorSubject.create("");

        @Override
        public Observable<String> getSearchFilterObs() {
            return search;
        }
    }

    public static class DjsByDescriptionFragment extends DjsMultiplexerFragment {
        @Override
        public Map<String, List<DJ>> categorizeItems(List<DJ> djs) {
            Map<String, List<DJ>> byDescription = new LinkedHashMap<>();
            for (DJ dj : djs) {
                byDescription.computeIfAbsent(dj.getDescription(), d -> new ArrayList<>()).add(dj);
            }
            return byDescription;
        }

        @Override
        public Fragment categorizedFragment() {
            return new CategoriesFragment();
        }
    }

    public static class CategoriesFragment extends Fragment {
    }

    @Test
    public void theTabShowsItsListThenItsCategoriesThenWhatTheSearchFinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentProviderHelper<List<DJ>> djs = new ContentProviderHelper<>(app.getContentResolver(),
                RadioactiveContentProvider.getDJsUri(app.getString(R.string.contentprovider_authority)), new DJsJsonMarshaller());
        String productId = app.getString(R.string.product_id);
        DJ ann = new DJ("d1", "Ann", "Breakfast with Ann", "morning", "", null, null, null);
        DJ bob = new DJ("d2", "Bob", "Drive with Bob", "morning", "", null, null, null);
        djs.store(productId, Arrays.asList(ann, bob));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioactiveMusicService.class),
                Robolectric.buildService(RadioactiveMusicService.class).create().get().onBind(null));
        SearchedMainActivity activity = Robolectric.buildActivity(SearchedMainActivity.class).setup().get();
        DjsByDescriptionFragment tab = new DjsByDescriptionFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        await(() -> shown(tab) instanceof DjsFragment);

        djs.store(productId, Arrays.asList(ann, bob, new DJ("d3", "Cid", "Late with Cid", "night", "", null, null, null)));
        await(() -> shown(tab) instanceof CategoriesFragment);

        activity.search.onNext("breakfast");
        await(() -> shown(tab) instanceof DjDetailFragment);
        assertEquals("d1", shown(tab).getArguments().getString("selected_item"));

        activity.search.onNext("nobody");
        await(() -> shown(tab) != null && shown(tab).getView() != null
                && shown(tab).getView().findViewById(R.id.no_result_found_lbl) != null);
    }

    private static Fragment shown(Fragment tab) {
        return tab.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
