package sg.vallavio.config.product;

import java.io.Serializable;
import java.net.URL;
import java.util.Arrays;

import sg.vallavio.config.Colours;
import sg.vallavio.config.Identifiable;
import sg.vallavio.config.Image;
import sg.vallavio.config.Validatable;
import sg.vallavio.config.contact.Contact;

/**
 * POJO class for product config.
 *
 */
public class Product implements Validatable, Serializable, Identifiable {

    /**
     * ID of the product.
     */
    private String id;

    /**
     * Name of the product.
     */
    private String name;

    /**
     * Description of the product.
     */
    private String description;

    /**
     * Colours used in UI.
     */
    private Colours colours;

    /**
     * Background images for the UI.
     */
    private Image[] backgroundImages;

    /**
     * The logo images.
     */
    private Image[] logos;

    /**
     * Configurations such as enabled content and minimum supported version of
     * the app.
     */
    private ProductConfiguration configuration;

    /**
     * Contact information.
     */
    private Contact contact;

    /**
     * Tags of the product.
     */
    private String[] tags;

    /**
     * Link to privacy policy for the product.
     */
    private URL privacyPolicyLink;

    /**
     * The text that will be displayed to prompt a user to view the product's
     * privacy policy.
     */
    private String privacyPolicyDisplayText;

    /**
     * Link to term of use for the product.
     */
    private URL termsOfUseLink;

    /**
     * Text to display to prompt the user to read the product's terms of use.
     */
    private String termsOfUseDisplayText;

    /**
     * Link to cookies policy for the product.
     */
    private URL cookiesPolicyLink;

    /**
     * Text to display to prompt the user to read the product's cookies policy.
     */
    private String cookiesPolicyDisplayText;

    /**
     * Constructor for {@link Product}.
     *
     * @param id ID of the product.
     * @param name Name of the product.
     * @param description Description of the product.
     * @param colours Colours used in UI.
     * @param backgroundImages Background images for the UI.
     * @param logos The logo images.
     * @param tags Tags of the product.
     * @param configuration Configuration POJO for various levels of
     * configuration such as enabled content and minimum supported version of
     * the app.
     * @param contact Contact information.
     * @param privacyPolicyLink Link to privacy policy for the product.
     * @param privacyPolicyDisplayText Text display to prompt the user to read
     * the product's privacy policy.
     * @param termsOfUseLink Link to term of use for the product.
     * @param termsOfUseDisplayText Text to display to prompt the user to read
     * the product's terms of use.
     * @param cookiesPolicyLink Link to cookies policy for the product.
     * @param cookiesPolicyDisplayText Text to display to prompt the user to
     * read the product's cookies policy.
     */
    public Product(String id,
                   String name,
                   String description,
                   Colours colours,
                   Image[] backgroundImages,
                   Image[] logos,
                   String[] tags,
                   ProductConfiguration configuration,
                   Contact contact,
                   URL privacyPolicyLink,
                   String privacyPolicyDisplayText,
                   URL termsOfUseLink,
                   String termsOfUseDisplayText,
                   URL cookiesPolicyLink,
                   String cookiesPolicyDisplayText) {
        // Arrays are stored as passed, so later changes by the caller to them show through this
        // product.
        this.id = id;
        this.name = name;
        this.description = description;
        this.colours = colours;
        this.backgroundImages = backgroundImages;
        this.logos = logos;
        this.tags = tags;
        this.configuration = configuration;
        this.contact = contact;
        this.privacyPolicyLink = privacyPolicyLink;
        this.privacyPolicyDisplayText = privacyPolicyDisplayText;
        this.termsOfUseLink = termsOfUseLink;
        this.termsOfUseDisplayText = termsOfUseDisplayText;
        this.cookiesPolicyLink = cookiesPolicyLink;
        this.cookiesPolicyDisplayText = cookiesPolicyDisplayText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass, so a subclass instance never equals a plain Product even with identical
        // fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Product product = (Product) o;

        if (id != null ? !id.equals(product.id) : product.id != null) {
            return false;
        }
        if (name != null ? !name.equals(product.name) : product.name != null) {
            return false;
        }
        if (description != null ? !description.equals(product.description) : product.description != null) {
            return false;
        }
        if (colours != null ? !colours.equals(product.colours) : product.colours != null) {
            return false;
        }
        // Arrays are compared element by element and in order: the same tags or images in another
        // order make the products unequal.
        if (!Arrays.equals(backgroundImages, product.backgroundImages)) {
            return false;
        }
        if (!Arrays.equals(logos, product.logos)) {
            return false;
        }
        if (!Arrays.equals(tags, product.tags)) {
            return false;
        }
        if (configuration != null ? !configuration.equals(product.configuration) : product.configuration != null) {
            return false;
        }
        if (contact != null ? !contact.equals(product.contact) : product.contact != null) {
            return false;
        }
        if (privacyPolicyLink != null ? !privacyPolicyLink.equals(product.privacyPolicyLink) : product.privacyPolicyLink != null) {
            return false;
        }
        if (privacyPolicyDisplayText != null ? !privacyPolicyDisplayText.equals(product.privacyPolicyDisplayText) : product.privacyPolicyDisplayText != null) {
            return false;
        }
        if (termsOfUseLink != null ? !termsOfUseLink.equals(product.termsOfUseLink) : product.termsOfUseLink != null) {
            return false;
        }
        if (termsOfUseDisplayText != null ? !termsOfUseDisplayText.equals(product.termsOfUseDisplayText) : product.termsOfUseDisplayText != null) {
            return false;
        }
        if (cookiesPolicyLink != null ? !cookiesPolicyLink.equals(product.cookiesPolicyLink) : product.cookiesPolicyLink != null) {
            return false;
        }
        // The last field is returned directly; every one of the fifteen fields must match for two
        // products to be equal.
        return cookiesPolicyDisplayText != null ? cookiesPolicyDisplayText.equals(product.cookiesPolicyDisplayText) : product.cookiesPolicyDisplayText == null;
    }

    /**
     * Empty constructor.
     */
    public Product() {
        // Every field is set to an empty value except tags, the three links and their display
        // texts, which stay null. A product made here therefore fails isValid because tags is
        // null.
        id = "";
        name = "";
        description = "";
        colours = new Colours();
        backgroundImages = new Image[0];
        logos = new Image[0];
        configuration = new ProductConfiguration();
        contact = new Contact();
    }

    /**
     * Returns the held array itself; writing into it changes this product.
     */
    public Image[] getBackgroundImages() {
        return backgroundImages;
    }

    public Colours getColours() {
        return colours;
    }

    public ProductConfiguration getConfiguration() {
        return configuration;
    }

    public Contact getContact() {
        return contact;
    }

    public String getCookiesPolicyDisplayText() {
        return cookiesPolicyDisplayText;
    }

    /**
     * URL for the cookies policy.
     *
     * @return Cookies policy URL.
     */
    public URL getCookiesPolicyLink() {
        return cookiesPolicyLink;
    }

    /**
     * Same as {@code getCookiesPolicyLink} but returns the URL as a
     * {@code String}.
     *
     * @return URL of the cookies policy as a {@code String}.
     */
    public String getCookiesPolicyLinkString() {
        // Returns null when no link is set instead of throwing.
        return (cookiesPolicyLink == null) ? null : cookiesPolicyLink.toString();
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Returns the held array itself; writing into it changes this product.
     */
    public Image[] getLogos() {
        return logos;
    }

    public String getName() {
        return name;
    }

    /**
     * URL for the privacy policy.
     *
     * @return Privacy policy URL.
     */
    public URL getPrivacyPolicy() {
        return privacyPolicyLink;
    }

    public String getPrivacyPolicyDisplayText() {
        return privacyPolicyDisplayText;
    }

    /**
     * Same as {@code getPrivacyPolicy} but returns the URL as a
     * {@code String}.
     *
     * @return URL of the product's privacy policy as a {@code String}.
     */
    public String getPrivacyPolicyLinkString() {
        // Returns null when no link is set instead of throwing.
        return (privacyPolicyLink == null) ? null : privacyPolicyLink.toString();
    }

    /**
     * May be null for a product made with the empty constructor.
     */
    public String[] getTags() {
        return tags;
    }

    public String getTermsOfUseDisplayText() {
        return termsOfUseDisplayText;
    }

    public URL getTermsOfUseLink() {
        return termsOfUseLink;
    }

    /**
     * Same as {@code getTermsOfUseLink} but returns the URL as a
     * {@code String}.
     *
     * @return URL of the terms of use as a {@code String}.
     */
    public String getTermsOfUseLinkString() {
        // Returns null when no link is set instead of throwing.
        return (termsOfUseLink == null) ? null : termsOfUseLink.toString();
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, in the same order, with the usual multiplier of 31.
        // Arrays use Arrays.hashCode so the hash follows their contents, matching Arrays.equals.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (colours != null ? colours.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(backgroundImages);
        result = 31 * result + Arrays.hashCode(logos);
        result = 31 * result + Arrays.hashCode(tags);
        result = 31 * result + (configuration != null ? configuration.hashCode() : 0);
        result = 31 * result + (contact != null ? contact.hashCode() : 0);
        result = 31 * result + (privacyPolicyLink != null ? privacyPolicyLink.hashCode() : 0);
        result = 31 * result + (privacyPolicyDisplayText != null ? privacyPolicyDisplayText.hashCode() : 0);
        result = 31 * result + (termsOfUseLink != null ? termsOfUseLink.hashCode() : 0);
        result = 31 * result + (termsOfUseDisplayText != null ? termsOfUseDisplayText.hashCode() : 0);
        result = 31 * result + (cookiesPolicyLink != null ? cookiesPolicyLink.hashCode() : 0);
        result = 31 * result + (cookiesPolicyDisplayText != null ? cookiesPolicyDisplayText.hashCode() : 0);
        return result;
    }

    /**
     * Checks if the content type is enabled.
     *
     * @param type Content type.
     * @return {@code true} if the content type is in the enabled content,
     * {@code false} otherwise.
     */
    public boolean isContentEnabled(String type) {
        // A null configuration, a null enabledContent array or a null entry in it makes this throw
        // NullPointerException. A null type simply matches nothing and gives false.
        String[] enabledContent = configuration.getEnabledContent();
        for (String content : enabledContent) {
            // Exact, case-sensitive match; returns on the first hit, so duplicate entries make no
            // difference.
            if (content.equals(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isValid() {
        // Only id must be non-empty; name and description may be empty strings but not null.
        // Configuration, contact, the links and their texts are not checked, so a valid product
        // may still have a null configuration.
        if (id == null || id.isEmpty() || name == null || description == null || colours == null || backgroundImages == null || logos == null || tags == null) {
            return false;
        }
        return true;
    }

}
