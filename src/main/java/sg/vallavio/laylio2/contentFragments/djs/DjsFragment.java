/*
 * Lists the DJs of the selected station in a two-column grid and opens a detail activity when one
 * is tapped. onResume takes the selected-item helper from the hosting activity and creates the DJ
 * source before calling super.onResume(), so both fields are set when getContentObservable or
 * getContentMapObservable read them. Each DJ becomes a list item with a 100x100 image, name and
 * description.
 */
package sg.vallavio.laylio2.contentFragments.djs;

import android.content.Intent;
import androidx.loader.app.LoaderManager;
import android.os.Bundle;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.config.djs.DJ;
import sg.vallavio.config.listeners.DJsObservable;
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

public class DjsFragment extends ContentListFragment<DJ> {

    private Observable<Map<String, List<DJ>>> allDjsObservable;

    private SelectedItemHelper selectedItemHelper;

    @Override
    protected int getDisplayColumnCount() {
        return 2;
    }

    @Override
    public Observable<List<DJ>> getContentObservable() {
        // Reduces the per-station DJ map to a single list for the product id and the selected
        // item.
        Observable<List<DJ>> djsObs =  CommonObservableOps.toSingleListContentObs(
                getString(R.string.product_id),
                allDjsObservable, selectedItemHelper.getSelectedItemObservable());

        // Search is wired in only when the resource array search_whitelist contains "djs". The
        // filtered list is re-emitted whenever the query or the DJs change.
        if (Arrays.asList(getResources().getStringArray(R.array.search_whitelist)).contains("djs")) {
            return Observable.combineLatest(getSearchFilterObs(), djsObs, new SearchFilterInList<DJ>());
        } else {
            return djsObs;
        }
    }

    @Override
    public Observable<Map<String, List<DJ>>> getContentMapObservable() {
        return allDjsObservable;
    }

    @Override
    public List<ContentListItemType> contentToContentListItem(List<DJ> djList) {
        List<ContentListItemType> contentListItemList = new ArrayList<ContentListItemType>();

        // for each dj, new content list item with listener
        for (DJ dj : djList) {
            // A DJ counts as having details if either its biography or its description is
            // non-empty. Only DJs with neither get the variant with the extra false argument.
            if ((dj.getBiography() != null && !dj.getBiography().isEmpty()) ||
                    (dj.getDescription() != null && !dj.getDescription().isEmpty())) {
                contentListItemList.add(new SingleImageContentListItem(
                        dj.getId(),
                        ImageSelector.getDisplayImageURL(dj.getImages(), 100, 100, dj.getImage()),
                        dj.getName(),
                        dj.getDescription()));
            } else {
                contentListItemList.add(new SingleImageContentListItem(
                        dj.getId(),
                        ImageSelector.getDisplayImageURL(dj.getImages(), 100, 100, dj.getImage()),
                        dj.getName(),
                        dj.getDescription(),
                        false));
            }
        }

        return contentListItemList;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    @Override
    protected Intent getDetailActivity(Station station, SingleImageContentListItem singleImageContentListItem) {
        // fire tracker
        getTracker().trackDjClick(singleImageContentListItem.getId(), singleImageContentListItem.getTitle());

        Intent intent = new Intent(getContext(), DjDetailActivity.class);
        Bundle bundle = new Bundle();
        // DjDetailActivity receives only the DJ id under "selected_item"; the station parameter is
        // not put into the intent.
        bundle.putString("selected_item", singleImageContentListItem.getId());
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The host must be a BasePlayerActivity for this cast to succeed.
        BasePlayerActivity basePlayerActivity = (BasePlayerActivity) getActivity();
        selectedItemHelper = basePlayerActivity.getSelectedItemHelper();

        // This is assigned before super.onResume() because the content getters read the field
        // directly.
        allDjsObservable = new DJsObservable(getString(R.string.contentprovider_authority)).create(getContext(), LoaderManager.getInstance(this));

        super.onResume();
    }
}
