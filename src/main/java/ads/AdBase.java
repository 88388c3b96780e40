/*
 * Exposes app.vast.AdBase's parsed data under the names the inline and wrapper ads use. It derives
 * the ad's kind, duration, click-through and playback URL from its first linear creative, which is
 * the first creative in ads that is a CreativeBase. getAdContext, getPosition and getAdTagUri only
 * log an error tagged "a" and return placeholders, so subclasses override them.
 */
package ads;

import static logging.LogLevel.ERRORS;
import static logging.Logger.log;

import java.util.ArrayList;

import org.w3c.dom.Element;

import ad.CreativeBase;
import ads.tracking.AdEvent2;
import app.vast.VastAdFactory;
import media.MediaFile;
import obleno.ad.AdParameters;
import request.AdRequest;
import vast.creative.CompanionAd;

/**
 * Base of the inline and wrapper ads: app.vast.AdBase under the names they use. adElement and id
 * are its element and adId, ads its (linear) creatives and companionAds its companions, the same
 * lists.
 */
public class AdBase extends app.vast.AdBase {

    public Element adElement;
    public String id;
    /**
     * Field initializers run after the super constructor returns, so this takes whatever list
     * creatives holds at that point. The two fields stay one list unless either is reassigned.
     */
    public ArrayList<VastAdFactory> ads = creatives;
    public ArrayList<VastAdFactory> nonLinearAds = new ArrayList<>();
    public ArrayList<CompanionAd> companionAds = companions;
    public AdParameters adParameters;
    public String adContext;
    /** Non-zero until looked up; -1 when the ad has no Extensions. */
    public int maxNonLinearDuration = -1;

    public AdBase(Element adElement) {
        super(adElement);
        this.adElement = element;
        this.id = adId;
    }

    public Element getAdElement() {
        return adElement;
    }

    public ArrayList<AdEvent2> getImpressions() {
        return impressions;
    }

    /** A wrapper's impressions are fired with the ad it wraps. */
    @Override
    public ArrayList<AdEvent2> getExternalImpressions() {
        return getImpressions();
    }

    public AdParameters getAdParameters() {
        return adParameters;
    }

    public String getAdContext() {
        log(ERRORS, "a", "Override");
        return null;
    }

    public int getPosition() {
        log(ERRORS, "a", "Override");
        return -1;
    }

    public String getAdTagUri() {
        log(ERRORS, "a", "Override");
        return null;
    }

    /** The kind of the ad's first creative: "linear", "nonlinear" or "companion". */
    public String getAdType() {
        // Any creative in ads makes the ad linear, even one that firstLinear would skip. Otherwise
        // non-linear creatives come before companions, and an ad with neither is reported as
        // "companion".
        if (!ads.isEmpty()) {
            return "linear";
        }
        return !nonLinearAds.isEmpty() ? "nonlinear" : "companion";
    }

    /** Duration in seconds of the first linear creative, 0 without one. */
    public int getDuration() {
        CreativeBase linear = firstLinear();
        return linear != null ? linear.getDuration() : 0;
    }

    /** The click-through of the first linear creative: where the ad leads. */
    public String getAdUrl(AdRequest request) {
        CreativeBase linear = firstLinear();
        // A missing linear creative or an empty click-through list both give null instead of
        // reaching get(0).
        if (linear == null || linear.getClickThroughs().isEmpty()) {
            return null;
        }
        return linear.getClickThroughs().get(0);
    }

    /** The first media file of the first linear creative: what the player plays. */
    public String getPlaybackUrl(AdRequest request) {
        CreativeBase linear = firstLinear();
        ArrayList<MediaFile> mediaFiles = linear != null ? linear.getMediaFiles() : null;
        // Null when there is no linear creative or its media list is null or empty. Otherwise it
        // is the url of the first file, whatever its type.
        return mediaFiles != null && !mediaFiles.isEmpty() ? mediaFiles.get(0).url : null;
    }

    /** The click trackings of all linear creatives, which a wrapper adds to its child's. */
    @Override
    public ArrayList<AdEvent2> getClickTrackings() {
        ArrayList<AdEvent2> clickTrackings = new ArrayList<>();
        for (VastAdFactory creative : ads) {
            // Creatives of other types are skipped, so an ad without linear creatives gives an
            // empty list, never null.
            if (creative instanceof CreativeBase) {
                clickTrackings.addAll(((CreativeBase) creative).getClickTrackings());
            }
        }
        return clickTrackings;
    }

    /**
     * Scans ads in order and returns the first CreativeBase, or null; every linear getter above
     * goes through it.
     */
    private CreativeBase firstLinear() {
        for (VastAdFactory creative : ads) {
            if (creative instanceof CreativeBase) {
                return (CreativeBase) creative;
            }
        }
        return null;
    }
}
