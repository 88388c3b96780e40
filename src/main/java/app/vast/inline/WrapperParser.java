/*
 * Parses a wrapper ad element through the inline base, passing true as isVast2. It adds what a
 * wrapper needs: the URI of the next ad tag, error trackers flagged true, a maximum non-linear
 * duration read from AdServer Extensions, and non-linear creatives that may be built from the
 * NonLinearAds element itself.
 */
package app.vast.inline;

import logging.LogLevel;
import logging.Logger;

import app.companion.XmlParser;

import tracking.ErrorTracker;

import app.vast.VastAdFactory;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WrapperParser extends InlineAdBase {
    public WrapperParser(Element ad) {
        super(ad, true);
    }

    @Override
    public ArrayList getErrors() {
        // Only the first Error value is used, and its tracker gets true as the last argument,
        // where the inline ad passes false.
        if (this.errors == null) {
            this.errors = new ArrayList<>();
            String err = XmlParser.getTagValue(this.adElement, "Error");
            if (err != null && !err.equals("")) {
                this.errors.add(new ErrorTracker(err, "", true));
            }
        }
        return this.errors;
    }

    @Override
    public int getMaxNonLinearDuration() {
        // The lookup runs only while the stored value is nonzero; a stored 0 is returned
        // unchanged.
        if (this.maxNonLinearDuration != 0) {
            if (this.adElement.getElementsByTagName("Extensions") != null
                    && this.adElement.getElementsByTagName("Extensions").getLength() > 0) {
                NodeList extensions = XmlParser.getElements(
                        (Element) this.adElement.getElementsByTagName("Extensions").item(0),
                        "Extension", true);
                if (extensions != null) {
                    // There is no break, so each AdServer Extension overwrites the value and the
                    // last one wins. Every Extension of another type logs an error.
                    for (int i = 0; i < extensions.getLength(); i++) {
                        Element extension = (Element) extensions.item(i);
                        if (extension.getAttribute("type").equalsIgnoreCase("AdServer")) {
                            this.maxNonLinearDuration = XmlParser.parseInt(
                                    XmlParser.getTagValue(extension, "MaxNonLinearDuration"));
                        } else {
                            Logger.log(LogLevel.ERRORS, "e",
                                    "No AdServer typed Extension tag was found!");
                        }
                    }
                } else {
                    Logger.log(LogLevel.ERRORS, "e", "No Extension tags were found!");
                }
            } else {
                Logger.log(LogLevel.ERRORS, "e", "No Extenstions tag!");
                // -1 is stored when the ad has no Extensions element.
                this.maxNonLinearDuration = -1;
            }

        }
        return this.maxNonLinearDuration;
    }

    @Override
    public String getAdTagUri() {
        // VASTAdTagURI takes precedence. DAASTAdTagURI is read only when it is absent, and null is
        // returned when neither exists.
        String url = XmlParser.getTagValue(this.adElement, "VASTAdTagURI");
        if (url == null) {
            url = XmlParser.getTagValue(this.adElement, "DAASTAdTagURI");
        }
        return url;

    }

    @Override
    public void addNonLinearCreatives(Element creative) {
        NodeList nonLinears = creative.getElementsByTagName("NonLinear");
        NodeList trackingEvents = creative.getElementsByTagName("TrackingEvents");
        // There are three cases. NonLinear and TrackingEvents together are rejected with only a
        // log entry. NonLinear alone gives one creative per NonLinear. Otherwise the whole
        // NonLinearAds element becomes a single creative, as when it holds only TrackingEvents.
        if (nonLinears.getLength() > 0 && trackingEvents.getLength() > 0) {
            Logger.log(LogLevel.ERRORS, "e",
                    "Cannot have tracking events and nonLinear creative under the same NonLinearAds tag!");
        } else if (nonLinears.getLength() > 0) {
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
            Element extensionsElement = null;

            // The creative shares the first Extensions element anywhere under the ad, or null if
            // there is none.
            if (this.adElement.getElementsByTagName("Extensions").getLength() > 0) {
                extensionsElement = (Element) this.adElement.getElementsByTagName("Extensions").item(0);
            }
            this.nonLinearAds.add(
                    VastAdFactory.createCreative(creative, "vast2nonLinear", this.id, extensionsElement));
        }
    }
}
