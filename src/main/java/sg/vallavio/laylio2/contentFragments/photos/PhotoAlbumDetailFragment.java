/*
 * Shows the photos of one album as a staggered grid and opens a swipe viewer when a photo is
 * tapped. Arguments give the parent id, album id and title. On resume, the fragment takes the
 * selected-item helper and the station stream from its host, which must be a BasePlayerActivity.
 * It then loads the photo albums for the selected item, picks the album whose id matches, and
 * fills the adapter with one grid item per photo. Two further subscriptions keep the adapter's
 * ripple colour in step with the selected item and its station.
 */
package sg.vallavio.laylio2.contentFragments.photos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.PairUp;
import sg.vallavio.config.photos.Photo;
import sg.vallavio.config.photos.PhotoAlbum;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.SpacesItemDecoration;
import sg.vallavio.laylio.common.ripplecolor.SelectedItemRippleColorTargetSubscriber;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.contentFragments.ContentListItemAdapter;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.StaggeredGridViewItem;
import sg.vallavio.laylio2.databinding.PhotosDetailLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.utils.ColorUtil;
import sg.vallavio.laylio2.utils.CombinedProductAndStationObservables;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.laylio2.utils.DisplayUnitConverter;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.SelectedItemHelper;

public class PhotoAlbumDetailFragment extends FragmentWithSubscriptions {

    private RecyclerView gridView;

    private ContentListItemAdapter adapter;

    /**
     * Built in onResume: the album list narrowed to the one album matching selectedAlbumId, with
     * non-matches dropped.
     */
    private Observable<PhotoAlbum> photoAlbumsObservable;

    private AbstractTracker tracker;

    /**
     * Filled from the fragment arguments in onCreate. Each stays null when no arguments were set,
     * and a null selectedAlbumId matches no album in onResume.
     */
    private String grandparentId;
    private String selectedAlbumId;
    private String selectedAlbumTitle;

    /**
     * This field and stationsObs are both fetched from the host activity on each onResume.
     */
    private SelectedItemHelper selectedItemHelper;

    private Observable<List<Station>> stationsObs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // The tracker is built as soon as the fragment attaches, from the attaching context.
        tracker = new TrackerFactory().getTracker(context);
    }

    @Override
    public void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        if (getArguments() != null) {
            grandparentId = getArguments().getString("selected_item_parent_id");
            selectedAlbumId = getArguments().getString("selected_item");
            selectedAlbumTitle = getArguments().getString("selected_photo_album_title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        PhotosDetailLayoutBinding binding = PhotosDetailLayoutBinding.inflate(inflater, container, false);

        gridView = binding.photosGridview;

        adapter = new ContentListItemAdapter(getActivity());
        // The column count comes from the photo_small_content_columns integer resource. Items fill
        // those columns vertically, and each column stacks on its own.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(getResources().getInteger(R.integer.photo_small_content_columns), StaggeredGridLayoutManager.VERTICAL);

        float dpIValue = 12;

        // The 12dp gap is converted to pixels for this display, then truncated to a whole pixel
        // count by the int cast for SpacesItemDecoration.
        float d = DisplayUnitConverter.convertDpToPixel(dpIValue, getActivity());

        SpacesItemDecoration decoration = new SpacesItemDecoration((int)d);
        gridView.addItemDecoration(decoration);
        gridView.setLayoutManager(manager);
        // setHasFixedSize(true) tells RecyclerView that changes to adapter content do not change
        // the view's own size.
        gridView.setHasFixedSize(true);

        gridView.setAdapter(adapter);

        return binding.getRoot();
    }

    /**
     * Maps each photo to a grid item whose id is its position as a string, so the third photo gets
     * id "2". That id is what the swipe screen receives as selected_item. An empty photo list
     * gives an empty result.
     */
    private List<ContentListItemType> contentToContentListItem(List<Photo> photos) {
        List<ContentListItemType> itemTypes = new ArrayList<>();


        for (int i = 0; i < photos.size(); i++) {

            Photo photo = photos.get(i);
            StaggeredGridViewItem item = new StaggeredGridViewItem(String.valueOf(i), photo.getImage());
            itemTypes.add(item);
        }

        return itemTypes;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Both casts require the host to be a BasePlayerActivity; any other host throws
        // ClassCastException here.
        selectedItemHelper = ((BasePlayerActivity) getActivity()).getSelectedItemHelper();
        stationsObs = ((BasePlayerActivity) getActivity()).getStationsObservable();

        // The map step scans the album list for the first album whose id equals selectedAlbumId
        // and stops there, so with duplicate ids the earliest wins. When nothing matches it
        // returns null, and NonNullFilter drops that emission, so the grid keeps its previous
        // items.
        photoAlbumsObservable = CombinedProductAndStationObservables.photoAlbums(
                        getContext(),
                        LoaderManager.getInstance(this),
                        selectedItemHelper)
                .map(new Func1<List<PhotoAlbum>, PhotoAlbum>() {
                    @Override
                    public PhotoAlbum call(List<PhotoAlbum> photoAlbums) {
                        PhotoAlbum album = null;

                        for (PhotoAlbum a : photoAlbums) {
                            if (a.getId().equals(selectedAlbumId)) {
                                album = a;
                                break;
                            }
                        }

                        return album;
                    }
                })
                .filter(new NonNullFilter<PhotoAlbum>());

        addSubscription(
                photoAlbumsObservable
                .subscribe(
                        new CrashlyticsLoggingSubscriber<PhotoAlbum>() {
                            @Override
                            public void onNext(PhotoAlbum album) {
                                // Each matching album emission replaces the adapter's whole item
                                // list.
                                List<ContentListItemType> items = contentToContentListItem(album.getPhotos());
                                adapter.setItems(items);
                            }
                        }
                )
        );


        addSubscription(

                adapter.getItemClickObservable().subscribe(

                        new CrashlyticsLoggingSubscriber<ContentListItemType>() {
                            @Override
                            public void onNext(ContentListItemType contentListItemType) {

                                // Only photo grid items open the swipe screen; taps on any other
                                // item type are ignored.
                                if (contentListItemType instanceof StaggeredGridViewItem) {
                                    StaggeredGridViewItem photoItem = (StaggeredGridViewItem) contentListItemType;

                                    Intent i = new Intent(getContext(), PhotoAlbumSwipeActivity.class);
                                    Bundle b = new Bundle();
                                    // These values come from the arguments bundle again rather
                                    // than from the fields set in onCreate.
                                    b.putString("selected_item_parent_id", getArguments().getString("selected_item_parent_id"));
                                    // The album id replaces the parent id set just above
                                    b.putString("selected_item_parent_id", getArguments().getString("selected_item"));
                                    b.putString("selected_item", photoItem.getId());
                                    b.putString("selected_photo_album_title", getArguments().getString("selected_photo_album_title"));
                                    // The adapter's current item count goes along as
                                    // content_list_size, next to the tapped photo's position-based
                                    // id.
                                    b.putInt("content_list_size", adapter.getItemCount());
                                    i.putExtras(b);
                                    startActivity(i);
                                }
                            }
                        })
                );

        // combineLatest emits once both the selected item and the station list have values, and
        // again whenever either changes. Each pair goes to a subscriber that sets ripple colour
        // targets on the adapter.
        addSubscription(

                Observable
                    .combineLatest(
                        selectedItemHelper.getSelectedItemObservable(),
                        stationsObs,
                        new PairUp<>())
                    .subscribe(
                            new SelectedItemRippleColorTargetSubscriber(adapter)
                    )

        );

        // Resolves the station for the selected item and turns its colour into an int for the
        // adapter's ripple colour.
        addSubscription(
            CommonObservableOps.getSelectedStationObservable(
                    stationsObs,
                    selectedItemHelper.getSelectedItemObservable()
            ).subscribe(
                    new CrashlyticsLoggingSubscriber<Station>() {
                        @Override
                        public void onNext(Station station) {

                            int rippleColor = new ColorUtil().getColorIntegerFromStation(station);
                            adapter.setRippleColor(rippleColor);
                        }
                    }
        ));
    }


}
