// Stand-in for ExoPlayer's DefaultDashChunkSource (ExoPlayer is not served): only its Factory, which
// a DashMediaSource is built with.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {

    public static final class Factory {

        /**
         * The argument is ignored in this stub.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
