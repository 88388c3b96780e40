// Stand-in for ExoPlayer's AdsLoader (ExoPlayer is not served): what plays ads before an
// AdsMediaSource's content. start runs playContent once the ads are over or there are none.
package com.google.android.exoplayer2.source.ads;

import android.view.ViewGroup;

import com.google.android.exoplayer2.SimpleExoPlayer;

public interface AdsLoader {

    /**
     * Takes a content runnable in this stub, unlike ExoPlayer's listener-based start.
     */
    void start(SimpleExoPlayer player, AdViewProvider adViewProvider, Runnable playContent);

    void release();

    interface AdViewProvider {
        ViewGroup getAdViewGroup();
    }
}
