/*
 * Immutable-looking value object for one news item, holding title, description, link URL and image
 * URL. The string getters turn the URLs into text and return null when a URL is absent. equals and
 * hashCode compare all four fields and are null-safe.
 */
package sg.vallavio.config.news;

import java.net.URL;

public class FeedItem {
    private String title;
    private String description;
    private URL link;
    private URL image;

    public FeedItem(String title, String description, URL link, URL image) {
        this.title = title;
        this.description = description;
        this.link = link;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public URL getLink() {
        return link;
    }

    public String getLinkString() {
        // Returns null instead of throwing when no link is set, which gives callers that need text
        // a single null check.
        return link == null ? null : link.toString();
    }

    public URL getImage() {
        return image;
    }

    public String getImageString() {
        // Same null-preserving conversion for the image URL.
        return image == null ? null : image.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FeedItem feedItem = (FeedItem) o;

        if (title != null ? !title.equals(feedItem.title) : feedItem.title != null) return false;
        if (description != null ? !description.equals(feedItem.description) : feedItem.description != null)
            return false;
        if (link != null ? !link.equals(feedItem.link) : feedItem.link != null) return false;
        // Negates the mismatch test, so this returns true only when both images are null or equal.
        return !(image != null ? !image.equals(feedItem.image) : feedItem.image != null);
    }

    @Override
    public int hashCode() {
        // Combines the four fields in the order equals checks them, using 0 for each null and 31
        // as the multiplier, so equal items hash equally.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        return result;
    }

}
