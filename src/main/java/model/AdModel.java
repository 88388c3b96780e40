/*
 * Mutable data holder for one ad, filled field by field. Only type, adTypes and adSystems start
 * initialized; every other reference field starts null and every number starts at 0.
 */
package model;

import java.util.ArrayList;

import ads.tracking.AdEvent2;
import obleno.ad.AdParameters;
import vast.creative.CompanionAd;

/**
 * One ad as a response gives it to the player: what to play, where to report and its companions.
 */
public class AdModel {
    /**
     * Starts as an empty string, not null, so it can be compared without a null check.
     */
    public String type = "";
    public String adId;
    public String adType;
    public ArrayList<String> adTypes = new ArrayList<>();
    public String adTitle;
    public String description;
    public ArrayList<String> adSystems = new ArrayList<>();
    public String adUrl;
    public String playbackUrl;
    public String resourceUrl;
    public String content;
    public String adContext;
    public String apiFramework;
    public String extensions;
    public int position;
    public int duration;
    public int skipOffset;
    public int maxNonLinearDuration;
    public ArrayList<AdEvent2> impressions;
    public ArrayList<AdEvent2> externalImpressions;
    public ArrayList<AdEvent2> clickTrackings;
    public ArrayList<AdEvent2> errors;
    public TrackingData trackingData;
    public ArrayList<Object> creatives;
    public ArrayList<CompanionAd> companionAds;
    public AdParameters adParameters;
}
