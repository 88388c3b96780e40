/*
 * Holds one news feed: metadata, an optional feed image, an image list, items and categories.
 * equals and hashCode compare every field, with arrays compared by content. isValid rejects a feed
 * that lacks required fields or has no items. Getters return the stored arrays and list as they
 * are, except getImages, which substitutes a new empty list when none is set.
 */
package sg.vallavio.config.news;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.vallavio.Categorizable;
import sg.vallavio.RadioactiveContentObject;
import sg.vallavio.config.Image;
import sg.vallavio.config.Validatable;

public class Feed implements Validatable, Categorizable, RadioactiveContentObject {
    private String id;
    private String title;
    private String description;
    private URL link;
    private FeedImage image;
    private List<Image> images;
    private FeedItem[] items;
    private String[] categories;

    public Feed() {
        // Empty arrays rather than nulls, so getCategories and getItems on a feed built with no
        // arguments return zero-length arrays.
        this.categories = new String[0];
        this.items = new FeedItem[0];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Feed feed = (Feed) o;

        // Arrays.equals compares element by element, using FeedItem.equals for items; two null
        // arrays count as equal.
        if (!Arrays.equals(categories, feed.categories)) return false;
        if (id != null ? !id.equals(feed.id) : feed.id != null) return false;
        if (title != null ? !title.equals(feed.title) : feed.title != null) return false;
        if (description != null ? !description.equals(feed.description) : feed.description != null) return false;
        if (link != null ? !link.equals(feed.link) : feed.link != null) return false;
        if (image != null ? !image.equals(feed.image) : feed.image != null) return false;
        if (images != null ? !images.equals(feed.images) : feed.images != null) return false;
        return Arrays.equals(items, feed.items);

    }

    @Override
    public String[] getCategories() {
        return categories;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public FeedImage getFeedImage() {
        return image;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public URL getImage() {
        // URL of the single feed image, or null when no FeedImage is set; the images list is
        // separate.
        return image == null ? null : image.getUrl();
    }

    @Override
    public List<Image> getImages() {
        // When images is null, a new empty list is returned each time, so adding to it does not
        // change the feed; otherwise the stored list itself is returned.
        return this.images == null ? new ArrayList<Image>() : this.images;
    }

    public FeedItem[] getItems() {
        return items;
    }

    public URL getLink() {
        return link;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares, multiplying by 31 at each step and hashing
        // arrays by content, so equal feeds always get equal hashes.
        int result = Arrays.hashCode(categories);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(items);
        return result;
    }

    @Override
    public boolean isValid() {
        // Checks required fields only; image and categories are never checked. A no-argument Feed
        // fails at id, and a feed whose items array is empty fails even if everything else is set.
        if (id == null) return false;
        if (items == null || items.length == 0) return false;
        // A null images list fails here even though getImages would hide it as an empty list.
        if (images == null) return false;
        if (title == null) return false;
        if (description == null) return false;
        if (link == null) return false;

        return true;
    }

    public Feed(String id, String title, String description, URL link, FeedImage image, List<Image> images, FeedItem[] items) {
        // Defaults categories to an empty array.
        this(id, title, description, link, image, images, items, new String[0]);
    }

    /**
     * The arrays and list are stored by reference, so later changes to them by the caller alter
     * this feed's equality and hash.
     */
    public Feed(String id, String title, String description, URL link, FeedImage image, List<Image> images, FeedItem[] items, String[] categories) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.link = link;
        this.image = image;
        this.images = images;
        this.items = items;
        this.categories = categories;
    }
}
