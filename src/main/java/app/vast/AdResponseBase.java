/*
 * Turns a VAST or DAAST XML root into a response object and defines the defaults that response
 * subclasses override. parseAd picks an AdFormat from the root tag and the version attribute,
 * rejects other formats, and fires the document's Error URL for client-side DAAST. It then returns
 * a WrapperAdBase with one child per Ad when there are several Ad elements, or a single WrapperAd
 * or InlineAdResponse when there is one. The base getAds and the listener callbacks only log, so a
 * concrete response must override them.
 */
package app.vast;

import static logging.LogLevel.ERRORS;
import static logging.LogLevel.INFORMATIONAL;
import static logging.Logger.log;

import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ads.tracking.AdEvent2;
import app.companion.XmlParser;
import app.vast.inline.InlineAdResponse;
import app.vast.inline.WrapperAd;
import data.AdData;
import logging.LogLevel;
import model.AdFormat;
import model.AdModel;
import request.AdRequest;
import types.VastTypes.AdType;
import types.VastTypes.VastVersion;

public class AdResponseBase implements AdListener {

    /**
     * WrapperAdBase sets this to "composite"; it stays empty here.
     */
    public String type = "";
    /**
     * Set by WrapperAdBase.onComplete; a parent wrapper reads it to decide whether all of its
     * wrapper children are done.
     */
    public boolean completed = false;

    public AdResponseBase(){super();}

    /**
     * Root tag is compared case-insensitively. "template" maps to VAST 1.1, and DAAST maps to 1.0.
     * Any other root maps to OBLENO 1.6, which is rejected below.
     */
    static public AdResponseBase parseAd(Element document, AdData.RequestMode requestMode) {
        AdFormat adFormat = null;
        if (document.getTagName().equalsIgnoreCase("template")) {
            adFormat = new AdFormat(AdType.VAST.toString(), VastVersion.V11.value);
        }else if (document.getTagName().equalsIgnoreCase(AdType.VAST.toString())) {
            String vastVersionI = document.getAttribute("version");

            // Only "4.0" and "3.0" are matched exactly; any other value, including a missing
            // attribute, becomes 2.0.
            switch (vastVersionI) {
                case "4.0":
                    adFormat = new AdFormat(AdType.VAST.toString(), VastVersion.V40.value);
                    break;
                case "3.0":
                    adFormat = new AdFormat(AdType.VAST.toString(), VastVersion.V30.value);
                    break;
                default:
                    adFormat = new AdFormat(AdType.VAST.toString(), VastVersion.V20.value);
                    break;
            }
        }else if (document.getTagName().equalsIgnoreCase(AdType.DAAST.toString())) {
            adFormat = new AdFormat(AdType.DAAST.toString(), VastVersion.V10.value);
        }
        else {
            adFormat = new AdFormat(AdType.OBLENO.toString(), VastVersion.V16.value);
        }
        // Accepts only VAST and DAAST, so a root other than template, VAST or DAAST returns null
        // here.
        if ( !(adFormat.type.equalsIgnoreCase(AdType.VAST.toString().toLowerCase(Locale.ROOT))
                || adFormat.type.equalsIgnoreCase(AdType.DAAST.toString().toLowerCase(Locale.ROOT)))) {
            return null;
        }
        // For client-side DAAST requests, the first Error element anywhere in the document is sent
        // before any Ad is read.
        if (adFormat.type.equalsIgnoreCase(AdType.DAAST.toString().toLowerCase(Locale.ROOT)) && requestMode == AdData.RequestMode.CLIENT_SIDE) {
            NodeList el = document.getElementsByTagName("Error");
            if (el != null && el.getLength() >= 1) {
                String errorUrl = null;
                try {
                    errorUrl = el.item(0).getTextContent();
                } catch (Exception e) {
                    LogLevel level = ERRORS;
                    log(level, "com.obleno.obfuscated.e.b", "Error getting error tag ");
                }
                    AdEvent2.sendAsync(errorUrl);
            }
        }

        Element adXML = null;
        // Counts Ad elements at any depth, and that count decides between the composite path, the
        // single-ad path and rejection.
        int numberOfAds = document.getElementsByTagName("Ad").getLength();
        log(INFORMATIONAL, "com.obleno.obfuscated.e.b", "numberOfAds="+numberOfAds);
        if (numberOfAds > 1) {
            WrapperAdBase adInfo = new WrapperAdBase();
            // The only format this version test excludes is VAST 1.1 from a "template" root; for
            // that input the composite is returned with no children.
            if ((adFormat.type.equalsIgnoreCase(AdType.DAAST.toString().toLowerCase(Locale.ROOT)))
                    || ((adFormat.type.equalsIgnoreCase(AdType.VAST.toString().toLowerCase(Locale.ROOT)))
                    && (adFormat.version.equals(VastVersion.V40.value)
                                || adFormat.version.equals(VastVersion.V30.value)
                                || adFormat.version.equals(VastVersion.V20.value)))
            ) {
                NodeList ads = document.getElementsByTagName("Ad");
                for (int i = 0; i < ads.getLength(); i++) {
                    Element adElement = (Element) ads.item(i);
                    // Each Ad becomes a WrapperAd when its Wrapper/InLine tag is Wrapper and an
                    // InlineAdResponse otherwise; addChild skips null results.
                    String wrapperOrInline = XmlParser.findTagName(adElement, new String[]{"Wrapper", "InLine"});
                    if (wrapperOrInline
                            .equalsIgnoreCase("Wrapper")) {
                        adInfo.addChild(new WrapperAd(adElement));
                        continue;
                    }
                    adInfo.addChild(new InlineAdResponse(adElement));
                }
            }
            return adInfo;
        }
        if (numberOfAds <= 0) {
            log(ERRORS, "com.obleno.obfuscated.e.b", "No Ad tag found in the vast xml response!");
            return null;
        }

        // Exactly one Ad was counted, so the Ad element is fetched through
        // XmlParser.getChildElement.
        adXML = XmlParser.getChildElement(document, "Ad", true);
        log(INFORMATIONAL, "com.obleno.obfuscated.e.b", "adXML="+adXML);
        if (adFormat.type.equalsIgnoreCase(AdType.DAAST.toString().toLowerCase(Locale.ROOT))
            || ((adFormat.type.equalsIgnoreCase(AdType.VAST.toString().toLowerCase(Locale.ROOT)))
                && (adFormat.version.equals(VastVersion.V40.value)
                    || adFormat.version.equals(VastVersion.V30.value)
                    || adFormat.version.equals(VastVersion.V20.value)))
        ) {
            String adType = XmlParser.findTagName(adXML, new String[]{"Wrapper", "InLine"});
            if (adType.equalsIgnoreCase("Wrapper")) {
                log(INFORMATIONAL, "com.obleno.obfuscated.e.b", "Wrapper ad");
                return new WrapperAd(adXML);
            }
            log(INFORMATIONAL, "com.obleno.obfuscated.e.b", "InLine ad");
            // A NullPointerException thrown while the inline response is built is logged and
            // becomes a null result instead of propagating.
            try {
                return new InlineAdResponse(adXML);
            }catch(java.lang.NullPointerException ne){
                log(ERRORS, "com.obleno.obfuscated.e.b", ne.getClass().getSimpleName()+": "+ne.getMessage());
                return null;
            }
        }
        // Reached for a VAST 1.1 "template" root with a single Ad.
        return null;
    }

    /**
     * Subclasses return their ad models here. WrapperAdBase.getAds iterates the returned list, so
     * any child it holds needs a version that returns a list.
     */
    public ArrayList<AdModel> getAds(AdRequest adRequest) {
        log(ERRORS, "b", "46 Override");
        return null;
    }

    @Override
    public void onComplete() {
        log(ERRORS, "b", "Override 213");
    }

    @Override
    public void onError(String message) {
        log(ERRORS, "b", "Override 219");
    }
}
