/*
 * Reads a non-linear creative's resource, click-through and tracking events from its DOM element.
 * The constructor acts only on an element whose local name is NonLinear, in any case. It picks the
 * first resource kind present and records its URL and, for static resources, its creativeType.
 * getResourceInfo later fills size and display attributes into the same resource object, once. The
 * ad id passed in is replaced by an AdID attribute two levels up.
 */
package vast.creative;

import static app.companion.XmlParser.getAttribute;
import static app.companion.XmlParser.getAttributeChecked;
import static app.companion.XmlParser.getChildText;
import static app.companion.XmlParser.parseInteger;
import static app.vast.inline.InlineAdBase.parseTrackingEvents;

import java.util.ArrayList;
import java.util.HashMap;

import app.companion.AdUtils;
import ad.NonLinearCreativeBase;
import resource.NonLinearResourceInfo;

import org.w3c.dom.Element;

/**
 * The {@code NonLinearCreative} class represents NonLinearCreative data in the XML
 */
public class NonLinearCreative extends NonLinearCreativeBase {

    public NonLinearResourceInfo resource;
    public String resourceUrl;

    public NonLinearCreative(Element element, String vastAdId, Element parentElement) {

        this.element = element;
        this.id = vastAdId;
        this.parentElement = parentElement;
        // getLocalName returns null for elements built without namespace support; in that case no
        // resource is searched and resourceUrl stays null.
        if (element.getLocalName() != null && element.getLocalName().equalsIgnoreCase("NonLinear")) {
            // The order here is static, iframe, HTML, which differs from the order CompanionAd
            // uses.
            ArrayList<CompanionAd.ResourceType> types = new ArrayList<>();
            types.add(CompanionAd.ResourceType.STATIC_RESOURCE);
            types.add(CompanionAd.ResourceType.IFRAME_RESOURCE);
            types.add(CompanionAd.ResourceType.HTML_RESOURCE);

            for (int i = 0; i < types.size(); i++) {
                CompanionAd.ResourceType type = types.get(i);
                resourceUrl = getChildText(this.element, type.tagName);
                // Only null is rejected here, not empty text; if no kind matches, resourceUrl
                // keeps the HTMLResource lookup result.
                if (resourceUrl != null) {
                    if (type == CompanionAd.ResourceType.STATIC_RESOURCE) {
                        resource = new NonLinearResourceInfo();
                        resource.creativeType = getAttributeChecked((Element) this.element.getElementsByTagName("StaticResource").item(0), "creativeType", true);
                    }
                    break;
                }
            }
        }

        // Replaces vastAdId with the AdID attribute of the element's grandparent.
        this.id = getAttribute((Element)element.getParentNode().getParentNode(),"AdID");
        // these attributes are read but their values are not stored
        getAttribute((Element)element.getParentNode().getParentNode(),"sequence");
        getAttribute((Element)element.getParentNode().getParentNode(),"id");
    }

    @Override
    public HashMap<String, Object> getTrackingEvents() {
        if (trackingEvents == null) {
            trackingEvents = processEvents(trackingEvents = parseTrackingEvents(element));
        }
        return trackingEvents;
    }

    @Override
    public String getClickThrough() {
        // Returned without newline removal and read again on each call.
        return getChildText(element, "NonLinearClickThrough");
    }

    @Override
    public NonLinearResourceInfo getResourceInfo() {
        // A resource made in the constructor for a static resource is reused and keeps its
        // creativeType; otherwise a new one is created here.
        if (resource == null) {
            resource = new NonLinearResourceInfo();
        }
        // The initialized flag makes the attribute parsing run once per resource object.
        if (resource.initialized == false) {
            resource.apiFramework = getAttribute(element, "apiFramework");
            resource.width = parseInteger(getAttributeChecked(element, "width", true));
            resource.height = parseInteger(getAttributeChecked(element, "height", true));
            // As with MediaFile, only the exact value "false" turns these off, and a missing
            // attribute gives true.
            resource.maintainAspectRatio = !"false".equals(getAttribute(element, "maintainAspectRatio"));
            resource.scalable = !"false".equals(getAttribute(element, "scalable"));
            resource.expandedHeight = parseInteger(getAttribute(element, "expandedHeight"));
            resource.expandedWidth = parseInteger(getAttribute(element, "expandedWidth"));
            resource.minSuggestedDuration = AdUtils.parseTimeToSeconds(getAttribute(element, "minSuggestedDuration"));
            resource.id = getAttribute(element, "id");
            resource.initialized = true;
        }
        return resource;

    }

    @Override
    public String getResourceUrl() {
        return resourceUrl;
    }
}
