package sg.vallavio.laylio2;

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

/**
 * The stored content the player screens share.
 */
public interface Laylio2BaseObservables {

    Observable<Map<String, OblenoZones>> getOblenoZonesObservable();

    Observable<Map<String, PlayQueue>> getPlayQueuesObservable();

    Observable<Map<String, List<Playlist>>> getPlaylistsObservable();

    Observable<Product> getProductObservable();

    Observable<Map<String, List<Programme>>> getProgrammesObservable();

    Observable<List<Station>> getStationsObservable();

    Observable<UserProfile> getUserProfileObservable();
}
