/*
 * Hosts the detail screen of one photo album and hands PhotoAlbumDetailFragment to the base
 * container. It reads the parent id and album id from the launching intent. While resumed, it
 * loads that album to set the app bar image and to report a detail view to the tracker. The
 * toolbar carries the detail menu, with sharing hidden and the camera action shown according to a
 * boolean resource. Every data observable the container asks for is delegated to an
 * ObservableHelper built in onStart, so those getters rely on onStart having run.
 */
package sg.vallavio.laylio2.contentFragments.photos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.audio.PlayQueue;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.listeners.PhotoAlbumsObservable;
import sg.vallavio.config.photos.Photo;
import sg.vallavio.config.photos.PhotoAlbum;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.DetailFragmentContainer;
import sg.vallavio.laylio2.helpers.ObservableHelper;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.utils.ImageSelector;

public class PhotoAlbumDetailActivity extends DetailFragmentContainer {

    /**
     * Filled from intent extras in onCreate. Each stays null when the intent is missing or lacks
     * that extra, and parentId and selectedPhotoAlbumId then reach selectById as null.
     */
    private String parentId;
    private String parentName;
    private String selectedPhotoAlbumId;
    private String selectedPhotoAlbumName;

    /**
     * Set in onStart and used by every observable getter; it is null before the first onStart.
     */
    private ObservableHelper helper;

    @Override
    public Fragment getChildFragment() {
        return new PhotoAlbumDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        if (getIntent()!=null) {
            parentId = getIntent().getStringExtra("selected_item_parent_id");
            parentName =  getIntent().getStringExtra("selected_item_parent_name");
            selectedPhotoAlbumId = getIntent().getStringExtra("selected_item");
            selectedPhotoAlbumName = getIntent().getStringExtra("selected_photo_album_title");
        }

        // The title is blanked and the toolbar forced visible; the album image fills the app bar
        // later, in onResume.
        setTitle("");
        getToolbar().setVisibility(View.VISIBLE);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Items go into the toolbar's own menu rather than the menu passed in. Clearing first
        // keeps repeated calls from inflating the detail menu on top of items already there.
        if (getToolbar().getMenu() != null) {
            getToolbar().getMenu().clear();
        }

        getToolbar().inflateMenu(R.menu.detail_content_menu);

        // Share is both hidden and disabled on this screen, and a missing item is simply skipped.
        MenuItem shareItem = getToolbar().getMenu().findItem(R.id.share_content_item);
        if (shareItem != null) {
            shareItem.setVisible(false);
            shareItem.setEnabled(false);
        }

        MenuItem cameraItem = getToolbar().getMenu().findItem(R.id.action_camera);
        if (cameraItem != null ) {
            // Camera visibility and enabled state both follow the use_camera boolean resource.
            if (getResources().getBoolean(R.bool.use_camera)) {
                cameraItem.setVisible(true);
                cameraItem.setEnabled(true);
            } else {
                cameraItem.setVisible(false);
                cameraItem.setEnabled(false);
            }
        }

        // Returning true tells the framework to show the options menu.
        return true;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // A new subscription is added on each resume. selectById looks up the album by parent id
        // and album id through the content provider, and each album it emits updates the app bar
        // image and is tracked.
        addSubscriptions(

                new PhotoAlbumsObservable(
                        getString(R.string.contentprovider_authority)
                ).selectById(parentId, selectedPhotoAlbumId, getApplicationContext(), LoaderManager.getInstance(this))
                .subscribe(

                        new CrashlyticsLoggingSubscriber<PhotoAlbum>() {
                            @Override
                            public void onNext(PhotoAlbum album) {
                                List<Photo> photos = album.getPhotos();
                                // The first photo is the fallback image; an album with no
                                // photos has no fallback. The 16 and 9 are passed as a size pair,
                                // describing a 16:9 shape rather than pixel dimensions.
                                String imageURL = ImageSelector.getDisplayImageString(album.getImages(), 16, 9, photos.isEmpty() ? null : photos.get(0).getImage());

                                // Picasso loads the chosen URL into the app bar image view. The
                                // tracker gets the parent and album ids and names, with an empty
                                // string as its last argument.
                                Picasso.get().load(imageURL).into(getAppBarImage());
                                getTracker().trackPhotoAlbumDetailView(parentId, parentName, album.getId(), album.getTitle(), "");
                            }
                        }
        ));
    }

    @Override
    protected void onStart() {

        // The helper is assigned before super.onStart() runs, and the getters below dereference it
        // with no null check.
        helper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
        super.onStart();
    }


    @Override
    public Observable<Product> getProductObservable() {
        // Each getter just forwards to the helper built in onStart.
        return helper.getProductObservable();
    }

    @Override
    public Observable<Map<String, List<Programme>>> getProgrammesObservable() {
        return helper.getProgrammesObservable();
    }

    @Override
    public Observable<Map<String, List<Playlist>>> getPlaylistsObservable() {
        return helper.getPlaylistsObservable();
    }

    @Override
    public Observable<List<Station>> getStationsObservable() {
        return helper.getStationsObservable();
    }

    @Override
    public Observable<Map<String, PlayQueue>> getPlayQueuesObservable() {
        return helper.getPlayQueuesObservable();
    }

    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return helper.getOblenoZonesObservable();
    }

    @Override
    public Observable<UserProfile> getUserProfileObservable() {
        return helper.getUserProfileObservable();
    }

}
