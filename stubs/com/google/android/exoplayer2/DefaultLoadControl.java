// Stand-in for ExoPlayer's DefaultLoadControl (ExoPlayer is not served): the stand-in player
// buffers nothing, so this only stands where the code names it.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
