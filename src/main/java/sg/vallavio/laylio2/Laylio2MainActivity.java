package sg.vallavio.laylio2;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import sg.vallavio.audio.PlayQueue;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.databinding.SlidingFrameBinding;
import sg.vallavio.laylio2.helpers.ObservableHelper;

/**
 * The main screen: the content tabs, search, banner and side menu around the sliding player.
 */
public class Laylio2MainActivity extends BasePlayerActivity {

    private ObservableHelper observableHelper;
    private SlidingFrameBinding slidingFrameBinding;
    private final BehaviorSubject<Integer> bannerAdLoadedObs = BehaviorSubject.create(0);
    // Lists combine the search text with their content, so it starts with no search.
    private final BehaviorSubject<String> searchFilterObs = BehaviorSubject.create("");
    private final PublishSubject<String> sideMenuStationItemClickSubject = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_layout);
        slidingFrameBinding = SlidingFrameBinding.bind(findViewById(R.id.main_activity_sliding_frame_id));
        // The tabs' fragments read these observables as they attach.
        observableHelper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
    }

    @Override
    protected SlidingFrameBinding getSlidingFrameBinding() {
        return slidingFrameBinding;
    }

    public Observable<Integer> getBannerAdLoadedObs() {
        return bannerAdLoadedObs;
    }

    public Observable<String> getSearchFilterObs() {
        return searchFilterObs;
    }

    public PublishSubject<String> getSideMenuStationItemClickSubject() {
        return sideMenuStationItemClickSubject;
    }

    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return observableHelper.getOblenoZonesObservable();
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
}
