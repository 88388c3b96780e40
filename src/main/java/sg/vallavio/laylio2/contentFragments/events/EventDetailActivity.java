/*
 * Hosts EventDetailFragment as the child of a detail container and supplies the container's data
 * streams by forwarding each getter to an ObservableHelper. The helper is built in onStart, so the
 * getters and onResume rely on onStart having run first. On resume, it pairs the event map loaded
 * through the content provider with the selected station. It finds the event whose id equals this
 * screen's item id, loads its banner into the app bar image and records a detail-view tracking
 * call.
 */
package sg.vallavio.laylio2.contentFragments.events;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.events.Event;
import sg.vallavio.config.listeners.EventsObservable;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.utils.ImageSelector;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.DetailFragmentContainer;
import sg.vallavio.laylio2.helpers.ObservableHelper;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.utils.CommonObservableOps;

public class EventDetailActivity extends DetailFragmentContainer {

    /**
     * Created in onStart from the application context and this activity's LoaderManager. It is
     * null until then, so the forwarding getters below would throw a NullPointerException if
     * called earlier.
     */
    private ObservableHelper observableHelper;

    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return observableHelper.getOblenoZonesObservable();
    }

    @Override
    public Fragment getChildFragment() {
        return new EventDetailFragment();
    }

    @Override
    public Observable<Map<String, PlayQueue>> getPlayQueuesObservable() {
        return observableHelper.getPlayQueuesObservable();
    }

    @Override
    public Observable<Map<String, List<Playlist>>> getPlaylistsObservable() {
        return observableHelper.getPlaylistsObservable();
    }

    @Override
    public Observable<Product> getProductObservable() {
        return observableHelper.getProductObservable();
    }

    @Override
    public Observable<Map<String, List<Programme>>> getProgrammesObservable() {
        return observableHelper.getProgrammesObservable();
    }

    @Override
    public Observable<List<Station>> getStationsObservable() {
        return observableHelper.getStationsObservable();
    }

    @Override
    public Observable<UserProfile> getUserProfileObservable() {
        return observableHelper.getUserProfileObservable();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resolves the selected station from the full station list and the selected-item stream. A
        // fresh chain is built on every resume.
        Observable<Station> stationObservable = CommonObservableOps.getSelectedStationObservable(observableHelper.getStationsObservable(), getSelectedItemHelper().getSelectedItemObservable());

        EventsObservable eventsObservable = new EventsObservable(getString(R.string.contentprovider_authority));
        // combineLatest emits nothing until both the events source and the station source have
        // emitted once. After that it re-emits the latest pair whenever either changes, so the
        // image load and tracking call below repeat on each new emission.
        Observable<Tuple2<Map<String, List<Event>>, Station>> eventsAndStationObservable =
                Observable.combineLatest(
                        eventsObservable.create(getApplicationContext(), LoaderManager.getInstance(this)),
                        stationObservable,
                        new PairUp<>()
                );

        addSubscriptions(eventsAndStationObservable.subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Map<String, List<Event>>, Station>>() {
            @Override
            public void onNext(Tuple2<Map<String, List<Event>>, Station> mapStationTuple2) {
                Map<String, List<Event>> eventsMap = mapStationTuple2.getA();
                Station station = mapStationTuple2.getB();

                // Scans every list in the map rather than one key, so an event whose id appears
                // under several keys is handled once per occurrence.
                for ( Map.Entry<String, List<Event>> eventEntry : eventsMap.entrySet()) {
                    for (Event event : eventEntry.getValue()) {
                        if (event.getId().equals(getItemId())) {
                            // Requests a URL sized for a 750 by 422 banner. When null comes back,
                            // the app bar image keeps whatever it showed before.
                            URL url = ImageSelector.getDisplayImageURL(event.getImages(), 750, 422, event.getImage());
                            if (url != null) {
                                Picasso.get().load(url.toString()).into(getAppBarImage());
                            }

                            // Tracked with the station from the same emission, with the last
                            // argument passed as an empty string.
                            getTracker().trackEventsDetailView(station.getId(), station.getName(), event.getId(), event.getTitle(), "");
                        }
                    }
                }
            }
        }));


    }

    @Override
    protected void onStart() {
        // Assigned before super.onStart(), so the helper already exists when the superclass's
        // start logic and the later onResume reach the getters.
        observableHelper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
        super.onStart();
    }
}
