/*
 * Binds the identifiable-item observable base class to playlists. The constructor hands the base
 * class five fixed integer codes, and the overrides supply a Playlist list marshaller and the
 * playlists Uri for the stored authority.
 */
package sg.vallavio.config.listeners;

import android.net.Uri;

import java.util.List;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.PlaylistJsonMarshaller;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class PlaylistsObservable extends IdentifiableObservableFactory<Playlist> {
    /**
     * Authority from which getUri builds the playlists Uri.
     */
    private String authority;

    public PlaylistsObservable(String authority) {
        super(6, 28, 17, 40, 52);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<List<Playlist>> getMarshaller() {
        return new PlaylistJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getPlaylistsUri(authority);
    }
}
