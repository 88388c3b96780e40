/*
 * Drives a side menu that lists the product's stations in a grid, shows the product logo and
 * colour, login controls and a call-to-prayer entry, and turns taps into station selection or
 * playback. onAttach and onCreate set up the helpers and subjects. onCreateView binds the views
 * and the adapter. onResume then wires every Rx subscription through addSubscription. The station
 * list is rebuilt from three inputs: the host activity's station stream, the player state and mode
 * pushed in through setPlayStateAndMode, and the selected item held by SelectedItemHelper. Row,
 * play-image and stop-image clicks start playback on the cast helper or the service client, update
 * the selected or playing station, and report to the tracker.
 */
package sg.vallavio.laylio2.sidemenu;

import android.content.Context;
import androidx.loader.app.LoaderManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.functions.Func5;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.adwizz.OblenoParams;
import sg.vallavio.audio.PlayerState;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.Colour;
import sg.vallavio.config.Image;
import sg.vallavio.config.listeners.PrayerInfosObservable;
import sg.vallavio.config.listeners.UserProfileObservable;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.AppInfoActivity;
import sg.vallavio.laylio2.Laylio2MainActivity;
import sg.vallavio.laylio2.PlayerMode;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.StationsConsolidatedItems;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.calltoprayer.CallToPrayerActivity;
import sg.vallavio.laylio2.databinding.SideMenuLayoutBinding;
import sg.vallavio.laylio2.login.Laylio2LoginScreen;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.ImageFinder;
import sg.vallavio.utils.SelectedItemHelper;

import androidx.lifecycle.viewmodel.CreationExtras;

public class SideMenuFragment extends FragmentWithSubscriptions {

    private RecyclerView recyclerView;
    private SideMenuStationListItemAdapter adapter;
    private ImageView productLogoImage;
    private View userProfileLayout;
    private TextView userNameLbl;
    private CircleImageView userProfileImage;
    private ImageButton loginButton;
    private ImageButton logoutButton;

    /**
     * Holds the latest (state, mode) pair and replays it to each new subscriber; only
     * setPlayStateAndMode feeds it, so the list refresh in onResume, which uses combineLatest,
     * emits nothing until that method has been called once.
     */
    private BehaviorSubject<Tuple2<PlayerState, PlayerMode>> isStreamPlayingSubject;
    /**
     * Emits true for each row click handled in onResume; being a PublishSubject, a subscriber only
     * sees clicks made after it subscribed. It is created in onCreate, so getItemClickObservable
     * returns null before then.
     */
    private PublishSubject<Boolean> itemClickSubject;

    /**
     * Content provider authority, read in onAttach and shared by SelectedItemHelper,
     * UserProfileObservable and PrayerInfosObservable.
     */
    private String authority;
    /**
     * Key used to pick this product's profile out of the profile map.
     */
    private String productId;
    private SelectedItemHelper selectedItemHelper;
    private AbstractTracker tracker;

    private RadioactiveServiceClient serviceClient;
    private View productInfoView;
    /**
     * Built in onCreateView from productInfoView and subscribed in onResume.
     */
    private Observable<View> productInfoViewClickObs;
    private View callToPrayerView;

    /**
     * Copies the binding's views into fields; the call-to-prayer label is looked up by id on the
     * root rather than through a binding field.
     */
    private void initViews(SideMenuLayoutBinding sideMenuLayoutBinding) {
        productLogoImage = sideMenuLayoutBinding.productLogoImg;
        userNameLbl = sideMenuLayoutBinding.userNameLbl;
        userProfileImage = sideMenuLayoutBinding.profileImage;
        userProfileLayout = sideMenuLayoutBinding.userProfileLayout;
        loginButton = sideMenuLayoutBinding.sidemenuLoginBtn;
        logoutButton = sideMenuLayoutBinding.sidemenuLogoutBtn;
        productInfoView = sideMenuLayoutBinding.productInfoContainer;
        callToPrayerView = sideMenuLayoutBinding.getRoot().findViewById(R.id.call_to_prayer_lbl);
    }

    /**
     * combineLatest emits a new StationsConsolidatedItems whenever any of the five sources emits,
     * but only after each has emitted at least once; NonNullFilter then drops null snapshots. Each
     * call builds an independent stream, and onResume calls it twice.
     */
    private Observable<StationsConsolidatedItems> createInitialStreamPlayerStateObs(final Observable<Product> productObs,
                                                                                    final Observable<List<Station>> stationObs,
                                                                                    final Observable<Map<String,OblenoZones>> oblenoObs,
                                                                                    final Observable<UserProfile> userProfileObservable,
                                                                                    final Observable<PlayerState> stateObservable) {
        return Observable.combineLatest(productObs, stationObs, oblenoObs, userProfileObservable, stateObservable, new Func5<Product, List<Station>, Map<String, OblenoZones>, UserProfile, PlayerState, StationsConsolidatedItems>() {
            @Override
            public StationsConsolidatedItems call(Product product, List<Station> stations, Map<String, OblenoZones> oblenoZones, UserProfile userProfile, PlayerState playerState) {
                return new StationsConsolidatedItems(product, stations, oblenoZones, userProfile, playerState);
            }
        }).filter(new NonNullFilter());
    }

    /**
     * Builds one row per station, in station order. The logo URL is whatever ImageFinder returns
     * for a 100x100 request, or null when it finds none.
     */
    private List<SideMenuStationListItem> stationsToSideMenuStationListItem(List<Station> stations, String selectedStationId) {
        List<SideMenuStationListItem> items = new ArrayList<>();
        for (Station s : stations) {
            ImageFinder imageFinder = new ImageFinder(s.getLogos());
            Image logo = imageFinder.findImage(100, 100);

            Colour colour = s.getColours().getPrimary();
            // Alpha 102 of 255 gives a tint of about 40% opacity; for example, a primary of (255,
            // 0, 0) gives 0x66FF0000.
            int rgb = Color.argb(102,colour.getR(),colour.getG(),colour.getB());

            String logoUrl = null;
            if(logo != null){
                logoUrl = logo.getUrlString();
            }

            SideMenuStationListItem item = new SideMenuStationListItem(s.getId(), s.getName(), s.getDescription(), logoUrl, rgb);
            // Marks only the station whose id equals selectedStationId; a null selectedStationId
            // makes equals return false, so no row is marked.
            if(s.getId().equals(selectedStationId)){
                item.setSelected(true);
            }
            items.add(item);
        }

        return items;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    /**
     * One true per row click, for the host to react to (for example, to close the menu).
     */
    public Observable<Boolean> getItemClickObservable() {
        return itemClickSubject;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These are set up here so that they exist before onResume builds its subscriptions.
        serviceClient = RadioactiveServiceClient.getInstance();
        authority = getResources().getString(R.string.contentprovider_authority);
        productId = getResources().getString(R.string.product_id);
        // Tracks the selected and playing station ids for this product through the content
        // provider.
        selectedItemHelper = new SelectedItemHelper(context, productId, authority);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subjects are created here, so setPlayStateAndMode may only be called after onCreate; an
        // earlier call hits a null field.
        itemClickSubject = PublishSubject.create();
        isStreamPlayingSubject = BehaviorSubject.create();
        tracker = new TrackerFactory().getTracker(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SideMenuLayoutBinding sideMenuLayoutBinding = SideMenuLayoutBinding.inflate(inflater, container, false);
        initViews(sideMenuLayoutBinding);
        productInfoViewClickObs = ObservableOps.clicks(productInfoView);
        // Tapping the call-to-prayer label opens CallToPrayerActivity; the label's visibility is
        // set later in onResume.
        callToPrayerView.setOnClickListener(view -> startActivity(new Intent(getContext(), CallToPrayerActivity.class)));

        adapter = new SideMenuStationListItemAdapter(getActivity());

        recyclerView = sideMenuLayoutBinding.stationList;
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(getContext(), 1, 30));
        // The number of columns comes from the content_columns integer resource, so it can differ
        // per screen configuration.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.content_columns)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        return sideMenuLayoutBinding.getRoot();
    }

    @Override
    public void onResume() {
        // All the subscriptions below are built again on each resume and registered through
        // addSubscription.
        super.onResume();
        tracker.trackMenuView();

        // The host must be a BasePlayerActivity here, and a Laylio2MainActivity further down; any
        // other host fails with ClassCastException.
        final Observable<Product> productObservable = ((BasePlayerActivity) getActivity()).getProductObservable();
        final Observable<List<Station>> stationObs = ((BasePlayerActivity) getActivity()).getStationsObservable();
        final Observable<Map<String,OblenoZones>> adObservable = ((BasePlayerActivity) getActivity()).getOblenoZonesObservable();

        // The loader yields profiles keyed by product id, and this picks the profile for
        // productId. Map.get returns null when the key is absent, and NonNullFilter drops that
        // case, so downstream snapshots wait until a profile exists. distinctUntilChanged skips a
        // repeat of an equal profile.
        Observable<UserProfile> userProfileObservable = new UserProfileObservable(authority)
                .create(getContext(), LoaderManager.getInstance(this))
                .map(new Func1<Map<String, UserProfile>, UserProfile>() {
                    @Override
                    public UserProfile call(Map<String, UserProfile> listMap) {
                        return listMap.get(productId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .filter(new NonNullFilter());

        if(!getResources().getBoolean(R.bool.use_facebook)){
            // Without the Facebook option, the whole profile and login area is removed from the
            // layout.
            userProfileLayout.setVisibility(View.GONE);
        }

        // Rebuilds the list whenever the stations, the player state or mode, or the selected item
        // change. SideMenuPlayingStateAndMode does not override equals, and each combine makes a
        // new holder, so distinctUntilChanged lets every emission through.
        addSubscription(Observable.combineLatest(stationObs, isStreamPlayingSubject, selectedItemHelper.getSelectedItemObservable().observeOn(AndroidSchedulers.mainThread()), new Func3<List<Station>, Tuple2<PlayerState, PlayerMode>, SelectedItem, SideMenuPlayingStateAndMode>() {
            @Override
            public SideMenuPlayingStateAndMode call(List<Station> stations, Tuple2<PlayerState, PlayerMode> playerStateTuple2, SelectedItem selectedItem) {
                PlayerState playerState = playerStateTuple2.getA();
                PlayerMode playerMode = playerStateTuple2.getB();
                return new SideMenuPlayingStateAndMode(stations, playerState, playerMode, selectedItem);
            }
        })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<SideMenuPlayingStateAndMode>() {
                    @Override
                    public void onNext(SideMenuPlayingStateAndMode sideMenuPlayingStateAndMode) {
                        List<Station> stations = sideMenuPlayingStateAndMode.getStations();
                        PlayerState playerState = sideMenuPlayingStateAndMode.getState();
                        PlayerMode playerMode = sideMenuPlayingStateAndMode.getMode();
                        SelectedItem selectedItem = sideMenuPlayingStateAndMode.getSelectedItem();
                        // Two ids are used: the selected station id marks the highlighted row,
                        // while the playing station id is passed on separately. The station being
                        // browsed and the station playing audio can therefore differ.
                        adapter.setup(stationsToSideMenuStationListItem(stations, selectedItem.getSelectedStationId()), playerState, playerMode, selectedItem.getPlayingStationId());

                    }
                }));

        // Sets the header from the product: it loads a logo through Picasso when ImageFinder
        // returns one for a 1x1 request, and it paints the info container in the opaque primary
        // colour. A null product changes nothing.
        addSubscription(productObservable.subscribeOn(AndroidSchedulers.mainThread()).subscribe(new CrashlyticsLoggingSubscriber<Product>() {
            @Override
            public void onNext(Product product) {
                if(product != null) {
                    ImageFinder imageFinder = new ImageFinder(product.getLogos());
                    Image logo = imageFinder.findImage(1, 1);
                    if (logo != null) {
                        String urlLogo = logo.getUrlString();
                        Picasso.get().load(urlLogo).into(productLogoImage);
                    }
                    Colour colour = product.getColours().getPrimary();
                    productInfoView.setBackgroundColor(Color.rgb(colour.getR(),colour.getG(),colour.getB()));
                }
            }
        }));

        // the call to prayer is offered while the selected station has prayer times
        addSubscription(Observable.combineLatest(new PrayerInfosObservable(authority).create(getContext(), LoaderManager.getInstance(this)),
                selectedItemHelper.getSelectedItemObservable(), (infos, selectedItem) -> infos.containsKey(selectedItem.getSelectedStationId())
                        && !infos.get(selectedItem.getSelectedStationId()).isEmpty())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean hasPrayerTimes) {
                        // GONE rather than INVISIBLE, so the hidden label takes no space in the
                        // layout.
                        callToPrayerView.setVisibility(hasPrayerTimes ? View.VISIBLE : View.GONE);
                    }
                }));

        // Stores the tapped station as the selected one, signals itemClickSubject and tracks the
        // selection. The same adapter click stream also feeds itemClickObservable below, so one
        // row tap reaches both handlers.
        addSubscription(adapter.getItemClickObservable().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new CrashlyticsLoggingSubscriber<SideMenuStationListItem>() {
            @Override
            public void onNext(SideMenuStationListItem sideMenuStationListItem) {
                String id = sideMenuStationListItem.getId();
                selectedItemHelper.setSelectedStationId(id);
                itemClickSubject.onNext(true);
                tracker.trackStationSelected(sideMenuStationListItem.getId(), sideMenuStationListItem.getStationName());
            }
        }));

        // Paints the adapter's ripple in the selected station's primary colour, fully opaque.
        addSubscription(CommonObservableOps.getSelectedStationObservable(stationObs, selectedItemHelper.getSelectedItemObservable())
                .subscribe(new CrashlyticsLoggingSubscriber<Station>() {
                    @Override
                    public void onNext(Station station) {
                        Colour colour = station.getColours().getPrimary();
                        int rgb = Color.rgb(colour.getR(),colour.getG(),colour.getB());
                        adapter.setRippleColor(rgb);
                    }
                }));

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing key falls back to the string "NaN", which Double.valueOf parses as NaN; a
        // stored string that isn't a number throws NumberFormatException. The values are read once
        // per resume and captured by the handlers below.
        final Double latitude = Double.valueOf(sharedPref.getString("shared_latitude", String.valueOf(Double.NaN)));
        final Double longitude = Double.valueOf(sharedPref.getString("shared_longitude", String.valueOf(Double.NaN)));
        // Made from the app name, for example "Radio" gives "Radio_android".
        final String  playerId = getString(R.string.app_name)+ "_" +"android";

        // Pairs each play-image tap with the latest consolidated snapshot of product, stations, ad
        // zones, profile and player state.
        final Observable<Tuple2<SideMenuStationListItem, StationsConsolidatedItems>> playingImgClickObservable = ObservableOps.mergeWithLatest(adapter.getPlayingImgClickObservable(),
                createInitialStreamPlayerStateObs(productObservable, stationObs, adObservable, userProfileObservable, serviceClient.getPlayerStateObservable()));

        final Observable<Tuple2<SideMenuStationListItem, StationsConsolidatedItems>> itemClickObservable = ObservableOps.mergeWithLatest(adapter.getItemClickObservable(),
                createInitialStreamPlayerStateObs(productObservable, stationObs, adObservable, userProfileObservable, serviceClient.getPlayerStateObservable()));

        // Adds the latest (state, mode) pair from setPlayStateAndMode; only the mode is read, to
        // choose between casting and local playback.
        final Observable<Tuple2<Tuple2<SideMenuStationListItem, StationsConsolidatedItems>, Tuple2<PlayerState, PlayerMode>>> playingImgClickWithPlayStateObservable = ObservableOps.mergeWithLatest(playingImgClickObservable, isStreamPlayingSubject);
        final Observable<Tuple2<Tuple2<SideMenuStationListItem, StationsConsolidatedItems>, Tuple2<PlayerState, PlayerMode>>> itemClickWithPlayStateObservable = ObservableOps.mergeWithLatest(itemClickObservable, isStreamPlayingSubject);

        // The host activity listens here for the station id after a row tap has changed the
        // stream.
        final PublishSubject<String> sideMenuStationItemClickSubject = ((Laylio2MainActivity) getActivity()).getSideMenuStationItemClickSubject();

        // Row tap handler. The side_menu_item_click_change_stream_and_content flag chooses between
        // two cases. When it is true, the tapped station becomes both playing and selected, is
        // started and is sent to the host. When it is false, only the selected station changes and
        // nothing plays.
        addSubscription(itemClickWithPlayStateObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Tuple2<SideMenuStationListItem, StationsConsolidatedItems>, Tuple2<PlayerState, PlayerMode>>>() {
            @Override
            public void onNext(Tuple2<Tuple2<SideMenuStationListItem, StationsConsolidatedItems>, Tuple2<PlayerState, PlayerMode>> tuple2PlayerStateTuple2) {
                SideMenuStationListItem item = tuple2PlayerStateTuple2.getA().getA();
                StationsConsolidatedItems contents = tuple2PlayerStateTuple2.getA().getB();
                UserProfile userProfile = contents.getUserProfile();
                Product product = contents.getProduct();
                PlayerMode playerMode = tuple2PlayerStateTuple2.getB().getB();
                String id = item.getId();

                if (getResources().getBoolean(R.bool.side_menu_item_click_change_stream_and_content)) {
                    selectedItemHelper.setPlayingAndSelectedStationId(id);

                    // Only the station whose id matches the tap is played. If none matches,
                    // nothing plays, but the id is still sent to the host at the end of this
                    // branch.
                    for (Station s : contents.getStationList()) {
                        if (s.getId().equals(id)) {
                            tracker.trackPlayerButtonClick(s.getId(), s.getName(), "side_menu_player_play");
                            tracker.trackSideMenuPlayButtonClick(s.getId(),s.getName());
                            final OblenoParams params = new OblenoParams(userProfile.getId(), s.getId(),
                                    userProfile.getGender(), userProfile.getDob(), product.getTags(),
                                    s.getLanguages(), true, playerId, latitude, longitude, null, "");

                            // Cast modes hand the station to the Chromecast helper. PLAY_QUEUE and
                            // STREAM play locally through the service client with the station's ad
                            // zones. Any other mode starts nothing.
                            if(playerMode == PlayerMode.CAST_PODCAST || playerMode == PlayerMode.CAST_STREAM){
                                ((BasePlayerActivity)getActivity()).getChromeCastHelper().play(s);
                            } else if(playerMode == PlayerMode.PLAY_QUEUE || playerMode == PlayerMode.STREAM) {
                                // Looks up the ad zones by station id; the lookup gives null when
                                // the map has no entry for that id.
                                serviceClient.play(s, new OblenoConfiguration(contents.getStringOblenoZonesMap().get(id), params));
                            }
                        }
                    }
                    sideMenuStationItemClickSubject.onNext(id);
                } else {
                    selectedItemHelper.setSelectedStationId(id);
                }
                // Tracked in both branches, after any playback has been started.
                tracker.trackStationSelected(item.getId(), item.getStationName());
            }
        }));


        // Play-image tap handler. It always starts playback of the tapped station, whatever the
        // flag, and it never notifies the host subject. The side_menu_stream_click_change_content
        // flag only decides whether the selected content follows the playing station.
        addSubscription(playingImgClickWithPlayStateObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Tuple2<SideMenuStationListItem, StationsConsolidatedItems>, Tuple2<PlayerState, PlayerMode>>>() {
            @Override
            public void onNext(Tuple2<Tuple2<SideMenuStationListItem, StationsConsolidatedItems>, Tuple2<PlayerState, PlayerMode>> tuple2Tuple2PlayerStateTuple2) {
                SideMenuStationListItem item = tuple2Tuple2PlayerStateTuple2.getA().getA();
                StationsConsolidatedItems contents = tuple2Tuple2PlayerStateTuple2.getA().getB();
                UserProfile userProfile = contents.getUserProfile();
                Product product = contents.getProduct();
                PlayerMode playerMode = tuple2Tuple2PlayerStateTuple2.getB().getB();

                if (getResources().getBoolean(R.bool.side_menu_stream_click_change_content)) {
                    selectedItemHelper.setPlayingAndSelectedStationId(item.getId());
                } else {
                    // In this order: the playing id is cleared, the playback type is set to
                    // STATION, and then the new id is set. The playing item ends as this station
                    // while the selected content stays as it was.
                    selectedItemHelper.setPlayingStationId("");
                    selectedItemHelper.setPlaybackType(PlaybackType.STATION);
                    selectedItemHelper.setPlayingStationId(item.getId());
                }

                for (Station s : contents.getStationList()) {
                    if (s.getId().equals(item.getId())) {
                        tracker.trackPlayerButtonClick(s.getId(), s.getName(), "side_menu_player_play");
                        tracker.trackSideMenuPlayButtonClick(s.getId(),s.getName());

                        final OblenoParams params = new OblenoParams(userProfile.getId(), s.getId(),
                                userProfile.getGender(), userProfile.getDob(), product.getTags(),
                                s.getLanguages(), true, playerId, latitude, longitude, null, "");

                        // Same routing as the row handler: cast modes go to the Chromecast helper,
                        // PLAY_QUEUE and STREAM go to the service client, and other modes start
                        // nothing.
                        if (playerMode == PlayerMode.CAST_PODCAST || playerMode == PlayerMode.CAST_STREAM) {
                            ((BasePlayerActivity)getActivity()).getChromeCastHelper().play(s);
                        } else if (playerMode == PlayerMode.PLAY_QUEUE || playerMode == PlayerMode.STREAM) {
                            serviceClient.play(s, new OblenoConfiguration(contents.getStringOblenoZonesMap().get(s.getId()), params));
                        }
                    }
                }
                tracker.trackStationSelected(item.getId(), item.getStationName());
            }
        }));

        // The tapped item is not used; the tap simply stops the service client.
        addSubscription(adapter.getStopImgClickObservable().subscribe(new CrashlyticsLoggingSubscriber<SideMenuStationListItem>() {
            @Override
            public void onNext(SideMenuStationListItem sideMenuStationListItem) {
                serviceClient.stop();
            }
        }));

        addSubscription(ObservableOps.clicks(loginButton).subscribe(new CrashlyticsLoggingSubscriber<View>() {
            @Override
            public void onNext(View view) {
                tracker.trackLoginScreenButtonClick("Login with Facebook");
                Intent intent = new Intent(getActivity(), Laylio2LoginScreen.class);
                // This action marks the start as a manual login for Laylio2LoginScreen.
                intent.setAction("manual_login");
                startActivity(intent);
            }
        }));

        addSubscription(productInfoViewClickObs.subscribeOn(AndroidSchedulers.mainThread()).subscribe(new CrashlyticsLoggingSubscriber<View>() {
            @Override
            public void onNext(View view) {
                Intent intent = new Intent(getContext(), AppInfoActivity.class);
                startActivity(intent);
            }
        }));
    }

    /**
     * Called by the host with each player change. It drives the list refresh and supplies the mode
     * that the click handlers use to route playback. It needs onCreate to have run first.
     */
    public void setPlayStateAndMode(PlayerState playerState, PlayerMode mode) {
        isStreamPlayingSubject.onNext(new Tuple2<>(playerState, mode));
    }

    /**
     * Groups one combineLatest result for the list refresh. It has no equals override, so two
     * instances count as equal only when they are the same object.
     */
    private class SideMenuPlayingStateAndMode {

        private List<Station> stations;
        private PlayerState state;
        private PlayerMode mode;
        private SelectedItem selectedItem;

        public SideMenuPlayingStateAndMode(List<Station> stations, PlayerState state, PlayerMode mode, SelectedItem selectedItem) {

            this.stations = stations;
            this.state = state;
            this.mode = mode;
            this.selectedItem = selectedItem;
        }

        public PlayerMode getMode() {
            return mode;
        }

        public SelectedItem getSelectedItem() {
            return selectedItem;
        }

        public PlayerState getState() {
            return state;
        }

        public List<Station> getStations() {
            return stations;
        }
    }
}
