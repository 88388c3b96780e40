/*
 * Forwards metadata to the SDK core held in AppConfig2.metrics. Before setup that field is null
 * and the metadata is dropped.
 */
package metadata;

import obleno.AppConfig2;
import obleno.metrics.SdkBase;

/**
 * Hands stream metadata from the app to the SDK core, once the SDK is set up.
 */
public final class MetadataDispatcher {

    private MetadataDispatcher() {
    }

    public static void dispatch(StreamMetadata metadata) {
        SdkBase sdk = AppConfig2.metrics;
        if (sdk != null) {
            sdk.handleMetadata(metadata);
        }
    }
}
