/*
 * Builds once, at construction, the reactive streams through which the app reads its product,
 * stations, playlists, zones, programmes, user profile and play queues, all bound to one content
 * provider authority and one product id taken from string resources. The product and stations
 * streams are selected by that product id, and the user profile is picked out of a map keyed by
 * it. Loader-backed sources need the Context and LoaderManager given here. The play queue source
 * uses the content resolver instead. Each getter hands back the stored instance, so no getter
 * builds a new stream.
 */
package sg.vallavio.laylio2.helpers;

import android.content.Context;

import androidx.loader.app.LoaderManager;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import sg.vallavio.NonNullFilter;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.listeners.OblenoObservable;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.listeners.PlaylistsObservable;
import sg.vallavio.config.listeners.ProductObservable;
import sg.vallavio.config.listeners.ProgrammesObservable;
import sg.vallavio.config.listeners.StationsObservable;
import sg.vallavio.config.listeners.UserProfileObservable;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.Laylio2BaseObservables;
import sg.vallavio.laylio2.R;

public class ObservableHelper implements Laylio2BaseObservables {

    private String authority;
    /**
     * Read once in the constructor and captured by the user profile mapping below, so every
     * profile emission is looked up with this same id.
     */
    private String productId;

    private Observable<Map<String, PlayQueue>> playQueueContentProviderObs;
    private Observable<Product> productObservable;
    private Observable<List<Station>> stationsObservable;
    private Observable<Map<String, List<Programme>>> programmesObservable;
    private Observable<Map<String, OblenoZones>> oblenoZonesObservable;
    private Observable<Map<String, List<Playlist>>> playlistsObservable;
    private Observable<UserProfile> userProfileObservable;

    public ObservableHelper(Context context, LoaderManager loaderManager) {

        authority = context.getResources().getString(R.string.contentprovider_authority);
        productId = context.getResources().getString(R.string.product_id);

        //Get all observables
        productObservable = new ProductObservable(authority)
                .selectByParentId(productId, context, loaderManager);

        // Stations are selected by the product id like the product itself, and neither stream is
        // deduplicated here.
        stationsObservable = new StationsObservable(authority)
                .selectByParentId(productId, context, loaderManager);

        // distinctUntilChanged() drops only a map equal to the previous one, so a return to an
        // older state is still emitted.
        playlistsObservable = new PlaylistsObservable(authority)
                .create(context, loaderManager)
                .distinctUntilChanged();

        oblenoZonesObservable = new OblenoObservable(authority)
                .create(context, loaderManager)
                .distinctUntilChanged();

        programmesObservable = new ProgrammesObservable(authority)
                .create(context, loaderManager)
                .distinctUntilChanged();

        // Narrows the map of profiles to this product's entry, then moves delivery to the Android
        // main thread before deduplication and the NonNullFilter step run.
        userProfileObservable = new UserProfileObservable(authority)
                .create(context, loaderManager)
                .map(new Func1<Map<String, UserProfile>, UserProfile>() {
                    @Override
                    public UserProfile call(Map<String, UserProfile> userProfileMap) {
                        // Map.get returns null when the map has no entry for productId, so a map
                        // like {"other": p} maps to null here.
                        return userProfileMap.get(productId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .filter(new NonNullFilter());

        // Unlike the other sources, this one reads through the content resolver without the loader
        // manager.
        playQueueContentProviderObs = new PlayQueueObservable(authority)
                .create(context.getContentResolver())
                .distinctUntilChanged();
    }

    /**
     * Returns the field set in the constructor; callers share it rather than getting a fresh
     * stream per call.
     */
    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return oblenoZonesObservable;
    }

    @Override
    public Observable<Map<String, PlayQueue>> getPlayQueuesObservable() {
        return playQueueContentProviderObs;
    }

    @Override
    public Observable<Map<String, List<Playlist>>> getPlaylistsObservable() {
        return playlistsObservable;
    }

    @Override
    public Observable<Product> getProductObservable() {
        return productObservable;
    }

    @Override
    public Observable<Map<String, List<Programme>>> getProgrammesObservable() {
        return programmesObservable;
    }

    @Override
    public Observable<List<Station>> getStationsObservable() {
        return stationsObservable;
    }

    @Override
    public Observable<UserProfile> getUserProfileObservable() {
        return userProfileObservable;
    }
}
