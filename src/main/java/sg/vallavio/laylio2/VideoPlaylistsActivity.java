/*
 * Shows the video playlists for one category inside the DetailFragmentContainer. onCreate reads
 * the category from the intent, and getChildFragment passes it to a VideoPlaylistFragment. Each
 * data observable is delegated to an ObservableHelper built in onStart. The toolbar menu is
 * rebuilt with the share item hidden and the camera item shown or hidden by a resource flag.
 */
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
import sg.vallavio.laylio2.contentFragments.DetailFragmentContainer;
import sg.vallavio.laylio2.contentFragments.videos.VideoPlaylistFragment;
import sg.vallavio.laylio2.helpers.ObservableHelper;

public class VideoPlaylistsActivity extends DetailFragmentContainer{

    /**
     * Starts empty, but is replaced by the intent extra whenever an intent exists, which gives
     * null if that key is missing.
     */
    private String selectedCategory = "";
    /**
     * Created in onStart before super.onStart(), so the delegating getters have a helper from then
     * on.
     */
    private ObservableHelper helper;

    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return helper.getOblenoZonesObservable();
    }

    @Override
    public Fragment getChildFragment() {
        Fragment fragment = new VideoPlaylistFragment();
        Bundle args = new Bundle();
        args.putString("selected_category", selectedCategory);
        fragment.setArguments(args);
        return fragment;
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
        if (getIntent() != null) {
            selectedCategory = getIntent().getStringExtra("selected_category");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first so that repeated calls do not add the inflated items twice.
        if (getToolbar().getMenu() != null)
            getToolbar().getMenu().clear();

        getToolbar().inflateMenu(R.menu.detail_content_menu);
        MenuItem sharedItem = getToolbar().getMenu().findItem(R.id.share_content_item);

        // The share item is both hidden and disabled, so it neither shows nor fires on this
        // screen.
        if (sharedItem != null) {
            sharedItem.setVisible(false);
            sharedItem.setEnabled(false);
        }

        MenuItem cameraMenuItem = getToolbar().getMenu().findItem(R.id.action_camera);
        if(cameraMenuItem!=null){
            // Whether the camera item shows depends only on the use_camera boolean resource;
            // visibility and enabled state always match.
            if(getResources().getBoolean(R.bool.use_camera)){
                cameraMenuItem.setVisible(true);
                cameraMenuItem.setEnabled(true);
            }
            else{
                cameraMenuItem.setVisible(false);
                cameraMenuItem.setEnabled(false);
            }
        }
        // Returning true lets the menu be displayed.
        return true;
    }

    @Override
    protected void onStart() {
        helper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
        super.onStart();
    }
}
