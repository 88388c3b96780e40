/*
 * Produces the IMA ad event stream for the splash video, or an empty stream. It takes only the
 * first enabled flag and the first configuration and pairs them. When the flag is true and the
 * configuration has zones, it builds a manager through the supplied factory, requests ads and
 * passes on that manager's events.
 */
package sg.vallavio.laylio.common.ops;

import com.google.ads.interactivemedia.v3.api.AdEvent;

import rx.Observable;
import rx.functions.Func1;

import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.laylio.common.splashvideo.SplashVideoAdsManager;

public class SplashAdEventObservableOps {

    public static Observable<AdEvent> toAdEventObs(Observable<OblenoConfiguration> oblenoConfigurationObservable,
                                                   Observable<Boolean> splashAdEnabledObservable,
                                                   final Func1<OblenoConfiguration, SplashVideoAdsManager> createSplashAdManager) {

        // first() on both inputs means the combine emits exactly one pair, so each subscription
        // creates at most one manager. If either input completes without emitting, first() signals
        // NoSuchElementException instead.
        return Observable.combineLatest(
                splashAdEnabledObservable.first(),
                oblenoConfigurationObservable.first(),
                new PairUp<Boolean, OblenoConfiguration>())
                .flatMap(new Func1<Tuple2<Boolean, OblenoConfiguration>, Observable<AdEvent>>() {
                    @Override
                    public Observable<AdEvent> call(Tuple2<Boolean, OblenoConfiguration> tuple2) {
                        Boolean splashAdEnabled = tuple2.getA();
                        OblenoConfiguration oblenoConfiguration = tuple2.getB();
                        System.out.println(splashAdEnabled + " " + oblenoConfiguration.getZones());

                        // The zones check comes first because requestAds reads zones without a
                        // null check. The Boolean flag is unboxed here, so a null flag would
                        // throw.
                        if (oblenoConfiguration.getZones() != null && splashAdEnabled) {
                            SplashVideoAdsManager splashVideoAdsManager = createSplashAdManager.call(oblenoConfiguration);
                            splashVideoAdsManager.requestAds();
                            return splashVideoAdsManager.getSplashVideoAdEventsObservable();
                        }
                        return Observable.empty();
                    }
                });
    }
}
