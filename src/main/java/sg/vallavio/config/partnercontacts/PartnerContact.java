/*
 * Holds one partner's fields exactly as given to the constructor; nothing is copied or checked
 * until isValid is called. getImages never returns null, while the other getters return the stored
 * fields, which may be null. equals and hashCode cover all seven fields, including the nested
 * Contact and the image list.
 */
package sg.vallavio.config.partnercontacts;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.vallavio.RadioactiveContentObject;
import sg.vallavio.config.Image;
import sg.vallavio.config.Validatable;
import sg.vallavio.config.contact.Contact;

/**
 * A partner of the station (a sponsor, a shop, a helpline) with its contact details.
 */
public class PartnerContact implements Validatable, RadioactiveContentObject {

    private String id;
    private String name;
    private String title;
    private String description;
    private URL image;
    private List<Image> images;
    private Contact contact;

    public PartnerContact(String id, String name, String title, String description, URL image, List<Image> images, Contact contact) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.description = description;
        this.image = image;
        this.images = images;
        this.contact = contact;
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

    @Override
    public URL getImage() {
        return image;
    }

    @Override
    public List<Image> getImages() {
        // A fresh empty list is returned when none was stored, so anything added to it is lost;
        // equals still compares the stored field, so a null list and an empty list differ there.
        return images == null ? new ArrayList<Image>() : images;
    }

    public Contact getContact() {
        return contact;
    }

    @Override
    public boolean isValid() {
        // Only id, name and title are checked: an empty id fails, but an empty name or title
        // passes, as does a partner with no contact.
        return id != null && !id.isEmpty() && name != null && title != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PartnerContact that = (PartnerContact) o;
        return Objects.equals(id, that.id) && Objects.equals(name, that.name) && Objects.equals(title, that.title)
                && Objects.equals(description, that.description) && Objects.equals(image, that.image)
                && Objects.equals(images, that.images) && Objects.equals(contact, that.contact);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, title, description, image, images, contact);
    }
}
