// Stand-in for ExoPlayer's choice of extractors by a stream's URI and response headers (ExoPlayer
// is not served): without ExoPlayer's extractors there is no file type to prefer, so the factory's
// own extractors are returned.
package extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Map;

public final class ExtractorUtils {

    private ExtractorUtils() {
    }

    public static Extractor[] getExtractors(ExtractorsFactory factory, Uri uri, Map<?, ?> responseHeaders) {
        return factory.createExtractors();
    }
}
