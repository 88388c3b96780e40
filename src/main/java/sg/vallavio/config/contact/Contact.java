/*
 * Holds the optional contact details as given, with value equality over all six fields and isEmpty
 * to tell whether any detail is present. The no-arg constructor leaves everything null, which
 * isEmpty reports as empty.
 */
package sg.vallavio.config.contact;

import java.io.Serializable;
import java.net.URL;
import java.util.List;
import java.util.Objects;

/**
 * How to reach a product, station or partner: address, email, phone, SMS, website and messaging
 * apps. Any of them may be missing.
 */
public class Contact implements Serializable {

    private String address;
    private String email;
    private String tel;
    private String sms;
    private URL website;
    private List<MessageOption> messaging;

    public Contact() {
    }

    public Contact(String address, String email, String tel, String sms, URL website, List<MessageOption> messaging) {
        this.address = address;
        this.email = email;
        this.tel = tel;
        this.sms = sms;
        this.website = website;
        this.messaging = messaging;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getTel() {
        return tel;
    }

    public String getSms() {
        return sms;
    }

    public URL getWebsite() {
        return website;
    }

    /**
     * Null when there is no website, instead of throwing on toString.
     */
    public String getWebsiteString() {
        return website == null ? null : website.toString();
    }

    public List<MessageOption> getMessaging() {
        return messaging;
    }

    /**
     * True when no way of contact is given: every text is null or empty, and there is no website
     * and no messaging app.
     */
    public boolean isEmpty() {
        // For example, email "" with an empty messaging list and everything else null gives true;
        // a website alone, or tel " ", gives false, because whitespace is not trimmed.
        return isBlank(address) && isBlank(email) && isBlank(tel) && isBlank(sms) && website == null
                && (messaging == null || messaging.isEmpty());
    }

    /**
     * Checks only for null or zero length, so text made only of spaces counts as present.
     */
    private static boolean isBlank(String text) {
        return text == null || text.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Contact contact = (Contact) o;
        // The messaging lists are compared with List.equals, in order, and each MessageOption by
        // its own equals.
        return Objects.equals(address, contact.address) && Objects.equals(email, contact.email)
                && Objects.equals(tel, contact.tel) && Objects.equals(sms, contact.sms)
                && Objects.equals(website, contact.website) && Objects.equals(messaging, contact.messaging);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal contacts hash alike.
        return Objects.hash(address, email, tel, sms, website, messaging);
    }
}
