package sg.vallavio.config.listeners;

import android.net.Uri;

import java.util.List;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.config.stations.Station;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class StationsObservable extends IdentifiableObservableFactory<Station> {
    private final String authority;

    public StationsObservable(String authority) {
        super(10, 30, 21, 42, 54);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<List<Station>> getMarshaller() {
        return new StationJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getStationsUri(authority);
    }
}
