/*
 * Reads the dynamic geo activation settings from the first element of a DOM node list: an enabled
 * flag, a campaign URL and a cooldown in milliseconds. parse returns null when the list has no
 * first element or yields no non-empty campaign URL.
 */
package app.geo;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GeoConfig {
    public boolean enabled;
    public String campaignUrl;
    public long cooldownMillis;

    public GeoConfig(boolean enabled, String campaignUrl, long cooldownMillis) {
        this.enabled = enabled;
        this.campaignUrl = campaignUrl;
        this.cooldownMillis = cooldownMillis;
    }

    public static GeoConfig parse(NodeList nl) {
        Element root = (Element) nl.item(0);
        if (root == null) return null;

        boolean enabled = false;
        String campaignUrl = null;
        // Defaults used when a tag is absent: disabled and a 2000 ms cooldown.
        long cooldownMillis = 2000;

        // getElementsByTagName searches all descendants, and only the first match in document
        // order is read.
        NodeList list = root.getElementsByTagName("sdk-dynamic-geo-activation-enabled");
        if (list != null && list.getLength() > 0) {
            // parseBoolean gives true only for "true" in any letter case, so "yes" or "1" gives
            // false.
            enabled = Boolean.parseBoolean(list.item(0).getTextContent());
        }

        list = root.getElementsByTagName("sdk-campaign-url");
        if (list != null && list.getLength() > 0) {
            campaignUrl = list.item(0).getTextContent();
        }

        list = root.getElementsByTagName("sdk-dynamic-geo-activation-cooldown");
        if (list != null && list.getLength() > 0) {
            // Non-numeric or padded text such as " 500" makes parseLong throw, and nothing here
            // catches it.
            cooldownMillis = Long.parseLong(list.item(0).getTextContent());
        }

        if (campaignUrl == null || campaignUrl.isEmpty()) return null;

        return new GeoConfig(enabled, campaignUrl, cooldownMillis);
    }
}
