/*
 * Response for an empty result. getAds returns one model of type "empty" with empty lists, a
 * single empty ad system, and null tracking data and creatives. WrapperAdBase checks for the
 * "empty" type when it counts error attempts.
 */
package app.vast;

import java.util.ArrayList;

import model.AdModel;
import request.AdRequest;

public class EmptyAd extends AdResponseBase {

    @Override
    public ArrayList<AdModel> getAds(AdRequest adRequest) {
        AdModel adInfo = new AdModel();
        adInfo.type = "empty";
        adInfo.clickTrackings = new ArrayList<>();
        adInfo.resourceUrl = "";
        adInfo.externalImpressions = new ArrayList<>();
        adInfo.errors = new ArrayList<>();
        adInfo.adSystems.add("");
        adInfo.trackingData = null;
        adInfo.creatives = null;

        ArrayList<AdModel> adInfos = new ArrayList<>();
        adInfos.add(adInfo);

        return adInfos;
    }

}
