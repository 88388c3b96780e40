/*
 * Shows a two-column list of playlists for one product, optionally narrowed to a single category
 * passed in the fragment arguments. Each resume builds a fresh stream of playlist maps from a
 * content-provider loader. getContentObservable flattens that stream into one list through
 * CommonObservableOps and, when "audioplaylists" is whitelisted for search, combines it with the
 * search filter. contentToContentListItem then applies the category filter and turns each playlist
 * into a list item, and getDetailActivity builds the intent that opens PlaylistDetailActivity for
 * a chosen item.
 */
package sg.vallavio.laylio2.contentFragments.playlists;

import android.content.Intent;
import androidx.loader.app.LoaderManager;
import android.os.Bundle;


import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import sg.vallavio.config.listeners.PlaylistsObservable;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInList;
import sg.vallavio.laylio2.SingleImageContentListItem;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.contentFragments.ContentListFragment;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.laylio2.utils.ImageSelector;
import sg.vallavio.utils.SelectedItemHelper;

import androidx.lifecycle.viewmodel.CreationExtras;

public class PlaylistsFragment extends ContentListFragment<Playlist> {
    private Observable<Map<String, List<Playlist>>> playlistObservable;
    private String selectedCategory;
    private SelectedItemHelper selectedItemHelper;

    /**
     * selectedCategory stays null when there are no arguments, and contentToContentListItem treats
     * null or empty as "show every playlist".
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.selectedCategory = getArguments().getString("selected_category");
        }
    }

    public void onResume() {
        // Casts the host activity, so this fragment must live inside a BasePlayerActivity or a
        // ClassCastException is thrown here.
        this.selectedItemHelper = ((BasePlayerActivity) getActivity()).getSelectedItemHelper();
        // Rebuilt on every resume because getContentObservable reads this field; super.onResume
        // comes after so that field is set first. distinctUntilChanged() drops a map equal to the
        // previous one.
        this.playlistObservable = new PlaylistsObservable(getString(R.string.contentprovider_authority)).create(getActivity(), LoaderManager.getInstance(this)).observeOn(AndroidSchedulers.mainThread()).distinctUntilChanged();
        super.onResume();
    }

    public Observable<List<Playlist>> getContentObservable() {
        // Reads both fields set in onResume, so calling this before the first resume fails with a
        // NullPointerException on selectedItemHelper.
        Observable contentObs = CommonObservableOps.toSingleListContentObs(getString(R.string.product_id), this.playlistObservable, this.selectedItemHelper.getSelectedItemObservable());
        // With "audioplaylists" in the search whitelist, every emission pairs the latest search
        // filter with the latest list through SearchFilterInList; otherwise the unfiltered list is
        // returned as is.
        return Arrays.asList(getResources().getStringArray(R.array.search_whitelist)).contains("audioplaylists") ? Observable.combineLatest(getSearchFilterObs(), contentObs, new SearchFilterInList()) : contentObs;
    }

    public Observable<Map<String, List<Playlist>>> getContentMapObservable() {
        return this.playlistObservable;
    }

    /**
     * Playlists whose item list is null or empty are dropped, because the first item's image is
     * the fallback cover; for example, five playlists with one empty give four list items, in
     * input order.
     */
    public List<ContentListItemType> contentToContentListItem(List<Playlist> playlists) {
        List<Playlist> pls = new ArrayList();
        List<ContentListItemType> items = new ArrayList();
        if (this.selectedCategory == null || this.selectedCategory.isEmpty()) {
            pls.addAll(playlists);
        } else {
            pls.addAll(getPlaylistForCategory(this.selectedCategory, playlists));
        }
        for (Playlist playlist : pls) {
            if (playlist.getItems() != null && !playlist.getItems().isEmpty()) {
                // Picks between the playlist's own cover URL and the first item's image.
                URL imageUrl = ImageSelector.selectPlaylistDisplayImage(playlist.getCoverUrl(), ((PlaylistItem) playlist.getItems().get(0)).getImage());
                // Asks the playlist's image set for a 750x422 image, with imageUrl as the fallback
                // choice.
                items.add(new SingleImageContentListItem(playlist.getId(), ImageSelector.getDisplayImageURL(playlist.getImages(), 750, 422, imageUrl), playlist.getTitle(), playlist.getDescription()));
            }
        }
        return items;
    }

    /**
     * Keeps input order; the match ignores case, so a selected "Jazz" also takes playlists tagged
     * "jazz", and "others" in any case takes only playlists with no category.
     */
    private List<Playlist> getPlaylistForCategory(String selectedCategory, List<Playlist> playlists) {
        List<Playlist> categoryPl = new ArrayList();
        for (Playlist pl : playlists) {
            // Playlists without a category are listed under "others"
            boolean isSelectedCategory = selectedCategory.equalsIgnoreCase("others") ? pl.getCategory() == null || pl.getCategory().isEmpty() : selectedCategory.equalsIgnoreCase(pl.getCategory());
            if (isSelectedCategory) {
                categoryPl.add(pl);
            }
        }
        return categoryPl;
    }

    /**
     * Without a station, the parent is the product itself, identified by the product_id string and
     * the inherited packageName.
     */
    protected Intent getDetailActivity(Station selectedStation, SingleImageContentListItem selectedItem) {
        String parentId;
        String parentName;
        if (selectedStation != null) {
            parentId = selectedStation.getId();
            parentName = selectedStation.getName();
        } else {
            parentId = getString(R.string.product_id);
            parentName = this.packageName;
        }
        Intent playlistDetailAcitivty = new Intent(getActivity(), PlaylistDetailActivity.class);
        playlistDetailAcitivty.putExtra("selected_item_parent_id", parentId);
        playlistDetailAcitivty.putExtra("selected_item_parent_name", parentName);
        playlistDetailAcitivty.putExtra("selected_item", selectedItem.getId());
        // The item title travels under the "selected_photo_album_title" key.
        playlistDetailAcitivty.putExtra("selected_photo_album_title", selectedItem.getTitle());
        return playlistDetailAcitivty;
    }

    /**
     * Fixed two-column grid.
     */
    protected int getDisplayColumnCount() {
        return 2;
    }

    /**
     * Only delegates to the superclass.
     */
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }
}
