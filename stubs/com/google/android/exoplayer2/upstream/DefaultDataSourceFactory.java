// Stand-in for ExoPlayer's DefaultDataSourceFactory (ExoPlayer is not served): the stand-in player
// reads the media itself, so this only stands where the code names it.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    /**
     * Both arguments are ignored in this stub.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
