/*
 * Supplies the categorized photo album list. It streams albums as a map from string key to album
 * list, joined with the search filter when that is enabled. The row factory passed to the base
 * class in the constructor turns each group of albums it is given into one list row. That row
 * holds two images when the group has two or more albums and one wide image when it has one. The
 * two intent getters name PhotoAlbumsActivity and PhotoAlbumDetailActivity as the targets of the
 * intents the base class asks for.
 */
package sg.vallavio.laylio2.contentFragments.photos;

import android.content.Intent;

import androidx.loader.app.LoaderManager;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.config.listeners.PhotoAlbumsObservable;
import sg.vallavio.config.photos.Photo;
import sg.vallavio.config.photos.PhotoAlbum;
import sg.vallavio.laylio2.ContentListItemTypeFactory;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInMap;
import sg.vallavio.laylio2.SingleImageContentListItem;
import sg.vallavio.laylio2.TwinImagesContentListItem;
import sg.vallavio.laylio2.contentFragments.CategorizedContentListFragment;
import sg.vallavio.laylio2.contentFragments.ContentListItem;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.utils.ImageSelector;

public class CategorizedPhotoAlbumsFragment extends CategorizedContentListFragment<PhotoAlbum> {

    public CategorizedPhotoAlbumsFragment() {
        // Builds one row from the albums handed in. An empty list yields null, so no row is made
        // for it. With two or more, only the first two albums are read: a list of A, B and C gives
        // a twin row of A and B, and C plays no part in it. With exactly one, a single wide row is
        // built.
        super(new ContentListItemTypeFactory<PhotoAlbum>() {
            @Override
            public ContentListItemType create(List<PhotoAlbum> list) {
                if (list.isEmpty()) {
                    return null;
                }

                if (list.size() >= 2) {
                    PhotoAlbum album1 = list.get(0);
                    PhotoAlbum album2 = list.get(1);

                    List<Photo> photos1 = album1.getPhotos();
                    List<Photo> photos2 = album2.getPhotos();

                    // These cover URLs are only the last argument to ImageSelector, which also
                    // gets the album's full image set through getImages().
                    URL imageURL1 = album1.getImage();
                    URL imageURL2 = album2.getImage();

                    // Fall back to the first photo when the album has no cover image
                    // An album with neither a cover nor photos has no image.
                    if (imageURL1 == null && !photos1.isEmpty()) {
                        imageURL1 = photos1.get(0).getImage();
                    }

                    if (imageURL2 == null && !photos2.isEmpty()) {
                        imageURL2 = photos2.get(0).getImage();
                    }

                    // Both twin tiles pass 100 by 100 to ImageSelector, while the single row below
                    // passes 750 by 422.
                    ContentListItem item1 = new ContentListItem(
                            album1.getId(),
                            ImageSelector.getDisplayImageURL(album1.getImages(), 100, 100, imageURL1),
                            album1.getTitle(),
                            album1.getDescription());

                    ContentListItem item2 = new ContentListItem(
                            album2.getId(),
                            ImageSelector.getDisplayImageURL(album2.getImages(), 100, 100, imageURL2),
                            album2.getTitle(),
                            album2.getDescription());

                    ContentListItemType contentListItemType =
                            new TwinImagesContentListItem(item1, item2);
                    return contentListItemType;
                } else {
                    // Reached only with exactly one album, since the empty case and the
                    // two-or-more case return earlier.
                    PhotoAlbum album = list.get(0);
                    List<Photo> photos = album.getPhotos();

                    URL imageURL = album.getImage();
                    if (imageURL == null && !photos.isEmpty()) {
                        // Same fallback as the twin case.
                        imageURL = photos.get(0).getImage();
                    }

                    // 750 by 422 gives a width about 1.78 times the height, a wide banner where
                    // the twin row uses squares.
                    ContentListItemType contentListItemType =
                            new SingleImageContentListItem(
                                    album.getId(),
                                    ImageSelector.getDisplayImageURL(album.getImages(), 750, 422, imageURL),
                                    album.getTitle(),
                                    album.getDescription());
                    return contentListItemType;
                }
            }
        });
    }

    @Override
    protected Intent getContentActivityIntent() {
        return new Intent(getActivity(), PhotoAlbumsActivity.class);
    }

    @Override
    protected Observable<Map<String, List<PhotoAlbum>>> getContentObservable() {
        // Albums are read through the content provider authority from string resources, using this
        // fragment's LoaderManager.
        Observable<Map<String, List<PhotoAlbum>>> observable =
                new PhotoAlbumsObservable(
                        getString(R
                                .string.contentprovider_authority))
                        .create(getContext(), LoaderManager.getInstance(this));
        // Search filtering applies only when the search_whitelist array resource holds
        // "photoalbums". combineLatest then waits until both the search filter and the album map
        // have emitted, and re-runs SearchFilterInMap whenever either changes. Otherwise the map
        // passes through unfiltered.
        if (Arrays.asList(getResources().getStringArray(R.array.search_whitelist)).contains("photoalbums")) {
            return Observable.combineLatest(getSearchFilterObservable(), observable, new SearchFilterInMap<PhotoAlbum>());
        } else {
            return observable;
        }
    }
    @Override
    protected Intent getDetailActivityIntent() {
        return new Intent(getActivity(), PhotoAlbumDetailActivity.class);
    }

}
