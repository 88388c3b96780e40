/*
 * Hosts the detail screen for a single playlist inside a fragment container. onCreate reads the
 * parent id, parent name and playlist id from the intent, and getChildFragment passes the same
 * three values to a PlaylistDetailFragment. onStart creates the ObservableHelper that every
 * observable getter delegates to. onResume subscribes to the chosen playlist, loads its image into
 * the app bar and records a playlist detail view with the tracker.
 */
package sg.vallavio.laylio2.contentFragments.playlists;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.audio.PlayQueue;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.listeners.PlaylistsObservable;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.DetailFragmentContainer;
import sg.vallavio.laylio2.helpers.ObservableHelper;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.utils.ImageSelector;

public class PlaylistDetailActivity extends DetailFragmentContainer{
    private String parentId;
    private String parentName;
    private String selectedPlaylistId;
    private ObservableHelper observableHelper;

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        // Without an intent the three ids stay null and are passed on as null.
        if(getIntent() != null){
            parentId = getIntent().getStringExtra("selected_item_parent_id");
            parentName = getIntent().getStringExtra("selected_item_parent_name");
            selectedPlaylistId = getIntent().getStringExtra("selected_item");
        }
        // The title is blanked and the toolbar is shown explicitly.
        setTitle("");
        getToolbar().setVisibility(View.VISIBLE);
    }

    @Override
    public Fragment getChildFragment() {
        Fragment fragment = new PlaylistDetailFragment();
        Bundle data = new Bundle();
        data.putString("selected_item_parent_id", parentId);
        data.putString("selected_item_parent_name", parentName);
        data.putString("selected_item", selectedPlaylistId);

        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void onStart(){
        // Created before super.onStart(); the observable getters below dereference it and throw
        // NullPointerException if called before this point.
        observableHelper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
        super.onStart();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The subscription is handed to addSubscriptions, and a new one is made on each onResume.
        addSubscriptions(
                new PlaylistsObservable(getString(R.string.contentprovider_authority))
                        .selectById(parentId, selectedPlaylistId, getApplicationContext(), LoaderManager.getInstance(this))
                        .subscribe(new CrashlyticsLoggingSubscriber<Playlist>(){
                            @Override
                            public void onNext(Playlist playlist){
                                // The playlist must have at least one item, or get(0) throws
                                // IndexOutOfBoundsException.
                                PlaylistItem firstItem = playlist.getItems().get(0);
                                URL playlist1ImageUrl = ImageSelector.selectPlaylistDisplayImage(
                                        playlist.getCoverUrl(),
                                        firstItem.getImage()
                                );
                                // A 16 by 9 size is requested, and the result comes back as a
                                // string that Picasso loads.
                                String appbarImage = ImageSelector.getDisplayImageString(playlist.getImages(),
                                        16, 9, playlist1ImageUrl);

                                // Picasso loads the image asynchronously and sets it on the app
                                // bar image view when it arrives.
                                Picasso.get()
                                        .load(appbarImage)

                                        .into(getAppBarImage());

                                // The parent id and name come from the intent, and the playlist id
                                // and title from the emitted playlist; the last argument is empty.
                                getTracker()
                                        .trackPlaylistDetailView(
                                                parentId,
                                                parentName,
                                                playlist.getId(),
                                                playlist.getTitle(),
                                                "");

                            }

                        })
        );
    }

    @Override
    public Observable<Product> getProductObservable() {
        // Each getter forwards to observableHelper, so all of them depend on onStart having run.
        return observableHelper.getProductObservable();
    }

    @Override
    public Observable<List<Station>> getStationsObservable() {
        return observableHelper.getStationsObservable();
    }

    @Override
    public Observable<UserProfile> getUserProfileObservable() {
        return observableHelper.getUserProfileObservable();
    }

    @Override
    public Observable<Map<String, List<Programme>>> getProgrammesObservable() {
        return observableHelper.getProgrammesObservable();
    }

    @Override
    public Observable<Map<String, List<Playlist>>> getPlaylistsObservable() {
        return observableHelper.getPlaylistsObservable();
    }

    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return observableHelper.getOblenoZonesObservable();
    }

    @Override
    public Observable<Map<String, PlayQueue>> getPlayQueuesObservable() {
        return observableHelper.getPlayQueuesObservable();
    }

}
