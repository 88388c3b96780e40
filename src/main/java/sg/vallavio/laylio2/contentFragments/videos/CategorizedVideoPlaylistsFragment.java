/*
 * Shows video playlists grouped by category, optionally filtered by search, and opens the playlist
 * list or detail activities. The constructor's factory turns a group into either a two-image row
 * or a single large-image row, taking images from the playlist or its first video. Each onResume
 * builds a new loader-backed playlist observable before the base class resumes, then pairs click
 * events with the latest playlist map to log playlist clicks.
 */
package sg.vallavio.laylio2.contentFragments.videos;

import android.content.Intent;
import androidx.loader.app.LoaderManager;


import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.config.listeners.VideoPlaylistsObservable;
import sg.vallavio.config.videos.Video;
import sg.vallavio.config.videos.VideoPlaylist;
import sg.vallavio.laylio2.ContentListItemTypeFactory;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInMap;
import sg.vallavio.laylio2.SingleImageContentListItem;
import sg.vallavio.laylio2.TwinImagesContentListItem;
import sg.vallavio.laylio2.VideoPlaylistDetailActivity;
import sg.vallavio.laylio2.VideoPlaylistsActivity;
import sg.vallavio.laylio2.contentFragments.CategorizedContentListFragment;
import sg.vallavio.laylio2.contentFragments.ContentListItem;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.utils.ImageSelector;

import androidx.lifecycle.viewmodel.CreationExtras;

public class CategorizedVideoPlaylistsFragment extends CategorizedContentListFragment<VideoPlaylist> {

    /**
     * Rebuilt on every onResume, so it is null until the first resume.
     */
    private Observable<Map<String, List<VideoPlaylist>>> videoPlaylistsObservable;


    public CategorizedVideoPlaylistsFragment() {
        super(new ContentListItemTypeFactory<VideoPlaylist>() {
            @Override
            public ContentListItemType create(List<VideoPlaylist> items) {
                // An empty group gives null; two or more playlists give a twin row built from only
                // the first two; exactly one gives a single row.
                if (!items.isEmpty()) {
                    if (items.size() >= 2) {
                        VideoPlaylist videoPlaylist1 = (VideoPlaylist) items.get(0);
                        VideoPlaylist videoPlaylist2 = (VideoPlaylist) items.get(1);

                        // Reads the first video of each playlist, so every playlist shown here
                        // needs at least one video or get(0) throws.
                        Video v1 = ((List<Video>) videoPlaylist1.getVideos()).get(0);
                        Video v2 = ((List<Video>) videoPlaylist2.getVideos()).get(0);
                        URL fallback1 = videoPlaylist1.getImage();
                        URL fallback2 = videoPlaylist2.getImage();
                        // Fallback order: the playlist's own image, then its first video's image
                        // URL, used when the image selector finds no suitable image.
                        if (fallback1 == null) {
                            fallback1 = v1.getImage_url();
                        }
                        if (fallback2 == null) {
                            fallback2 = v2.getImage_url();
                        }
                        // Twin rows request images near 100x100, while the single row below asks
                        // for 750x422.
                        ContentListItem cv1 = new ContentListItem(
                                videoPlaylist1.getId(), ImageSelector.getDisplayImageURL(
                                videoPlaylist1.getImages(), 100, 100, fallback1
                        ), videoPlaylist1.getTitle(), videoPlaylist1.getDescription()
                        );
                        ContentListItem cv2 = new ContentListItem(
                                videoPlaylist2.getId(), ImageSelector.getDisplayImageURL(
                                videoPlaylist2.getImages(), 100, 100, fallback2
                        ), videoPlaylist2.getTitle(), videoPlaylist2.getDescription()
                        );
                        return new TwinImagesContentListItem(cv1, cv2);
                    }
                    else {
                        VideoPlaylist videoPlaylist = (VideoPlaylist) items.get(0);
                        Video v = ((List<Video>) videoPlaylist.getVideos()).get(0);
                        URL fallback = videoPlaylist.getImage();
                        if (fallback == null) {
                            fallback = v.getImage_url();
                        }
                        return new SingleImageContentListItem(videoPlaylist.getId(), ImageSelector.getDisplayImageURL(
                                videoPlaylist.getImages(), 750, 422, fallback
                        ), videoPlaylist.getTitle(), videoPlaylist.getDescription()
                        );
                    }
                }
                return null;
            }
        });
    }

    @Override
    protected Intent getContentActivityIntent() {
        return new Intent(getActivity(), VideoPlaylistsActivity.class);
    }

    @Override
    protected Observable<Map<String, List<VideoPlaylist>>> getContentObservable() {
        // Search filtering is applied only when the resource whitelist names "videoplaylists";
        // combineLatest waits until both sources have emitted.
        if (Arrays.asList(getResources().getStringArray(R.array.search_whitelist)).contains("videoplaylists")) {
            return Observable.combineLatest(
                    getSearchFilterObservable(), videoPlaylistsObservable, new SearchFilterInMap<VideoPlaylist>()
            );
        }
        else {
            return videoPlaylistsObservable;
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    @Override
    protected Intent getDetailActivityIntent() {
        return new Intent(getActivity(), VideoPlaylistDetailActivity.class);
    }

    @Override
    public void onResume() {
        // Created before super.onResume() so getContentObservable and the click tracking below use
        // this resume's observable.
        videoPlaylistsObservable = new VideoPlaylistsObservable(getString(R.string.contentprovider_authority))
                .create(getContext(), LoaderManager.getInstance(this));
        super.onResume();

        addSubscription(ObservableOps.mergeWithLatest(getClickTrackingSubject(), videoPlaylistsObservable)
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<String, Map<String, List<VideoPlaylist>>>>() {
                    @Override
                    public void onNext(Tuple2<String, Map<String, List<VideoPlaylist>>> stringMapTuple) {
                        // Each click pairs the clicked id with the latest playlist map; every
                        // entry with that id is tracked, in every category it appears in.
                        final String selectedId = stringMapTuple.getA();
                        Map<String, List<VideoPlaylist>> itemMap = stringMapTuple.getB();

                        for (List<VideoPlaylist> itemList : itemMap.values()) {
                            for (VideoPlaylist videoPlaylist : itemList) {
                                if (selectedId.equals(videoPlaylist.getId())) {
                                    getTracker().trackVideoPlaylistClick(videoPlaylist.getId(), videoPlaylist.getTitle());
                                }
                            }
                        }
                    }
                })
        );
    }
}
