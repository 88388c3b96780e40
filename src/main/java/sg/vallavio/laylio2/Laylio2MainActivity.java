package sg.vallavio.laylio2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.loader.app.LoaderManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import sg.vallavio.PairUp;
import sg.vallavio.RadioactiveContentObject;
import sg.vallavio.Tuple2;
import sg.vallavio.audio.PlayerState;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.listeners.DJsObservable;
import sg.vallavio.config.listeners.EventsObservable;
import sg.vallavio.config.listeners.FeedsObservable;
import sg.vallavio.config.listeners.NotificationChannelsObservable;
import sg.vallavio.config.listeners.PartnerContactsObservable;
import sg.vallavio.config.listeners.PhotoAlbumsObservable;
import sg.vallavio.config.listeners.PlayoutHistoryObservable;
import sg.vallavio.config.listeners.StationsObservable;
import sg.vallavio.config.listeners.VideoPlaylistsObservable;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.laylio.common.notifications.ChannelSubscriptionManager;
import sg.vallavio.laylio.common.notifications.NotificationPrefsObservableFactory;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.databinding.MainActivityLayoutBinding;
import sg.vallavio.laylio2.databinding.SlidingFrameBinding;
import sg.vallavio.laylio2.helpers.ObservableHelper;
import sg.vallavio.laylio2.sidemenu.SideMenuFragment;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.webview.WebViewActivity;
import sg.vallavio.tracking.AbstractTracker;

/**
 * The main screen: the content tabs, search, banner and side menu around the sliding player.
 */
public class Laylio2MainActivity extends BasePlayerActivity {

    /** The tabs, in their order. */
    private static final List<String> TABS = java.util.Arrays.asList("home", "audioplaylists", "djs", "events", "feeds", "photoalbums",
            "videoplaylists", "programmes", "playouthistory", "contactus", "partnercontacts", "setalarm");

    private ObservableHelper observableHelper;
    private MainActivityLayoutBinding binding;
    private final BehaviorSubject<Integer> bannerAdLoadedObs = BehaviorSubject.create(0);
    // Lists combine the search text with their content, so it starts with no search.
    private final BehaviorSubject<String> searchFilterObs = BehaviorSubject.create("");
    private final PublishSubject<String> sideMenuStationItemClickSubject = PublishSubject.create();
    private final Map<String, Observable<? extends Map<String, ? extends List<? extends RadioactiveContentObject>>>> contentObservables = new LinkedHashMap<>();
    private ContentPagerAdapter pagerAdapter;
    private SideMenuFragment sideMenuFragment;
    private AbstractTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The tabs' fragments read these observables as they attach.
        observableHelper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
        String authority = getString(R.string.contentprovider_authority);
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        contentObservables.put("audioplaylists", observableHelper.getPlaylistsObservable());
        contentObservables.put("djs", new DJsObservable(authority).create(this, loaderManager).replay(1).refCount());
        contentObservables.put("events", new EventsObservable(authority).create(this, loaderManager).replay(1).refCount());
        contentObservables.put("feeds", new FeedsObservable(authority).create(this, loaderManager).replay(1).refCount());
        contentObservables.put("photoalbums", new PhotoAlbumsObservable(authority).create(this, loaderManager).replay(1).refCount());
        contentObservables.put("videoplaylists", new VideoPlaylistsObservable(authority).create(this, loaderManager).replay(1).refCount());
        contentObservables.put("programmes", observableHelper.getProgrammesObservable());
        contentObservables.put("playouthistory", new PlayoutHistoryObservable(authority).create(this, loaderManager).replay(1).refCount());
        contentObservables.put("partnercontacts", new PartnerContactsObservable(authority).create(this, loaderManager).replay(1).refCount());
        tracker = new TrackerFactory().getTracker(getApplicationContext());
        // the push topics follow the product's and its stations' channels and the listener's choices
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        new ChannelSubscriptionManager(getApplicationContext(), preferences).start(getString(R.string.product_id),
                new StationsObservable(authority).create(getContentResolver()),
                new NotificationChannelsObservable(authority).create(getContentResolver()),
                new NotificationPrefsObservableFactory(preferences).getNotificationPrefsObs());

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.mainActivityToolbar, R.string.tab_home, R.string.tab_home);
        binding.drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        pagerAdapter = new ContentPagerAdapter(this, getSupportFragmentManager());
        binding.mainViewpager.setAdapter(pagerAdapter);
        binding.mainTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        binding.mainTabs.setupWithViewPager(binding.mainViewpager);
        sideMenuFragment = new SideMenuFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.side_menu_holder, sideMenuFragment).commit();

        AutoCompleteTextView searchBox = findViewById(R.id.main_search_box);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                searchFilterObs.onNext(s.toString());
            }
        });

        // The banner takes room only once an ad came; the lists pad their bottom while it shows.
        binding.publisherAdView.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
                binding.publisherAdView.setVisibility(View.VISIBLE);
                bannerAdLoadedObs.onNext(1);
            }

            @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
                binding.publisherAdView.setVisibility(View.GONE);
                bannerAdLoadedObs.onNext(0);
            }
        });
        binding.publisherAdView.loadAd(new AdManagerAdRequest.Builder().build());

        binding.mainActivitySlidingFrameId.getRoot().setVisibility(getIntent().getBooleanExtra("display_mini_player", true) ? View.VISIBLE : View.GONE);
        if (!getIntent().getBooleanExtra("device_has_network", true)) {
            Snackbar.make(binding.snackbarCoordinatorLayout, R.string.network_connection_alert_msg, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openNotificationLink();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Observable<SelectedItem> selectedItemObs = getSelectedItemHelper().getSelectedItemObservable();
        CombineProductStationContent combine = new CombineProductStationContent(getString(R.string.product_id));
        List<Observable<List<? extends RadioactiveContentObject>>> contents = new ArrayList<>();
        for (Observable<? extends Map<String, ? extends List<? extends RadioactiveContentObject>>> obs : contentObservables.values()) {
            contents.add(Observable.combineLatest(obs, selectedItemObs, (map, item) -> (List<? extends RadioactiveContentObject>) combine.call(map, item)));
        }
        final List<String> types = new ArrayList<>(contentObservables.keySet());
        addSubscriptions(Observable.combineLatest(getProductObservable(), Observable.combineLatest(contents, lists -> lists),
                (Product product, Object[] lists) -> {
                    List<String> shown = new ArrayList<>();
                    for (String tab : TABS) {
                        int i = types.indexOf(tab);
                        // home and the contact and alarm pages always show; a content type when the
                        // product enables it and the selected station (or the product) has some
                        boolean hasContent = i < 0 || (product.isContentEnabled(tab) && !((List<?>) lists[i]).isEmpty());
                        if (hasContent && ContentPagerAdapter.createFragment(tab) != null) {
                            shown.add(tab);
                        }
                    }
                    return shown;
                })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<List<String>>() {
                    @Override public void onNext(List<String> tabs) {
                        pagerAdapter.setTypes(tabs);
                        openNotificationLink();
                    }
                }));
        // The search box suggests the titles of every content type on the whitelist.
        addSubscriptions(Observable.combineLatest(contents, lists -> {
                    TreeSet<String> titles = new TreeSet<>();
                    List<String> whitelist = java.util.Arrays.asList(getResources().getStringArray(R.array.search_whitelist));
                    for (int i = 0; i < types.size(); i++) {
                        for (Object o : (List<?>) lists[i]) {
                            if (whitelist.contains(types.get(i)) && ((RadioactiveContentObject) o).getTitle() != null) {
                                titles.add(((RadioactiveContentObject) o).getTitle());
                            }
                        }
                    }
                    return new ArrayList<>(titles);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<List<String>>() {
                    @Override public void onNext(List<String> titles) {
                        ((AutoCompleteTextView) findViewById(R.id.main_search_box)).setAdapter(
                                new ArrayAdapter<>(Laylio2MainActivity.this, R.layout.search_auto_complete_layout, R.id.auto_complete_item_txt_lbl, titles));
                    }
                }));
        addSubscriptions(ViewPagerEventObservableOps.swipeToNextOrPrevious(binding.mainViewpager).subscribe(new CrashlyticsLoggingSubscriber<String>() {
            @Override public void onNext(String direction) {
                tracker.trackTabClick(pagerAdapter.getTypes().get(binding.mainViewpager.getCurrentItem()));
            }
        }));
        addSubscriptions(sideMenuFragment.getItemClickObservable().subscribe(new CrashlyticsLoggingSubscriber<Boolean>() {
            @Override public void onNext(Boolean clicked) {
                binding.drawerLayout.closeDrawer(GravityCompat.START);
            }
        }));
        addSubscriptions(Observable.combineLatest(getServiceClient().getPlayerStateObservable(), getPlayerModeChangeWithCastObs(), new PairUp<PlayerState, PlayerMode>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PlayerState, PlayerMode>>() {
                    @Override public void onNext(Tuple2<PlayerState, PlayerMode> stateMode) {
                        sideMenuFragment.setPlayStateAndMode(stateMode.getA(), stateMode.getB());
                    }
                }));
        addSubscriptions(sideMenuStationItemClickSubject.subscribe(new CrashlyticsLoggingSubscriber<String>() {
            @Override public void onNext(String stationId) {
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                binding.mainViewpager.setCurrentItem(0);
            }
        }));
    }

    /**
     * A notification's link names a content type, whose tab opens, or a page, which opens in the
     * web view; each link is followed once.
     */
    private void openNotificationLink() {
        String type = getIntent().getStringExtra("notification.link.type");
        String url = getIntent().getStringExtra("notification.link.resource.url");
        if (type != null && pagerAdapter.getTypes().contains(type)) {
            showTab(type);
            getIntent().removeExtra("notification.link.type");
        } else if (url != null && !url.isEmpty()) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("selected_item", url));
            getIntent().removeExtra("notification.link.resource.url");
        }
    }

    /**
     * Opens the tab of a content type, if the screen has one.
     */
    public void showTab(String type) {
        int position = pagerAdapter.getTypes().indexOf(type);
        if (position >= 0) {
            binding.mainViewpager.setCurrentItem(position);
        }
    }

    public Map<String, Observable<? extends Map<String, ? extends List<? extends RadioactiveContentObject>>>> getContentObservables() {
        return contentObservables;
    }

    @Override
    protected SlidingFrameBinding getSlidingFrameBinding() {
        return binding.mainActivitySlidingFrameId;
    }

    public Observable<Integer> getBannerAdLoadedObs() {
        return bannerAdLoadedObs;
    }

    public Observable<String> getSearchFilterObs() {
        return searchFilterObs;
    }

    public PublishSubject<String> getSideMenuStationItemClickSubject() {
        return sideMenuStationItemClickSubject;
    }

    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return observableHelper.getOblenoZonesObservable();
    }

    @Override
    public Observable<Map<String, PlayQueue>> getPlayQueuesObservable() {
        return observableHelper.getPlayQueuesObservable();
    }

    @Override
    public Observable<Map<String, List<Playlist>>> getPlaylistsObservable() {
        return observableHelper.getPlaylistsObservable();
    }

    @Override
    public Observable<Product> getProductObservable() {
        return observableHelper.getProductObservable();
    }

    @Override
    public Observable<Map<String, List<Programme>>> getProgrammesObservable() {
        return observableHelper.getProgrammesObservable();
    }

    @Override
    public Observable<List<Station>> getStationsObservable() {
        return observableHelper.getStationsObservable();
    }

    @Override
    public Observable<UserProfile> getUserProfileObservable() {
        return observableHelper.getUserProfileObservable();
    }
}
