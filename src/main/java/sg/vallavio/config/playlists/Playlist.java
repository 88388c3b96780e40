/*
 * Holds a podcast's fields as passed in, with its episodes as a list of PlaylistItem. isValid
 * checks the playlist and then each episode, so a valid playlist has at least one episode and no
 * null entries, which the item loop here relies on. equals compares the categories and languages
 * arrays by content, and hashCode mixes their content hashes into the field hash to stay
 * consistent.
 */
package sg.vallavio.config.playlists;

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
 * A podcast (audio playlist) and its episodes, with its cover, category and languages.
 */
public class Playlist implements Validatable, Categorizable, RadioactiveContentObject {

    private String id;
    private String title;
    private String description;
    private URL image;
    private List<Image> images;
    private URL coverUrl;
    private String category;
    private String[] categories;
    private String[] languages;
    private List<PlaylistItem> items;

    public Playlist(String id, String title, String description, URL image, List<Image> images, URL coverUrl,
                    String category, String[] categories, String[] languages, List<PlaylistItem> items) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.images = images;
        this.coverUrl = coverUrl;
        this.category = category;
        this.categories = categories;
        this.languages = languages;
        this.items = items;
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
        // A new empty list replaces a missing one on each call; changes to it are not kept.
        return images == null ? new ArrayList<Image>() : images;
    }

    public URL getCoverUrl() {
        return coverUrl;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public String[] getCategories() {
        return categories;
    }

    public String[] getLanguages() {
        return languages;
    }

    public List<PlaylistItem> getItems() {
        return items;
    }

    /**
     * True when no episode may be downloaded, so "download all" has nothing to do.
     */
    public boolean isAllItemsNotDownloadable() {
        // An empty list yields true. items is walked directly, so it must be set, as a valid
        // playlist's is; the loop stops at the first downloadable episode.
        for (PlaylistItem item : items) {
            if (item.isDownloadable()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isValid() {
        // Needs at least one episode, and every episode needs its title and audio URL.
        if (id == null || id.isEmpty() || title == null || items == null || items.isEmpty()) return false;
        // A single null or invalid episode rejects the whole playlist rather than being skipped.
        for (PlaylistItem item : items) {
            if (item == null || !item.isValid()) return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Playlist playlist = (Playlist) o;
        // Arrays.equals treats two null arrays as equal and compares non-null ones element by
        // element; the item lists use List.equals, so episodes compare in order through
        // PlaylistItem.equals.
        return Objects.equals(id, playlist.id) && Objects.equals(title, playlist.title)
                && Objects.equals(description, playlist.description) && Objects.equals(image, playlist.image)
                && Objects.equals(images, playlist.images) && Objects.equals(coverUrl, playlist.coverUrl)
                && Objects.equals(category, playlist.category) && Arrays.equals(categories, playlist.categories)
                && Arrays.equals(languages, playlist.languages) && Objects.equals(items, playlist.items);
    }

    @Override
    public int hashCode() {
        // The arrays are left out here because Objects.hash would use their identity. Each is
        // added afterwards: a field hash h becomes 31*h + Arrays.hashCode(categories), and that is
        // multiplied by 31 and added to Arrays.hashCode(languages).
        int result = Objects.hash(id, title, description, image, images, coverUrl, category, items);
        result = 31 * result + Arrays.hashCode(categories);
        return 31 * result + Arrays.hashCode(languages);
    }
}
