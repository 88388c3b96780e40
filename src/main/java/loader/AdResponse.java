/*
 * Turns a parsed VAST Element into flat Ad records. The constructor walks every Ad element, keeps
 * only those with an InLine child, wraps each in InlineVast2Ad and copies its fields through toAd.
 * Ads without InLine are skipped, so ads may be empty. Content repeats adSystem and adTitle and
 * collects all impression and tracking URLs.
 */
package loader;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ad.CreativeBase;
import ads.tracking.AdEvent2;
import app.companion.XmlParser;
import app.vast.VastAdFactory;
import app.vast.inline.InlineVast2Ad;
import media.MediaFile;
import request.AdRequest;
import vast.creative.CompanionAd;

/**
 * The answer to an ad request: the inline ads of its VAST document, read through the VAST model.
 */
public class AdResponse {

    /** The texts and URLs an ad reports with. */
    public static class Content {
        public String adSystem;
        public String adTitle;
        public String description;
        public String clickUrl;
        public ArrayList<String> impressionUrls = new ArrayList<>();
        public ArrayList<String> trackingUrls = new ArrayList<>();
    }

    public static class Companion {
        public final String url;

        public Companion(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A flat view of one inline ad. width stays 0 and impressionUrl stays null when the VAST gives
     * no media file or impression.
     */
    public static class Ad {
        public String adId;
        public String adSystem;
        public String adTitle;
        public String mediaUrl;
        public String clickThrough;
        public String impressionUrl;
        public int duration;
        public int width;
        public Content content = new Content();
        public ArrayList<Companion> companions = new ArrayList<>();
    }

    public final ArrayList<Ad> ads = new ArrayList<>();

    /** Reads every Ad with an InLine element of the document. */
    public AdResponse(Element document) {
        // getElementsByTagName searches all descendants in document order, so Ad elements at any
        // depth are found.
        NodeList adElements = document.getElementsByTagName("Ad");
        for (int i = 0; i < adElements.getLength(); i++) {
            Element adElement = (Element) adElements.item(i);
            if (XmlParser.getChildElement(adElement, "InLine") != null) {
                ads.add(toAd(new InlineVast2Ad(adElement)));
            }
        }
    }

    /** The ads answering the request. */
    public ArrayList<Ad> getAdsFor(AdRequest request) {
        // Returns the same list for every request, so all callers share one mutable list.
        return ads;
    }

    private static Ad toAd(InlineVast2Ad inline) {
        Ad ad = new Ad();
        ad.adId = inline.id;
        ad.adSystem = inline.getAdSystem();
        ad.adTitle = XmlParser.getTagValue(inline.adElement, "AdTitle");
        ad.mediaUrl = inline.getPlaybackUrl(null);
        ad.clickThrough = inline.getAdUrl(null);
        ad.duration = inline.getDuration();
        for (AdEvent2 impression : inline.getImpressions()) {
            ad.content.impressionUrls.add(impression.url);
        }
        // impressionUrl takes the first impression: of [a, b] it is a.
        if (!ad.content.impressionUrls.isEmpty()) {
            ad.impressionUrl = ad.content.impressionUrls.get(0);
        }
        ad.content.adSystem = ad.adSystem;
        ad.content.adTitle = ad.adTitle;
        ad.content.description = XmlParser.getTagValue(inline.adElement, "Description");
        ArrayList<AdEvent2> clicks = inline.getClickTrackings();
        // Only the first click tracking URL is kept.
        ad.content.clickUrl = clicks.isEmpty() ? null : clicks.get(0).url;
        for (VastAdFactory creative : inline.ads) {
            // Only CreativeBase creatives contribute media files and tracking here; other
            // creatives are skipped.
            if (creative instanceof CreativeBase) {
                ArrayList<MediaFile> mediaFiles = ((CreativeBase) creative).getMediaFiles();
                // Width comes from the first media file of the first creative that has any; later
                // creatives don't overwrite it.
                if (ad.width == 0 && mediaFiles != null && !mediaFiles.isEmpty()) {
                    ad.width = mediaFiles.get(0).width;
                }
                HashMap<String, Object> events = creative.getTrackingEvents();
                // Each map value is cast to a list of AdEvent2. All event names are flattened into
                // one URL list and the names are lost.
                for (Object trackers : events.values()) {
                    for (Object tracker : (ArrayList<?>) trackers) {
                        ad.content.trackingUrls.add(((AdEvent2) tracker).url);
                    }
                }
            }
        }
        // Each companion contributes only its resource URL.
        for (CompanionAd companion : inline.companionAds) {
            ad.companions.add(new Companion(companion.resourceUrl));
        }
        return ad;
    }
}
