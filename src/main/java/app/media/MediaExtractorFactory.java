package app.media;

import extractor.ExtractorFactory;
import extractor.ExtractorUtils;
import extractor.MediaExtractor;

import android.net.Uri;

import java.util.Map;

/**
 * Factory providing the registered {@link MediaExtractor} instances.
 */
public final class MediaExtractorFactory implements ExtractorFactory {

    /**
     * @return A new array of {@link MediaExtractor} instances.
     */
    @Override
    public MediaExtractor[] getExtractors() {
        // The array comes straight from ExtractorRegistry.
        return ExtractorRegistry.getExtractors();
    }

    @Override
    public MediaExtractor[] getExtractors(Uri uri, Map responseHeaders) {
        // Choosing extractors for the URI and response headers is left to ExtractorUtils, which
        // receives this factory.
        return ExtractorUtils.getExtractors(this, uri, responseHeaders);
    }

}
