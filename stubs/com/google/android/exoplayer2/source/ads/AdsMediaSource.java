// Stand-in for ExoPlayer's AdsMediaSource (ExoPlayer is not served): content with ads before it;
// the AdsLoader plays the ads in the player and then the content source is prepared.
package com.google.android.exoplayer2.source.ads;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class AdsMediaSource extends BaseMediaSource {
    private final BaseMediaSource contentMediaSource;
    private final AdsLoader adsLoader;
    private final AdsLoader.AdViewProvider adViewProvider;

    /**
     * The data source factory is ignored here, while ExoPlayer's AdsMediaSource loads the ad media
     * through it.
     */
    public AdsMediaSource(MediaSource contentMediaSource, DataSource.Factory dataSourceFactory,
                          AdsLoader adsLoader, AdsLoader.AdViewProvider adViewProvider) {
        this.contentMediaSource = (BaseMediaSource) contentMediaSource;
        this.adsLoader = adsLoader;
        this.adViewProvider = adViewProvider;
    }

    @Override
    public void prepareSource(final SimpleExoPlayer player) {
        adsLoader.start(player, adViewProvider, () -> contentMediaSource.prepareSource(player));
    }
}
