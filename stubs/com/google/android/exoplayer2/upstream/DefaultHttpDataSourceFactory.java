// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (ExoPlayer is not served): the stand-in
// player reads over HTTP itself, so this only stands where the code names it.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory() {
    }

    /**
     * The user agent is ignored in this stub.
     */
    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
