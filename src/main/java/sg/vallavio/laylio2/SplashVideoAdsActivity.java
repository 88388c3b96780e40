/*
 * Splash screen driven by RxJava streams built in initObs and subscribed in onResume. The
 * stations, selected item and Obleno configuration arrive on one stream; its first distinct value
 * either plays the Obleno video splash (when a resource flag is set) or goes straight to the
 * interstitial. The interstitial leads to the interstitial video, which leads to
 * launchNextActivity, where getNextActivityIntent picks the main screen or the station list from
 * the station count and the saved station. Pressing skip joins the latest stations with the click
 * and jumps to the interstitial. The flags isInterstitialLoaded, wasAdRequested and
 * wasPlayingVideoAds are shared between the ad callbacks and the lifecycle methods.
 */
package sg.vallavio.laylio2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import sg.vallavio.AppCompatActivityWithSubscriptions;
import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.listeners.OblenoObservable;
import sg.vallavio.config.listeners.ProductObservable;
import sg.vallavio.config.listeners.StationsObservable;
import sg.vallavio.config.listeners.UserProfileObservable;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.ops.SplashAdEventObservableOps;
import sg.vallavio.laylio.common.splashvideo.SplashVideoAdsManager;
import sg.vallavio.laylio.common.splashvideo.SplashVideoAdsPlayer;
import sg.vallavio.laylio2.databinding.SplashVideoAdsLayoutBinding;
import sg.vallavio.laylio2.stations.StationsListActivity;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.SelectedItemHelper;

/**
 * Splash screen that may play an Obleno video ad, then an interstitial, then an interstitial
 * video ad, and after that opens the main screen or the station list.
 */
public class SplashVideoAdsActivity extends AppCompatActivityWithSubscriptions {

    /**
     * Emits ((stations, selected item), Obleno config): getA feeds navigation and getB feeds the
     * splash ad stream.
     */
    private Observable<Tuple2<Tuple2<List<Station>, SelectedItem>, OblenoConfiguration>> configWithStationsSelectedItemObs;
    private Observable<Map<String, OblenoZones>> oblenoZonesObservable;
    private Activity mActivity;
    private String authority;
    private Observable<Product> productObservable;
    private String productId;
    private String playerId;
    /**
     * Both coordinates come from default shared preferences in onCreate and stay NaN when none was
     * stored.
     */
    private double latitude;
    private double longitude;
    private AbstractTracker tracker;
    private Observable<List<Station>> stationsObservable;
    private Observable<Map<String, UserProfile>> userProfileObservable;

    private RelativeLayout splashVideoFrame;
    private VideoView splashAdVideoView;
    private ProgressBar splashVideoLoadingCircle;

    private Button splashSkipBtn;

    private Observable<View> splashSkipBtnClickObs;

    private SplashVideoAdsPlayer videoAdsPlayer;

    /**
     * Stops the first interstitial from being shown, or skipped past, more than once when
     * initAndRunInterstitialAds runs again, for example after skip and then the splash ad
     * completing.
     */
    private boolean isInterstitialLoaded;
    /**
     * Set when the splash ad is clicked; with wasAdRequested it makes onPause pause the ad and
     * makes shouldShowSplashAds false.
     */
    private boolean wasPlayingVideoAds;
    /**
     * True only while no splash ad has started and none was clicked; it is handed to
     * SplashAdEventObservableOps.toAdEventObs.
     */
    private Observable<Boolean> shouldShowSplashAds;
    /**
     * Set when the splash ad reports STARTED.
     */
    private boolean wasAdRequested;

    private SelectedItemHelper selectedItemHelper;

    /**
     * Chooses the next screen from the station count and records the choice in selectedItemHelper.
     * No stations means podcast playback on the main screen. One station becomes both playing and
     * selected. With several, the saved playing station is kept if it is still listed, otherwise
     * the user goes to the station list; for stations [a, b], a saved id b opens the main screen
     * and c opens the list.
     */
    private Intent getNextActivityIntent(List<Station> stationsList, SelectedItem selectedItem) {
        Intent i = null;
        String selectedStationId = selectedItem.getPlayingStationId();
        if (stationsList.isEmpty()) {
            i = new Intent(SplashVideoAdsActivity.this,
                    Laylio2MainActivity.class);
            // Podcast mode is the only playback left when there are no stations.
            selectedItemHelper.setPlaybackType(PlaybackType.PODCAST);
            i.putExtra("display_mini_player", true);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("device_has_network", true);
        } else if (stationsList.size() == 1) {
            selectedItemHelper.setPlaybackType(PlaybackType.STATION);
            Station station = stationsList.get(0);
            selectedItemHelper.setPlayingAndSelectedStationId(station.getId());
            i = new Intent(SplashVideoAdsActivity.this,
                    Laylio2MainActivity.class);
            i.putExtra("device_has_network", true);
            i.putExtra("display_mini_player", true);
        } else {
            // A saved id that is null or no longer listed falls through to the station list.
            if (selectedStationFound(stationsList, selectedStationId)) {
                selectedItemHelper.setPlaybackType(PlaybackType.STATION);
                selectedItemHelper.setPlayingStationId(selectedStationId);
                i = new Intent(SplashVideoAdsActivity.this,
                        Laylio2MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("device_has_network", true);
                i.putExtra("display_mini_player", true);
            } else {
                i = new Intent(
                        SplashVideoAdsActivity.this,
                        StationsListActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("device_has_network", true);
        }}
        return i;
    }

    /**
     * Loads the first interstitial; an empty ad unit id skips both interstitials and navigates at
     * once. A failed load moves on to the interstitial video once, and a shown ad moves on to it
     * when dismissed.
     */
    private void initAndRunInterstitialAds(List<Station> stationsList, SelectedItem selectedItem) {
        final String AD_UNIT_ID = getString(R.string.interstitial_ad_unit_id);
        if(AD_UNIT_ID.isEmpty()) {
            launchNextActivity(stationsList, selectedItem);
        } else {
            // A one-slot array lets the anonymous callbacks store the ad, since they can only
            // capture final locals.
            final AdManagerInterstitialAd[] adManagerInterstitialAd = new AdManagerInterstitialAd[1];
            AdManagerInterstitialAd.load(this, AD_UNIT_ID, new AdManagerAdRequest.Builder().build(), new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            adManagerInterstitialAd[0] = null;
                            // If an earlier load already set the flag, this failure does nothing,
                            // so the video interstitial is not started twice.
                            if(!isInterstitialLoaded) {
                                isInterstitialLoaded = true;
                                initAndRunInterstitialVideoAds(stationsList, selectedItem);
                            }
                        }

                        @Override
                        public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            adManagerInterstitialAd[0] = interstitialAd;
                            // the ad only exists once loaded, so the dismiss callback is attached here
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    adManagerInterstitialAd[0] = null;
                                    initAndRunInterstitialVideoAds(stationsList, selectedItem);
                                }
                            });

                            // The spinner is hidden on every load, even when the ad is not shown
                            // because the flag is already set.
                            splashVideoLoadingCircle.setVisibility(View.GONE);

                            // First loaded ad wins: after a skip and a splash completion trigger
                            // two loads, the first to load is shown and sets the flag, and the
                            // second is only kept without being shown.
                            if(!isInterstitialLoaded) {
                                interstitialAd.show(mActivity);
                                isInterstitialLoaded = true;
                            }
                        }
                    });
        }
    }

    /**
     * Last ad step: an empty ad unit id, a load failure or the dismissal of the shown ad all end
     * in launchNextActivity. Unlike the first interstitial, every loaded ad is shown, with no flag
     * guarding it.
     */
    private void initAndRunInterstitialVideoAds(List<Station> stationsList, SelectedItem selectedItem) {
        final String AD_UNIT_ID = getString(R.string.interstitial_video_ad_unit_id);
        if(AD_UNIT_ID.isEmpty()) {
            launchNextActivity(stationsList, selectedItem);
        } else {
            final AdManagerInterstitialAd[] adManagerInterstitialAd = new AdManagerInterstitialAd[1];
            AdManagerInterstitialAd.load(this, AD_UNIT_ID, new AdManagerAdRequest.Builder().build(), new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            adManagerInterstitialAd[0] = null;
                            launchNextActivity(stationsList, selectedItem);
                        }

                        @Override
                        public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            adManagerInterstitialAd[0] = interstitialAd;
                            // the ad only exists once loaded, so the dismiss callback is attached here
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    adManagerInterstitialAd[0] = null;
                                    launchNextActivity(stationsList, selectedItem);
                                }
                            });
                            interstitialAd.show(mActivity);
                        }
                    });
        }
    }

    /**
     * Must run after onCreate has set productId, authority, playerId, the coordinates and
     * splashSkipBtn, because the observables are built from them here.
     */
    private void initObs() {
        productObservable = new ProductObservable(authority).selectByParentId(productId, getApplicationContext(), androidx.loader.app.LoaderManager.getInstance(this));

        // Created before the combined stream because that stream takes its selected-item
        // observable.
        selectedItemHelper = new SelectedItemHelper(getApplicationContext(), androidx.loader.app.LoaderManager.getInstance(this), productId, authority);
        stationsObservable = new StationsObservable(authority).selectByParentId(productId, getApplicationContext(), androidx.loader.app.LoaderManager.getInstance(this));
        userProfileObservable = new UserProfileObservable(authority).create(getApplicationContext(), androidx.loader.app.LoaderManager.getInstance(this));
        oblenoZonesObservable = new OblenoObservable(authority).create(getApplicationContext(), androidx.loader.app.LoaderManager.getInstance(this));
        configWithStationsSelectedItemObs = ObservableOps.toStationsWithObleno(this,
                productId, selectedItemHelper.getSelectedItemObservable(), playerId, latitude, longitude,
                productObservable, stationsObservable,
                userProfileObservable, oblenoZonesObservable, "");

        // Read again from wasAdRequested and wasPlayingVideoAds each time it is subscribed.
        shouldShowSplashAds = Observable.defer(() -> Observable.just(!wasAdRequested && !wasPlayingVideoAds));
        // Needs splashSkipBtn already bound, or the click stream has no view to listen to.
        splashSkipBtnClickObs = ObservableOps.clicks(
                SplashVideoAdsActivity.this.splashSkipBtn);
    }

    /**
     * Every successful path through the ads ends here; finish keeps this screen out of the back
     * stack.
     */
    private void launchNextActivity(List<Station> stationsList, SelectedItem selectedItem) {
        // the login screen's extras (a notification's link) go on to the next screen
        startActivity(getNextActivityIntent(stationsList, selectedItem).putExtras(getIntent()));
        finish();
    }

    /**
     * Linear scan over the list; an empty list, or a null id that never equals a station id, gives
     * false.
     */
    private boolean selectedStationFound(List<Station> allStationsList,
                                         String selectedStationId) {
        for (Station station : allStationsList) {
            if (station.getId().equals(selectedStationId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the ad callbacks can show interstitials on this activity.
        mActivity = this;

        SplashVideoAdsLayoutBinding splashVideoAdsLayoutBinding = SplashVideoAdsLayoutBinding.inflate(getLayoutInflater());
        View root = splashVideoAdsLayoutBinding.getRoot();
        setContentView(root);

        splashVideoFrame = splashVideoAdsLayoutBinding.splashAdsVideoFrame;
        splashAdVideoView = splashVideoAdsLayoutBinding.splashAdsVideo;
        splashVideoLoadingCircle = splashVideoAdsLayoutBinding.splashAdsVideoLoadingCircle;
        // The spinner stays up until a splash or interstitial ad loads.
        splashVideoLoadingCircle.setVisibility(View.VISIBLE);
        splashSkipBtn = splashVideoAdsLayoutBinding.splashAdsVideoSkipBtn;

        // The player wraps the video view; it is handed to SplashVideoAdsManager and also paused
        // and stopped here directly.
        videoAdsPlayer = new SplashVideoAdsPlayer(splashAdVideoView);

        productId = getString(R.string.product_id);
        authority = getString(R.string.contentprovider_authority);
        // The app name with a suffix, so an app named Radio gets Radio_android.
        playerId = getString(R.string.app_name) + "_android";

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Coordinates are stored as strings; a missing key falls back to the text of NaN, which
        // Double.valueOf turns back into NaN.
        latitude = Double.valueOf(sharedPreferences.getString("shared_latitude", String.valueOf(Double.NaN)));
        longitude = Double.valueOf(sharedPreferences.getString("shared_longitude", String.valueOf(Double.NaN)));

        tracker = new TrackerFactory().getTracker(getApplicationContext());

        initObs();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only once the splash ad has started and been clicked, the case where a click
        // takes the user away from the app.
        if(wasPlayingVideoAds && wasAdRequested) {
            videoAdsPlayer.pauseAd();
            wasPlayingVideoAds = true;
        }
    }

    @Override
    protected void onResume() {
        // Subscriptions are made here, not in onCreate, so they start each time the screen comes
        // back to the foreground.
        super.onResume();
        // Each skip click is paired with the latest stations and selected item, then tracks the
        // skip, stops the video and the ad, and moves on to the interstitial.
        addSubscriptions(ObservableOps.mergeLatestWithClickstream(splashSkipBtnClickObs,
            configWithStationsSelectedItemObs.map(Tuple2::getA))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<List<Station>, SelectedItem>>() {
                @Override
                public void onNext(Tuple2<List<Station>, SelectedItem> tupleData) {
                    tracker.trackSplashAdSkip();
                    splashAdVideoView.stopPlayback();
                    videoAdsPlayer.stopAd();

                    List<Station> stationsList = tupleData.getA();
                    SelectedItem selectedItem = tupleData.getB();
                    initAndRunInterstitialAds(stationsList, selectedItem);
                }
            }));

        // distinct stops the same config value from starting the ad flow twice; when the stations
        // or the config fail to load, the user picks a station in the station list.
        addSubscriptions(configWithStationsSelectedItemObs.map(Tuple2::getA).distinct()
                .subscribe(new Subscriber<Tuple2<List<Station>, SelectedItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Like launchNextActivity, the error path passes this activity's extras on
                        // to the station list.
                        startActivity(new Intent(SplashVideoAdsActivity.this, StationsListActivity.class)
                                .putExtra("device_has_network", true).putExtras(getIntent()));
                        finish();
                    }

                    @Override
                    public void onNext(Tuple2<List<Station>, SelectedItem> tupleData) {
                        List<Station> stationsList = tupleData.getA();
                        SelectedItem selectedItem = tupleData.getB();

                        // A resource flag chooses between the Obleno video splash and going
                        // straight to the interstitials.
                        if(getResources().getBoolean(R.bool.loading_obleno_splash)) {
                            // Builds the splash ad event stream from the Obleno config part, with
                            // a factory that creates the ad manager around the frame, player and
                            // skip button; distinct drops repeated events.
                            SplashAdEventObservableOps
                                    .toAdEventObs(configWithStationsSelectedItemObs.map(Tuple2::getB),
                                            shouldShowSplashAds,
                                            oblenoConfig -> new SplashVideoAdsManager(SplashVideoAdsActivity.this,
                                                    oblenoConfig, splashVideoFrame, videoAdsPlayer, splashSkipBtn))
                                    .distinct()
                                    .subscribe(new Subscriber<AdEvent>() {
                                        @Override
                                        public void onCompleted() {
                                            // The spinner comes back while the interstitial loads,
                                            // since the video frame is done.
                                            splashVideoLoadingCircle.setVisibility(View.VISIBLE);

                                            initAndRunInterstitialAds(stationsList, selectedItem);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed splash ad still continues to the
                                            // interstitials rather than leaving the user on this
                                            // screen.
                                            splashVideoLoadingCircle.setVisibility(View.VISIBLE);
                                            initAndRunInterstitialAds(stationsList, selectedItem);
                                        }

                                        @Override
                                        public void onNext(AdEvent adEvent) {
                                            // LOADED swaps the spinner for the video frame,
                                            // STARTED and CLICKED set the flags read by onPause
                                            // and shouldShowSplashAds, and any other event type is
                                            // ignored.
                                            switch(adEvent.getType()) {
                                                case LOADED:
                                                    splashVideoLoadingCircle.setVisibility(View.GONE);
                                                    splashVideoFrame.setVisibility(View.VISIBLE);
                                                    break;
                                                case STARTED:
                                                    wasAdRequested = true;
                                                    break;
                                                case CLICKED:
                                                    wasPlayingVideoAds = true;
                                                    tracker.trackSplashAdClick();
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            initAndRunInterstitialAds(stationsList, selectedItem);
                        }
                    }
                }));
    }
}
