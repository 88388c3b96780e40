/*
 * Fills in the two hooks of ListContentProviderObservable for notification channels. getUri points
 * at the provider's channel table under the authority passed in, and getMarshaller reads rows into
 * a List of NotificationChannel.
 */
package sg.vallavio.config.listeners;

import android.net.Uri;

import java.util.List;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.NotificationChannel;
import sg.vallavio.config.NotificationChannelJsonMarshaller;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

/**
 * The notification channels stored by the sync, keyed by product id and by station id.
 */
public class NotificationChannelsObservable extends ListContentProviderObservable<NotificationChannel> {
    private final String authority;

    public NotificationChannelsObservable(String authority) {
        // Its own loader ids, distinct from the other observables' ids so that their loaders do
        // not collide.
        super(82, 83, 84);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<List<NotificationChannel>> getMarshaller() {
        return new NotificationChannelJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getNorificationChannelsUri(authority);
    }
}
