// Stand-in for ExoPlayer's Timeline (ExoPlayer is not served): only handed to
// Player.EventListener.onTimelineChanged when a new HLS playlist was loaded.
package com.google.android.exoplayer2;

/**
 * Empty in this stub, unlike ExoPlayer's abstract Timeline of windows and periods.
 */
public class Timeline {
}
