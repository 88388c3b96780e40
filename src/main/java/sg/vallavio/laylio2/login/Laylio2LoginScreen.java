/*
 * A launch screen that starts the background sync, shows the TnC dialog until it is accepted, and
 * then forwards to the next screen. onCreate reads resources and builds the helpers and
 * observables, and onResume subscribes to them. Those subscriptions start the sync on a new
 * thread, create a default user profile from the advertising id, colour the ripple layouts and
 * react to product, station and prayer-info data. Acceptance arrives as an ACCEPT_TNC intent
 * through onNewIntent, which pushes into tncAcceptObs and so reaches goNextActivity.
 * goNextActivity combines stations, selected item, Obleno configuration and play queue, then opens
 * the splash screen when online or picks a main or station-list screen when offline.
 */
package sg.vallavio.laylio2.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import sg.vallavio.FragmentActivityWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueWithId;
import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.common.data.UserProfileJsonMarshaller;
import sg.vallavio.config.calltoprayer.PrayerInfo;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.listeners.PrayerInfosObservable;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.laylio.common.login.BackgroundProcessManager;
import sg.vallavio.laylio.common.ripplecolor.SelectedItemRippleLayoutColorSubscriber;
import sg.vallavio.laylio.common.subscriber.ProductImageAndPrivacyPolicyReadySubscriber;
import sg.vallavio.laylio.common.subscriber.ProductVersionSupportSubscriber;
import sg.vallavio.laylio2.Laylio2MainActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SplashVideoAdsActivity;
import sg.vallavio.laylio2.TestableIndeterminateProgressBar;
import sg.vallavio.laylio2.calltoprayer.CallToPrayerActivity;
import sg.vallavio.laylio2.calltoprayer.Laylio2PrayerAlarmService;
import sg.vallavio.laylio2.databinding.LoginScreenLayoutBinding;
import sg.vallavio.laylio2.helpers.AdvertisingIdHelper;
import sg.vallavio.laylio2.stations.StationsListActivity;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.ImageDownloader;
import sg.vallavio.utils.SelectedItemHelper;

/**
 * Launch screen: starts the sync, shows the TnC dialog and forwards to the next activity.
 */
public class Laylio2LoginScreen extends FragmentActivityWithSubscriptions {

    /**
     * Preference key set once the permission request with code 1 returns; onResume checks it
     * together with ACCEPT_TNC to decide whether to skip straight to the next screen.
     */
    private static final String LOCATION_PERMISSION_REQUESTED = "location_permission_requested";

    /**
     * Serves both as the intent action checked in onNewIntent and as the preference key that
     * records acceptance.
     */
    public static final String ACCEPT_TNC = "accept_tnc";

    /**
     * Value emitted once per onResume only to move the sync work onto a new thread; its content is
     * never read.
     */
    private final String INIT_SYNC = "init_sync";

    /**
     * productId, authority and orgId are filled by initResourcesValues and must be set before the
     * managers in onCreate are constructed with them.
     */
    private String productId;

    private String authority;

    /**
     * Built as the app name plus "_android", so an app name "X" gives "X_android"; passed to
     * getStationWithOblenoObservable.
     */
    private String playerId;

    private String orgId;

    private String syncAccountName;

    private String syncAccountType;

    private View loginView;

    private Button skipLoginBtn;

    private SelectedItemHelper selectedItemHelper;

    /**
     * combineLatest emits only after both sources have emitted at least once, then again on every
     * change of either; consumed by the ripple colour subscriber.
     */
    private Observable<Tuple2<SelectedItem, List<Station>>> selectedItemWithStationsObs;

    private AbstractTracker tracker;

    private Observable<View> skipBtnClickObservable;

    private Observable<View> privacyPolicyLblClickObservable;

    private LoginScreenLayoutBinding binding;

    /**
     * Default shared preferences holding the TnC and permission flags, the product name, the
     * advertising id and the coordinates read in goNextActivity.
     */
    private SharedPreferences sharedPreferences;

    private BackgroundProcessManager backgroundProcessManager;

    private String radioactiveApiBaseUrl;

    private String radioactiveOblenoApiBaseUrl;

    private String radioactiveSongsApiBaseUrl;

    /**
     * Read from an integer resource named in seconds and widened to long.
     */
    private long syncInterval;

    private boolean maintainSyncProcess;

    /**
     * Starts as false so mergeWithLatest has a value at once; only a true value makes
     * goNextActivity's second subscriber launch the next screen.
     */
    private BehaviorSubject<Boolean> alarmReceivedSubjec;

    private String[] domainMappings;

    private AdvertisingIdHelper adHelper;
    
    /**
     * A PublishSubject does not replay, so only subscribers already attached when onNewIntent
     * calls onNext see the acceptance.
     */
    private PublishSubject<Boolean> tncAcceptObs;

    /**
     * distinctUntilChanged drops maps equal to the previous one, so a reload with identical
     * content does not start the prayer service again.
     */
    private Observable<Map<String, List<PrayerInfo>>> prayerInfosObservable;

    private ImageDownloader imageDownloader;

    private RelativeLayout loginLayout;

    private View fbLoginBtn;

    private MaterialRippleLayout loginRippleLayout;

    private MaterialRippleLayout skipRippleLayout;

    private TextView fbloginAndOutLbl;

    private TestableIndeterminateProgressBar loadingCircle;

    private ImageView backgroundImage;

    private ImageView appLogo;

    private TextView privacyPolicyLbl;

    /**
     * Pairs the play queue with the advertising id; goNextActivity only takes the queue from it.
     */
    private Observable<PlayQueueWithId> playQueueWithIdObs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, which reads every view from it.
        binding = LoginScreenLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // initViews runs before the resource values are read and before any subscription touches
        // the views.
        initViews();
        // Must precede the two constructors below, which receive productId, authority and orgId;
        // swapping the order would pass nulls.
        initResourcesValues();
        backgroundProcessManager = new BackgroundProcessManager(this, productId, authority, orgId, LoaderManager.getInstance(this));
        selectedItemHelper = new SelectedItemHelper(getApplicationContext(), LoaderManager.getInstance(this), productId, authority);
        Observable<SelectedItem> selectedItemObservable = selectedItemHelper.getSelectedItemObservable();
        Observable<List<Station>> stationsObservable = backgroundProcessManager.getStationsObservable();
        // PairUp is the combiner, so each emission is a Tuple2 of the latest selected item and
        // station list.
        selectedItemWithStationsObs = Observable.combineLatest(selectedItemObservable, stationsObservable, new PairUp<SelectedItem, List<Station>>());
        adHelper = new AdvertisingIdHelper(this);
        Observable<Map<String, PlayQueue>> playQueueObservable = new PlayQueueObservable(authority).create(getApplicationContext(), LoaderManager.getInstance(this));
        Observable<String> adIdObservable = adHelper.getAdIdObservable();
        // Merged here once so every later subscriber in goNextActivity shares the same combination
        // of queue and advertising id.
        playQueueWithIdObs = ObservableOps.toPlayQueueWithId(playQueueObservable, adIdObservable);
        // Created before any onNewIntent can arrive, because onNewIntent calls onNext on it
        // unconditionally.
        tncAcceptObs = PublishSubject.create();
        skipBtnClickObservable = ObservableOps.clicks(skipLoginBtn);
        privacyPolicyLblClickObservable = ObservableOps.clicks(privacyPolicyLbl);
        alarmReceivedSubjec = BehaviorSubject.create(false);
        // Play queues and prayer infos are both loaded through LoaderManager with the same
        // authority as the selected-item helper.
        prayerInfosObservable = new PrayerInfosObservable(authority).create(getApplicationContext(), LoaderManager.getInstance(this))
                .distinctUntilChanged();
        // When the launch intent carries this flag, CallToPrayerActivity is started on top while
        // this screen still runs its own setup and flow.
        if (getIntent()!=null && getIntent().getBooleanExtra("to_start_call_to_prayer_activity", false)) {
            Intent intent = new Intent(getApplicationContext(), CallToPrayerActivity.class);
            startActivity(intent);
        }
        imageDownloader = new ImageDownloader(getApplicationContext());
        // Cached downloaded images are cleared every time the activity is created.
        imageDownloader.clearAllDownloadedImagesInCache();
        tracker = new TrackerFactory().getTracker(getApplicationContext());
    }

    /**
     * Handles the intent sent once the TnC has been accepted.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any other action is ignored here apart from the call to super.
        if (ACCEPT_TNC.equals(intent.getAction())) {
            // Emitting first lets the onResume subscriber call goNextActivity; the flag is then
            // saved so later launches skip the dialog, and finally location permission is
            // requested.
            tncAcceptObs.onNext(true);
            sharedPreferences.edit().putBoolean(ACCEPT_TNC, true).apply();
            backgroundProcessManager.requestLocationPermission(this, getString(R.string.location_request_explanation));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // request code of the location permission request
        if (requestCode==1) {
            // The flag is set whatever grantResults holds, so it records that the request was
            // answered, not that it was granted.
            sharedPreferences.edit().putBoolean(LOCATION_PERMISSION_REQUESTED, true).apply();
        }
    }

    private void initViews() {
        loginView = binding.loginScreen;
        backgroundImage = binding.loginScreenBgImg;
        appLogo = binding.appLogoImg;
        loadingCircle = binding.progressBar;
        // Start state is a visible spinner and an invisible login layout; both are handed to
        // ProductImageAndPrivacyPolicyReadySubscriber in onResume.
        loadingCircle.setVisibility(View.VISIBLE);
        loginLayout = binding.layoutFbLogin;
        loginLayout.setVisibility(View.INVISIBLE);
        fbLoginBtn = binding.fbLoginView;
        skipLoginBtn = binding.skipLoginBtn;
        loginRippleLayout = binding.rippleFbLayout;
        skipRippleLayout = binding.skipLoginRippleLayout;
        fbloginAndOutLbl = binding.loginLogoutLbl;
        // setTextSize(float) interprets the integer resource as scaled pixels, and both labels
        // share the same size.
        fbloginAndOutLbl.setTextSize(getResources().getInteger(R.integer.common_login_text_size));
        skipLoginBtn.setTextSize(getResources().getInteger(R.integer.common_login_text_size));
        privacyPolicyLbl = binding.privacyPolicyLbl;
    }

    private void initResourcesValues() {
        productId = getString(R.string.product_id);
        authority = getString(R.string.contentprovider_authority);
        playerId = getString(R.string.app_name) + "_android";
        syncAccountName = getString(R.string.sync_account_name);
        syncAccountType = getString(R.string.sync_account_type);
        radioactiveApiBaseUrl = getString(R.string.radioactive_api_base_url);
        radioactiveOblenoApiBaseUrl = getString(R.string.radioactive_obleno_api_base_url);
        radioactiveSongsApiBaseUrl = getString(R.string.radioactive_songs_api_base_url);
        // getInteger returns an int, stored in a long field.
        syncInterval = getResources().getInteger(R.integer.sync_interval_in_seconds);
        maintainSyncProcess = getResources().getBoolean(R.bool.maintain_sync_process);
        // The domain mapping array is passed unchanged to initSync in onResume.
        domainMappings = getResources().getStringArray(R.array.domain_mapping);
        orgId = getResources().getString(R.string.org_id);
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackApplicationStart();
        // Observable.just emits the constant once; observeOn(newThread) makes initSync and the
        // location store run off the main thread.
        addSubscription(Observable.just(INIT_SYNC).observeOn(Schedulers.newThread()).subscribe(new CrashlyticsLoggingSubscriber<String>() {
            @Override public void onNext(String o) {
                backgroundProcessManager.initSync(syncAccountName, syncAccountType, radioactiveApiBaseUrl, radioactiveOblenoApiBaseUrl, radioactiveSongsApiBaseUrl,
                        syncInterval, maintainSyncProcess, domainMappings);
                backgroundProcessManager.storeCurrentLocationToPref();
            }
        }));
        // Runs on every resume, before the network check, so the profile subscription is set up
        // even when offline.
        createDefaultUserProfileWithAdId();
        // The dialog is only advisory: its proceed button merely dismisses it, and the rest of
        // onResume continues either way.
        if (!backgroundProcessManager.isConnectedToNetWork()) {
            promptNoNetworkDialog();
        }
        // The product is delayed 500 ms and only the first one is taken; the tracker is rebuilt
        // and the screen-open event sent only when the advertising id is non-null and non-empty,
        // so an id of "" sends nothing.
        addSubscription(Observable.combineLatest(backgroundProcessManager.getProductObservable().delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).first(), adHelper.getAdIdObservable(), new PairUp<Product, String>()).subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Product, String>>() {
            @Override public void onNext(Tuple2<Product, String> someTuple) {
                if (someTuple.getB()!=null && !someTuple.getB().isEmpty()) {
                    tracker = new TrackerFactory().getTracker(getApplicationContext());
                    tracker.trackLoginScreenOpenScreen();
                }
            }
        }));
        addSubscription(backgroundProcessManager.getStationsObservable().subscribe(new CrashlyticsLoggingSubscriber<List<Station>>() {
            @Override public void onNext(List<Station> stations) {
                // An empty default station id resource turns this off; otherwise each stations
                // emission marks the matching station as playing and selected, once per station
                // that matches.
                String defaultStationId = getString(R.string.default_station_id);
                if (!defaultStationId.isEmpty()) {
                    for (Station station : stations) {
                        if (station.getId().equals(defaultStationId)) {
                            selectedItemHelper.setPlayingAndSelectedStationId(station.getId());
                        }
                    }
                }
            }
        }));

        // The ripple colour subscriber gets the login ripple first, then the skip ripple, in the
        // order getListOfRippleLayout builds them.
        addSubscription(selectedItemWithStationsObs.subscribe(new SelectedItemRippleLayoutColorSubscriber(getListOfRippleLayout())));
        addSubscription(backgroundProcessManager.getProductObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new ProductImageAndPrivacyPolicyReadySubscriber(this, loginLayout, loadingCircle, privacyPolicyLbl, backgroundImage, appLogo)));
        addSubscription(backgroundProcessManager.getProductObservable().subscribe(new ProductVersionSupportSubscriber(this, new AlertDialog.Builder(this), getString(R.string.update_app_message), getString(R.string.update_app_label), getPackageName())));
        // Every acceptance emitted by onNewIntent calls goNextActivity again, adding a new pair of
        // subscriptions each time.
        addSubscription(tncAcceptObs.subscribe(new CrashlyticsLoggingSubscriber<Boolean>(){
            @Override public void onNext(Boolean someBoolean) {
                goNextActivity();
            }
        }));

        // start the prayer alarm service once if any prayer info list is not empty
        addSubscription(prayerInfosObservable.subscribe(new CrashlyticsLoggingSubscriber<Map<String, List<PrayerInfo>>>() {
            @Override public void onNext(Map<String, List<PrayerInfo>> someMap) {
                for (Map.Entry<String, List<PrayerInfo>> someEntry : someMap.entrySet()) {
                    if (!someEntry.getValue().isEmpty()) {
                        startPrayerAlarmService();
                        break;
                    }
                }
            }
        }));

        // Without acceptance, each product emission stores its name and shows the dialog only if
        // none is tagged "dialog" yet and all three links are non-null and non-empty. With
        // acceptance but no answered permission request, nothing here moves on.
        if (!sharedPreferences.getBoolean(ACCEPT_TNC, false)) {
            addSubscription(backgroundProcessManager.getProductObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new CrashlyticsLoggingSubscriber<Product>() {
                @Override public void onNext(Product someProduct) {
                    sharedPreferences.edit().putString("product_name", someProduct.getName()).apply();
                    FragmentManager someFragmentManager = getSupportFragmentManager();
                    Fragment someFragment = someFragmentManager.findFragmentByTag("dialog");
                    // For example, an empty cookies link makes this false and no dialog is shown
                    // for that product.
                    boolean allLinksAvailable = someProduct.getTermsOfUseLinkString()!=null && !someProduct.getTermsOfUseLinkString().isEmpty() &&
                            someProduct.getPrivacyPolicyLinkString()!=null && !someProduct.getPrivacyPolicyLinkString().isEmpty() &&
                            someProduct.getCookiesPolicyLinkString()!=null && !someProduct.getCookiesPolicyLinkString().isEmpty();
                    if (someFragment==null && allLinksAvailable) {
                        showTnCDialog(someProduct.getTermsOfUseDisplayText(),
                                someProduct.getPrivacyPolicyDisplayText(),
                                someProduct.getCookiesPolicyDisplayText(),
                                someProduct.getTermsOfUseLinkString(),
                                someProduct.getPrivacyPolicyLinkString(),
                                someProduct.getCookiesPolicyLinkString());
                    }
                }
            }));
        } else {
            // already accepted TnC
            if (sharedPreferences.getBoolean(LOCATION_PERMISSION_REQUESTED, false)) {
                goNextActivity();
            }
        }
    }

    /**
     * The service receives the product id and authority as extras so it can load the same data
     * source.
     */
    private void startPrayerAlarmService() {
        Intent intent = new Intent(this, Laylio2PrayerAlarmService.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("authority", authority);
        startService(intent);
    }

    private void createDefaultUserProfileWithAdId() {
        Uri someUri = RadioactiveContentProvider.getUserProfileUri(authority);
        ContentProviderHelper<UserProfile> marshalizer = new ContentProviderHelper<>(getContentResolver(), someUri, new UserProfileJsonMarshaller());
        // Every pair of profiles map and advertising id saves the id to preferences; a new profile
        // is built only when the map has no entry for productId, so an existing profile is never
        // overwritten.
        addSubscription(Observable.combineLatest(backgroundProcessManager.getUserProfileObservable(), adHelper.getAdIdObservable(), new Func2<Map<String, UserProfile>, String, UserProfile>() {
            @Override public UserProfile call(Map<String, UserProfile> someProfiles, String adId) {
                storeAdvertisingIdToPrefs(adId);
                UserProfile res;
                if (!someProfiles.containsKey(productId)) {
                    res = new UserProfile(adId);
                } else {
                    res = null;
                }
                return res;
            }
        }).filter(new NonNullFilter<UserProfile>()).subscribe(new CrashlyticsLoggingSubscriber<UserProfile>() {
            @Override public void onNext(UserProfile someProfile) {
                // Stores the new profile in the content provider under the product id key.
                marshalizer.store(productId, someProfile);
            }
        }));
    }

    private void storeAdvertisingIdToPrefs(String someAdId) {
        // commit() writes synchronously, unlike the apply() calls elsewhere; it runs inside the
        // combineLatest function.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("prefs_advertising_id", someAdId).commit();
    }

    private void launchNextActivity(List<Station> someStations, SelectedItem someSelectedItem, PlayQueue someQueue) {
        Intent intent = getNextActivityIntent(someStations, someSelectedItem, someQueue);
        // Copying the launch intent's extras after getNextActivityIntent overwrites any extra with
        // the same key that the routing code already set.
        startActivity(intent.putExtras(getIntent()));
        finish();
    }

    /**
     * Four cases: no stations gives the main screen in podcast mode; exactly one gives the main
     * screen with that station; several with the playing id present gives the main screen keeping
     * it; otherwise the station list. For example, stations A and B with playing id C lead to
     * StationsListActivity.
     */
    private Intent getNextActivityIntent(List<Station> someStations, SelectedItem someSelectedItem, PlayQueue someQueue) {
        String stationId = someSelectedItem.getPlayingStationId();
        Intent res;
        if (someStations.isEmpty()) {
            // no stations available
            res = new Intent(this, Laylio2MainActivity.class);
            selectedItemHelper.setPlaybackType(PlaybackType.PODCAST);
            res.putExtra("display_mini_player", true);
            res.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            res.putExtra("device_has_network", backgroundProcessManager.isConnectedToNetWork());
        } else if (someStations.size()==1) {
            selectedItemHelper.setPlaybackType(PlaybackType.STATION);
            selectedItemHelper.setPlayingAndSelectedStationId(someStations.get(0).getId());
            res = new Intent(this, Laylio2MainActivity.class);
            res.putExtra("device_has_network", backgroundProcessManager.isConnectedToNetWork());
            res.putExtra("display_mini_player", true);
        } else if (selectedStationFound(someStations, stationId)) {
            selectedItemHelper.setPlaybackType(PlaybackType.STATION);
            // Only the playing id is set here; the selected id is left as it was.
            selectedItemHelper.setPlayingStationId(stationId);
            res = new Intent(this, Laylio2MainActivity.class);
            res.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            res.putExtra("device_has_network", backgroundProcessManager.isConnectedToNetWork());
            res.putExtra("display_mini_player", true);
        } else {
            // playing station is not in the list, let the user pick one
            res = new Intent(this, StationsListActivity.class);
            res.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            res.putExtra("device_has_network", backgroundProcessManager.isConnectedToNetWork());
        }
        return res;
    }

    /**
     * Linear search that stops at the first match; a null stationId gives false because
     * equals(null) returns false.
     */
    private boolean selectedStationFound(List<Station> someStations, String stationId) {
        boolean found = false;
        for (Station someStation : someStations) {
            if (someStation.getId().equals(stationId)) {
               found = true;
               break;
            }
        }
        return found;
    }

    private void promptNoNetworkDialog() {
        // The dialog cannot be cancelled by back or an outside tap; proceed only dismisses it,
        // while the negative button also finishes this activity.
        new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.network_connection_alert_title).setMessage(R.string.network_connection_alert_msg)
                .setPositiveButton(R.string.network_connection_alert_proceed_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface someDialog, int i) {
                        someDialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.alert_dialog_negative_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface someDialog, int i) {
                        someDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    private void showTnCDialog(String someTNCDisplayTxt, String someTNCPrivacyTxt, String someCookieTxt,
                               String someTNCLink, String someTNCPrivacyLink, String someCookieLink) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // An earlier "dialog" fragment is removed in the same transaction that shows the new one,
        // so at most one stays attached under that tag.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev!=null) {
            ft.remove(prev);
        }
        TnCFragment tnCFragment = TnCFragment.newInstance(getString(R.string.app_name), someTNCDisplayTxt, someTNCPrivacyTxt, someCookieTxt, someTNCLink, someTNCPrivacyLink, someCookieLink);
        tnCFragment.show(ft, "dialog");
        ft.addToBackStack("dialog");
    }

    /**
     * Order is login ripple, then skip ripple.
     */
    private List<MaterialRippleLayout> getListOfRippleLayout() {
        List<MaterialRippleLayout> res = new ArrayList<MaterialRippleLayout>();
        res.add(loginRippleLayout);
        res.add(skipRippleLayout);
        return res;
    }
    
    private void goNextActivity() {
        // A missing coordinate falls back to the string "NaN", which parseDouble turns into
        // Double.NaN; any other non-numeric stored string would throw NumberFormatException.
        String longLatDefaultValue = String.valueOf(Double.NaN);
        String strLatitude = sharedPreferences.getString("shared_latitude", longLatDefaultValue);
        String strLongitude = sharedPreferences.getString("shared_longitude", longLatDefaultValue);
        double valLatitude = Double.parseDouble(strLatitude);
        double valLongitude = Double.parseDouble(strLongitude);
        // An empty region user id is always passed to getStationWithOblenoObservable.
        String currentRegionUserId = "";
        // This emits again whenever the stations, the selected item, the Obleno configuration or
        // the play queue change, so the subscriber below can start activities more than once until
        // finish() tears the screen down.
        Observable<StationsAndPlayQueueWithSelectedItem> stationOblenoAndSelectedItemObs = Observable.combineLatest(backgroundProcessManager.getStationWithOblenoObservable(playerId, selectedItemHelper.getSelectedItemObservable(),
                valLatitude, valLongitude, currentRegionUserId), playQueueWithIdObs,
                new Func2<Tuple2<Tuple2<List<Station>, SelectedItem>, OblenoConfiguration>, PlayQueueWithId, StationsAndPlayQueueWithSelectedItem>() {
            @Override
            public StationsAndPlayQueueWithSelectedItem call(Tuple2<Tuple2<List<Station>, SelectedItem>, OblenoConfiguration> someTuple, PlayQueueWithId somePlayQueueWithId) {
                // Unpacks the nested tuple: stations come from the inner first value, the
                // configuration from the outer second and the selected item from the inner second.
                return new StationsAndPlayQueueWithSelectedItem(someTuple.getA().getA(), someTuple.getB(), someTuple.getA().getB(), somePlayQueueWithId.getPlayQueue());
            }
        });
        addSubscription(stationOblenoAndSelectedItemObs.subscribe(new CrashlyticsLoggingSubscriber<StationsAndPlayQueueWithSelectedItem>() {
            @Override public void onNext(StationsAndPlayQueueWithSelectedItem someObj) {
                final List<Station> stations = someObj.getStations();
                SelectedItem someSelectedItem = someObj.getSelectedItem();
                final PlayQueue somePlayQueue = someObj.getPlayQueue();
                // Connectivity is checked on each emission: online refreshes the user profile and
                // goes to the splash screen with the launch extras; offline routes through
                // launchNextActivity.
                if (backgroundProcessManager.isConnectedToNetWork()) {
                    addSubscription(backgroundProcessManager.updateUserProfile());
                    // a notification's link goes on to the main screen
                    Intent intent = new Intent(Laylio2LoginScreen.this, SplashVideoAdsActivity.class).putExtras(getIntent());
                    startActivity(intent);
                    finish();
                } else {
                    launchNextActivity(stations, someSelectedItem, somePlayQueue);
                }
            }
        }));
        // launch the next activity once an alarm has been received
        addSubscription(ObservableOps.mergeWithLatest(alarmReceivedSubjec, stationOblenoAndSelectedItemObs).subscribe(
                new CrashlyticsLoggingSubscriber<Tuple2<Boolean, StationsAndPlayQueueWithSelectedItem>>() {
                    @Override public void onNext(Tuple2<Boolean, StationsAndPlayQueueWithSelectedItem> someResult) {
                        boolean alarmResult = someResult.getA();
                        StationsAndPlayQueueWithSelectedItem someResultTuples = someResult.getB();
                        if (alarmResult) {
                            // Only a true alarm value launches; the initial false from the subject
                            // is ignored.
                            launchNextActivity(someResultTuples.getStations(), someResultTuples.getSelectedItem(), someResultTuples.getPlayQueue());
                        }
                    }
                }));
    }

    /**
     * Snapshot passed along the goNextActivity chain; the constructor copies the station
     * references into its own list, so later changes to the caller's list do not show here.
     */
    private class StationsAndPlayQueueWithSelectedItem {

        private List<Station> stations = new ArrayList<>();

        private OblenoConfiguration oblenoConfiguration;

        private SelectedItem selectedItem;

        private PlayQueue playQueue;

        public StationsAndPlayQueueWithSelectedItem(List<Station> someStations, OblenoConfiguration someOblenoConfiguration, SelectedItem someSelectedItem, PlayQueue somePlayQueue) {
            stations.clear();
            stations.addAll(someStations);
            oblenoConfiguration = someOblenoConfiguration;
            selectedItem = someSelectedItem;
            playQueue = somePlayQueue;
        }

        public OblenoConfiguration getOblenoConfiguration() {
            return oblenoConfiguration;
        }

        public PlayQueue getPlayQueue() {
            return playQueue;
        }

        public SelectedItem getSelectedItem() {
            return selectedItem;
        }

        /**
         * Returns the internal list itself, so changes by a caller affect this holder.
         */
        public List<Station> getStations() {
            return stations;
        }
    }

}
