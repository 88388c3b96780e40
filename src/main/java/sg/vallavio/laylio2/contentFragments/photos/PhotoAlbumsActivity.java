/*
 * Hosts a PhotoAlbumsFragment for the category named in the launching intent. Each data stream the
 * container asks for is forwarded to an ObservableHelper. The helper is created in onStart, so
 * every getter needs onStart to have run first, as it is null before then. The toolbar menu hides
 * sharing and shows the camera action only when the use_camera resource is true.
 */
package sg.vallavio.laylio2.contentFragments.photos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.audio.PlayQueue;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.DetailFragmentContainer;
import sg.vallavio.laylio2.helpers.ObservableHelper;

public class PhotoAlbumsActivity extends DetailFragmentContainer {

    private ObservableHelper helper;
    /**
     * Starts as "". onCreate overwrites it with the intent extra, which is null when the extra is
     * missing.
     */
    private String selectedCategory;

    public PhotoAlbumsActivity() {
        selectedCategory = "";
    }

    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return helper.getOblenoZonesObservable();
    }

    @Override
    public Fragment getChildFragment() {
        // Each call makes a new fragment that carries the category under "selected_category".
        Fragment photoAlbumsFragment = new PhotoAlbumsFragment();

        Bundle data = new Bundle();
        data.putString("selected_category", selectedCategory);
        photoAlbumsFragment.setArguments(data);

        return photoAlbumsFragment;
    }

    @Override
    public Observable<Map<String, PlayQueue>> getPlayQueuesObservable() {
        return helper.getPlayQueuesObservable();
    }

    @Override
    public Observable<Map<String, List<Playlist>>> getPlaylistsObservable() {
        return helper.getPlaylistsObservable();
    }

    @Override
    public Observable<Product> getProductObservable() {
        return helper.getProductObservable();
    }

    @Override
    public Observable<Map<String, List<Programme>>> getProgrammesObservable() {
        return helper.getProgrammesObservable();
    }

    @Override
    public Observable<List<Station>> getStationsObservable() {
        return helper.getStationsObservable();
    }

    @Override
    public Observable<UserProfile> getUserProfileObservable() {
        return helper.getUserProfileObservable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null)
            selectedCategory = getIntent().getStringExtra("selected_category");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from stacking a second copy of the menu items.
        if (getToolbar().getMenu() != null) {
            getToolbar().getMenu().clear();
        }

        getToolbar().inflateMenu(R.menu.detail_content_menu);

        MenuItem shareItem = getToolbar().getMenu().findItem(R.id.share_content_item);
        if (shareItem != null) {
            shareItem.setVisible(false);
            shareItem.setEnabled(false);
        }

        MenuItem cameraItem = getToolbar().getMenu().findItem(R.id.action_camera);
        if (cameraItem != null) {
            // The use_camera boolean resource decides both visibility and enabled state, so the
            // item can't be tapped while hidden.
            if (getResources().getBoolean(R.bool.use_camera)) {
                cameraItem.setVisible(true);
                cameraItem.setEnabled(true);
            } else {
                cameraItem.setVisible(false);
                cameraItem.setEnabled(false);
            }
        }

        return true;
    }

    @Override
    protected void onStart() {
        // Built before super.onStart(), so the helper already exists if the base class's start
        // reaches one of the getters.
        helper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));

        super.onStart();
    }
}
