// Stand-in for ExoPlayer's DefaultRenderersFactory (ExoPlayer is not served): the stand-in player
// renders nothing, so this only stands where the code names it.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
