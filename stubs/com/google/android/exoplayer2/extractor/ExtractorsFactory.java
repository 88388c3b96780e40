// Stand-in for ExoPlayer's ExtractorsFactory (ExoPlayer is not served): hands out new extractor
// instances; by default the choice doesn't depend on the URI or the response headers.
package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public interface ExtractorsFactory {

    Extractor[] createExtractors();

    default Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        return createExtractors();
    }
}
