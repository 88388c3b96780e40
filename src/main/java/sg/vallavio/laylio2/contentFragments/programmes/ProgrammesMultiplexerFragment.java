/*
 * Supplies the programmes screen: it turns the programme map from the hosting main activity into a
 * single list, optionally filtered by search, and decides which views and fragments show it.
 * onResume must fetch the activity's programme observable before the base class resumes, because
 * contentObservable builds its pipeline from that field. categorizeItems picks the view tabs from
 * the item count, and the fragment factory methods supply the list and detail screens. While
 * resumed, each tracking package emitted by the base class logs an open-screen event and a view
 * event for its station.
 */
package sg.vallavio.laylio2.contentFragments.programmes;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.Laylio2MainActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInList;
import sg.vallavio.laylio2.contentFragments.MultiplexerFragment;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackingPackage;
import sg.vallavio.laylio2.utils.CommonObservableOps;

import androidx.lifecycle.viewmodel.CreationExtras;

public class ProgrammesMultiplexerFragment extends MultiplexerFragment<Programme> {
    /**
     * Taken from the activity in onResume; it is null until the first resume.
     */
    private Observable<Map<String, List<Programme>>> programmesObservable;

    @Override
    public Fragment categorizedFragment() {
        return new CategorizedProgrammesFragment();
    }

    @Override
    public Map<String, List<Programme>> categorizeItems(List<Programme> items) {
        // Example: 1 programme gives only the list-view key; 3 programmes give list-view and
        // calendar-view keys, both mapped to the same list instance. An empty input gives an empty
        // map.
        Map<String, List<Programme>> map = new HashMap<>();
        if (!items.isEmpty()) {
            if (items.size() < 2) {
                map.put(getString(R.string.list_view), items);
            }
            else {
                map.put(getString(R.string.list_view), items);
                map.put(getString(R.string.calendar_view), items);
            }
        }
        return map;
    }

    @Override
    public Observable<List<Programme>> contentObservable() {
        // Reduces the programme map to one list, using the product id and the currently selected
        // item.
        Observable<List<Programme>> contentListObservable = CommonObservableOps.toSingleListContentObs(
                getString(R.string.product_id),
                programmesObservable, getSelectedItemHelper().getSelectedItemObservable()
        );

        // Search filtering applies only when the resource whitelist names "programmes";
        // combineLatest emits nothing until both the search filter and the content list have
        // emitted once.
        if (Arrays.asList(getResources().getStringArray(R.array.search_whitelist)).contains("programmes")) {
            return Observable.combineLatest(
                    getSearchFilterObservable(), contentListObservable, new SearchFilterInList<Programme>()
            );
        }
        else {
            return contentListObservable;
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    @Override
    public Fragment detailListFragment(String categoryTitle, Programme programme) {
        Fragment fragment = new ProgrammeDetailsFragment();

        // The detail fragment gets only the programme id, under the "selected_item" key.
        Bundle args = new Bundle();
        args.putString("selected_item", programme.getId());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Must be assigned before super.onResume() so the field is already set whenever the base
        // resume logic runs.
        programmesObservable = ((Laylio2MainActivity) getActivity()).getProgrammesObservable();
        super.onResume();
        addSubscription(getTrackingPackageObs().subscribe(new CrashlyticsLoggingSubscriber<TrackingPackage<Programme>>() {
            @Override
            public void onNext(TrackingPackage<Programme> programmeTrackingPackage) {
                // Both events fire on every emitted package, not just the first.
                getTracker().trackProgrammesOpenScreen();

                Station station = programmeTrackingPackage.getStation();
                getTracker().trackProgrammesView(station.getId(), station.getName());
            }
        }));
    }

    @Override
    public Fragment simpleListFragment() {
        // Returns the same fragment type as categorizedFragment.
        return new CategorizedProgrammesFragment();
    }

    @Override
    public void trackLandingView(String category, String station) {
        getTracker().trackProgrammesLandingView(category, station);
    }
}
