// Stand-in for ExoPlayer's IMA extension ImaAdsLoader (ExoPlayer is not served): asks the IMA SDK
// (itself a stand-in) for the ads of its tag URL and is the VideoAdPlayer that plays them in the
// ExoPlayer; once the ads are over, or there are none or they fail, the content plays.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ads.AdsLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImaAdsLoader implements AdsLoader, VideoAdPlayer {
    private final Context context;
    private final Uri adTagUri;
    private final List<VideoAdPlayerCallback> callbacks = new CopyOnWriteArrayList<>();
    private SimpleExoPlayer player;
    private Runnable playContent;
    private AdsManager adsManager;

    private final Player.EventListener adListener = new Player.EventListener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_ENDED) {
                for (VideoAdPlayerCallback callback : callbacks) callback.onEnded();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            for (VideoAdPlayerCallback callback : callbacks) callback.onError();
        }
    };

    public ImaAdsLoader(Context context, Uri adTagUri) {
        this.context = context;
        this.adTagUri = adTagUri;
    }

    @Override
    public void start(SimpleExoPlayer player, AdViewProvider adViewProvider, Runnable playContent) {
        this.player = player;
        this.playContent = playContent;
        ImaSdkFactory factory = ImaSdkFactory.getInstance();
        AdDisplayContainer container = factory.createAdDisplayContainer();
        container.setAdContainer(adViewProvider.getAdViewGroup());
        container.setPlayer(this);
        com.google.ads.interactivemedia.v3.api.AdsLoader loader = factory.createAdsLoader(context);
        loader.addAdsLoadedListener(loaded -> {
            adsManager = loaded.getAdsManager();
            adsManager.addAdEventListener(event -> {
                if (event.getType() == AdEvent.AdEventType.LOADED) adsManager.start();
                if (event.getType() == AdEvent.AdEventType.ALL_ADS_COMPLETED) playContent();
            });
            adsManager.addAdErrorListener(error -> playContent());
            adsManager.init();
        });
        loader.addAdErrorListener(error -> playContent());
        AdsRequest request = factory.createAdsRequest();
        request.setAdTagUrl(adTagUri.toString());
        request.setAdDisplayContainer(container);
        loader.requestAds(request);
    }

    private void playContent() {
        Runnable content = playContent;
        playContent = null;
        if (content != null) {
            player.removeListener(adListener);
            content.run();
        }
    }

    @Override
    public void release() {
        playContent = null;
        if (adsManager != null) adsManager.destroy();
        if (player != null) player.removeListener(adListener);
    }

    @Override
    public void loadAd(String url) {
        player.addListener(adListener);
        // In this stub the player's media is replaced by the ad itself; ExoPlayer's loader instead
        // passes ad URIs to AdsMediaSource, which plays them as ad groups within the content
        // timeline.
        player.prepareFrom(null, MediaItem.fromUri(Uri.parse(url)), false);
        for (VideoAdPlayerCallback callback : callbacks) callback.onLoaded();
    }

    @Override
    public void playAd() {
        player.setPlayWhenReady(true);
        for (VideoAdPlayerCallback callback : callbacks) callback.onPlay();
    }

    @Override
    public void pauseAd() {
        player.setPlayWhenReady(false);
        for (VideoAdPlayerCallback callback : callbacks) callback.onPause();
    }

    @Override
    public void resumeAd() {
        player.setPlayWhenReady(true);
        for (VideoAdPlayerCallback callback : callbacks) callback.onResume();
    }

    @Override
    public void stopAd() {
        player.stop(false);
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        return new VideoProgressUpdate(player.getCurrentPosition(), player.getDuration());
    }

    @Override
    public int getVolume() {
        // Always 100 in this stub, whereas ExoPlayer's ImaAdsLoader reports the volume of the
        // player that plays the ad.
        return 100;
    }
}
