/*
 * Specialises the inline ad, reading context and position from an AdServer-typed Extension and
 * building non-linear creatives from NonLinear elements. It passes false as isVast2 to the base
 * constructor. Each getter computes its value on first use and keeps it in a field.
 * findAdServerValue is the lookup that both context and position share.
 */
package app.vast.inline;

import ads.tracking.AdEvent2;

import logging.LogLevel;
import logging.Logger;

import app.companion.AdUtils;
import app.companion.XmlParser;

import tracking.ErrorTracker;

import app.vast.VastAdFactory;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InlineVast2Ad extends InlineAdBase {
    /**
     * -1 marks the position as not yet read. It stays -1 when no Position value exists, so the
     * lookup and its logging repeat on every call.
     */
    public int position = -1;

    public InlineVast2Ad(Element ad) {
        super(ad, false);
    }

    @Override
    public String getAdContext() {
        if (this.adContext == null) {
            this.adContext = findAdServerValue("AdContext");
            // An empty string is cached when no AdContext value exists, so the Extension lookup
            // runs only once.
            if (this.adContext == null) {
                this.adContext = "";
            }
        }
        return this.adContext;
    }

    @Override
    public ArrayList<AdEvent2> getErrors() {
        if (this.errors == null) {
            this.errors = new ArrayList<>();
            // Only the first Error value is used, becoming one ErrorTracker with false as its last
            // argument. An empty value leaves the list empty but still cached.
            String err = XmlParser.getTagValue(this.adElement, "Error");
            if (err != null && !err.equals("")) {
                this.errors.add(new ErrorTracker(err, "", false));
            }
        }
        return this.errors;
    }

    @Override
    public int getPosition() {
        if (this.position == -1) {
            String positionStr = findAdServerValue("Position");
            if (positionStr != null) {
                this.position = AdUtils.parseTimeToSeconds(positionStr);
            }
        }
        return this.position;
    }

    @Override
    public void addNonLinearCreatives(Element creative) {
        // Every NonLinear descendant becomes one creative with type key vast2nonLinear, and all of
        // them share the ad's first Extensions element. When there is none, only an error is
        // logged.
        NodeList nonLinears = creative.getElementsByTagName("NonLinear");
        if (nonLinears.getLength() > 0) {
            for (int i = 0; i < nonLinears.getLength(); i++) {
                Element nonLinear = (Element) nonLinears.item(i);
                Element extensionsElement = null;
                if (this.adElement.getElementsByTagName("Extensions").getLength() > 0) {
                    extensionsElement =
                            (Element) this.adElement.getElementsByTagName("Extensions").item(0);
                }
                this.nonLinearAds.add(
                        VastAdFactory.createCreative(nonLinear, "vast2nonLinear", this.id, extensionsElement));
            }
        } else {
            Logger.log(LogLevel.ERRORS, "d",
                    "NonLinear ad has to present for Inline Vast2 NonLinearAds tag");
        }
    }

    /**
     * Returns the key's value from the first AdServer-typed Extension that holds it, or null. For
     * example, with two AdServer Extensions where only the second holds Position, the first yields
     * null, the loop goes on and stops after reading the second.
     */
    public final String findAdServerValue(String key) {
        String val = null;
        if (this.adElement.getElementsByTagName("Extensions") != null
                && this.adElement.getElementsByTagName("Extensions").getLength() > 0) {
            NodeList extensions = XmlParser.getElements(
                    (Element) this.adElement.getElementsByTagName("Extensions").item(0),
                    "Extension", true);

            if (extensions == null) {
                Logger.log(LogLevel.ERRORS, "d", "No extensions were found!");
                return null;
            } else {
                for (int i = 0; i < extensions.getLength(); i++) {
                    Element extension = (Element) extensions.item(i);
                    // When an OblenoExtension child exists, the type attribute and key are read
                    // from that child instead of the Extension itself.
                    NodeList oblenoExtension = extension.getElementsByTagName("OblenoExtension");
                    if (oblenoExtension != null && oblenoExtension.getLength() != 0) {
                        try {
                            extension = (Element) oblenoExtension.item(0);
                        } catch (Exception e) {
                            Logger.log(LogLevel.ERRORS, "d", "Error getting OblenoExtension element");
                        }
                    }
                    // The type match ignores case, so adserver also matches. Extensions of other
                    // types are skipped without logging.
                    if (extension.getAttribute("type").equalsIgnoreCase("AdServer")) {
                        val = XmlParser.getTagValue(extension, key);
                        if (val != null) {
                            break;
                        }
                    }
                }
            }
            if (val == null) {
                Logger.log(LogLevel.ERRORS, "d",
                        "No Adserver tag or attribute was found for the context");
            }
        } else {
            Logger.log(LogLevel.ERRORS, "d", "No Extensions tag!");
        }
        return val;
    }
}
