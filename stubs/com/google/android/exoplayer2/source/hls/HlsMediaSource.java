// Stand-in for ExoPlayer's HlsMediaSource (ExoPlayer is not served): marks an item as an HLS
// playlist, which the stand-in SimpleExoPlayer loads for its tags.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource extends BaseMediaSource {
    public final MediaItem mediaItem;

    private HlsMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public void prepareSource(SimpleExoPlayer player) {
        player.prepareFrom(this, mediaItem, true);
    }

    public static final class Factory {

        /**
         * The data source factory is ignored in this stub; ExoPlayer loads playlists and segments
         * through it.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem);
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(MediaItem.fromUri(uri));
        }
    }
}
