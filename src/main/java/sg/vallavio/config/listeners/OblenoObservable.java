/*
 * Delivers a single OblenoZones object, not a list, from the provider table at getUri; it extends
 * ContentProviderObservable directly and so passes only a loader id and a parent loader id.
 */
package sg.vallavio.config.listeners;

import android.net.Uri;

import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.OblenoZonesJsonMarshaller;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class OblenoObservable extends ContentProviderObservable<OblenoZones> {
    private final String authority;

    public OblenoObservable(String authority) {
        super(80, 81);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<OblenoZones> getMarshaller() {
        return new OblenoZonesJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getOblenoZonesUri(authority);
    }
}
