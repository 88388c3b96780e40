/*
 * Plain value object for a feed's image, holding its URL, title and link, with null-safe,
 * field-by-field equality and hashing.
 */
package sg.vallavio.config.news;

import java.net.URL;

public class FeedImage {
    private URL url;
    private String title;
    private String link;

    public FeedImage(URL url, String title, String link) {
        this.url = url;
        this.title = title;
        this.link = link;
    }

    public URL getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FeedImage feedImage = (FeedImage) o;

        if (url != null ? !url.equals(feedImage.url) : feedImage.url != null) return false;
        if (title != null ? !title.equals(feedImage.title) : feedImage.title != null) return false;
        // Each comparison treats two nulls as equal and one null as different; this last line
        // returns true only when the links match on the same terms.
        return !(link != null ? !link.equals(feedImage.link) : feedImage.link != null);
    }

    @Override
    public int hashCode() {
        // Starts from the url hash, or 0 for null, then folds in title and link by multiplying by
        // 31, matching the fields that equals compares.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        return result;
    }
}
