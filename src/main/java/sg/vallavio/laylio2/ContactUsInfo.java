/*
 * An immutable holder for what the contact screen shows for one product or station: logo and
 * Facebook URLs, id, name, description and Contact, all set once in the constructor.
 */
package sg.vallavio.laylio2;

import java.net.URL;

import sg.vallavio.config.contact.Contact;

public class ContactUsInfo {

    private URL logoUrl;
    private String id;
    private String name;
    private String desc;
    private Contact contact;
    private URL facebook;

    public ContactUsInfo(URL logoUrl, String id, String name, String desc, Contact contact, URL facebook) {
        this.logoUrl = logoUrl;
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.contact = contact;
        this.facebook = facebook;
    }

    public Contact getContact() {
        return contact;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public URL getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null instead of throwing when there is no logo URL.
     */
    public String getLogoUrlString(){
        return logoUrl == null ? null : logoUrl.toString();
    }

    public URL getFacebook() {
        return facebook;
    }
}
