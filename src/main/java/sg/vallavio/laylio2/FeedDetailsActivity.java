package sg.vallavio.laylio2;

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
import sg.vallavio.laylio2.camera.CameraHelper;
import sg.vallavio.laylio2.contentFragments.DetailFragmentContainer;
import sg.vallavio.laylio2.contentFragments.feeds.FeedDetailsFragment;
import sg.vallavio.laylio2.helpers.ObservableHelper;

/**
 * Hosts FeedDetailsFragment for one feed: "selected_item" is the feed, "selected_item_parent_id"
 * the station (or product) whose colour it takes.
 */
public class FeedDetailsActivity extends DetailFragmentContainer {

    private ObservableHelper helper;

    @Override
    public Fragment getChildFragment() {
        Fragment feedDetailsFragment = new FeedDetailsFragment();
        feedDetailsFragment.setArguments(getIntent().getExtras());
        return feedDetailsFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getToolbar().getMenu() != null) {
            getToolbar().getMenu().clear();
        }

        getToolbar().inflateMenu(R.menu.detail_content_menu);

        MenuItem cameraItem = getToolbar().getMenu().findItem(R.id.action_camera);
        if (cameraItem != null) {
            cameraItem.setVisible(getResources().getBoolean(R.bool.use_camera));
            cameraItem.setEnabled(getResources().getBoolean(R.bool.use_camera));
        }

        // The feed's fragment shares the feed when the toolbar's share item is chosen; the camera
        // item takes a photo, as on the other detail screens.
        final CameraHelper cameraHelper = new CameraHelper(this);
        getToolbar().setOnMenuItemClickListener(item ->
                getSupportFragmentManager().findFragmentById(R.id.child_fragment).onOptionsItemSelected(item)
                        || cameraHelper.onMenuItemClick(item));

        return true;
    }

    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return helper.getOblenoZonesObservable();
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
    protected void onStart() {
        // The helper must exist before super.onStart(), since the getters above read it.
        helper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
        super.onStart();
    }
}
