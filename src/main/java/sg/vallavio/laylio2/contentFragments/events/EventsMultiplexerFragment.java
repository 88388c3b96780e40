/*
 * Events variant of MultiplexerFragment: supplies the content stream, the fragments for the list,
 * categorized and detail views, and the tracking calls. All events go into one category, and both
 * the simple and categorized views use EventsFragment. A single event is shown with an
 * EventDetailFragment that receives its id as an argument. onResume creates the events stream
 * before super.onResume(), so the field is set before the superclass resume runs, and then tracks
 * screen opens.
 */
package sg.vallavio.laylio2.contentFragments.events;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.config.events.Event;
import sg.vallavio.config.listeners.EventsObservable;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInList;
import sg.vallavio.laylio2.contentFragments.MultiplexerFragment;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackingPackage;
import sg.vallavio.laylio2.utils.CommonObservableOps;

public class EventsMultiplexerFragment extends MultiplexerFragment<Event> {
    private Observable<Map<String, List<Event>>> eventsObservable;


    @Override
    public Map<String, List<Event>> categorizeItems(List<Event> items) {
        // Every item lands under the single key "others", giving one category whatever the input.
        Map<String, List<Event>> categorizedItems = new HashMap<>();
        categorizedItems.put("others", items);
        return categorizedItems;
    }

    @Override
    public Fragment categorizedFragment() {
        return new EventsFragment();
    }

    @Override
    public Observable<List<Event>> contentObservable() {
        Observable<List<Event>> listObservable = CommonObservableOps.toSingleListContentObs(getString(R.string.product_id), eventsObservable, getSelectedItemHelper().getSelectedItemObservable());
        // Unlike EventsFragment, search filtering is always applied here.
        return Observable.combineLatest(getSearchFilterObservable(), listObservable, new SearchFilterInList());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        EventsObservable eventsObservable = new EventsObservable(getString(R.string.contentprovider_authority));
        this.eventsObservable = eventsObservable.create(getContext(), LoaderManager.getInstance(this));
        super.onResume();

        // distinctUntilChanged skips a tracking package equal to the previous one, so repeated
        // identical emissions send no duplicate calls.
        addSubscription(
                getTrackingPackageObs()
                        .distinctUntilChanged()
                        .subscribe(new CrashlyticsLoggingSubscriber<TrackingPackage<Event>>() {
                            @Override
                            public void onNext(TrackingPackage<Event> tp) {
                               Station station = tp.getStation();
                               getTracker().trackEventOpenScreen();
                               // The events-view call is made only when the package's map has more
                               // than one entry, for example two keys; the open-screen call above
                               // is made for every distinct package.
                               if (tp.getMap().size() > 1) {
                                   getTracker().trackEventsView(station.getId(), station.getName());
                               }
                            }
                        })
        );
    }

    @Override
    public Fragment simpleListFragment() {
        return new EventsFragment();
    }

    @Override
    public void trackLandingView(String stationId, String stationName) {
        getTracker().trackEventsLandingView(stationId, stationName);
    }

    @Override
    public Fragment detailListFragment(String parentId, Event Item) {
        EventDetailFragment eventDetailListFragment = new EventDetailFragment();
        Bundle eventDetailListBundle = new Bundle();
        eventDetailListBundle.putString("selected_item_parent_id", parentId);
        // EventDetailFragment.onCreate reads this key as the id of the event to show. Item must be
        // non-null because its id is read here.
        eventDetailListBundle.putString("selected_item", Item.getId());
        eventDetailListFragment.setArguments(eventDetailListBundle);
        return eventDetailListFragment;
    }
}
