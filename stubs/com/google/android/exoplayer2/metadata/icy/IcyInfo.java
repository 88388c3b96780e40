// Stand-in for ExoPlayer's IcyInfo (ExoPlayer is not served): one ICY metadata block of a
// SHOUTcast/Icecast stream, as its raw bytes.
package com.google.android.exoplayer2.metadata.icy;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * Keeps only raw bytes here; ExoPlayer's IcyInfo also parses title and url.
 */
public final class IcyInfo implements Metadata.Entry {
    public final byte[] rawMetadata;

    public IcyInfo(byte[] rawMetadata) {
        this.rawMetadata = rawMetadata;
    }
}
