/*
 * Runs one IMA splash video ad from request to finish and republishes its events on a
 * PublishSubject. The constructor attaches the display container to the given view group and
 * player and registers for loader callbacks. requestAds builds the ad tag URL; onAdsManagerLoaded
 * keeps and initialises the AdsManager. Each event is forwarded, then LOADED starts playback and
 * schedules the skip button, and ALL_ADS_COMPLETED destroys the manager and completes the stream.
 * Ad errors and player errors end the stream with onError.
 */
package sg.vallavio.laylio.common.splashvideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.laylio.common.subscriber.CrashlyticsLoggingSubscriber;

public class SplashVideoAdsManager implements AdsLoader.AdsLoadedListener, AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, VideoAdPlayer.VideoAdPlayerCallback {
    private ImaSdkFactory imaSdkFactory;
    private AdDisplayContainer adsDisplayContainer;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private SplashVideoAdsPlayer splashVideoAdsPlayer;
    private OblenoConfiguration oblenoConfiguration;
    /**
     * A PublishSubject passes a subscriber only events emitted after it subscribed. Once onError
     * or onCompleted has been called, later events are ignored.
     */
    private PublishSubject<AdEvent> adEventSubj;
    private View splashSkipBtn;

    public SplashVideoAdsManager(Context context, OblenoConfiguration oblenoConfiguration, ViewGroup adsContainer, SplashVideoAdsPlayer splashVideoAdsPlayer, View splashSkipBtn) {
        this.oblenoConfiguration = oblenoConfiguration;
        imaSdkFactory = ImaSdkFactory.getInstance();
        this.splashVideoAdsPlayer = splashVideoAdsPlayer;
        this.splashVideoAdsPlayer.addCallback(this);

        adsDisplayContainer = imaSdkFactory.createAdDisplayContainer();
        adsDisplayContainer.setAdContainer(adsContainer);
        adsDisplayContainer.setPlayer(this.splashVideoAdsPlayer);

        adsLoader = imaSdkFactory.createAdsLoader(context);
        adsLoader.addAdsLoadedListener(this);
        adsLoader.addAdErrorListener(this);

        adEventSubj = PublishSubject.create();
        this.splashSkipBtn = splashSkipBtn;
    }

    public Observable<AdEvent> getSplashVideoAdEventsObservable() {
        return adEventSubj;
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Terminates the event stream, so any ad events that arrive after this are dropped.
        adEventSubj.onError(adErrorEvent.getError());
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // Every event is forwarded before the switch, so subscribers see all types, including ones
        // not handled below.
        adEventSubj.onNext(adEvent);

        switch (adEvent.getType()) {
            case LOADED:
                // Events only arrive through the listener added in onAdsManagerLoaded, so
                // adsManager is already set when LOADED is handled.
                adsManager.start();

                OblenoZones zones = oblenoConfiguration.getZones();
                if(zones != null) {
                    // When the wait equals Integer.MIN_VALUE, no timer is set and the skip button
                    // is left as it is.
                    if (zones.getSplashSkipConfiguration().getWaitSeconds() != Integer.MIN_VALUE) {
                        // timer emits once after the wait, and observeOn moves the view changes to
                        // the main thread. For example, a wait of 5 shows and enables the button 5
                        // seconds after LOADED.
                        Observable.timer(zones.getSplashSkipConfiguration().getWaitSeconds(), TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CrashlyticsLoggingSubscriber<Long>() {
                                    @Override
                                    public void onNext(Long aLong) {
                                        splashSkipBtn.setVisibility(View.VISIBLE);
                                        splashSkipBtn.setEnabled(true);
                                    }
                                });
                    }
                }
                break;
            case SKIPPED:
                // Skips in the SDK and also stops the VideoView directly.
                adsManager.skip();
                splashVideoAdsPlayer.stopAd();
                break;
            case COMPLETED:
                splashSkipBtn.setVisibility(View.GONE);
                splashSkipBtn.setEnabled(false);
                break;
            case CLICKED:
                // A click pauses both the SDK's manager and the player.
                adsManager.pause();
                splashVideoAdsPlayer.pauseAd();
                break;
            case ALL_ADS_COMPLETED:

                // Nulling the manager after destroy makes onEnded skip resume from then on.
                if (adsManager != null) {
                    adsManager.destroy();
                    adsManager = null;
                }
                // Completes the stream returned by getSplashVideoAdEventsObservable, ending the
                // flatMap in SplashAdEventObservableOps.
                adEventSubj.onCompleted();
                break;
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Listeners are added before init, so the events init triggers reach this object.
        adsManager = adsManagerLoadedEvent.getAdsManager();
        adsManager.addAdErrorListener(this);
        adsManager.addAdEventListener(this);
        adsManager.init();
    }

    @Override
    public void onEnded() {
        if (adsManager != null) {
            adsManager.resume();
        }
    }

    @Override
    public void onError() {
        // Player failures become one generic Throwable, with no MediaPlayer codes attached.
        adEventSubj.onError(new Throwable("Some error occurred"));
    }

    /**
     * This and the following player callbacks take no action.
     */
    @Override
    public void onLoaded() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onVolumeChanged(int i) {

    }

    /**
     * Needs non-null zones and params. Only the zones check is made beforehand, in
     * SplashAdEventObservableOps.
     */
    public void requestAds() {
        String adsBaseUrl = oblenoConfiguration.getZones().getSplashAdsBaseUrl();
        int splashVideoZone = oblenoConfiguration.getZones().getSplashVideoZone().getVideoZone();
        String urlencodedAdHocParams = oblenoConfiguration.getParams().getUrlencodedAdHocParamsString();

        AdsRequest adsRequest = imaSdkFactory.createAdsRequest();
        adsRequest.setAdWillAutoPlay(true);
        // The ad tag URL is the base URL, then the zone number, then fixed query parameters, then
        // the ad-hoc params inserted as given. For example, base "B" with zone 7 gives
        // "B7&componentVersion=Obleno_Android_VAST_1.1.7&tagsArray=" followed by the params.
        adsRequest.setAdTagUrl(adsBaseUrl + splashVideoZone + "&componentVersion=Obleno_Android_VAST_1.1.7&tagsArray=" + urlencodedAdHocParams);
        adsRequest.setAdDisplayContainer(adsDisplayContainer);
        // The player's content provider reports VIDEO_TIME_NOT_READY until the video's duration is
        // known.
        adsRequest.setContentProgressProvider(splashVideoAdsPlayer.getContentProgressProvider());
        adsLoader.requestAds(adsRequest);
    }


}
