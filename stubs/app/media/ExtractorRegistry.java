// Stand-in for ExoPlayer's set of container extractors (MP3, MP4, ADTS...; ExoPlayer is not
// served): the stand-in has none, so each call returns a new empty array.
package app.media;

import com.google.android.exoplayer2.extractor.Extractor;

final class ExtractorRegistry {

    private ExtractorRegistry() {
    }

    static Extractor[] getExtractors() {
        return new Extractor[0];
    }
}
