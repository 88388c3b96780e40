/*
 * Builds the click data of a creative lazily from its DOM element: each getter fills its
 * base-class field on the first call and returns that same list or map afterwards. Only click
 * trackings and tracking events are read from the XML, while click-throughs and custom clicks stay
 * empty lists.
 */
package vast.creative;

import static app.companion.XmlParser.getChildElement;
import static app.companion.XmlParser.getElementsByTag;
import static app.companion.XmlParser.getText;
import static app.vast.inline.InlineAdBase.parseTrackingEvents;

import java.util.ArrayList;
import java.util.HashMap;

import ads.tracking.AdEvent2;
import logging.LogLevel;
import logging.Logger;
import app.companion.AdUtils;
import click.ClickTracking;
import ad.CreativeBase;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClickCreative extends CreativeBase {

    /**
     * Only stores its arguments, so no XML is read until a getter runs.
     */
    public ClickCreative(Element element, String vastAdId, Element parentElement) {

        this.element = element;

        this.parentElement = parentElement;

        this.id = vastAdId;
    }
    @Override
    public ArrayList<String> getClickThroughs() {
        if (clickThroughs == null) {
            clickThroughs = new ArrayList<>();
        }
        return clickThroughs;
    }

    @Override
    public ArrayList<AdEvent2> getClickTrackings() {
        if (clickTrackings == null) {
            clickTrackings = new ArrayList<>();

            // Only a VideoClicks child is searched; there is no AudioInteractions fallback here.
            Element clickCreative = getChildElement(element, "VideoClicks");

            if (clickCreative != null) {

                NodeList clickTrackingXMLNodes = getElementsByTag(clickCreative, "ClickTracking");

                if (clickTrackingXMLNodes != null) {

                    for (int i = 0; i < clickTrackingXMLNodes.getLength(); i++) {

                        Element clickTrackingNode = (Element) clickTrackingXMLNodes.item(i);

                        if (AdUtils.isValidString(clickTrackingNode.toString())) {

                            // Each ClickTracking element becomes one entry holding its text and
                            // its id attribute, in document order.
                            clickTrackings.add(new ClickTracking(getText(clickTrackingNode), clickTrackingNode.getAttribute("id")));

                        } else {

                            Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.i.d", "No url for clicktracking");

                        }
                    }
                }
            }
        }
        return clickTrackings;
    }

    @Override
    public ArrayList<AdEvent2> getCustomClicks() {
        if (customClicks == null) {
            customClicks = new ArrayList<>();
        }

        return customClicks;
    }

    @Override
    public HashMap<String, Object> getTrackingEvents() {

        if (trackingEvents == null) {
            // The parsed map is first stored in trackingEvents, then replaced by the result of
            // processEvents.
            trackingEvents = processEvents(trackingEvents = parseTrackingEvents(this.element));
        }

        return trackingEvents;

    }
}
