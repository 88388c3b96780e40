/*
 * An activity that hosts the playlists detail screen. It reads a parent id and a category from its
 * launching intent and passes them as arguments to a new PlaylistsFragment. Each data-stream
 * getter the container requires is answered by delegating to an ObservableHelper. That helper is
 * only created in onStart, so the getters depend on onStart having run. onCreateOptionsMenu
 * rebuilds the toolbar menu on every call, hiding the share entry and showing the camera entry
 * only when the use_camera boolean resource is true.
 */
package sg.vallavio.laylio2.contentFragments.playlists;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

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

public class PlaylistsActivity extends DetailFragmentContainer {
    private ObservableHelper observableHelper;
    private String grandparentId;
    /**
     * Starts empty, but onCreate replaces it with null when the intent has no "selected_category"
     * extra, because getStringExtra returns null for a missing key.
     */
    private String selectedCategory = "";

    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return this.observableHelper.getOblenoZonesObservable();
    }

    /**
     * Builds a new fragment on each call, using whatever onCreate stored; the argument keys are
     * the same as the intent extra keys.
     */
    @Override
    public Fragment getChildFragment() {
        PlaylistsFragment playlistsFragment = new PlaylistsFragment();
        Bundle args = new Bundle();
        args.putString("selected_item_parent_id", this.grandparentId);
        args.putString("selected_category", this.selectedCategory);
        playlistsFragment.setArguments(args);
        return playlistsFragment;
    }

    @Override
    public Observable<Map<String, PlayQueue>> getPlayQueuesObservable() {
        return this.observableHelper.getPlayQueuesObservable();
    }

    @Override
    public Observable<Map<String, List<Playlist>>> getPlaylistsObservable() {
        return this.observableHelper.getPlaylistsObservable();
    }

    @Override
    public Observable<Product> getProductObservable() {
        return this.observableHelper.getProductObservable();
    }

    @Override
    public Observable<Map<String, List<Programme>>> getProgrammesObservable() {
        return this.observableHelper.getProgrammesObservable();
    }

    @Override
    public Observable<List<Station>> getStationsObservable() {
        return this.observableHelper.getStationsObservable();
    }

    @Override
    public Observable<UserProfile> getUserProfileObservable() {
        return this.observableHelper.getUserProfileObservable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read once here, so later intents delivered to this activity do not update
        // the fragment arguments.
        if (getIntent() != null) {
            this.grandparentId = getIntent().getStringExtra("selected_item_parent_id");
            this.selectedCategory = getIntent().getStringExtra("selected_category");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before inflating so that repeated calls do not stack duplicate
        // entries on the toolbar.
        if (getToolbar().getMenu() != null){
            getToolbar().getMenu().clear();
        }

        getToolbar().inflateMenu(R.menu.detail_content_menu);
        MenuItem shareItem = getToolbar().getMenu().findItem(R.id.share_content_item);
        // Sharing is both hidden and disabled on this screen whenever the menu resource includes
        // the item.
        if (shareItem != null) {
            shareItem.setVisible(false);
            shareItem.setEnabled(false);
        }
        MenuItem cameraItem = getToolbar().getMenu().findItem(R.id.action_camera);
        if (cameraItem != null) {
            // The camera entry follows the use_camera resource, so the build's resources decide
            // whether it appears.
            boolean shouldUseCamera = getResources().getBoolean(R.bool.use_camera);
            if (shouldUseCamera) {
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
    protected void onStart(){
        // A new helper tied to this activity's LoaderManager is created on every start, before
        // super.onStart(), so it already exists while the base class runs its start logic.
        this.observableHelper = new ObservableHelper(getApplicationContext(), androidx.loader.app.LoaderManager.getInstance(this));
        super.onStart();
    }
}
