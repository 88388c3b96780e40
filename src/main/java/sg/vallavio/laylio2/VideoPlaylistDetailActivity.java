/*
 * Shows the detail screen for one video playlist inside the DetailFragmentContainer. onCreate
 * reads the parent and playlist ids from the intent, and getChildFragment passes them on to a
 * VideoPlaylistDetailFragment. Each data observable the container asks for is delegated to an
 * ObservableHelper built in onStart. On every resume the activity loads all video playlists, finds
 * the one with the matching id, puts a 16:9 header image into the app bar and records a detail
 * view with the tracker.
 */
package sg.vallavio.laylio2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.NonNullFilter;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.listeners.VideoPlaylistsObservable;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.config.videos.Video;
import sg.vallavio.config.videos.VideoPlaylist;
import sg.vallavio.laylio2.contentFragments.DetailFragmentContainer;
import sg.vallavio.laylio2.contentFragments.videos.VideoPlaylistDetailFragment;
import sg.vallavio.laylio2.helpers.ObservableHelper;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.utils.ImageSelector;

public class VideoPlaylistDetailActivity extends DetailFragmentContainer{

    private String parentId;
    private String parentName;
    private String selectedVideoPlaylistId;
    /**
     * Assigned in onStart before super.onStart() runs, so the delegating getters have a helper
     * from then on.
     */
    private ObservableHelper observableHelper;

    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return observableHelper.getOblenoZonesObservable();
    }

    @Override
    public Fragment getChildFragment() {
        // The fragment arguments use the same keys as the intent extras, so the fragment reads the
        // same parent and playlist values.
        Fragment fragment = new VideoPlaylistDetailFragment();
        Bundle args = new Bundle();
        args.putString("selected_item_parent_id", parentId);
        args.putString("selected_item_parent_name", parentName);
        args.putString("selected_item", selectedVideoPlaylistId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Observable<Map<String, PlayQueue>> getPlayQueuesObservable() {
        return observableHelper.getPlayQueuesObservable();
    }

    @Override
    public Observable<Map<String, List<Playlist>>> getPlaylistsObservable() {
        return observableHelper.getPlaylistsObservable();
    }

    @Override
    public Observable<Product> getProductObservable() {
        return observableHelper.getProductObservable();
    }

    @Override
    public Observable<Map<String, List<Programme>>> getProgrammesObservable() {
        return observableHelper.getProgrammesObservable();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent these fields stay null; the playlist search in onResume then never
        // matches, because equals against null returns false.
        if (getIntent() != null) {
            parentId = getIntent().getStringExtra("selected_item_parent_id");
            parentName = getIntent().getStringExtra("selected_item_parent_name");
            selectedVideoPlaylistId = getIntent().getStringExtra("selected_item");
        }
        this.setTitle("");
        // The toolbar is made visible here so the blank-titled toolbar shows above the header
        // image.
        getToolbar().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //  Find the selected playlist and load its header image.
        Observable<Map<String, List<VideoPlaylist>>> videoPlaylistObservable = new VideoPlaylistsObservable(this.getString(R.string.contentprovider_authority)).create(getApplicationContext(), LoaderManager.getInstance(this));
        // The map scans every category list in order and returns the first playlist whose id
        // matches. It returns null when none does, and NonNullFilter drops that null, so onNext
        // only ever sees a match.
        addSubscriptions(videoPlaylistObservable.map( (videoPlaylistMap) -> {
            for(Map.Entry<String, List<VideoPlaylist>> entry: videoPlaylistMap.entrySet()){
                List<VideoPlaylist> value = entry.getValue();
                for(VideoPlaylist playlist: value){
                    if(playlist.getId().equals(selectedVideoPlaylistId)) return playlist;
                }
            }
            return null;
        }).filter(new NonNullFilter()).subscribe(new CrashlyticsLoggingSubscriber<VideoPlaylist>() {
            @Override
            public void onNext(VideoPlaylist videoPlaylist) {
                // get(0) needs at least one video in the playlist; an empty list throws here.
                Video video = videoPlaylist.getVideos().get(0);
                // The 16:9 image is chosen from the playlist's images. The value from
                // selectPlaylistDisplayImage, built from the playlist's own image and the first
                // video's image URL, is passed as the last argument.
                String wideImage = ImageSelector.getDisplayImageString(videoPlaylist.getImages(),16,9,ImageSelector.selectPlaylistDisplayImage(videoPlaylist.getImage(),video.getImage_url()));
                Picasso.get().load(wideImage).into(getAppBarImage());
                // Runs on every emission that contains the playlist, so a view is tracked on each
                // resume and on each reload of the data.
                getTracker().trackVideoPlaylistDetailView(parentId, parentName, videoPlaylist.getId(), videoPlaylist.getTitle(), "");
            }
        }));
    }

    @Override
    protected void onStart() {
        // Built fresh on each start from the application context and this activity's
        // LoaderManager.
        observableHelper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
        super.onStart();
    }
}
