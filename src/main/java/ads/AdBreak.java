/*
 * One ad break decoded from stream metadata, used both as an ad event's payload and as the ad a
 * companion view shows. parse turns the metadata into fields. When an interactive URL is present,
 * parse also builds a server-side AdInfo that shares this break's companion list. Impressions go
 * through a session whose tracker fires the first companion's creativeView trackings.
 */
package ads;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adinfo.AdInfo;
import ads.tracking.AdEvent2;
import obleno.AppConfig2;
import session.AdSession;
import core.AdData;
import obleno.ad.AdParameters;
import obleno.core.DeliveryConfig;
import obleno.protocol.DirectSelectionRequest;
import vast.creative.CompanionAd;

/**
 * One ad break in the stream; ad events carry it as their data, and a companion view shows it as
 * its ad (its first companion).
 */
public class AdBreak extends ad.AdData implements AdData {
    /** Length of the break in milliseconds. */
    public long durationMs;
    /** The ad the break plays, as a skip request names it. */
    public String adInfo;
    public final List<CompanionAd> companions = new ArrayList<>();
    /** The break's interactive ad, when it has one. */
    public AdInfo interactiveAd;
    public AdParameters interactiveInfo;
    public Map<?, ?> extendedParams;
    public String skipUrl;
    /** The break's ad context and companion zone, for a companion asked from the AFR endpoint. */
    public String context;
    public String zoneId;

    {
        // The companion's impression calls its creativeView tracking URLs.
        session = new AdSession();
        // The companion is looked up when an event fires, not at construction, so companions added
        // after the break is built are the ones tracked. Each tracking load runs on the network
        // executor.
        session.tracker = event -> {
            Object trackings = getCompanionAd().getTrackingEvents().get("creativeview");
            if (trackings != null) {
                for (Object tracking : (List<?>) trackings) {
                    AppConfig2.networkExecutor.execute(() -> ((AdEvent2) tracking).load(event));
                }
            }
        };
    }

    /**
     * The break the stream's metadata announces: comma-separated base64 "key=value" entries, as the
     * app's client decodes them ("duration" in milliseconds, "adId", "ctx" the context and "zoneId"
     * the zone of its AFR companion, "interactiveUrl" where its interactive info is fetched from).
     */
    public static AdBreak parse(String adwData) {
        Map<String, String> data = new HashMap<>();
        for (String entry : adwData.trim().split(",")) {
            // Each entry is decoded on its own and split at the first "=" only, so a URL value
            // with its own "=" stays whole. For example, a decoded "duration=30000" gives key
            // "duration" and value "30000". An entry without "=" yields one element, so
            // keyValue[1] throws ArrayIndexOutOfBoundsException. A repeated key keeps its last
            // value.
            String[] keyValue = new String(Base64.decode(entry, Base64.DEFAULT), StandardCharsets.UTF_8).split("=", 2);
            data.put(keyValue[0], keyValue[1]);
        }
        AdBreak adBreak = new AdBreak();
        String duration = data.get("duration");
        // A missing duration gives 0, which makes AdBreakTracker end the break at once. A
        // non-numeric value throws NumberFormatException.
        adBreak.durationMs = duration != null ? Long.parseLong(duration) : 0;
        adBreak.adInfo = data.get("adId");
        adBreak.context = data.get("ctx");
        adBreak.zoneId = data.get("zoneId");
        String interactiveUrl = data.get("interactiveUrl");
        // Only an interactiveUrl entry makes the break interactive; without one, interactiveAd
        // stays null.
        if (interactiveUrl != null) {
            AdInfo ad = new AdInfo();
            ad.interactive = true;
            ad.deliveryMode = DeliveryConfig.Mode.SERVER_SIDE;
            ad.timeMillis = adBreak.durationMs;
            ad.directSelection = new DirectSelectionRequest();
            ad.directSelection.url = interactiveUrl;
            ad.directSelection.mode = ad.deliveryMode;
            // Shares this break's list rather than copying it, so companions added to the break
            // later also appear on the interactive ad.
            ad.companionAds = adBreak.companions;
            adBreak.interactiveAd = ad;
        }
        return adBreak;
    }

    @Override
    public CompanionAd getCompanionAd() {
        // The first companion is the one shown and tracked; null when the break has none.
        return companions.isEmpty() ? null : companions.get(0);
    }

    /** A companion is asked from the AFR endpoint for a break that names its context. */
    public boolean isAfrEnabled() {
        // An empty ctx value counts as absent, the same as a missing key.
        return context != null && !context.isEmpty();
    }

    public void setInteractiveInfo(AdParameters interactiveInfo) {
        this.interactiveInfo = interactiveInfo;
    }

    public void setExtendedParams(Map<?, ?> extendedParams) {
        this.extendedParams = extendedParams;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    @Override
    public String toString() {
        return "AdBreak " + adInfo + " (" + durationMs + " ms)";
    }
}
