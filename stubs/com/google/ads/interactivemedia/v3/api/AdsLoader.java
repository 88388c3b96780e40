// Stand-in for the IMA SDK's AdsLoader (IMA, an ad service, is not rebuilt): no ad server is
// asked, so a request answers, on the main looper as IMA does, with an empty-response error, unless
// a test's own call to serveAd has given the media of an ad; then it hands on an AdsManager that
// plays that media in the request's display container.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {
    private static String servedAdMediaUrl;

    private final List<AdsLoadedListener> adsLoadedListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> adErrorListeners = new ArrayList<>();

    /** The media URL of the ad that the next requests get; null for no ad. */
    public static void serveAd(String mediaUrl) {
        servedAdMediaUrl = mediaUrl;
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        adsLoadedListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        adErrorListeners.add(listener);
    }

    public void requestAds(final AdsRequest adsRequest) {
        final String mediaUrl = servedAdMediaUrl;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mediaUrl == null) {
                    AdErrorEvent event = new AdErrorEvent(new AdError(AdError.AdErrorType.LOAD,
                            AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "No ad for " + adsRequest.getAdTagUrl()));
                    for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(adErrorListeners)) {
                        listener.onAdError(event);
                    }
                    return;
                }
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(
                        new AdsManager(adsRequest.getAdDisplayContainer(), mediaUrl));
                for (AdsLoadedListener listener : new ArrayList<>(adsLoadedListeners)) {
                    listener.onAdsManagerLoaded(event);
                }
            }
        });
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }
}
