/*
 * Shows the events of the selected station or product as a two-column list of single-image items
 * and opens EventDetailActivity when one is picked. onResume fetches the selected-item helper and
 * creates the events stream before calling super.onResume(), so both fields are set when the
 * superclass runs its resume logic. The list stream is the events map narrowed to one list,
 * combined with the search filter only when events are whitelisted for search.
 */
package sg.vallavio.laylio2.contentFragments.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.config.events.Event;
import sg.vallavio.config.listeners.EventsObservable;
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

public class EventsFragment extends ContentListFragment<Event> {
    /**
     * Set in onAttach from the context; used as the parent name when no station is given.
     */
    private String packageName;

    private Observable<Map<String, List<Event>>> eventsObservable;
    private SelectedItemHelper selectedItemHelper;
    @Override
    public List<ContentListItemType> contentToContentListItem(List<Event> content) {
        List<ContentListItemType> newEvents = new ArrayList<>();

        // Events with a null or empty id are skipped, so the result can be shorter than the input.
        // Each kept event gets a thumbnail URL chosen for 100 by 100.
        for (Event event : content) {
            if (event.getId() != null && !event.getId().isEmpty()) {
                SingleImageContentListItem newEvent = new SingleImageContentListItem(
                        event.getId(),
                        ImageSelector.getDisplayImageURL(event.getImages(), 100, 100, event.getImage()),
                        event.getTitle(),
                        event.getDescription()
                );
                newEvents.add(newEvent);
            }
        }
        return newEvents;

    }

    @Override
    public Observable<Map<String, List<Event>>> getContentMapObservable() {
        return eventsObservable;
    }

    @Override
    public Observable<List<Event>> getContentObservable() {
        Observable<List<Event>> listObservable = CommonObservableOps.toSingleListContentObs(getString(R.string.product_id), eventsObservable, selectedItemHelper.getSelectedItemObservable());

        // Search filtering applies only when the search_whitelist array contains "events";
        // otherwise the unfiltered list is returned.
        if(Arrays.asList(getResources().getStringArray(R.array.search_whitelist)).contains("events")){
            return Observable.combineLatest(getSearchFilterObs(), listObservable, new SearchFilterInList());
        } else{
            return listObservable;
        }

    }

    @Override
    protected Intent getDetailActivity(Station station, SingleImageContentListItem contentItem) {
        getTracker().trackEventClick(contentItem.getId(), contentItem.getTitle());

        String stationId;
        String stationName;
        // Without a station, the parent id falls back to the product id string and the parent name
        // to the package name.
        if (station != null){
            stationId = station.getId();
            stationName = station.getName();
        } else{
            stationId = getString(R.string.product_id);
            stationName = packageName;
        }
        Intent eventDetailActivity = new Intent(getActivity(), EventDetailActivity.class);
        eventDetailActivity.putExtra("selected_item_parent_id", stationId);
        eventDetailActivity.putExtra("selected_item_parent_name", stationName);
        eventDetailActivity.putExtra("selected_item", contentItem.getId());
        // The item title travels under the "selected_photo_album_title" key.
        eventDetailActivity.putExtra("selected_photo_album_title", contentItem.getTitle());
        return eventDetailActivity;
    }

    @Override
    protected int getDisplayColumnCount() {
        return 2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        packageName = context.getPackageName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Assumes the host is a BasePlayerActivity; the cast throws otherwise.
        selectedItemHelper = ((BasePlayerActivity) getActivity()).getSelectedItemHelper();
        EventsObservable eventsObservable = new EventsObservable(getString(R.string.contentprovider_authority));
        this.eventsObservable = eventsObservable.create(getContext(), LoaderManager.getInstance(this));

        super.onResume();
    }
}
