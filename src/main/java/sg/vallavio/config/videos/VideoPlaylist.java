/*
 * Describes a playlist of videos with an id, title, description, main image URL, a list of images
 * and category tags. equals and hashCode cover every field, comparing categories element by
 * element. isValid decides whether the playlist is complete enough to use.
 */
package sg.vallavio.config.videos;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.vallavio.Categorizable;
import sg.vallavio.RadioactiveContentObject;
import sg.vallavio.config.Image;
import sg.vallavio.config.Validatable;

public class VideoPlaylist implements Validatable, Categorizable, RadioactiveContentObject {
    private String id;
    private String title;
    private String description;
    private URL image;
    private List<Image> images;
    private List<Video> videos;
    /**
     * Defaults to an empty array, so the no-argument and six-argument constructors give no
     * categories rather than null. The seven-argument constructor can still store null, and
     * Arrays.equals and Arrays.hashCode both accept null.
     */
    private String[] categories = new String[0];
    public VideoPlaylist() {
    }

    public VideoPlaylist(String id, String title, String description, URL image, List<Image> images, List<Video> videos) {
        this(id, title, description, image, images, videos, new String[0]);
    }

    public VideoPlaylist(String id, String title, String description, URL image, List<Image> images, List<Video> videos, String[] categories) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.images = images;
        this.videos = videos;
        this.categories = categories;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoPlaylist playlist = (VideoPlaylist) o;

        // Compares contents, so category arrays that are distinct objects but hold equal strings
        // in the same order still match.
        if (!Arrays.equals(categories, playlist.categories)) return false;
        if (id != null ? !id.equals(playlist.id) : playlist.id != null)
            return false;
        if (title != null ? !title.equals(playlist.title) : playlist.title != null)
            return false;
        if (description != null ? !description.equals(playlist.description) : playlist.description != null)
            return false;
        if (image != null ? !image.equals(playlist.image) : playlist.image != null)
            return false;
        if (images != null ? !images.equals(playlist.images) : playlist.images != null)
            return false;
        return videos != null ? videos.equals(playlist.videos) : playlist.videos == null;

    }

    /**
     * Returns the stored array itself, so writing into it changes this playlist and its hash code.
     */
    @Override
    public String[] getCategories() {
        return categories;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public URL getImage() {
        return image;
    }

    /**
     * A null list yields a new empty ArrayList on each call. It is not stored, so adding to it
     * leaves the playlist unchanged.
     */
    @Override
    public List<Image> getImages() {
        return this.images == null ? new ArrayList<Image>() : this.images;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public List<Video> getVideos() {
        return videos;
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(categories);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + (videos != null ? videos.hashCode() : 0);
        return result;
    }

    /**
     * Needs a non-empty id and at least one video. Title and description need only be non-null,
     * images may be empty, and image and categories are not checked. Example: id "a", empty title,
     * one video and an empty images list gives true.
     */
    @Override
    public boolean isValid() {
        return this.id != null
                && !this.id.isEmpty()
                && this.title != null
                && this.description != null
                && this.videos != null
                && !this.videos.isEmpty()
                && this.images != null;
    }
}
