/*
 * Hosts PhotoAlbumSwipeFragment full screen by hiding the base container's app bar and background
 * image on create. Every data observable the container asks for is forwarded to an
 * ObservableHelper that is built in onStart.
 */
package sg.vallavio.laylio2.contentFragments.photos;

import android.os.Bundle;
import android.view.View;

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
import sg.vallavio.laylio2.helpers.ObservableHelper;

public class PhotoAlbumSwipeActivity extends DetailFragmentContainer {

    /**
     * Built in onStart before super.onStart(); the getters below dereference it, so they need
     * onStart to have run first.
     */
    private ObservableHelper helper;

    @Override
    public Fragment getChildFragment() {
        return new PhotoAlbumSwipeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // GONE removes both views from layout rather than only hiding them, so they take no space
        // and the swipe fragment gets the room.
        getAppBarLayout().setVisibility(View.GONE);
        getBackgroundImageView().setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {

        helper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
        super.onStart();
    }

    @Override
    public Observable<Product> getProductObservable() {
        // Each getter only forwards to the helper, in the same way as in PhotoAlbumDetailActivity.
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
