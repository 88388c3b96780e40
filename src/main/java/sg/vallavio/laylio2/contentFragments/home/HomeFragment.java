package sg.vallavio.laylio2.contentFragments.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.RadioactiveContentObject;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.product.Product;
import sg.vallavio.laylio2.CombineProductStationContent;
import sg.vallavio.laylio2.Laylio2MainActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.VideoPlaylistDetailActivity;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.djs.DjDetailActivity;
import sg.vallavio.laylio2.contentFragments.events.EventDetailActivity;
import sg.vallavio.laylio2.contentFragments.photos.PhotoAlbumDetailActivity;
import sg.vallavio.laylio2.contentFragments.playlists.PlaylistDetailActivity;
import sg.vallavio.laylio2.databinding.HomeFragmentLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.tracking.AbstractTracker;

/**
 * The landing tab: the first enabled content type that has content for the selected station gives
 * the prime featured item, the next two give the second and third rows; "view all" opens their
 * tab, and an item opens its detail screen (or its tab where it has none).
 */
public class HomeFragment extends FragmentWithSubscriptions {

    private static final int ROW_ITEMS = 6;

    /** The detail screen of each content type that has one. */
    private static final Map<String, Class<? extends Activity>> DETAIL_ACTIVITIES = new HashMap<>();
    static {
        DETAIL_ACTIVITIES.put("djs", DjDetailActivity.class);
        DETAIL_ACTIVITIES.put("events", EventDetailActivity.class);
        DETAIL_ACTIVITIES.put("photoalbums", PhotoAlbumDetailActivity.class);
        DETAIL_ACTIVITIES.put("audioplaylists", PlaylistDetailActivity.class);
        DETAIL_ACTIVITIES.put("videoplaylists", VideoPlaylistDetailActivity.class);
    }

    private HomeFragmentLayoutBinding binding;
    private final List<FeaturedContentAdapter> adapters = new ArrayList<>();
    private final String[] sectionTypes = new String[3];
    private Observable<HomeFragmentContentSet> contentSetObs;
    private Observable<SelectedItem> selectedItemObs;
    private AbstractTracker tracker;
    private SelectedItem selectedItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HomeFragmentLayoutBinding.inflate(inflater, container, false);
        RecyclerView[] lists = {binding.firstFeatureContentList, binding.secondFeatureContentList, binding.thirdFeatureContentList};
        // a view made again (back from the back stack) fills its own new adapters, not the old view's
        adapters.clear();
        for (int i = 0; i < lists.length; i++) {
            FeaturedContentAdapter adapter = new FeaturedContentAdapter(getContext());
            lists[i].setLayoutManager(new LinearLayoutManager(getContext(), i == 0 ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
            lists[i].setAdapter(adapter);
            adapters.add(adapter);
            final int section = i;
            adapter.getItemClickObs().subscribe(new CrashlyticsLoggingSubscriber<ContentListItemType>() {
                @Override public void onNext(ContentListItemType item) {
                    openItem(sectionTypes[section], item);
                }
            });
        }
        View[] moreLayouts = {binding.primeFeatureContentMoreLayout, binding.secondFeatureContentMoreLayout, binding.thirdFeatureContentMoreLayout};
        for (int i = 0; i < moreLayouts.length; i++) {
            final int section = i;
            moreLayouts[i].setOnClickListener(v -> {
                tracker.trackHomeContentMoreClick(sectionTypes[section]);
                ((Laylio2MainActivity) getActivity()).showTab(sectionTypes[section]);
            });
        }
        String productId = getString(R.string.product_id);
        Laylio2MainActivity host = (Laylio2MainActivity) getActivity();
        selectedItemObs = host.getSelectedItemHelper().getSelectedItemObservable();
        CombineProductStationContent combine = new CombineProductStationContent(productId);
        List<Observable<List<?>>> contents = new ArrayList<>();
        // in the order of HomeFragmentContentSet's constructor
        for (String type : new String[]{"djs", "programmes", "events", "photoalbums", "videoplaylists", "audioplaylists", "feeds", "partnercontacts", "playouthistory"}) {
            contents.add(Observable.combineLatest(host.getContentObservables().get(type), selectedItemObs, (map, item) -> (List<?>) combine.call(map, item)));
        }
        contentSetObs = Observable.combineLatest(contents, lists1 -> new HomeFragmentContentSet((List) lists1[0], (List) lists1[1],
                (List) lists1[2], (List) lists1[3], (List) lists1[4], (List) lists1[5], (List) lists1[6], (List) lists1[7], (List) lists1[8]));
        tracker = new TrackerFactory().getTracker(getContext());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackHomeLandingView("home", "landing");
        addSubscription(selectedItemObs.subscribe(item -> selectedItem = item));
        Observable<Product> productObs = ((Laylio2MainActivity) getActivity()).getProductObservable();
        addSubscription(Observable.combineLatest(productObs, contentSetObs, (product, set) -> {
            List<String> types = new ArrayList<>();
            List<List<RadioactiveContentObject>> items = new ArrayList<>();
            for (String type : product.getConfiguration().getEnabledContent()) {
                List<RadioactiveContentObject> list = itemsOf(set, type);
                if (!list.isEmpty() && types.size() < 3) {
                    types.add(type);
                    items.add(list);
                }
            }
            return new Object[]{types, items};
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new CrashlyticsLoggingSubscriber<Object[]>() {
            @Override public void onNext(Object[] typesAndItems) {
                show((List<String>) typesAndItems[0], (List<List<RadioactiveContentObject>>) typesAndItems[1]);
            }
        }));
    }

    private static List<RadioactiveContentObject> itemsOf(HomeFragmentContentSet set, String type) {
        switch (type) {
            case "djs": return set.getDjs();
            case "programmes": return set.getProgrammes();
            case "events": return set.getEvents();
            case "photoalbums": return set.getPhotoAlbums();
            case "videoplaylists": return set.getVideoPlaylists();
            case "audioplaylists": return set.getPlaylists();
            case "feeds": return set.getFeeds();
            case "partnercontacts": return set.getPartnerContacts();
            case "playouthistory": return set.getPlayoutHistoryItems();
            default: return new ArrayList<>();
        }
    }

    /**
     * The first section shows its first item as the prime item, the others a row of items each;
     * a section without content is hidden.
     */
    private void show(List<String> types, List<List<RadioactiveContentObject>> items) {
        View[] layouts = {binding.primeFeatureContentLayout, binding.secondFeatureContentLayout, binding.thirdFeatureContentLayout};
        TextView[] labels = {binding.primeFeaturedContentLbl, binding.secondFeatureContentLbl, binding.thirdFeatureContentLbl};
        ProgressBar[] progressBars = {binding.primeFeatureContentProgressBar, binding.secondFeatureContentProgressBar, binding.thirdFeatureContentProgressBar};
        for (int i = 0; i < 3; i++) {
            progressBars[i].setVisibility(View.GONE);
            boolean shown = i < types.size();
            layouts[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            RecyclerView list = i == 0 ? binding.firstFeatureContentList : i == 1 ? binding.secondFeatureContentList : binding.thirdFeatureContentList;
            list.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (!shown) {
                continue;
            }
            sectionTypes[i] = types.get(i);
            labels[i].setText(getResources().getIdentifier("tab_" + types.get(i), "string", getContext().getPackageName()));
            List<ContentListItemType> rows = new ArrayList<>();
            for (RadioactiveContentObject o : items.get(i).subList(0, Math.min(i == 0 ? 1 : ROW_ITEMS, items.get(i).size()))) {
                rows.add(i == 0 ? new PrimeFeaturedContentItem(o.getId(), o.getTitle(), o.getDescription(), o.getImage())
                        : new NonPrimeFeaturedContentItem(o.getId(), o.getImage(), o.getTitle(), o.getDescription()));
            }
            adapters.get(i).setData(rows);
        }
    }

    private void openItem(String type, ContentListItemType item) {
        String id = item instanceof PrimeFeaturedContentItem ? ((PrimeFeaturedContentItem) item).getId() : ((NonPrimeFeaturedContentItem) item).getId();
        String title = item instanceof PrimeFeaturedContentItem ? ((PrimeFeaturedContentItem) item).getTitle() : ((NonPrimeFeaturedContentItem) item).getTitle();
        tracker.trackHomeContentClick(type, id, title);
        if (!DETAIL_ACTIVITIES.containsKey(type)) {
            ((Laylio2MainActivity) getActivity()).showTab(type);
            return;
        }
        Intent intent = new Intent(getContext(), DETAIL_ACTIVITIES.get(type));
        intent.putExtra("selected_item", id);
        intent.putExtra("selected_item_parent_id", selectedItem == null ? null : selectedItem.getSelectedStationId());
        startActivity(intent);
    }
}
