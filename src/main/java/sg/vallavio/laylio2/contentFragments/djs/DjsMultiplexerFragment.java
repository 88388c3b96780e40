/*
 * Wires the DJ section into the multiplexer base class: it supplies the DJ content stream, a
 * one-category grouping, the list and detail fragments, and landing and screen analytics. The DJ
 * source is created in onResume before super.onResume(), so contentObservable can read it. Both
 * the simple and the categorized views use the same list fragment, because categorizeItems always
 * yields a single category.
 */
package sg.vallavio.laylio2.contentFragments.djs;

import android.os.Bundle;
import androidx.loader.app.LoaderManager;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import sg.vallavio.config.djs.DJ;
import sg.vallavio.config.listeners.DJsObservable;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInList;
import sg.vallavio.laylio2.SearchFilterWithResults;
import sg.vallavio.laylio2.contentFragments.MultiplexerFragment;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackingPackage;
import sg.vallavio.laylio2.utils.CommonObservableOps;

import androidx.lifecycle.viewmodel.CreationExtras;

public class DjsMultiplexerFragment extends MultiplexerFragment<DJ> {

    private Observable<Map<String, List<DJ>>> djsObservable;

    private BehaviorSubject<SearchFilterWithResults<DJ>> searchMatchedContentSubject;

    /**
     * Returns a HashMap whose only key, "Uncategorized", holds the given list itself rather than a
     * copy; an empty input still produces that one key.
     */
    @Override
    public Map<String, List<DJ>> categorizeItems(List<DJ> djList) {
        // categorize djs
        Map<String, List<DJ>> categorizedDjList = new HashMap<>();

        // all djs grouped together under uncategorized
        categorizedDjList.put("Uncategorized", djList);

        return categorizedDjList;
    }

    @Override
    public Fragment categorizedFragment() {
        return new DjsFragment();
    }

    @Override
    public Observable<List<DJ>> contentObservable() {
        Observable<List<DJ>> djsObs =  CommonObservableOps.toSingleListContentObs(
                getString(R.string.product_id),
                djsObservable, getSelectedItemHelper().getSelectedItemObservable());

        // Search filtering applies only when the resource array search_whitelist contains "djs".
        if (Arrays.asList(getResources().getStringArray(R.array.search_whitelist)).contains("djs")) {
            return Observable.combineLatest(getSearchFilterObservable(), djsObs, new SearchFilterInList<DJ>());
        } else {
            return djsObs;
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subject starts with a null value, so any subscriber first receives null before any
        // search result.
        searchMatchedContentSubject = BehaviorSubject.create((SearchFilterWithResults<DJ>) null);
    }

    @Override
    public void onResume() {
        // Must precede super.onResume(), since contentObservable reads this field.
        djsObservable = new DJsObservable(getString(R.string.contentprovider_authority)).create(getContext(), LoaderManager.getInstance(this));

        super.onResume();

        addSubscription(getTrackingPackageObs().subscribe(new CrashlyticsLoggingSubscriber<TrackingPackage<DJ>>() {
            @Override
            public void onNext(TrackingPackage<DJ> djStationPair) {
                Station station = djStationPair.getStation();

                // fire analytics tracker
                getTracker().trackDJsOpenScreen();
                // Each tracking package sends the open-screen event and a view event for that
                // package's station.
                getTracker().trackDJsView(station.getId(), station.getName());
            }
        }));
    }

    @Override
    public Fragment simpleListFragment() {
        return new DjsFragment();
    }

    @Override
    public void trackLandingView(String stationId, String stationName) {
        getTracker().trackDJsLandingView(stationId, stationName);
    }

    @Override
    public Fragment detailListFragment(String key, DJ dj) {
        Fragment fdj = new DjDetailFragment();
        Bundle b = new Bundle();
        // The detail fragment is given only the DJ id; the category key is not passed, unlike the
        // video detail.
        b.putString("selected_item", dj.getId());
        fdj.setArguments(b);

        return fdj;
    }
}
