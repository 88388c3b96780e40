/*
 * Represents one video entry with a title, description, link URL and image URL. Equality and
 * hashing cover all four fields null-safely, and isValid requires each of them to be set.
 */
package sg.vallavio.config.videos;

import java.net.URL;

import sg.vallavio.config.Validatable;

public class Video implements Validatable {

    private String title;
    private String description;
    private URL link;
    private URL image_url;

    /**
     * Leaves every field null, so isValid returns false until the fields are filled.
     */
    public Video() {

    }

    public Video(final String title, final String description, final URL link, final URL image_url) {
        this.title = title;
        this.description = description;
        this.link = link;
        this.image_url = image_url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Video video = (Video) o;

        if (title != null ? !title.equals(video.title) : video.title != null)
            return false;
        if (description != null ? !description.equals(video.description) : video.description != null)
            return false;
        if (link != null ? !link.equals(video.link) : video.link != null) return false;
        return image_url != null ? image_url.equals(video.image_url) : video.image_url == null;

    }

    @Override
    public int hashCode() {
        // Combines the same four fields in the same order as equals, using the usual multiplier of
        // 31, so equal videos hash alike. A null field adds 0.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (image_url != null ? image_url.hashCode() : 0);
        return result;
    }

    public String getDescription() {
        return description;
    }

    public URL getImage_url() {
        return image_url;
    }

    public URL getLink() {
        return link;
    }

    /**
     * Returns null instead of throwing when link is unset.
     */
    public String getLinkString() {
        if (link == null) return null;
        return link.toString();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only null is checked, so an empty title or description still counts as valid.
     */
    @Override
    public boolean isValid() {
        return this.title != null
                && this.description != null
                && this.link != null
                && this.image_url != null;
    }
}
