// Stand-in for ExoPlayer's ExtractorMediaSource (ExoPlayer is not served): a progressive file
// (mp3, mp4) that the stand-in player opens as a whole.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource extends BaseMediaSource {
    private final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void prepareSource(SimpleExoPlayer player) {
        player.prepareFrom(this, MediaItem.fromUri(uri), false);
    }

    public static final class Factory {

        /**
         * The data source factory is ignored in this stub; ExoPlayer's factory reads the media
         * through it.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
