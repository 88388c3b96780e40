// Stand-in for ExoPlayer's Extractor (ExoPlayer is not served): a media container parser. No
// member of it is called by the project's code.
package com.google.android.exoplayer2.extractor;

/**
 * No methods here, unlike ExoPlayer's sniff, init, read, seek and release.
 */
public interface Extractor {
}
