/*
 * Holds four fields with no setters and no checks, so any of them may be null. Equality and hash
 * cover all four, so two photos with the same title, description, link and image count as the same
 * photo.
 */
package sg.vallavio.config.photos;

import java.net.URL;
import java.util.Objects;

/**
 * One photo of an album: the picture, its title and description, and an optional link.
 */
public class Photo {

    private String title;
    private String description;
    private URL link;
    private URL image;

    public Photo(String title, String description, URL link, URL image) {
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

    public URL getImage() {
        return image;
    }

    public String getImageString() {
        // Null when no image is set, otherwise the URL's text form.
        return image == null ? null : image.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Photo photo = (Photo) o;
        return Objects.equals(title, photo.title) && Objects.equals(description, photo.description)
                && Objects.equals(link, photo.link) && Objects.equals(image, photo.image);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, description, link, image);
    }
}
