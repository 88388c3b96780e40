/*
 * Supplies the events stored in the content provider, reading the table at getUri under the given
 * authority into a List of Event with EventJsonMarshaller.
 */
package sg.vallavio.config.listeners;

import android.net.Uri;

import java.util.List;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.EventJsonMarshaller;
import sg.vallavio.config.events.Event;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class EventsObservable extends ListContentProviderObservable<Event> {
    private final String authority;

    public EventsObservable(String authority) {
        super(74, 75, 76);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<List<Event>> getMarshaller() {
        // A fresh marshaller is created on each call; no instance is kept.
        return new EventJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getEventsUri(authority);
    }
}
