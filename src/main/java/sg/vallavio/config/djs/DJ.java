/*
 * Holds one DJ's profile, with a single image URL plus a list of image sizes. isValid requires an
 * id, a name and a title, and equality covers all eight fields.
 */
package sg.vallavio.config.djs;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.vallavio.RadioactiveContentObject;
import sg.vallavio.config.Image;
import sg.vallavio.config.Validatable;

/**
 * A station's DJ or presenter: name, title, description, biography, a link and pictures.
 */
public class DJ implements Validatable, RadioactiveContentObject {

    private String id;
    private String name;
    private String title;
    private String description;
    private String biography;
    private URL link;
    private URL image;
    private List<Image> images;

    /**
     * Stores every argument as given; nothing is checked until isValid.
     */
    public DJ(String id, String name, String title, String description, String biography, URL link, URL image, List<Image> images) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.description = description;
        this.biography = biography;
        this.link = link;
        this.image = image;
        this.images = images;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getBiography() {
        return biography;
    }

    public URL getLink() {
        return link;
    }

    @Override
    public URL getImage() {
        return image;
    }

    /**
     * Null when there is no image, instead of throwing.
     */
    public String getImageString() {
        return image == null ? null : image.toString();
    }

    @Override
    public List<Image> getImages() {
        // A null list reads as a new empty list on each call, so adding to it changes nothing that
        // is stored.
        return images == null ? new ArrayList<Image>() : images;
    }

    @Override
    public boolean isValid() {
        // The id must be non-empty, but name and title need only be non-null; for example, id "7",
        // name "", title "Host" is valid, while id "" is not. Description, biography, link and
        // images play no part.
        return id != null && !id.isEmpty() && name != null && title != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DJ dj = (DJ) o;
        // Compares the stored images field, so null and an empty list differ, even though
        // getImages returns an empty list for both; link and image are compared through
        // URL.equals.
        return Objects.equals(id, dj.id) && Objects.equals(name, dj.name) && Objects.equals(title, dj.title)
                && Objects.equals(description, dj.description) && Objects.equals(biography, dj.biography)
                && Objects.equals(link, dj.link) && Objects.equals(image, dj.image) && Objects.equals(images, dj.images);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal DJs hash alike.
        return Objects.hash(id, name, title, description, biography, link, image, images);
    }
}
