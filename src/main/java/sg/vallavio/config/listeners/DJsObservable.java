/*
 * Provides the DJ list from the content provider table named by getUri, read into a List of DJ by
 * DJsJsonMarshaller.
 */
package sg.vallavio.config.listeners;

import android.net.Uri;

import java.util.List;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.DJsJsonMarshaller;
import sg.vallavio.config.djs.DJ;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class DJsObservable extends ListContentProviderObservable<DJ> {
    private final String authority;

    public DJsObservable(String authority) {
        // Loader, parent loader and item loader ids, distinct from the ids used by the other
        // observables in this package.
        super(71, 72, 73);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<List<DJ>> getMarshaller() {
        return new DJsJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getDJsUri(authority);
    }
}
