/*
 * Adds the ad id, Extensions element and resource kind to the app.vast factory of the same name.
 * It also merges custom trackings from Extensions into a creative's parsed events, leaving the
 * events untouched when no Extensions element was set.
 */
package ad;

import java.util.HashMap;

import org.w3c.dom.Element;

import vast.creative.CompanionAd;

/**
 * Base of the non-linear and companion creatives: the ad id, the ad's Extensions element
 * (parentElement) and the kind of resource found.
 */
public class VastAdFactory extends app.vast.VastAdFactory {

    /** The kinds of creative the factory builds. */
    public enum CreativeType {
        LINEAR,
        NON_LINEAR,
        COMPANION
    }

    public String id;
    public Element parentElement;
    public CompanionAd.ResourceType resourceType;

    /** Adds the custom trackings under the ad's Extensions to the parsed tracking events. */
    public HashMap<String, Object> processEvents(HashMap<String, Object> trackingEvents) {
        if (parentElement == null) {
            return trackingEvents;
        }
        // addCustomTrackings reads creativeElement, so it is pointed at Extensions first and keeps
        // that value afterwards.
        creativeElement = parentElement;
        return addCustomTrackings(trackingEvents);
    }
}
