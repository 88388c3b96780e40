// Stand-in for ExoPlayer's MetadataOutput (ExoPlayer is not served): receives the metadata
// found while playing.
package com.google.android.exoplayer2.metadata;

public interface MetadataOutput {

    void onMetadata(Metadata metadata);
}
