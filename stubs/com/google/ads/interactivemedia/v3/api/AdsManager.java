// Stand-in for the IMA SDK's AdsManager (IMA, an ad service, is not rebuilt): plays one ad's media
// in the display container's player and reports its events as the player and the caller drive it:
// LOADED on init, STARTED when the player plays, CLICKED on a tap of the ad container, PAUSED and
// RESUMED, SKIPPED on skip and COMPLETED when the media ends, each end followed by
// ALL_ADS_COMPLETED; a player error is an ad error. As IMA does, it delivers its events later on
// the main looper, never inside the call (a player callback, init, start...) that caused them; what
// is still to be delivered when the manager is destroyed reaches no listener.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    private final AdDisplayContainer container;
    private final String mediaUrl;
    private final List<AdEvent.AdEventListener> adEventListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> adErrorListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;
    private boolean paused;
    private boolean done;

    private final VideoAdPlayer.VideoAdPlayerCallback playerCallback = new VideoAdPlayer.VideoAdPlayerCallback() {
        @Override
        public void onPlay() {
            if (!started) {
                started = true;
                fire(AdEvent.AdEventType.STARTED);
            }
        }

        @Override
        public void onEnded() {
            end(AdEvent.AdEventType.COMPLETED);
        }

        @Override
        public void onError() {
            if (done) return;
            done = true;
            final AdErrorEvent event = new AdErrorEvent(new AdError(AdError.AdErrorType.PLAY,
                    AdError.AdErrorCode.VIDEO_PLAY_ERROR, "Ad media failed: " + mediaUrl));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(adErrorListeners)) {
                        listener.onAdError(event);
                    }
                }
            });
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onLoaded() {
        }

        @Override
        public void onVolumeChanged(int percentage) {
        }
    };

    AdsManager(AdDisplayContainer container, String mediaUrl) {
        this.container = container;
        this.mediaUrl = mediaUrl;
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        adEventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        adErrorListeners.add(listener);
    }

    public void init() {
        container.getPlayer().addCallback(playerCallback);
        container.getPlayer().loadAd(mediaUrl);
        fire(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        if (container.getAdContainer() != null) {
            container.getAdContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fire(AdEvent.AdEventType.CLICKED);
                }
            });
        }
        container.getPlayer().playAd();
    }

    public void pause() {
        if (done || paused) return;
        paused = true;
        container.getPlayer().pauseAd();
        fire(AdEvent.AdEventType.PAUSED);
    }

    public void resume() {
        if (done || !paused) return;
        paused = false;
        container.getPlayer().resumeAd();
        fire(AdEvent.AdEventType.RESUMED);
    }

    public void skip() {
        if (done) return;
        container.getPlayer().stopAd();
        end(AdEvent.AdEventType.SKIPPED);
    }

    public void destroy() {
        done = true;
        container.getPlayer().removeCallback(playerCallback);
        if (container.getAdContainer() != null) {
            container.getAdContainer().setOnClickListener(null);
        }
        adEventListeners.clear();
        adErrorListeners.clear();
    }

    private void end(AdEvent.AdEventType type) {
        if (done) return;
        done = true;
        fire(type);
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    private void fire(AdEvent.AdEventType type) {
        final AdEvent event = new AdEvent(type);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AdEvent.AdEventListener listener : new ArrayList<>(adEventListeners)) {
                    listener.onAdEvent(event);
                }
            }
        });
    }
}
