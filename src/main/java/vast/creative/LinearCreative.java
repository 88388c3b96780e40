/*
 * Reads a linear video or audio creative from its DOM element: click-throughs, click trackings,
 * custom clicks, media files, duration and tracking events. Each getter parses on its first call,
 * stores the result in a field and returns that field afterwards, so later changes to the element
 * are not seen. Click data comes from a VideoClicks child, or from AudioInteractions when
 * VideoClicks is absent. Media files with an empty URL are dropped, and the attributes of the rest
 * are parsed into MediaFile objects.
 */
package vast.creative;

import static app.companion.AdUtils.isValidString;
import static app.companion.AdUtils.removeNewlines;
import static app.companion.XmlParser.getAttribute;
import static app.companion.XmlParser.getAttributeChecked;
import static app.companion.XmlParser.getChildElement;
import static app.companion.XmlParser.getChildText;
import static app.companion.XmlParser.getElementsByTag;
import static app.companion.XmlParser.getText;
import static app.companion.XmlParser.parseInteger;
import static app.vast.inline.InlineAdBase.parseTrackingEvents;

import java.util.ArrayList;
import java.util.HashMap;

import ads.tracking.AdEvent2;
import logging.LogLevel;
import logging.Logger;
import app.companion.AdUtils;
import click.ClickTracking;
import click.CustomClick;
import ad.CreativeBase;
import util.LogHelper;
import media.MediaFile;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LinearCreative extends CreativeBase {

    public ArrayList<MediaFile> mediaFiles;

    /**
     * Only stores its arguments; parsing waits for the getters.
     */
    public LinearCreative(Element element, String vastAdId, Element parentElement) {

        this.element = element;
        this.id = vastAdId;
        this.parentElement = parentElement;

        // the attribute is read but its value is not stored
        getAttribute((Element)element.getParentNode(),"sequence");
    }

    @Override
    public ArrayList<String> getClickThroughs() {

        if (clickThroughs == null) {

            // The three click getters share this lookup: VideoClicks first, and AudioInteractions
            // only when VideoClicks is missing, never both.
            Element clickCreative = getChildElement(element, "VideoClicks");

            if (clickCreative == null) {
                // for audio creatives
                clickCreative = getChildElement(element, "AudioInteractions");
            }

            // The list is created even when no click element exists, so an empty result is cached
            // and the XML is not searched again.
            clickThroughs = new ArrayList<>();
            String clickThrough = null;
            if (clickCreative != null) {
                // Only one ClickThrough is taken, so the list holds at most one URL; a missing or
                // empty text is logged and leaves the list empty.
                clickThrough = getChildText(clickCreative, "ClickThrough");

                if (clickThrough != null && !clickThrough.isEmpty()) {

                    clickThroughs.add(clickThrough);

                } else {

                    Logger.log(LogLevel.ERRORS, "b", "No url for clickThrough!");

                }

            }

        }

        return clickThroughs;

    }

    @Override
    public ArrayList<AdEvent2> getClickTrackings() {

        if (clickTrackings == null) {

            clickTrackings = new ArrayList<>();

            Element clickCreative = getChildElement(element, "VideoClicks");

            if (clickCreative == null) {
                // for audio creatives
                clickCreative = getChildElement(element, "AudioInteractions");
            }

            if (clickCreative != null) {

                NodeList clickTrackingXMLNodes = getElementsByTag(clickCreative, "ClickTracking");

                if (clickTrackingXMLNodes != null) {

                    for (int i = 0; i < clickTrackingXMLNodes.getLength(); i++) {

                        Element clickTrackingNode = (Element) clickTrackingXMLNodes.item(i);

                        if (AdUtils.isValidString(clickTrackingNode.toString())) {

                            // Each ClickTracking becomes one entry with its text and id attribute,
                            // kept in document order.
                            clickTrackings.add(new ClickTracking(getText(clickTrackingNode), clickTrackingNode.getAttribute("id")));

                        } else {

                            Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.i.b", "No url for clicktracking");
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

            Element clickCreative = getChildElement(element, "VideoClicks");

            if (clickCreative == null) {
                clickCreative = getChildElement(element, "AudioInteractions");
            }

            customClicks = new ArrayList<>();

            if (clickCreative != null) {

                NodeList customClickNodes = getElementsByTag(clickCreative, "CustomClick");

                if (customClickNodes != null) {

                    for (int i = 0; i < customClickNodes.getLength(); i++) {

                        Element customClickXML = (Element) customClickNodes.item(i);

                        if (AdUtils.isValidString(customClickXML.toString())) {

                            // Custom clicks are stored as CustomClick objects built from the
                            // element text and its id attribute.
                            customClicks.add(new CustomClick(getText(customClickXML), customClickXML.getAttribute("id")));

                        } else {

                            Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.i.b", "No url for customClick");

                        }
                    }
                }
            }
        }

        // This log runs on every call, including calls that return the cached list.
        Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.i.b", LogHelper.newBuilder("customClicks=").append(customClicks).toString());

        return customClicks;
    }

    @Override
    public ArrayList<MediaFile> getMediaFiles(){

        if (mediaFiles == null) {

            mediaFiles = new ArrayList<>();

            // Only the first MediaFiles child is used, but MediaFile elements are collected from
            // all of its descendants.
            Element mediaElement = getChildElement(element, "MediaFiles");

            if (mediaElement != null) {

                NodeList mediaFilesXMLNodes = mediaElement.getElementsByTagName("MediaFile");

                if (mediaFilesXMLNodes.getLength() > 0) {

                    for (int i = 0; i < mediaFilesXMLNodes.getLength(); i++) {

                        // Non-element nodes are skipped before the cast to Element.
                        if (mediaFilesXMLNodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                            continue;
                        }

                        Element mediaFileElement = (Element)mediaFilesXMLNodes.item(i);

                        MediaFile mediaFile = new MediaFile();

                        String mediaFileUrl = removeNewlines(getText(mediaFileElement));

                        Logger.log(LogLevel.INFORMATIONAL, "b", mediaFileUrl);

                        mediaFile.url = mediaFileUrl;

                        // Entries whose URL is null or fails isValidString are logged and left
                        // out, so the list may be shorter than the number of MediaFile elements.
                        if (mediaFileUrl == null || !isValidString(mediaFile.url)) {
                            Logger.log(LogLevel.ERRORS, "b", "Mediafile's URL is empty");
                            continue;
                        }
                        mediaFile.type = getAttributeChecked(mediaFileElement,"type", true);
                        // width and height go through parseInteger; bitrate is the only attribute
                        // here read with the checked flag set to false.
                        mediaFile.width = parseInteger(getAttributeChecked(mediaFileElement,"width", true));
                        mediaFile.height = parseInteger(getAttributeChecked(mediaFileElement, "height", true));
                        mediaFile.delivery = getAttributeChecked(mediaFileElement,"delivery", true);
                        mediaFile.bitrate = parseInteger(getAttributeChecked(mediaFileElement,"bitrate", false));
                        mediaFile.apiFramework = getAttribute(mediaFileElement,"apiFramework");
                        // Any value except the exact string "false" counts as true, including a
                        // missing attribute, so maintainAspectRatio="FALSE" yields true.
                        mediaFile.maintainAspectRatio = !"false".equals(getAttribute(mediaFileElement,"maintainAspectRatio"));
                        mediaFile.scalable = !"false".equals(getAttribute(mediaFileElement,"scalable"));
                        mediaFile.id = getAttribute(mediaFileElement, "id");

                        mediaFiles.add(mediaFile);

                    }
                }
            }
        }
        return mediaFiles;
    }

    @Override
    public int getDuration() {

        // Zero doubles as the not-yet-parsed marker, so a Duration that parses to zero is read and
        // logged again on each call.
        if (duration == 0) {

            duration = AdUtils.parseTimeToSeconds(getChildText(element,"Duration"));

            // A non-positive result is logged but still stored and returned.
            if (duration <= 0) {
                Logger.log(LogLevel.ERRORS, "b", "Invalid duration!");
            }
        }

        return duration;
    }

    @Override
    public HashMap<String, Object> getTrackingEvents() {

        if (trackingEvents == null ) {
            // The parseTrackingEvents output is stored in trackingEvents first, then replaced by
            // what processEvents returns.
            trackingEvents = processEvents(trackingEvents = parseTrackingEvents(this.element));
        }
        return trackingEvents;
    }
}
