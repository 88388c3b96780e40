/*
 * Holds an album's fields as given, with no copying; getImages and getTags substitute empty lists
 * for missing ones, while getPhotos and getCategories return what was stored. isValid requires an
 * id, title, description and photo list, and equals and hashCode treat the categories array by
 * content.
 */
package sg.vallavio.config.photos;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import sg.vallavio.Categorizable;
import sg.vallavio.RadioactiveContentObject;
import sg.vallavio.config.Image;
import sg.vallavio.config.Validatable;

/**
 * An album of photos with its cover pictures, tags and categories.
 */
public class PhotoAlbum implements Validatable, Categorizable, RadioactiveContentObject {

    private String id;
    private String title;
    private String description;
    private URL image;
    private List<Image> images;
    private List<Photo> photos;
    private List<String> tags;
    private String[] categories;

    public PhotoAlbum(String id, String title, String description, URL image, List<Image> images, List<Photo> photos,
                      List<String> tags, String[] categories) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.images = images;
        this.photos = photos;
        this.tags = tags;
        this.categories = categories;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public URL getImage() {
        return image;
    }

    @Override
    public List<Image> getImages() {
        // The empty list is new on each call, so changes to it are not kept.
        return images == null ? new ArrayList<Image>() : images;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<String> getTags() {
        // Missing tags read as none, so the album falls under "others".
        return tags == null ? new ArrayList<String>() : tags;
    }

    @Override
    public String[] getCategories() {
        return categories;
    }

    @Override
    public boolean isValid() {
        // The photo list may be empty and its entries are not checked, unlike Playlist, which
        // validates each episode.
        return id != null && !id.isEmpty() && title != null && description != null && photos != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhotoAlbum album = (PhotoAlbum) o;
        // categories is an array, so Arrays.equals compares its elements; Objects.equals would
        // only match the very same array object.
        return Objects.equals(id, album.id) && Objects.equals(title, album.title)
                && Objects.equals(description, album.description) && Objects.equals(image, album.image)
                && Objects.equals(images, album.images) && Objects.equals(photos, album.photos)
                && Objects.equals(tags, album.tags) && Arrays.equals(categories, album.categories);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode is added separately because Objects.hash would hash the array by
        // identity; two albums with equal category arrays thus get equal hashes, as equals
        // requires.
        return 31 * Objects.hash(id, title, description, image, images, photos, tags) + Arrays.hashCode(categories);
    }
}
