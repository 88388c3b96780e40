package sg.vallavio.laylio2.contentFragments.videos;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.config.listeners.VideoPlaylistsObservable;
import sg.vallavio.config.stations.Station;
import sg.vallavio.config.videos.VideoPlaylist;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInList;
import sg.vallavio.laylio2.SingleImageContentListItem;
import sg.vallavio.laylio2.VideoPlaylistDetailActivity;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.contentFragments.ContentListFragment;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.utils.CombinedProductAndStationObservables;
import sg.vallavio.laylio2.utils.ImageSelector;
import sg.vallavio.utils.SelectedItemHelper;

/**
 * Video playlist list, optionally narrowed to the category given in the fragment arguments; a
 * playlist opens VideoPlaylistDetailActivity.
 */
public class VideoPlaylistFragment extends ContentListFragment<VideoPlaylist> {
    private String selectedCategory;
    private Observable<Map<String, List<VideoPlaylist>>> videoPlaylistsObservable;
    private SelectedItemHelper selectedItemHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedCategory = "";
        if (getArguments() != null && getArguments().getString("selected_category") != null) {
            selectedCategory = getArguments().getString("selected_category");
        }
    }

    @Override
    public void onResume() {
        selectedItemHelper = ((BasePlayerActivity) getActivity()).getSelectedItemHelper();
        videoPlaylistsObservable = new VideoPlaylistsObservable(getString(R.string.contentprovider_authority))
                .create(getContext(), LoaderManager.getInstance(this));
        super.onResume();
    }

    @Override
    protected Intent getDetailActivity(Station station, SingleImageContentListItem item) {
        Intent detailIntent = new Intent(getActivity(), VideoPlaylistDetailActivity.class);
        String parentId;
        String parentName;
        if (station != null) {
            parentId = station.getId();
            parentName = station.getName();
        } else {
            parentId = getString(R.string.product_id);
            parentName = packageName;
        }
        detailIntent.putExtra("selected_item_parent_id", parentId);
        detailIntent.putExtra("selected_item_parent_name", parentName);
        detailIntent.putExtra("selected_item", item.getId());
        return detailIntent;
    }

    @Override
    public Observable<List<VideoPlaylist>> getContentObservable() {
        Observable<List<VideoPlaylist>> videoPlaylistsObs = CombinedProductAndStationObservables
                .videoPlaylists(getContext(), LoaderManager.getInstance(this), selectedItemHelper);
        if (Arrays.asList(getResources().getStringArray(R.array.search_whitelist)).contains("videoplaylists")) {
            return Observable.combineLatest(getSearchFilterObs(), videoPlaylistsObs, new SearchFilterInList<VideoPlaylist>());
        }
        return videoPlaylistsObs;
    }

    @Override
    public Observable<Map<String, List<VideoPlaylist>>> getContentMapObservable() {
        return videoPlaylistsObservable;
    }

    /**
     * With a category, only the playlists that name it (or, for "others", that name none) are
     * listed, as VideosMultiplexerFragment categorizes them.
     */
    @Override
    @NonNull
    public List<ContentListItemType> contentToContentListItem(List<VideoPlaylist> videoPlaylists) {
        List<ContentListItemType> displayItems = new ArrayList<>();
        for (VideoPlaylist videoPlaylist : videoPlaylists) {
            boolean uncategorized = videoPlaylist.getCategories() == null || videoPlaylist.getCategories().length == 0;
            if (!selectedCategory.isEmpty() && !(uncategorized ? selectedCategory.equals("others")
                    : Arrays.asList(videoPlaylist.getCategories()).contains(selectedCategory))) {
                continue;
            }
            URL fallback = videoPlaylist.getImage();
            if (fallback == null && videoPlaylist.getVideos() != null && !videoPlaylist.getVideos().isEmpty()) {
                fallback = videoPlaylist.getVideos().get(0).getImage_url();
            }
            displayItems.add(new SingleImageContentListItem(videoPlaylist.getId(),
                    ImageSelector.getDisplayImageURL(videoPlaylist.getImages(), 750, 422, fallback),
                    videoPlaylist.getTitle(), videoPlaylist.getDescription()));
        }
        return displayItems;
    }
}
