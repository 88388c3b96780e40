// Stand-in for ExoPlayer's DashMediaSource (ExoPlayer is not served): a DASH manifest, which the
// stand-in player opens as it does a file (it plays no segments).
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource extends BaseMediaSource {
    private final Uri uri;

    private DashMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void prepareSource(SimpleExoPlayer player) {
        player.prepareFrom(this, MediaItem.fromUri(uri), false);
    }

    public static final class Factory {

        /**
         * Both factories are ignored in this stub; ExoPlayer loads the manifest and segments
         * through them.
         */
        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        }

        public DashMediaSource createMediaSource(Uri uri) {
            return new DashMediaSource(uri);
        }
    }
}
