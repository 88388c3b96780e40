/*
 * Turns one ad element of a VAST-style XML document into creatives and lazily read ad data. The
 * constructor walks each Creative under Creatives and picks a branch by the first of Linear,
 * NonLinearAds or CompanionAds it finds. Linear creatives go into ads and companions into
 * companionAds. A NonLinearAds element is handed to addNonLinearCreatives, which subclasses
 * override. getImpressions and getAdParameters parse their values on first call and keep them in
 * inherited fields, while the static parseTrackingEvents groups Tracking entries by event name.
 */
package app.vast.inline;

import ads.tracking.AdEvent2;

import logging.LogLevel;
import logging.Logger;

import app.companion.AdUtils;
import app.companion.XmlParser;

import tracking.TrackingEntry;
import tracking.UrlTracker;

import ads.AdBase;
import app.vast.VastAdFactory;

import util.LogHelper;

import obleno.ad.AdParameters;

import vast.creative.CompanionAd;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InlineAdBase extends AdBase {
    @SuppressWarnings("unchecked")
    public InlineAdBase(Element adElement, boolean isVast2) {
        super(adElement);

        Element creativesElement = XmlParser.getElement(this.adElement,"Creatives", true);

        if (creativesElement != null) {
            NodeList creatives = XmlParser.getElements(creativesElement, "Creative",true);
            // A missing Creative list counts as zero creatives, so the loop is skipped instead of
            // failing.
            int creativesLength = (creatives != null) ? creatives.getLength() : 0;

            for (int i = 0; i < creativesLength; i++) {
                Element creative = (Element) creatives.item(i);
                String creativeType = XmlParser.findFirstTag(creative,new String[] {"Linear", "NonLinearAds", "CompanionAds"});

                if (creativeType.equalsIgnoreCase("Linear")) {
                    Element linear = XmlParser.getChildElement(creative, "Linear");
                    Element extensionsElement = null;

                    // getElementsByTagName searches all descendants of the ad, so every creative
                    // gets the first Extensions element found anywhere under it, or null when
                    // there is none.
                    if (this.adElement.getElementsByTagName("Extensions").getLength() > 0) {
                        extensionsElement = (Element) this.adElement.getElementsByTagName("Extensions").item(0);
                    }
                    // Linear creatives are built with the vast1linear type key, the ad's id and
                    // the isVast2 flag chosen by the subclass. A Creative without a Linear child
                    // adds nothing.
                    if (linear!=null) this.ads.add(VastAdFactory.createTypedCreative(linear, "vast1linear", this.id, extensionsElement, isVast2));
                } else if (creativeType.equalsIgnoreCase("NonLinearAds")) {
                    Element nonLinearAds = XmlParser.getChildElement(creative, "NonLinearAds");
                    if (nonLinearAds != null) {
                        // This call dispatches to the subclass override while the base constructor
                        // is still running, so the subclass's own field initializers have not run
                        // yet.
                        this.addNonLinearCreatives(nonLinearAds);
                    }
                } else if (creativeType.equalsIgnoreCase("CompanionAds")) {
                    Element companionAdsElement = XmlParser.getChildElement(creative, "CompanionAds");
                    Element extensionsElement = null;
                    if (this.adElement.getElementsByTagName("Extensions").getLength() > 0) {
                        extensionsElement = (Element) this.adElement.getElementsByTagName("Extensions").item(0);
                    }

                    if (companionAdsElement!=null) {
                        // Every Companion descendant becomes one creative. The cast relies on the
                        // factory returning a CompanionAd for the vast2companion type key.
                        NodeList companionAds = companionAdsElement.getElementsByTagName("Companion");
                        for (int j = 0; j < companionAds.getLength(); j++) {
                            CompanionAd companionAd
                                    = (CompanionAd) VastAdFactory.createTypedCreative((Element) companionAds.item(j),
                                    "vast2companion", this.id, extensionsElement, isVast2);
                            this.companionAds.add(companionAd);
                        }
                    }
                } else {
                    // Creatives of any other type are logged and skipped, and parsing continues
                    // with the next one.
                    Logger.log(LogLevel.ERRORS, "a", "This type of creative is not accepted: [" + creativeType + "]");
                }
            }
        } else {
            Logger.log(LogLevel.ERRORS, "a", "There is no creative in the inline ad!");
        }
    }

    /**
     * Reads only the element passed in and returns a map from lower-cased event name to an
     * ArrayList of TrackingEntry, typed as Object, so callers must cast. For example, Tracking
     * tags with events Start, start and complete give key start two entries and key complete one.
     */
    static public HashMap<String,Object> parseTrackingEvents(Element adElement) {
        Element trackingEventsEl = XmlParser.getChildElement(adElement,"TrackingEvents");
        HashMap<String,Object> trackingEvents = new HashMap<>();
        if (trackingEventsEl != null) {
            NodeList trackingEventNodes = trackingEventsEl.getElementsByTagName("Tracking");
            if (trackingEventNodes.getLength() > 0) {
                for (int i = 0; i< trackingEventNodes.getLength(); i++) {
                    Element trackingEventNode = (Element) trackingEventNodes.item(i);
                    // Locale.ROOT keeps the keys the same under any default locale. DOM
                    // getAttribute returns an empty string for a missing attribute, and the
                    // isEmpty check catches that case.
                    String event = trackingEventNode.getAttribute("event").toLowerCase(Locale.ROOT);
                    if (event == null || event.isEmpty()) {
                        Logger.log(LogLevel.ERRORS, "a", XmlParser.errorPrefix + "NodeName: Tracking -> attribute: event");
                    } else {
                        // The list is created before the entry is checked, so an event whose
                        // entries are all rejected still appears with an empty list.
                        if (trackingEvents.get(event) == null) {
                            ArrayList<Object> tmp = new ArrayList<>();
                            trackingEvents.put(event, tmp);
                        }
                        if (AdUtils.isValidString(trackingEventNode.toString())) {
                            TrackingEntry trackingEntry = new TrackingEntry(XmlParser.getElementText(trackingEventNode), null);
                            ((ArrayList<Object>) trackingEvents.get(event)).add(trackingEntry);
                        }
                    }
                }
            } else {
                Logger.log(LogLevel.INFORMATIONAL, "a", "No Tracking tag in the TrackingEvents! Empty dictionary will be provided.");
            }
        } else {
            Logger.log(LogLevel.INFORMATIONAL, "a","No TrackingEvents tag! Empty dictionary will be provided.");
        }
        return trackingEvents;
    }

    @Override
    public ArrayList<AdEvent2> getImpressions() {
        // The result is cached even when it is empty, so the XML is read and the
        // missing-impression error logged only on the first call that finds the field null.
        if (this.impressions == null) {
            ArrayList<AdEvent2> impressions = new ArrayList<>();

            ArrayList impressionElements = XmlParser.getElementValues(adElement, "Impression", true);
            if (impressionElements != null && impressionElements.size() > 0) {
                for (int i = 0; i < impressionElements.size(); ++i) {
                    String impression = (String) impressionElements.get(i);
                    // Each Impression value becomes one UrlTracker, with an empty string as its
                    // second argument.
                    impressions.add(new UrlTracker(impression, ""));
                }
            } else {
                Logger.log(LogLevel.ERRORS, "a", "There is no Impression!");
            }
            this.impressions = impressions;
        }
        return this.impressions;
    }

    @Override
    public AdParameters getAdParameters() {
        // Only a successful parse is cached. When the tag is missing or decoding fails, the field
        // stays null, so each later call reads the XML and logs again.
        if (this.adParameters == null) {
            ArrayList adParametersElm = XmlParser.getElementValues(this.adElement, "AdParameters", true);
            if (adParametersElm!=null && adParametersElm.size()>0) {
                try {
                    // Only the first AdParameters value is used. URLDecoder also turns each '+'
                    // into a space before the text reaches AdParameters.
                    String xmlStr = URLDecoder.decode((String)adParametersElm.get(0),"UTF-8");
                    this.adParameters = new AdParameters(xmlStr);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // A '%' not followed by two hex digits makes the decoder throw
                    // IllegalArgumentException.
                    Logger.log(LogLevel.ERRORS,"com.obleno.obfuscated.h.a", LogHelper.newBuilder("AdParameters not decoded e=").append(e.toString()).toString());
                }
            } else {
                Logger.log(LogLevel.ERRORS,"com.obleno.obfuscated.h.a","There is no AdParameters!");
            }
        }

        return this.adParameters;
    }

    // Handled by the subclasses for the NonLinearAds creative.
    public void addNonLinearCreatives(Element creative) {
        throw null;
    }
}
