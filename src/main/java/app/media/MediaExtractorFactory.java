package app.media;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import android.net.Uri;

import java.util.Map;

/**
 * Factory providing the registered {@link Extractor} instances.
 */
public final class MediaExtractorFactory implements ExtractorsFactory {

    /**
     * @return A new array of {@link Extractor} instances.
     */
    @Override
    public Extractor[] createExtractors() {
        // The array comes straight from ExtractorRegistry.
        return ExtractorRegistry.getExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        // Choosing extractors for the URI and response headers is left to ExtractorsFactory's own
        // default.
        return ExtractorsFactory.super.createExtractors(uri, responseHeaders);
    }

}
