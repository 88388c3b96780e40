/*
 * Holds one parsed VAST Ad element and supplies its data to the wrapper merge. The constructor
 * records the element and an id. getAdSystem and getExtensions read the DOM directly. getAdInfo
 * summarises the first entry of creatives, and getCreatives turns mediaCreatives into CreativeInfo
 * entries, choosing one by bitrate when there are several. The other getters log at ERRORS level
 * and return fixed values (null, -1, "" or an empty list) unless a subclass overrides them.
 */
package app.vast;

import static logging.LogLevel.ERRORS;
import static logging.Logger.log;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ads.tracking.AdEvent2;
import app.companion.AdUtils;
import app.companion.XmlParser;
import app.vast.inline.InlineVast2Ad;
import config.AppConstants;
import model.AdInfo;
import model.CreativeInfo;
import media.MediaFile;
import obleno.ad.AdParameters;
import request.AdRequest;
import vast.creative.CompanionAd;

public class AdBase {

    public String adTitle;
    public ArrayList<AdEvent2> impressions;
    public ArrayList<AdEvent2> errors;
    public Element element;
    /**
     * Read by getAdInfo, which uses only the first entry and casts it to BaseLinearCreative.
     */
    public ArrayList<VastAdFactory> creatives = new ArrayList<>();
    public int duration;
    /**
     * Read by getCreatives, which casts each entry to MediaCreative.
     */
    public ArrayList<VastAdFactory> mediaCreatives = new ArrayList<>();
    public String adId;
    public ArrayList<CompanionAd> companions = new ArrayList<>();
    public AdParameters trackingInfo;

    /**
     * getAttribute yields an empty string for a missing id, so a missing id and an empty id both
     * give adId "-". A null element leaves adId null and is only logged.
     */
    public AdBase(Element adXml) {
        element = adXml;
        if (element != null) {
            String id = element.getAttribute("id");
            if (id != null && !id.equals("")) {
                adId = id;
            } else {
                adId = "-";
            }
        } else {
            log(ERRORS, "a", "adXml is null");
        }
    }

    public ArrayList<AdEvent2> getErrors(){
        throw null;
    }

    public String getAdSystem() {
        String adSystem = XmlParser.getChildText(element, "AdSystem");
        // Text that is null or fails AdUtils.isValidString makes this return null, and
        // WrapperAdBase passes that result into its adSystems merge as it is.
        if (adSystem == null || (AdUtils.isValidString(adSystem) == false))
        {
            log(ERRORS, "a", "There is no AdSystem!");
            return null;
        }else
            return element.getElementsByTagName("AdSystem").item(0).getTextContent();
    }

    public ArrayList<AdEvent2> getClickTrackings(){throw null;};

    public AdParameters getTrackingInfo() {throw null;};
    /**
     * Returns an empty list rather than null, so the base version still hands AdUtils.mergeLists
     * in WrapperAdBase a list to combine.
     */
    public ArrayList<AdEvent2> getExternalImpressions() {
        log(ERRORS, "a", "External tag impression requested from an ad (VAST) which is not implementing it");
        return new ArrayList<>();
    };
    public AdInfo getAdInfo(AdRequest adRequest) {

        // With no creatives the result is null, and WrapperAdBase checks for that before it merges
        // tracking data.
        if (creatives.size() > 0) {
            AdInfo adInfo = new AdInfo();
            BaseLinearCreative c = (BaseLinearCreative)creatives.get(0);
            // Companions are copied only when the list exists and is non-empty; the
            // BaseLinearCreative default returns null, so adInfo.companions keeps its default.
            if (c.getCompanions() != null && c.getCompanions().size() > 0) {
                adInfo.companions = c.getCompanions();
            }
            XmlParser.getChildText(c.element, "AdParameters");
            adInfo.urls = c.getUrls();
            adInfo.clickThroughs = c.getClickThroughs();
            adInfo.customClicks = c.getCustomClicks();
            adInfo.sequence = c.getSequence();
            log(ERRORS, "com.obleno.obfuscated.e.e", "Non acmeads creative was asked for sessionId");
            adInfo.trackingEvents = c.getTrackingEvents();
            log(ERRORS, "com.obleno.obfuscated.e.e", "Non acmeads creative vas asked for visitor cookie!");
            log(ERRORS, "com.obleno.obfuscated.e.e", "Non acmeads creative was asked for zone");

            return adInfo;
        }
        return null;
    }

    public String getType() {
        log(ERRORS, "a", "286 Override!");
        return "";
    }
    /**
     * Returns null when mediaCreatives is empty. A single entry is used as it is. With several
     * entries only one is kept: the best-fit choice for InlineVast2Ad instances, and index 0 for
     * any other class.
     */
    public ArrayList<CreativeInfo> getCreatives(AdRequest adRequest) {
        if (mediaCreatives.size() > 0) {
            ArrayList<VastAdFactory> pickedCreatives = mediaCreatives;
            if (pickedCreatives.size() > 1) {
                int itemToBeChecked = 0;
                if (this instanceof InlineVast2Ad) {
                    // pick the creative whose media file fits best
                    int bestFit = 100000;
                    int fit = -1;
                    for (int i = 0; i < mediaCreatives.size(); i++) {
                        MediaFile mf = ((MediaCreative) (mediaCreatives.get(i))).getMediaFile();
                        // The fit is the bitrate minus a fifth of AppConstants.bandwidth, rounded;
                        // only positive fits count, and the smallest one wins. Example: a
                        // bandwidth of 5000 gives 1000, so bitrates 800, 1200 and 1500 score -200,
                        // 200 and 500, and index 1 is chosen. If no fit is positive, index 0
                        // stays.
                        fit = mf.bitrate - Math.round(AppConstants.bandwidth / 5);
                        if (fit < bestFit && fit > 0) {
                            itemToBeChecked = i;
                            bestFit = fit;
                        }
                    }
                }
                pickedCreatives = new ArrayList<>();
                pickedCreatives.add(mediaCreatives.get(itemToBeChecked));
            }
            ArrayList<CreativeInfo> cis = new ArrayList<>();
            for (int i = 0; i < pickedCreatives.size(); i++) {
                CreativeInfo ci = new CreativeInfo();
                String sessionId = ((MediaCreative) (pickedCreatives.get(i))).sessionId;
                XmlParser.getChildText(((MediaCreative) (pickedCreatives.get(i))).element, "AdParameters");
                ((MediaCreative) (pickedCreatives.get(i))).getUrls();
                ci.urls = null;
                ((MediaCreative) (pickedCreatives.get(i))).getClickThroughs();
                ci.clickThroughs = null;
                ((MediaCreative) (pickedCreatives.get(i))).getCustomClicks();
                ci.customClicks = null;
                ((MediaCreative) (pickedCreatives.get(i))).getSequence();
                ci.sequence = -1;
                ((MediaCreative) (pickedCreatives.get(i))).getSessionId();
                // Of the fields set here, only trackingEvents and mediaUrl take values from the
                // creative. WrapperAdBase checks mediaUrl to decide between adding the entry as a
                // creative and merging its tracking events into the child's creatives.
                ci.trackingEvents = ((MediaCreative) (pickedCreatives.get(i))).getCustomTrackings();
                ((MediaCreative) (pickedCreatives.get(i))).getVisitorCookie();
                ((MediaCreative) (pickedCreatives.get(i))).getZone();
                ((MediaCreative) (pickedCreatives.get(i))).getMediaFile();
                ci.mediaUrl = ((MediaCreative) (pickedCreatives.get(i))).getMediaUrl();
                ((MediaCreative) (pickedCreatives.get(i))).getMediaType();
                ((MediaCreative) (pickedCreatives.get(i))).getMediaType();
                if (((MediaCreative) (pickedCreatives.get(i))).getMediaUrl() != null) {
                    ((MediaCreative) (pickedCreatives.get(i))).getMediaFile();
                }
                cis.add(ci);
            }
            return cis;
        } else {
            return null;
        }
    }

    /**
     * Finds the first Extensions element at any depth and returns its Extension children through
     * XmlParser. Returns null when there is none, which WrapperAdBase treats as nothing to append.
     */
    public NodeList getExtensions() {
        if (element.getElementsByTagName("Extensions") != null && element.getElementsByTagName("Extensions").getLength() > 0) {
            return XmlParser.getChildElements((Element) element.getElementsByTagName("Extensions").item(0), "Extension", true);
        } else {
            return null;
        }
    }

    /**
     * WrapperAdBase falls back to this value when a child model's maxNonLinearDuration is not
     * positive, so the base result there is -1.
     */
    public int getMaxNonLinearDuration() {
        log(ERRORS, "a", "252 Override! maxNonLinearDuration was requested from an ad which is not implementing it");
        return -1;
    }

    public int getMinDuration(){
        log(ERRORS, "a", "286 Override!");
        return -1;
    }
    public String getDescription(){
        log(ERRORS, "a", "279 Override!");
        return null;
    }
}
