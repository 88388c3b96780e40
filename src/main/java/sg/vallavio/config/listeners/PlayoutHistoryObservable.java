/*
 * Binds the list content-provider observable to playout history. Unlike the identifiable variants,
 * its base class takes three fixed codes, and the marshaller converts a list of
 * PlayoutHistoryItem.
 */
package sg.vallavio.config.listeners;

import android.net.Uri;

import java.util.List;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.PlayoutHistoryItem;
import sg.vallavio.config.PlayoutHistoryMarshaller;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class PlayoutHistoryObservable extends ListContentProviderObservable<PlayoutHistoryItem> {
    /**
     * Final, so the Uri's authority cannot change after construction.
     */
    private final String authority;

    public PlayoutHistoryObservable(String authority) {
        super(7, 33, 56);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<List<PlayoutHistoryItem>> getMarshaller() {
        return new PlayoutHistoryMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getPlayoutHistoryUri(authority);
    }
}
