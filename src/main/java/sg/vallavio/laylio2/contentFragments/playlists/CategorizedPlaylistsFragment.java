/*
 * Groups playlists into named categories for a categorized list screen. The constructor supplies a
 * factory that turns one category's playlists into a single row: two or more give a twin-image row
 * from the first two, one gives a large single-image row, and none gives null. onResume takes the
 * playlist map observable from the hosting activity. createCategorizedContentObs combines that
 * content, optionally search-filtered, with the selected item, reduces it to a playlist list,
 * builds an ordered category map with sorted lists, and pairs the result with the selected
 * station.
 */
package sg.vallavio.laylio2.contentFragments.playlists;

import android.content.Intent;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDateTime;

import rx.Observable;
import rx.functions.Func1;

import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.ContentListItemTypeFactory;
import sg.vallavio.laylio2.Laylio2MainActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInMap;
import sg.vallavio.laylio2.SingleImageContentListItem;
import sg.vallavio.laylio2.TwinImagesContentListItem;
import sg.vallavio.laylio2.contentFragments.CategorizedContentListFragment;
import sg.vallavio.laylio2.contentFragments.CombineContentWithProductAndSelectedStation;
import sg.vallavio.laylio2.contentFragments.ContentListItem;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.utils.ImageSelector;

public class CategorizedPlaylistsFragment extends CategorizedContentListFragment<Playlist>{

    private Observable<Map<String, List<Playlist>>> playlistsObservable;

    public CategorizedPlaylistsFragment(){
        super(new ContentListItemTypeFactory<Playlist>() {
            @Override
            public ContentListItemType create(List<Playlist> values){
                // An empty list falls through and returns null.
                if(!values.isEmpty()){
                    // Only the first two playlists are shown; for a list of five, values 0 and 1
                    // form the twin row and the other three are not used.
                    if(values.size() >= 2){
                        Playlist audioplaylist1 = values.get(0);
                        Playlist audioplaylist2 = values.get(1);
                        // Each playlist's getItems() must hold at least one item, or get(0) throws
                        // IndexOutOfBoundsException.
                        PlaylistItem item1 = audioplaylist1.getItems().get(0);
                        PlaylistItem item2 = audioplaylist2.getItems().get(0);

                        // The cover URL and the first item's image are both handed to
                        // ImageSelector to choose each tile's image.
                        URL playlist1ImageUrl = ImageSelector.selectPlaylistDisplayImage(
                                audioplaylist1.getCoverUrl(), item1.getImage());
                        URL playlist2ImageUrl = ImageSelector.selectPlaylistDisplayImage(
                                audioplaylist2.getCoverUrl(), item2.getImage());

                        // Twin tiles ask for a 100 by 100 image, while a lone playlist below asks
                        // for 750 by 422, about 16:9 (750 / 422 is about 1.78).
                        URL displayImageURL1 =
                                ImageSelector
                                    .getDisplayImageURL(audioplaylist1.getImages(),
                                            100, 100, playlist1ImageUrl);
                        URL displayImageURL2 =
                                ImageSelector
                                    .getDisplayImageURL(audioplaylist2.getImages(),
                                            100, 100, playlist2ImageUrl);
                        ContentListItem displayItem1 = new ContentListItem(
                                audioplaylist1.getId(),
                                displayImageURL1,
                                audioplaylist1.getTitle(),
                                audioplaylist1.getDescription());
                        ContentListItem displayItem2 = new ContentListItem(
                                audioplaylist2.getId(),
                                displayImageURL2,
                                audioplaylist2.getTitle(),
                                audioplaylist2.getDescription()
                        );
                        return new TwinImagesContentListItem(displayItem1, displayItem2);
                    }else{
                        Playlist audioplaylist1 = values.get(0);
                        PlaylistItem item1 = values.get(0).getItems().get(0);
                        URL playlist1ImageUrl =
                                ImageSelector
                                        .selectPlaylistDisplayImage(
                                                audioplaylist1.getCoverUrl(),
                                                item1.getImage());
                        URL displayImageURL1 =
                                ImageSelector
                                        .getDisplayImageURL(audioplaylist1.getImages(),
                                                750, 422, playlist1ImageUrl);
                        SingleImageContentListItem displayItem1 = new SingleImageContentListItem(
                                audioplaylist1.getId(),
                                displayImageURL1,
                                audioplaylist1.getTitle(),
                                audioplaylist1.getDescription());

                        return displayItem1;
                    }
                }
                return null;
            }
        });
    }


    @Override
    public void onResume() {
        // The hosting activity must be a Laylio2MainActivity; the field is set before
        // super.onResume() so getContentObservable has a source when called after it.
        this.playlistsObservable = ((Laylio2MainActivity)getActivity()).getPlaylistsObservable();
        super.onResume();
    }


    @Override
    protected Observable<Tuple2<Station, Map<String, List<Playlist>>>> createCategorizedContentObs(){
        // combineLatest emits a new pair whenever either the content or the selected item changes,
        // after both have emitted once.
        Observable<Map<String, List<Playlist>>> playlistsWithStationName
                = Observable.combineLatest(
                getContentObservable(),
                getSelectedItemHelper().getSelectedItemObservable(),
                new PairUp<>()
        ).map(new CombineContentWithProductAndSelectedStation<Playlist>(getString(R.string.product_id)))
                .map(new Func1<List<Playlist>, Map<String, List<Playlist>>>() {
                    @Override
                    public Map<String, List<Playlist>> call(List<Playlist> playlists) {
                        // A LinkedHashMap keeps categories in the order they are first seen across
                        // playlists, with "others" added after them.
                        Map<String, List<Playlist>> map = new LinkedHashMap<>();
                        //first collate all possible categories;
                        for(Playlist p: playlists){
                            if(p.getCategories() != null && p.getCategories().length != 0){
                                for(String s: p.getCategories()){
                                    if(s != null){
                                        // A category seen again only gets a fresh empty list here;
                                        // lists are filled in the next pass, so repeats do no
                                        // harm.
                                        map.put(s, new ArrayList<>());
                                    }
                                }
                            }
                        }

                        // If some playlist already names the category "others", this put replaces
                        // its list but keeps its earlier position in the map.
                        map.put("others", new ArrayList<>());

                        //now we iterate
                        for(Map.Entry<String, List<Playlist>> entry : map.entrySet()){
                            for(Playlist p: playlists){
                                if(p.getCategories() != null && p.getCategories().length > 0
                                    && Arrays.asList(p.getCategories()).contains(entry.getKey())){
                                    map.get(entry.getKey()).add(p);
                                }
                            }
                        }

                        // Playlists with a null or empty category array go to "others", after any
                        // playlists that name "others" explicitly.
                        for(Playlist p: playlists){
                            if(p.getCategories() == null || p.getCategories().length == 0){
                                map.get("others").add(p);
                            }
                        }

                        //discover any empty list
                        for(Map.Entry<String, List<Playlist>> entry : map.entrySet()){
                            if(entry.getValue().isEmpty()){
                                map.remove(entry.getKey());
                            }else{
                                // Playlists are sorted ascending by the release date of their last
                                // item, so the oldest comes first; each playlist needs at least
                                // one item here.
                                Collections.sort(entry.getValue(), new Comparator<Playlist>() {
                                    @Override
                                    public int compare(Playlist o1, Playlist o2) {
                                        LocalDateTime d1 = o1.getItems().get(o1.getItems().size() - 1).getReleaseDate();
                                        LocalDateTime d2 = o2.getItems().get(o2.getItems().size() - 1).getReleaseDate();
                                        // If either date is null the two are treated as equal, and
                                        // Collections.sort is stable, so their relative order is
                                        // kept.
                                        if(d1 != null && d2 != null){
                                            return d1.compareTo(d2);
                                        }else{
                                            return 0;
                                        }
                                    }
                                });
                            }
                        }
                        return map;
                    }
                });

        // The category map is paired with the selected station; nothing is emitted until both
        // sources have emitted.
        return Observable.combineLatest(
                getSelectedStationObs(),
                playlistsWithStationName,
                new PairUp<>()
        );
    }

    @Override
    protected Observable<Map<String, List<Playlist>>> getContentObservable(){
        List<String> searchWhiteList = Arrays.asList(getResources().getStringArray(R.array.search_whitelist));
        // The search filter is applied to the whole category map only when "audioplaylists" is in
        // the search_whitelist resource.
        if(searchWhiteList.contains("audioplaylists")){
            return Observable.combineLatest(
                    getSearchFilterObservable(),
                    playlistsObservable,
                    new SearchFilterInMap<Playlist>()
            );
        }else{
            return playlistsObservable;
        }
    }

    @Override
    protected Intent getDetailActivityIntent(){
        return new Intent(getActivity(), PlaylistDetailActivity.class);
    }

    @Override
    protected Intent getContentActivityIntent() {
        return new Intent(getActivity(), PlaylistsActivity.class);
    }
}
