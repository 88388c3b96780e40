/*
 * Binds the single-object content-provider observable to the user's play queue. The constructor
 * hands the base class two fixed codes, and the marshaller converts one PlayQueue rather than a
 * list.
 */
package sg.vallavio.config.listeners;

import android.net.Uri;

import sg.vallavio.audio.PlayQueue;
import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.PlayQueueJsonMarshaller;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class PlayQueueObservable extends ContentProviderObservable<PlayQueue> {
    /**
     * Authority used on every getUri call to build the play-queue Uri.
     */
    private String authority;

    public PlayQueueObservable(String authority) {
        super(58, 59);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<PlayQueue> getMarshaller() {
        return new PlayQueueJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getUserPlayQueueUri(authority);
    }
}
