package ads;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adinfo.AdInfo;
import core.AdData;
import obleno.ad.AdParameters;
import obleno.core.DeliveryConfig;
import obleno.protocol.DirectSelectionRequest;
import vast.creative.CompanionAd;

/**
 * One ad break in the stream; ad events carry it as their data.
 */
public class AdBreak implements AdData {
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

    /**
     * The break the stream's metadata announces, as query parameters ("duration=30000&adId=a1",
     * with "interactiveUrl" where its interactive info is fetched from).
     */
    public static AdBreak parse(String adwData) {
        Uri data = Uri.parse("adw://break?" + adwData.trim());
        AdBreak adBreak = new AdBreak();
        String duration = data.getQueryParameter("duration");
        adBreak.durationMs = duration != null ? Long.parseLong(duration) : 0;
        adBreak.adInfo = data.getQueryParameter("adId");
        String interactiveUrl = data.getQueryParameter("interactiveUrl");
        if (interactiveUrl != null) {
            AdInfo ad = new AdInfo();
            ad.interactive = true;
            ad.deliveryMode = DeliveryConfig.Mode.SERVER_SIDE;
            ad.timeMillis = adBreak.durationMs;
            ad.directSelection = new DirectSelectionRequest();
            ad.directSelection.url = interactiveUrl;
            ad.directSelection.mode = ad.deliveryMode;
            adBreak.interactiveAd = ad;
        }
        return adBreak;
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
