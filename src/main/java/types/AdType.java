/*
 * Lists the actions an interactive ad response can request, and maps a loosely written name onto
 * one of them.
 */
package types;

/**
 * Kind of action an interactive ad response asks for; DalteRenManager picks the action by this
 * order.
 */
public enum AdType {
    UNKNOWN, DOORBUSTER, IMAGE_DOWNLOAD, IN_APP_BROWSER, SYSTEM_BROWSER, WEB_VIEW, VIDEO, WALLET, SHAKE,
    IN_APP_NOTIFICATION, EXTERNAL_LINK, SKIP_AD,
    /** A companion dialog's link button: it opens the link. */
    BROWSE;

    /** The type whose name matches without underscores, ignoring case ("webView"), else UNKNOWN. */
    public static AdType fromName(String name) {
        for (AdType type : values()) {
            // equalsIgnoreCase is false for null, so a null name also ends at UNKNOWN; the first
            // constant in declaration order that matches wins.
            if (type.name().replace("_", "").equalsIgnoreCase(name)) {
                return type;
            }
        }
        // Callers never get null from this lookup, unlike InteractionType.fromName.
        return UNKNOWN;
    }
}
