/*
 * Reads the news feeds from the content provider table at getUri for the authority given, turning
 * each row into a List of Feed.
 */
package sg.vallavio.config.listeners;

import android.net.Uri;

import java.util.List;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.FeedsJsonMarshaller;
import sg.vallavio.config.news.Feed;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class FeedsObservable extends ListContentProviderObservable<Feed> {
    private final String authority;

    public FeedsObservable(String authority) {
        // The three loader ids passed on, unique among this package's observables.
        super(77, 78, 79);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<List<Feed>> getMarshaller() {
        return new FeedsJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getFeedsUri(authority);
    }
}
