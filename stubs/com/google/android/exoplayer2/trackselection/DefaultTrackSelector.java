// Stand-in for ExoPlayer's DefaultTrackSelector (ExoPlayer is not served): the stand-in player has
// one track, so this only stands where the code names it.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
