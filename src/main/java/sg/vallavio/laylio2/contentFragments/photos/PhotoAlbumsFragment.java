/*
 * Shows photo albums in a two-column list, optionally narrowed to one category passed in the
 * fragment arguments. onCreate reads that category, and onResume fetches the selected-item helper
 * from the hosting activity and builds the category map observable. getContentObservable merges
 * product and station albums through that helper, adding a search filter when the search whitelist
 * allows it. contentToContentListItem turns each emitted album list into list rows, and
 * getDetailActivity builds the intent that opens one album with its parent's id and name.
 */
package sg.vallavio.laylio2.contentFragments.photos;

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

import sg.vallavio.config.listeners.PhotoAlbumsObservable;
import sg.vallavio.config.photos.PhotoAlbum;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInList;
import sg.vallavio.laylio2.SingleImageContentListItem;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.contentFragments.ContentListFragment;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.utils.CombinedProductAndStationObservables;
import sg.vallavio.laylio2.utils.ImageSelector;
import sg.vallavio.utils.SelectedItemHelper;

public class PhotoAlbumsFragment extends ContentListFragment<PhotoAlbum>{
    private String selectedCategory;
    private Observable<Map<String, List<PhotoAlbum>>> photoAlbumsObservable;
    private SelectedItemHelper selectedItemHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // An empty string means no category filter in contentToContentListItem; a non-empty value
        // comes only from the "selected_category" argument.
        selectedCategory = "";
        if(getArguments() != null){
            selectedCategory = getArguments().getString("selected_category");
        }
    }

    @Override
    public void onResume() {
        // The hosting activity must be a BasePlayerActivity or this cast throws
        // ClassCastException.
        selectedItemHelper = ((BasePlayerActivity)getActivity()).getSelectedItemHelper();
        // Both fields are assigned before super.onResume() runs, so code the base class reaches
        // from there sees them set.
        photoAlbumsObservable = new PhotoAlbumsObservable(getString(R.string.contentprovider_authority))
                .create(getContext(), LoaderManager.getInstance(this));
        super.onResume();
    }

    @Override
    protected Intent getDetailActivity(Station station, SingleImageContentListItem item) {
        Intent detailIntent = new Intent(getActivity(), PhotoAlbumDetailActivity.class);
        String parentId;
        String parentName;
        // A null station means the album belongs to the product itself, so the product id resource
        // and packageName stand in as the parent.
        if(station != null){
            parentId = station.getId();
            parentName = station.getName();
        }else{
            parentId = getString(R.string.product_id);
            parentName = packageName;
        }
        // These four string extras describe the parent and the chosen album for the detail screen.
        Bundle data = new Bundle();
        data.putString("selected_item_parent_id", parentId);
        data.putString("selected_item_parent_name", parentName);
        data.putString("selected_item", item.getId());
        data.putString("selected_photo_album_title", item.getTitle());
        detailIntent.putExtras(data);

        return detailIntent;
    }

    @Override
    protected int getDisplayColumnCount(){
        return 2;
    }

    /**
     * Tags are compared ignoring case, but "others" is matched exactly, so the caller lowercases
     * the category first. For category "others", untagged albums are included, e.g. an album with
     * no tags lands here.
     */
    private List<PhotoAlbum> filterAlbumsWithCategory(List<PhotoAlbum> photoalbums, String category){
        List<PhotoAlbum> filteredAlbums = new ArrayList<>();
        for(PhotoAlbum album: photoalbums){
            for(String tag: album.getTags()){
                if(tag.equalsIgnoreCase(category)){
                    filteredAlbums.add(album);
                }
            }
            if(category.equals("others") && album.getTags().isEmpty()){
                filteredAlbums.add(album);
            }
        }
        return filteredAlbums;
    }

    @Override
    public Observable<List<PhotoAlbum>> getContentObservable(){
        // This local observable is separate from the photoAlbumsObservable field, which only
        // getContentMapObservable returns.
        Observable<List<PhotoAlbum>> photoAlbumsObservable =
                CombinedProductAndStationObservables
                        .photoAlbums(
                                getContext(),
                                LoaderManager.getInstance(this),
                                selectedItemHelper);
        List<String> searchWhiteList = Arrays.asList(getResources().getStringArray(R.array.search_whitelist));
        // Search filtering applies only when "photoalbums" is listed in the search_whitelist
        // resource; combineLatest emits the filtered list each time the search text or the album
        // list changes.
        if(searchWhiteList.contains("photoalbums")){
            return Observable.combineLatest(
                    getSearchFilterObs(),
                    photoAlbumsObservable,
                    new SearchFilterInList<PhotoAlbum>()
            );
        }else{
            return photoAlbumsObservable;
        }
    }

    @Override
    public Observable<Map<String, List<PhotoAlbum>>> getContentMapObservable(){
        return photoAlbumsObservable;
    }

    @Override
    @NonNull
    public List<ContentListItemType> contentToContentListItem(List<PhotoAlbum> photoalbums){
        List<ContentListItemType> displayItems = new ArrayList<>();
        if(!selectedCategory.isEmpty()){
            // The given list itself is narrowed down to the selected category
            List<PhotoAlbum> filteredAlbums = filterAlbumsWithCategory(photoalbums, selectedCategory.toLowerCase());
            photoalbums.clear();
            photoalbums.addAll(filteredAlbums);
        }
        for(PhotoAlbum p: photoalbums){
            // Each album's images, a 100 by 100 size and the album's main image go to
            // ImageSelector to pick the tile image.
            URL displayImageURL = ImageSelector
                    .getDisplayImageURL(
                            p.getImages(),
                            100,
                            100,
                            p.getImage());
            // Albums without photos use the five-argument constructor with false; albums with
            // photos use the four-argument one.
            if(p.getPhotos().isEmpty()){
                displayItems.add(new SingleImageContentListItem(
                        p.getId(),
                        displayImageURL,
                        p.getTitle(),
                        p.getDescription(),
                        false
                ));
            }else{
                displayItems.add(new SingleImageContentListItem(
                        p.getId(),
                        displayImageURL,
                        p.getTitle(),
                        p.getDescription()
                ));
            }
        }
        return displayItems;
    }
}
