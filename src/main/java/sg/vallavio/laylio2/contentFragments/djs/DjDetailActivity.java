/*
 * Hosts the DJ detail fragment and fills the app bar image for the DJ whose id matches the
 * activity's item id. A shared ObservableHelper supplies every data stream the container exposes;
 * it is created in onStart before super.onStart(), so those getters must not run before onStart.
 * On resume, the DJ map keyed by station id is combined with the currently selected station. For
 * each matching DJ, the app bar image is loaded and a detail-view analytics event is sent.
 */
package sg.vallavio.laylio2.contentFragments.djs;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.Image;
import sg.vallavio.config.djs.DJ;
import sg.vallavio.config.listeners.DJsObservable;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.DetailFragmentContainer;
import sg.vallavio.laylio2.helpers.ObservableHelper;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.utils.ImageFinder;

public class DjDetailActivity extends DetailFragmentContainer {

    private ObservableHelper helper;


    @Override
    public Fragment getChildFragment() {
        return new DjDetailFragment();
    }

    @Override
    protected void onStart()
    {
        // The helper is built on the application context and this activity's LoaderManager, and
        // each getter below dereferences it.
        helper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resolves the selected station from the station list together with the selected-item
        // stream.
        Observable<Station> stationObs = CommonObservableOps.getSelectedStationObservable(this.getStationsObservable(), getSelectedItemHelper().getSelectedItemObservable());

        // combineLatest pairs the latest DJ map with the latest station, so the body runs again
        // whenever either source emits, and the image load and tracking call repeat each time.
        addSubscriptions(Observable.combineLatest(new DJsObservable(getString(R.string.contentprovider_authority)).create(getApplicationContext(), LoaderManager.getInstance(this)), stationObs, new PairUp<>())
        .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Map<String, List<DJ>>, Station>>() {
            @Override
            public void onNext(Tuple2<Map<String, List<DJ>>, Station> mapStationTuple2) {
                final Map<String, List<DJ>> djMap = mapStationTuple2.getA();
                final Station station = mapStationTuple2.getB();

                // DJs are grouped by station id, so a station with no entry in the map produces no
                // image and no tracking.
                if (djMap.containsKey(station.getId())) {
                    for (DJ dj : djMap.get(station.getId())) {
                        // The loop does not stop at the first match, so every DJ in the station's
                        // list with this id is handled.
                        if (dj.getId().equals(getItemId())) {
                            // The 750x422 image is preferred; when ImageFinder returns null, the
                            // DJ's plain image string is loaded instead.
                            Image image = new ImageFinder(dj.getImages()).findImage(750, 422); // find image with width=750, height=422
                            if (image != null) {
                                Picasso.get().load(image.getUrlString()).into(getAppBarImage());
                            } else {
                                Picasso.get().load(dj.getImageString()).into(getAppBarImage());
                            }

                            // fire DJ detail tracker
                            getTracker().trackDJsDetailView(station.getId(), station.getName(), dj.getId(), dj.getName(), "");
                        }
                    }
                }
            }
        }));
    }

    @Override
    public Observable<List<Station>> getStationsObservable() {
        return helper.getStationsObservable();
    }

    @Override
    public Observable<Product> getProductObservable() {
        return helper.getProductObservable();
    }

    @Override
    public Observable<UserProfile> getUserProfileObservable() {
        return helper.getUserProfileObservable();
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
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return helper.getOblenoZonesObservable();
    }

    @Override
    public Observable<Map<String, List<Programme>>> getProgrammesObservable() {
        return helper.getProgrammesObservable();
    }
}
