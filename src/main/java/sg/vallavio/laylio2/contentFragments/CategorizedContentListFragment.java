/*
 * Shows content grouped by category as a grid of header and content rows, and opens detail or
 * category screens when rows are tapped. Subclasses supply the content stream and the two screen
 * intents. The host activity supplies the stations, the selected item, the banner ad state and the
 * search filter, all read in onResume. There the selected station and the content are combined and
 * grouped by category in createCategorizedContentObs, then handed to the adapter as rows. The
 * adapter's click streams are paired with the current station to launch screens with a product id
 * and name. onAttach, onCreate and onCreateView must run first, because onResume uses the
 * paddings, tracking subject and adapter they set up.
 */
package sg.vallavio.laylio2.contentFragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import sg.vallavio.Categorizable;
import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.SpacesItemDecoration;
import sg.vallavio.laylio.common.ripplecolor.SelectedItemRippleColorTargetSubscriber;
import sg.vallavio.laylio2.ContentListItemTypeFactory;
import sg.vallavio.laylio2.CurrentStationFunc;
import sg.vallavio.laylio2.Laylio2MainActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SingleImageContentListItem;
import sg.vallavio.laylio2.TwinImagesContentListItem;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.databinding.ContentFragmentLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.utils.ColorUtil;
import sg.vallavio.laylio2.utils.DisplayUnitConverter;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.SelectedItemHelper;

/**
 * The host activity must be both a BasePlayerActivity and a Laylio2MainActivity, since onResume
 * casts it to each.
 */
public abstract class CategorizedContentListFragment<T extends Categorizable> extends FragmentWithSubscriptions {

    /**
     * Set in onAttach from the context and visible to subclasses.
     */
    protected String packageName;
    private ContentListItemTypeFactory<T> factory;
    private AbstractTracker tracker;
    /**
     * Created in onCreate. It gets the id of each tapped content item, or an empty string when the
     * tap matches none of the three item types the click handler checks.
     */
    private PublishSubject<String> clickTrackingSubject;
    private RecyclerView recyclerView;
    /**
     * Null until onResume builds it. createCategorizedContentObs reads this field, so it has to be
     * built before that method is called.
     */
    private Observable<Station> selectedStationObs;
    private CategorizedContentListAdapter adapter;
    private SelectedItemHelper selectedItemHelper;
    /**
     * Each emission sets the recycler padding, checked against state 1.
     */
    private Observable<Integer> bannerAdLoadedObs;
    /**
     * Pixel values computed in onAttach. paddingBottom replaces padding at the bottom edge while
     * the banner state is 1.
     */
    private int paddingBottom;
    private int padding;
    /**
     * Read from the activity in onResume and otherwise only exposed through its getter.
     */
    private Observable<String> searchFilterObservable;

    /**
     * The factory turns each category's item list into exactly one adapter row.
     */
    public CategorizedContentListFragment(ContentListItemTypeFactory<T> factory) {
        this.factory = factory;
    }

    /**
     * Its values are paired with the selected item and reduced to a single item list before
     * grouping.
     */
    protected abstract Observable<Map<String, List<T>>> getContentObservable();

    protected abstract Intent getDetailActivityIntent();

    protected abstract Intent getContentActivityIntent();

    /**
     * Emits whenever the content, the selected item or the selected station changes, pairing the
     * station with a LinkedHashMap from category to items. The first pass records categories in
     * first-seen order and "others" is added last. The second pass fills each category with every
     * item that lists it, and the last pass sends items without categories to "others". Example:
     * A[news, music], B[music], C[] gives news=[A], music=[A, B], others=[C].
     */
    protected Observable<Tuple2<Station, Map<String, List<T>>>> createCategorizedContentObs() {

        Observable<Map<String, List<T>>> contentObservable = Observable.combineLatest(
                getContentObservable(),
                getSelectedItemHelper().getSelectedItemObservable(),
                new PairUp<Map<String, List<T>>, SelectedItem>())
                .map(new CombineContentWithProductAndSelectedStation<>(getString(R.string.product_id)))
                .map(new Func1<List<T>, Map<String, List<T>>>() {
                    @Override
                    public Map<String, List<T>> call(List<T> contentList) {
                        Map<String, List<T>> categoryItemMap = new LinkedHashMap<String, List<T>>();

                        for(T item: contentList) {
                            // Items without categories add no keys here; they are collected into
                            // "others" in the last pass.
                            if(item.getCategories() == null || item.getCategories().length == 0) {
                                continue;
                            }

                            for(String category: item.getCategories()) {

                                if(category == null) {
                                    continue;
                                }

                                // A repeated category only puts a fresh empty list before any item
                                // has been added. Re-putting a key in a LinkedHashMap keeps its
                                // first position, so duplicates do no harm.
                                categoryItemMap.put(category, new ArrayList<T>());
                            }
                        }

                        //for 'others' category
                        categoryItemMap.put("others", new ArrayList<T>());

                        // An item with several categories is added to each of them. The map's
                        // values are changed only through get, never by adding keys, so iterating
                        // its entries here is allowed.
                        for(Map.Entry<String, List<T>> entry: categoryItemMap.entrySet()) {
                            for(T item: contentList) {

                                if(item.getCategories() != null && item.getCategories().length > 0 &&
                                        Arrays.asList(item.getCategories()).contains(entry.getKey())) {
                                    categoryItemMap.get(entry.getKey()).add(item);
                                }
                            }
                        }

                        // "others" is always present, even when empty. onResume skips empty
                        // groups, so an empty "others" produces no rows.
                        for(T item: contentList) {
                            if(item.getCategories() == null || item.getCategories().length == 0) {
                                categoryItemMap.get("others").add(item);
                            }
                        }

                        return categoryItemMap;
                    }
                });

        // Through combineLatest, nothing is emitted until both the selected station and the
        // grouped content have each emitted at least once.
        return Observable.combineLatest(selectedStationObs, contentObservable, new PairUp<Station, Map<String, List<T>>>());
    }

    protected SelectedItemHelper getSelectedItemHelper() {
        return selectedItemHelper;
    }

    /**
     * The resource integers are dp counts, converted here to pixels for the recycler padding.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        paddingBottom = DisplayUnitConverter.convertDpToPixel(getResources().getInteger(R.integer.banner_ad_padding_bottom), context);
        padding = DisplayUnitConverter.convertDpToPixel(getResources().getInteger(R.integer.content_padding_margin_left_right), context);
        packageName = context.getPackageName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = new TrackerFactory().getTracker(getContext());
        clickTrackingSubject = PublishSubject.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is created here, before onResume subscribes to its click streams.
        ContentFragmentLayoutBinding binding = ContentFragmentLayoutBinding.inflate(inflater, container, false);
        recyclerView = binding.contentItemList;
        adapter = new CategorizedContentListAdapter(getContext());

        // The column count is a resource integer, so it follows the resource configuration in use.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.content_columns));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);



        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both casts depend on the host activity type. selectedItemHelper must be set before
        // createCategorizedContentObs runs, because that method reads it through
        // getSelectedItemHelper.
        selectedItemHelper = ((BasePlayerActivity) getActivity()).getSelectedItemHelper();
        searchFilterObservable = ((Laylio2MainActivity) getActivity()).getSearchFilterObs();

        bannerAdLoadedObs = ((Laylio2MainActivity) getActivity()).getBannerAdLoadedObs();

        addSubscription(bannerAdLoadedObs
                .subscribe(
                        new CrashlyticsLoggingSubscriber<Integer>() {
                            @Override
                            public void onNext(Integer adLoadedState) {
                                // State 1 uses the larger banner padding at the bottom edge; any
                                // other state pads all four sides equally.
                                if (adLoadedState.intValue() == 1) {
                                    recyclerView.setPadding(padding, padding, padding, paddingBottom);
                                } else {
                                    recyclerView.setPadding(padding, padding, padding, padding);
                                }
                            }
                        }
                ));

        Observable<List<Station>> stationsObservable = ((BasePlayerActivity) getActivity()).getStationsObservable();

        // Picks the station whose id matches the selected station id, falls back to the first
        // station, and gives null when the list is empty. Example: stations [a, b] with b selected
        // gives b; with c selected it gives a.
        selectedStationObs = Observable.combineLatest(stationsObservable,
                selectedItemHelper.getSelectedItemObservable(), new PairUp<List<Station>, SelectedItem>())
                .map(new Func1<Tuple2<List<Station>, SelectedItem>, Station>() {
                    @Override
                    public Station call(Tuple2<List<Station>, SelectedItem> stationListSelectedItemTuple2) {
                        List<Station> stations = stationListSelectedItemTuple2.getA();
                        String stationId = stationListSelectedItemTuple2.getB().getSelectedStationId();

                        if(!stations.isEmpty()) {

                            for(Station station: stations) {
                                if(station.getId().equals(stationId)) {
                                    return station;
                                }
                            }

                            return stationListSelectedItemTuple2.getA().get(0);
                        }

                        return null;
                    }
                });

        // Each emission rebuilds every row: for each non-empty category in map order, a header
        // followed by the one row the factory makes from that category's items.
        addSubscription(createCategorizedContentObs()
                .distinctUntilChanged()
                .subscribe(
                        new CrashlyticsLoggingSubscriber<Tuple2<Station, Map<String, List<T>>>>() {
                            @Override
                            public void onNext(Tuple2<Station, Map<String, List<T>>> s) {
                                List<ContentListItemType> items = new ArrayList<>();
                                int color = new ColorUtil().getColorIntegerFromStation(s.getA());

                                for(Map.Entry<String, List<T>> entry: s.getB().entrySet()) {
                                    List<T> contents = entry.getValue();

                                    if(!contents.isEmpty()) {
                                        ContentListItemType contentItem = factory.create(contents);

                                        // The header's flag is true only when the factory produced
                                        // a twin-image row.
                                        if(contentItem instanceof TwinImagesContentListItem) {
                                            items.add(new ContentListItemHeader(entry.getKey(), color, true));
                                        }

                                        else {
                                            items.add(new ContentListItemHeader(entry.getKey(), color, false));
                                        }
                                        items.add(contentItem);
                                    }
                                }

                                adapter.setItems(items);
                            }
                        }
                ));

        // The station used for clicks comes from CurrentStationFunc, which is built separately
        // from selectedStationObs.
        Observable<Station> currentStationObs =
                Observable.combineLatest(
                        stationsObservable
                        , selectedItemHelper.getSelectedItemObservable()
                        , new PairUp<List<Station>, SelectedItem>())
                        .map(new CurrentStationFunc());

        // Pairs each tapped item with a station value from currentStationObs.
        Observable<Tuple2<ContentListItemType, Station>> contentClickStationObs =
                ObservableOps.mergeWithLatest(adapter.getItemClickObservable(), currentStationObs);

        addSubscription(contentClickStationObs
                .subscribe(
                        new CrashlyticsLoggingSubscriber<Tuple2<ContentListItemType, Station>>() {
                            @Override
                            public void onNext(Tuple2<ContentListItemType, Station> tuple2) {
                                ContentListItemType clickedItem = tuple2.getA();
                                String categorizedClickedItemId = "";
                                Station station = tuple2.getB();
                                String productId;
                                String productName;

                                // Without a station, the product id falls back to the string
                                // resource and the name to the "product_name" preference, which is
                                // empty if unset.
                                if (station != null) {
                                    productId = station.getId();
                                    productName = station.getName();
                                } else {
                                    productId = getString(R.string.product_id);

                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                                    productName = prefs.getString("product_name", "");
                                }

                                // Each of the three checks launches the detail screen with the
                                // same extras, reading the id and title from its own item type. A
                                // side-imaged row reads them from the item it wraps.
                                if (clickedItem instanceof ContentListItem) {
                                    ContentListItem contentListItem = (ContentListItem) clickedItem;
                                    categorizedClickedItemId = contentListItem.getId();

                                    Intent intent = getDetailActivityIntent();
                                    intent.putExtra("selected_item_parent_id", productId);
                                    intent.putExtra("selected_item_parent_name", productName);
                                    intent.putExtra("selected_item", contentListItem.getId());
                                    intent.putExtra("selected_photo_album_title", contentListItem.getTitle());
                                    startActivity(intent);
                                }

                                if (clickedItem instanceof SideImagedContentListItem) {
                                    SideImagedContentListItem sideImagedContentListItem = (SideImagedContentListItem) clickedItem;
                                    categorizedClickedItemId = sideImagedContentListItem.getContentListItem().getId();

                                    Intent intent = getDetailActivityIntent();
                                    intent.putExtra("selected_item_parent_id", productId);
                                    intent.putExtra("selected_item_parent_name", productName);
                                    intent.putExtra("selected_item", sideImagedContentListItem.getContentListItem().getId());
                                    intent.putExtra("selected_photo_album_title", sideImagedContentListItem.getContentListItem().getTitle());
                                    startActivity(intent);
                                }

                                if (clickedItem instanceof SingleImageContentListItem) {
                                    SingleImageContentListItem singleImageContentListItem = (SingleImageContentListItem) clickedItem;
                                    categorizedClickedItemId = singleImageContentListItem.getId();

                                    Intent intent = getDetailActivityIntent();
                                    intent.putExtra("selected_item_parent_id", productId);
                                    intent.putExtra("selected_item_parent_name", productName);
                                    intent.putExtra("selected_item", singleImageContentListItem.getId());
                                    intent.putExtra("selected_photo_album_title", singleImageContentListItem.getTitle());
                                    startActivity(intent);
                                }

                                // Sent after every tap, with an empty id when no check matched.
                                clickTrackingSubject.onNext(categorizedClickedItemId);
                            }
                        }
                ));

        // A tapped more label opens the category screen for that header title, using the current
        // station's id or the resource product id.
        addSubscription(
                ObservableOps.mergeWithLatest(
                        adapter.getMoreLblClickObs(),
                        currentStationObs)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new CrashlyticsLoggingSubscriber<Tuple2<String, Station>>() {
                                    @Override
                                    public void onNext(Tuple2<String, Station> tuple2) {
                                        Intent intent = getContentActivityIntent();
                                        Station station = tuple2.getB();
                                        String category = tuple2.getA();
                                        String productId;

                                        if (station == null) {
                                            productId = getString(R.string.product_id);
                                        } else {
                                            productId = station.getId();
                                        }

                                        intent.putExtra("selected_item_parent_id", productId);
                                        intent.putExtra("selected_category", category);
                                        startActivity(intent);
                                    }
                                }
                        )
        );

        // The adapter is passed in as the ripple color target. Holders built before a color
        // arrives keep the color they were created with.
        Observable<Tuple2<SelectedItem, List<Station>>> selectedItemObs =
                Observable.combineLatest(selectedItemHelper.getSelectedItemObservable(),
                        stationsObservable,
                        new PairUp<SelectedItem, List<Station>>());

        addSubscription(
                selectedItemObs
                        .subscribe(new SelectedItemRippleColorTargetSubscriber(adapter))
        );
    }

    public AbstractTracker getTracker() {
        return tracker;
    }

    /**
     * Null until onResume has run.
     */
    public Observable<Station> getSelectedStationObs() {
        return selectedStationObs;
    }

    /**
     * Read-only view of the click tracking subject, which gets one id per tap.
     */
    public Observable<String> getClickTrackingSubject() {
        return clickTrackingSubject;
    }

    /**
     * Null until onResume reads it from the activity.
     */
    public Observable<String> getSearchFilterObservable() {
        return searchFilterObservable;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }
}
