/*
 * Feeds a multiplexer for playlists: at each resume it takes the playlist map stream from the
 * Laylio2MainActivity host, and contentObservable flattens it into one list, search-filtered when
 * "audioplaylists" is whitelisted. The base class is also handed a plain list fragment, a
 * categorized fragment and a detail fragment for a chosen playlist. categorizeItems groups
 * playlists by category and files uncategorized ones under "others", the same key
 * PlaylistsFragment uses to filter them. A tracking subscription added on each resume reports
 * screen views.
 */
package sg.vallavio.laylio2.contentFragments.playlists;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.Laylio2MainActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInList;
import sg.vallavio.laylio2.contentFragments.MultiplexerFragment;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackingPackage;
import sg.vallavio.laylio2.utils.CommonObservableOps;

import androidx.lifecycle.viewmodel.CreationExtras;

public class PlaylistsMultiplexerFragment extends MultiplexerFragment<Playlist> {
    private Observable<Map<String, List<Playlist>>> playlistsObservable;

    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onResume() {
        // Assigned before super.onResume so that contentObservable, which reads this field, sees
        // the current host's stream; the cast requires a Laylio2MainActivity host.
        this.playlistsObservable = ((Laylio2MainActivity) getActivity()).getPlaylistsObservable();
        super.onResume();
        // Each tracking emission logs an open-screen event; the playlists view event with station
        // id and name is logged only when the map holds exactly one entry, and only then is the
        // station dereferenced.
        addSubscription(getTrackingPackageObs().subscribe(new CrashlyticsLoggingSubscriber<TrackingPackage<Playlist>>() {
            public void onNext(TrackingPackage<Playlist> trackingPackage) {
                PlaylistsMultiplexerFragment.this.getTracker().trackPodcastsOpenScreen();
                Map<String, List<Playlist>> map = trackingPackage.getMap();
                Station station = trackingPackage.getStation();
                if (map.size() == 1) {
                    PlaylistsMultiplexerFragment.this.getTracker().trackPlaylistsView(station.getId(), station.getName());
                }
            }
        }));
    }

    public Observable<List<Playlist>> contentObservable() {
        Observable contentObs = CommonObservableOps.toSingleListContentObs(getString(R.string.product_id), this.playlistsObservable, getSelectedItemHelper().getSelectedItemObservable());
        // Same search-whitelist rule as PlaylistsFragment: filter combined in only when
        // "audioplaylists" is listed.
        return Arrays.asList(getResources().getStringArray(R.array.search_whitelist)).contains("audioplaylists") ? Observable.combineLatest(getSearchFilterObservable(), contentObs, new SearchFilterInList()) : contentObs;
    }

    public void trackLandingView(String parentId, String parentName) {
        getTracker().trackPlaylistsLandingView(parentId, parentName);
    }

    /**
     * Arguments carry only the parent id and playlist id; unlike the activity path, no parent name
     * or title is passed.
     */
    public Fragment detailListFragment(String parentId, Playlist selectedItem) {
        Fragment detailFragment = new PlaylistDetailFragment();
        Bundle args = new Bundle();
        args.putString("selected_item_parent_id", parentId);
        args.putString("selected_item", selectedItem.getId());
        detailFragment.setArguments(args);
        return detailFragment;
    }

    public Fragment simpleListFragment() {
        return new PlaylistsFragment();
    }

    public Fragment categorizedFragment() {
        return new CategorizedPlaylistsFragment();
    }

    /**
     * Order within each category follows the input, but the HashMap gives no order between
     * categories; for example A(jazz), B(null), C(jazz), D("") becomes {jazz: [A, C], others: [B,
     * D]}. Keys are case-sensitive, so "Jazz" and "jazz" form separate groups, and a playlist
     * literally tagged "others" shares the list of uncategorized ones.
     */
    public Map<String, List<Playlist>> categorizeItems(List<Playlist> list) {
        Map<String, List<Playlist>> categorizedList = new HashMap();
        for (Playlist pl : list) {
            String category = pl.getCategory();
            if (category == null || category.isEmpty()) {
                if (categorizedList.containsKey("others")) {
                    categorizedList.get("others").add(pl);
                } else {
                    categorizedList.putAll(createNewPlaylistMapEntry("others", pl));
                }
            } else if (categorizedList.containsKey(category)) {
                categorizedList.get(category).add(pl);
            } else {
                categorizedList.putAll(createNewPlaylistMapEntry(category, pl));
            }
        }
        return categorizedList;
    }

    /**
     * Builds a one-entry map holding a new mutable list, so later playlists of that category can
     * be appended to it.
     */
    private Map<String, List<Playlist>> createNewPlaylistMapEntry(String category, Playlist pl) {
        Map<String, List<Playlist>> newEntry = new HashMap();
        List<Playlist> plns = new ArrayList();
        plns.add(pl);
        newEntry.put(category, plns);
        return newEntry;
    }
}
