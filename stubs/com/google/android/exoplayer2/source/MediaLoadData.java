// Stand-in for ExoPlayer's MediaLoadData (ExoPlayer is not served): the media a load event carries.
package com.google.android.exoplayer2.source;

public final class MediaLoadData {
}
