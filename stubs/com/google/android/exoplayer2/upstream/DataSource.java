// Stand-in for ExoPlayer's DataSource (ExoPlayer is not served): only its Factory, which media
// sources are built with; the stand-in player reads the media itself.
package com.google.android.exoplayer2.upstream;

/**
 * No methods here, unlike ExoPlayer's open, read and close.
 */
public interface DataSource {

    interface Factory {
    }
}
