// Stand-in for ExoPlayer's HlsMediaPlaylist (ExoPlayer is not served): the tag lines ("#...")
// of an HLS media playlist.
package com.google.android.exoplayer2.source.hls.playlist;

import java.util.List;

public final class HlsMediaPlaylist {
    public final List<String> tags;

    public HlsMediaPlaylist(List<String> tags) {
        this.tags = tags;
    }
}
