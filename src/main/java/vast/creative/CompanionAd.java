/*
 * Extracts a companion banner's resource from its DOM element when constructed, and reads tracking
 * events and the click-through on demand. The constructor picks the first resource kind with
 * non-empty text, then sets resourceUrl, resourceType and, for static resources, the creativeType.
 * It then replaces the given ad id with an id attribute taken higher up the tree.
 */
package vast.creative;

import static app.companion.AdUtils.removeNewlines;
import static app.companion.XmlParser.getAttribute;
import static app.companion.XmlParser.getAttributeChecked;
import static app.companion.XmlParser.getChildText;
import static app.vast.inline.InlineAdBase.parseTrackingEvents;

import java.util.ArrayList;
import java.util.HashMap;

import ad.VastAdFactory;
import resource.StaticResourceInfo;

import org.w3c.dom.Element;

/**
 *
 * The {@code CompanionAd} class represents the extracted XML-based data of companion banners
 *
 */
public class CompanionAd extends VastAdFactory {
    public String resourceUrl;

    public StaticResourceInfo staticResource;
    public enum ResourceType {
        STATIC_RESOURCE("StaticResource"),
        HTML_RESOURCE("HTMLResource"),
        IFRAME_RESOURCE("IFrameResource");

        public String tagName;

         ResourceType(String tagName) {
            this.tagName = tagName;
         }

         /**
          * Checks substrings in the order image, html, iframe, so "image/png" gives
          * STATIC_RESOURCE and "text/html" gives HTML_RESOURCE. Anything else gives null, and a
          * null argument throws NullPointerException.
          */
         public static ResourceType fromMimeType(String mimeType) {
             if (mimeType.contains("image")) {

                 return STATIC_RESOURCE;

             } else if (mimeType.contains("html")) {

                 return HTML_RESOURCE;

             } else if (mimeType.contains("iframe")) {

                 return IFRAME_RESOURCE;

             }
             return null;
         }
    }

    public CompanionAd(Element element, String vastAdId, Element parentElement) {
        this.element = element;
        this.id = vastAdId;
        this.parentElement = parentElement;

        ArrayList<ResourceType> resourceTypes = new ArrayList<>();
        // The search order is HTML, then static, then iframe, and the first kind with non-empty
        // text wins.
        resourceTypes.add(ResourceType.HTML_RESOURCE);
        resourceTypes.add(ResourceType.STATIC_RESOURCE);
        resourceTypes.add(ResourceType.IFRAME_RESOURCE);

        Element creatives = (Element)element.getParentNode().getParentNode();


        for (int i = 0; i < resourceTypes.size(); i++) {
                ResourceType resourceType = resourceTypes.get(i);
                // resourceUrl is set before the check, so when no kind matches it keeps the value
                // read for IFrameResource.
                resourceUrl =  removeNewlines(getChildText(element, resourceType.tagName));
                if (getChildText(element, resourceType.tagName) != null && !getChildText(element, resourceType.tagName).equals("")) {
                    this.resourceType = resourceType;
                    if (resourceType == ResourceType.STATIC_RESOURCE) {
                        staticResource = new StaticResourceInfo();
                        // Reads creativeType from the first StaticResource descendant of element.
                        staticResource.creativeType = getAttributeChecked((Element)element.getElementsByTagName(resourceType.tagName).item(0),"creativeType", true);
                    }
                } else {
                    continue;
                }
                break;
        }

        // Overwrites the vastAdId set above with the id attribute of the element five levels above
        // element.
        this.id = getAttribute((Element)creatives.getParentNode().getParentNode().getParentNode(), "id");
        // these attributes are read but their values are not stored
        getAttribute(creatives, "sequence");
        getAttributeChecked(creatives, "id", true);
    }

    @Override
    public HashMap<String, Object> getTrackingEvents() {
        if (trackingEvents == null) {
            trackingEvents = processEvents(trackingEvents = parseTrackingEvents(element));
        }
        return trackingEvents;
    }

    public String getClickThrough() {
        // Newlines are stripped from the CompanionClickThrough text before it is returned, and the
        // text is read again on every call.
        return removeNewlines(getChildText(element, "CompanionClickThrough"));
    }
}
