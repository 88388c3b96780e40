/*
 * Builds the video-playlist screen by supplying the hooks its multiplexer base class calls: the
 * content stream, the grouping of playlists into categories, and the fragments for the simple
 * list, the categorized view and a single playlist. onResume creates the playlist source before
 * calling super.onResume(), so the field that contentObservable reads is already set if the base
 * class asks for content during its own resume. Analytics fire each time the base class's tracking
 * stream emits a package.
 */
package sg.vallavio.laylio2.contentFragments;

import android.os.Bundle;
import androidx.loader.app.LoaderManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.config.listeners.VideoPlaylistsObservable;
import sg.vallavio.config.stations.Station;
import sg.vallavio.config.videos.VideoPlaylist;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInList;
import sg.vallavio.laylio2.contentFragments.videos.CategorizedVideoPlaylistsFragment;
import sg.vallavio.laylio2.contentFragments.videos.VideoPlaylistDetailFragment;
import sg.vallavio.laylio2.contentFragments.videos.VideoPlaylistFragment;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackingPackage;
import sg.vallavio.laylio2.utils.CommonObservableOps;

import androidx.lifecycle.viewmodel.CreationExtras;

public class VideosMultiplexerFragment extends MultiplexerFragment<VideoPlaylist> {

    private Observable<Map<String, List<VideoPlaylist>>> videoPlaylistsObs;

    /**
     * Groups playlists by their category strings, with a playlist listing several categories
     * appearing under each of them. The LinkedHashMap keeps categories in first-seen order, with
     * "others" added last. For example, A[news], B[] and C[news, music] give news=[A, C],
     * music=[C], others=[B].
     */
    @Override
    public Map<String, List<VideoPlaylist>> categorizeItems(List<VideoPlaylist> videoPlaylistList) {
        // categorize videos
        Map<String, List<VideoPlaylist>> categorizedVideos = new LinkedHashMap<>();

        // first, put all categories in a hashtable.
        for (VideoPlaylist videoPlaylist : videoPlaylistList) {
            // A playlist with a null or empty category array adds no keys here; it is picked up
            // under "others" in the second pass.
            if (videoPlaylist.getCategories() == null || videoPlaylist.getCategories().length == 0) {
                continue;
            }
            for (String category : videoPlaylist.getCategories()) {
                // A repeated category only replaces an empty list with another empty list, and it
                // keeps its original insertion position.
                categorizedVideos.put(category, new ArrayList<>());
            }
        }
        categorizedVideos.put("others", new ArrayList<>()); // put an others category. Default category for uncategorized items

        // next, go through all videoPlaylists again, putting them into multiple categories
        for (Map.Entry<String, List<VideoPlaylist>> entry : categorizedVideos.entrySet()) {
            // This pass visits each category once and scans every playlist for it, so a playlist
            // is added to a category at most once even if its array repeats that name.
            for (VideoPlaylist videoPlaylist : videoPlaylistList) {
                if (videoPlaylist.getCategories() == null || videoPlaylist.getCategories().length == 0) {
                    if (entry.getKey().equals("others")) {
                        categorizedVideos.get("others").add(videoPlaylist);
                    }
                    continue;
                }
                if (Arrays.asList(videoPlaylist.getCategories()).contains(entry.getKey())) {
                    categorizedVideos.get(entry.getKey()).add(videoPlaylist);
                }
            }
            // Every key other than "others" came from a playlist that lists it, so in practice
            // only "others" can end up empty here, and it is the last entry visited.
            if (entry.getValue().isEmpty()) {
                categorizedVideos.remove(entry.getKey());
            }
        }

        return categorizedVideos;
    }

    @Override
    public Fragment categorizedFragment() {
        return new CategorizedVideoPlaylistsFragment();
    }

    @Override
    public Observable<List<VideoPlaylist>> contentObservable() {
        // Narrows the per-station playlist map to a single list, using the product id and the
        // currently selected item.
        Observable<List<VideoPlaylist>> videoPlaylistsObs =  CommonObservableOps.toSingleListContentObs(
                getString(R.string.product_id),
                this.videoPlaylistsObs, getSelectedItemHelper().getSelectedItemObservable());

        // Search filtering is applied only when the resource array search_whitelist contains
        // "videoplaylists". combineLatest then re-emits the filtered list whenever either the
        // query or the playlists change.
        if (Arrays.asList(getResources().getStringArray(R.array.search_whitelist)).contains("videoplaylists")) {
            return Observable.combineLatest(getSearchFilterObservable(), videoPlaylistsObs, new SearchFilterInList<VideoPlaylist>());
        } else {
            return videoPlaylistsObs;
        }
    }

    @Override
    public boolean getUserVisibleHint()
    {
        return super.getUserVisibleHint();
    }

    @Override
    public void onResume() {
        // This must be assigned before super.onResume() because contentObservable reads this field
        // rather than creating its own source.
        videoPlaylistsObs = new VideoPlaylistsObservable(getString(R.string.contentprovider_authority)).create(getContext(), LoaderManager.getInstance(this));

        super.onResume();
        addSubscription(getTrackingPackageObs()
                .subscribe(new CrashlyticsLoggingSubscriber<TrackingPackage<VideoPlaylist>>() {
                    @Override
                    public void onNext(TrackingPackage<VideoPlaylist> stationContentPair) {
                        getTracker().trackVideosOpenScreen();
                        Map<String, List<VideoPlaylist>> videoPlaylistMap = stationContentPair.getMap();
                        Station station = stationContentPair.getStation();
                        // Each tracking package sends both the open-screen event and an album-view
                        // event for the package's station.
                        getTracker().trackVideoAlbumView(station.getId(), station.getName());
                    }
                }));
    }

    @Override
    public Fragment simpleListFragment() {
        return new VideoPlaylistFragment();
    }

    @Override
    public void trackLandingView(String stationId, String stationName) {
        getTracker().trackVideosLandingView(stationId, stationName);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    @Override
    public Fragment detailListFragment(String key, VideoPlaylist videoPlaylist) {
        Fragment f = new VideoPlaylistDetailFragment();
        Bundle b = new Bundle();
        // The detail fragment receives the category key as the parent id and the playlist id as
        // the item, and autoplay is turned off.
        b.putString("selected_item_parent_id", key);
        b.putString("selected_item", videoPlaylist.getId());
        b.putBoolean("auto_play_youtube_video", false);
        f.setArguments(b);
        return f;
    }
}
