// Stand-in for ExoPlayer's MediaSource (ExoPlayer is not served): a source of media that tells its
// event listeners what happens to its loads.
package com.google.android.exoplayer2.source;

import android.os.Handler;

/**
 * Declares only addEventListener here; ExoPlayer's MediaSource also prepares, creates and releases
 * periods.
 */
public interface MediaSource {

    void addEventListener(Handler handler, MediaSourceEventListener eventListener);

    /** Identifies the period of a media source that an event is about. */
    final class MediaPeriodId {
    }
}
