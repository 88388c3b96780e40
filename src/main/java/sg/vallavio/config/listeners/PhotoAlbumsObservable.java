/*
 * Binds the identifiable-item observable base class to photo albums. The constructor hands the
 * base class five fixed integer codes, and the overrides supply a PhotoAlbum list marshaller and
 * the photo-albums Uri for the stored authority.
 */
package sg.vallavio.config.listeners;

import android.net.Uri;

import java.util.List;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.PhotoAlbumJsonMarshaller;
import sg.vallavio.config.photos.PhotoAlbum;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class PhotoAlbumsObservable extends IdentifiableObservableFactory<PhotoAlbum> {
    /**
     * Authority passed to the provider's Uri builder on every getUri call.
     */
    private String authority;

    public PhotoAlbumsObservable(String authority) {
        super(5, 27, 16, 39, 51);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<List<PhotoAlbum>> getMarshaller() {
        return new PhotoAlbumJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getPhotoAlbumsUri(authority);
    }
}
