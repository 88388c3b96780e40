// Stand-in for ExoPlayer's ExoPlaybackException (ExoPlayer is not served): the error the
// stand-in SimpleExoPlayer reports when it can't open its media.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
