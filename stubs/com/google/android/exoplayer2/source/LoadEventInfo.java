// Stand-in for ExoPlayer's LoadEventInfo (ExoPlayer is not served): what a load event is about.
package com.google.android.exoplayer2.source;

public final class LoadEventInfo {
}
