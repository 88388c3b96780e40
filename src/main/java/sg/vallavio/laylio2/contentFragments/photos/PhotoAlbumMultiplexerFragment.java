/*
 * Supplies the photo album parts of a multiplexer screen. It provides the fragments for a simple
 * list, a categorized list and one album's detail. It also provides the album list for the
 * selected item, narrowed by search when enabled, and the grouping of albums into categories. The
 * album map observable is rebuilt on each resume before the base class resumes, and tracking
 * events go out whenever the tracking package stream emits.
 */
package sg.vallavio.laylio2.contentFragments.photos;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import sg.vallavio.config.listeners.PhotoAlbumsObservable;
import sg.vallavio.config.photos.PhotoAlbum;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInList;
import sg.vallavio.laylio2.SearchFilterWithResults;
import sg.vallavio.laylio2.contentFragments.MultiplexerFragment;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackingPackage;
import sg.vallavio.laylio2.utils.CategoryHelper;
import sg.vallavio.laylio2.utils.CommonObservableOps;

public class PhotoAlbumMultiplexerFragment extends MultiplexerFragment<PhotoAlbum> {

    /**
     * Created in onCreate with null as its starting value, so a new subscriber receives null until
     * a real result is pushed.
     */
    private BehaviorSubject<SearchFilterWithResults<PhotoAlbum>> searchMatchedContentSubject;

    /**
     * Rebuilt on every onResume and read by contentObservable; null before the first resume.
     */
    private Observable<Map<String, List<PhotoAlbum>>> photoAlbumsObs;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        searchMatchedContentSubject = BehaviorSubject.create((SearchFilterWithResults<PhotoAlbum>) null);
    }

    @Override
    public void onResume() {

        // Assigned before super.onResume(), so contentObservable() already sees the new stream if
        // the base class asks for it during its own resume.
        photoAlbumsObs = new PhotoAlbumsObservable(
                getString(R.string.contentprovider_authority)
        ).create(getContext(), LoaderManager.getInstance(this));

        super.onResume();

        addSubscription(
                getTrackingPackageObs()
                .subscribe(
                        new CrashlyticsLoggingSubscriber<TrackingPackage<PhotoAlbum>>() {
                            @Override
                            public void onNext(TrackingPackage<PhotoAlbum> tp) {
                                // Each emission logs the open-screen event, then a view event with
                                // the package station's id and name.
                                getTracker().trackPhotoAlbumOpenScreen();

                                Station s = tp.getStation();
                                getTracker().trackPhotoAlbumView(s.getId(), s.getName());
                            }
                        }
                )
        );
    }

    @Override
    public void trackLandingView(String productId, String productName) {
        getTracker().trackPhotoAlbumsLandingView(productId, productName);
    }

    @Override
    public Fragment simpleListFragment() {
        return new PhotoAlbumsFragment();
    }

    @Override
    public Fragment categorizedFragment() {
        return new CategorizedPhotoAlbumsFragment();
    }

    @Override
    public Fragment detailListFragment(String parentId, PhotoAlbum album) {
        // The bundle keys match those PhotoAlbumDetailFragment reads in onCreate: parent id, album
        // id and album title.
        Fragment fragment = new PhotoAlbumDetailFragment();
        Bundle b = new Bundle();
        b.putString("selected_item_parent_id", parentId);
        b.putString("selected_item", album.getId());
        b.putString("selected_photo_album_title", album.getTitle());
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public Observable<java.util.List<PhotoAlbum>> contentObservable() {
        // Narrows the album map to one list, using the product id resource and the selected item
        // stream.
        Observable<java.util.List<PhotoAlbum>> photoalbumObservable = CommonObservableOps.toSingleListContentObs(
                getString(R.string.product_id),
                photoAlbumsObs,
                getSelectedItemHelper().getSelectedItemObservable()
        );

        // When "photoalbums" is in search_whitelist, combineLatest re-runs SearchFilterInList
        // whenever the filter or the list changes, once both have emitted.
        if (Arrays.asList(getResources().getStringArray(R.array.search_whitelist)).contains("photoalbums")) {
            return Observable.combineLatest(getSearchFilterObservable(), photoalbumObservable, new SearchFilterInList<PhotoAlbum>());
        } else {
            return photoalbumObservable;
        }
    }

    @Override
    public Map<String, List<PhotoAlbum>> categorizeItems(List<PhotoAlbum> items) {
        return CategoryHelper.categorizeAlbums(items);
    }

}
