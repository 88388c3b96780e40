/*
 * Builds observables that deliver the photo albums or video playlists to show for the app's
 * product and the currently selected station. Each method reads the content provider authority and
 * product id from string resources and loads a map of content keyed by product or station id. It
 * pairs every map emission with the latest selected item via combineLatest and reduces each pair
 * to a single list with CombineContentWithProductAndSelectedStation.
 */
package sg.vallavio.laylio2.utils;

import android.content.Context;

import androidx.loader.app.LoaderManager;

import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.PairUp;
import sg.vallavio.config.listeners.PhotoAlbumsObservable;
import sg.vallavio.config.listeners.VideoPlaylistsObservable;
import sg.vallavio.config.photos.PhotoAlbum;
import sg.vallavio.config.videos.VideoPlaylist;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.CombineContentWithProductAndSelectedStation;
import sg.vallavio.utils.SelectedItemHelper;

public class CombinedProductAndStationObservables {

    public static Observable<List<PhotoAlbum>> photoAlbums(Context context, LoaderManager supportLoaderManager
    , SelectedItemHelper selectedItemHelper) {
        final String contentProviderAuthority = context.getString(R.string.contentprovider_authority);
        final String productID = context.getString(R.string.product_id);

        // Photo albums keyed by product id / station id
        Observable<Map<String, List<PhotoAlbum>>> photoAlbumObs =
                new PhotoAlbumsObservable(contentProviderAuthority).create(context, supportLoaderManager);

        // combineLatest emits nothing until both the album map and the selected item have each
        // emitted once; after that, a change in either one re-runs the mapping.
        return Observable.combineLatest(photoAlbumObs, selectedItemHelper.getSelectedItemObservable(), new PairUp())
                .map(new CombineContentWithProductAndSelectedStation<PhotoAlbum>(productID));


    }

    public static Observable<List<VideoPlaylist>> videoPlaylists(Context context, LoaderManager supportLoaderManager, SelectedItemHelper selectedItemHelper) {
        final String contentProviderAuthority = context.getString(R.string.contentprovider_authority);
        // Uses the same product id resource as photoAlbums, so playlists and albums are reduced
        // against the same product entry.
        final String productID = context.getString(R.string.product_id);

        // Video playlists keyed by product id / station id
        Observable<Map<String, List<VideoPlaylist>>> playlistObs =
                new VideoPlaylistsObservable(contentProviderAuthority).create(context, supportLoaderManager);

        // combine the video playlists with the selected station id
        return  Observable.combineLatest(playlistObs, selectedItemHelper.getSelectedItemObservable(), new PairUp())
        .map(new CombineContentWithProductAndSelectedStation<VideoPlaylist>(productID));

    }
}
