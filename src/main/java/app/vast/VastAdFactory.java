/*
 * Base class for a VAST creative, plus the factory that picks its concrete type.
 * createTypedCreative maps a creative type string to a linear, click, non-linear or companion
 * creative. The instance methods read CustomTracking data from creativeElement and merge it into
 * an existing event map. Accessors such as getUrls and getSequence are defaults that log at ERRORS
 * level and return null or -1.
 */
package app.vast;

import static logging.LogLevel.ERRORS;
import static logging.LogLevel.INFORMATIONAL;
import static logging.Logger.log;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ads.tracking.AdEvent2;
import app.companion.XmlParser;
import vast.creative.ClickCreative;
import vast.creative.CompanionAd;
import vast.creative.LinearCreative;
import vast.creative.NonLinearCreative;

public class VastAdFactory {

    public Element element;
    public CompanionAd.CreativeType type;
    public int sequence;
    public ArrayList<String> clickThroughs;
    public String sessionId;
    public ArrayList<String> urls;
    /**
     * Maps an event name to a list of events; WrapperAdBase replaces it with the merged wrapper
     * and child events.
     */
    public HashMap<String, Object> trackingEvents;
    public ArrayList<AdEvent2> clickTrackings;
    /**
     * Source for getCustomTrackings; its CustomTracking children hold the extra tracking URLs.
     */
    public Element creativeElement;

    static public VastAdFactory createCreative(Element pingXML, String creativeType, String adId, Element creativeElement) {
        // Passes false, so this path builds the non-click variant for linear types.
        return createTypedCreative(pingXML, creativeType, adId, creativeElement, false);
    }

    static public VastAdFactory createTypedCreative(Element xml, String creativeType, String adId, Element creativeElement, boolean clickCreative) {
        // Type names are compared case-insensitively. An unknown type returns null, so callers
        // must check the result.
        if (creativeType.equalsIgnoreCase("vast1linear")) {
            if (clickCreative) {
                return new ClickCreative(xml, adId, creativeElement);
            } else {
                return new LinearCreative(xml, adId, creativeElement);
            }
        }
        if (creativeType.equalsIgnoreCase("vast2nonLinear")) {
            return new NonLinearCreative(xml, adId, creativeElement);
        }
        if (creativeType.equalsIgnoreCase("vast2companion")) {
            return new CompanionAd(xml, adId, creativeElement);
        }
        return null;
    }

    public ArrayList<String> getUrls(){
        log(ERRORS, "e", "82 Override");
        return null;
    }

    /**
     * Mutates and returns the map passed in, which must not be null and must hold ArrayList
     * values. Each custom URL is wrapped in a new AdEvent2 and appended under its event, and the
     * list is created when missing. Example: {start:[A]} plus custom {start:[u1], complete:[u2]}
     * gives {start:[A, u1], complete:[u2]}, with u1 and u2 as AdEvent2 objects.
     */
    public HashMap<String, Object> addCustomTrackings(HashMap<String, Object> trackingEvents) {
        HashMap<String, Object> customTrackingEvents = getCustomTrackings();
        log(INFORMATIONAL, "com.obleno.obfuscated.e.e", "trackingEvents="+trackingEvents);
        log(INFORMATIONAL, "com.obleno.obfuscated.e.e", "customTrackingEvents="+customTrackingEvents);
        // getCustomTrackings returns null when the creative has no CustomTracking element, and in
        // that case the map is returned unchanged.
        if (customTrackingEvents != null) {
            for (HashMap.Entry<String, Object> mapElement : customTrackingEvents.entrySet()) {
                String eid = mapElement.getKey();
                if (trackingEvents.get(eid) == null) {
                    trackingEvents.put(eid, new ArrayList<AdEvent2>());
                }
                ArrayList trackingEvent = (ArrayList) trackingEvents.get(eid);

                ArrayList elementValues = (ArrayList)mapElement.getValue();
                for (int i = 0; i < elementValues.size(); i++) {
                    AdEvent2 newTrackingEvent = new AdEvent2((String)(elementValues.get(i)), null);
                    trackingEvent.add(newTrackingEvent);
                }
            }
        }
        log(INFORMATIONAL, "com.obleno.obfuscated.e.e", "trackingEvents size="+trackingEvents.size()+" trackingEvents="+trackingEvents);
        return trackingEvents;
    }

    public ArrayList<String> getClickThroughs(){
        log(ERRORS, "e", "88 Override");
        return null;
    }

    public ArrayList<AdEvent2> getCustomClicks() {
        log(ERRORS, "e", "Custom clicks Override");
        return null;
    }

    /**
     * Groups the text of every Tracking element under each CustomTracking's TrackingEvents by its
     * event attribute, keeping the URLs as plain strings in document order.
     */
    public HashMap<String, Object> getCustomTrackings() {
        ArrayList<Element> customTrackings = new ArrayList<>();
        customTrackings.addAll(XmlParser.getChildElementList(creativeElement, "CustomTracking"));

        HashMap<String, Object> customEvents;
        // The map exists whenever at least one CustomTracking child is found, so the loop below
        // can use it without a null check. A CustomTracking with no Tracking entries yields an
        // empty map rather than null.
        if (customTrackings.size() > 0) {
            customEvents = new HashMap<>();
        } else {
            customEvents = null;
        }
        for (Element cc : customTrackings) {
            if (cc != null) {
                NodeList cts = cc.getElementsByTagName("TrackingEvents");
                if (cts.getLength() > 0) {
                    for ( int i = 0; i < cts.getLength(); i++ ) {
                        NodeList tracking = ((Element)cts.item(i)).getElementsByTagName("Tracking");
                        for (int j = 0; j < tracking.getLength(); j++) {
                            // Repeated event names share one list, so two start trackings give one
                            // start entry with two URLs.
                            if (customEvents.get(((Element)tracking.item(j)).getAttribute("event")) == null) {
                                customEvents.put(((Element)tracking.item(j)).getAttribute("event"), new ArrayList<String>());
                            }
                            ArrayList events = (ArrayList)customEvents.get(((Element)tracking.item(j)).getAttribute("event"));
                            events.add(XmlParser.getTextValue((Element)tracking.item(j)));
                            log(INFORMATIONAL, "com.obleno.obfuscated.e.e", "~custom event: "+((Element)tracking.item(j)).getAttribute("event")+"->"+XmlParser.getTextValue((Element)tracking.item(j)));
                        }
                    }
                }
            }
        }
        // Null is returned only when there was no CustomTracking child at all.
        if (customEvents != null) {
            return customEvents;
        }else {
            log(ERRORS, "com.obleno.obfuscated.e.e", "No Custom events for Custom Trackings");
            return null;
        }
    }

    public int getSequence() {
        log(ERRORS, "e", "Non acmeads non linear is checking for this");
        return -1;
    }

    public String getSessionId() {
        log(ERRORS, "e", "Non acmeads creative was asked for sessionId");
        return null;
    }

    public HashMap<String, Object> getTrackingEvents(){
        log(ERRORS, "e", "Tracking events Override");
        return null;
    }

    public String getVisitorCookie() {
        log(ERRORS, "e", "Non acmeads creative vas asked for visitor cookie!");
        return null;
    }
    public String getZone() {
        log(ERRORS, "e", "Non acmeads creative was asked for zone");
        return null;
    }
}
