/*
 * Composite response that gathers child responses, loads wrapper URLs, and merges a wrapper ad's
 * data into the ads its children return. load either fetches this wrapper's own URL through
 * adRequest or starts the fetch for each wrapper child; those children report back through the
 * AdListener callbacks. onComplete marks this node done once its children are done and notifies
 * parentListener. getAds then builds and caches the merged model list, copying the wrapper ad's
 * trackers, errors, tracking data and creatives into each child model.
 */
package app.vast;

import static logging.LogLevel.INFORMATIONAL;
import static logging.Logger.log;

import java.util.ArrayList;
import java.util.HashMap;

import app.adrequest.AdLoader;
import app.companion.AdUtils;
import data.AdData;
import model.AdModel;
import model.CreativeInfo;
import model.TrackingData;
import request.AdRequest;

public class WrapperAdBase extends AdResponseBase implements AdListener {

    /**
     * Filled by parseAd for documents with several Ads and by onComplete with the loaded response;
     * addChild skips null.
     */
    public ArrayList<AdResponseBase> children = new ArrayList<AdResponseBase>();
    /**
     * Cache of the merged models; it stays null until the first getAds call.
     */
    public ArrayList ads;
    /**
     * Loader for wrapperUrl; when it is null, this node acts only as a container of children.
     */
    public AdLoader adRequest;
    public String wrapperUrl;
    public AdListener parentListener;
    /**
     * The wrapper's own Ad; when it is null, getAds passes the children's models through
     * unchanged.
     */
    public AdBase ad;

    public WrapperAdBase(){
        type = "composite";
    }

    public void load(AdData.RequestMode requestMode) {
        log(INFORMATIONAL, "com.obleno.obfuscated.e.c", "AdInfoComposite load");
        // With a loader, only the fetch is started, and this method does not call onComplete
        // itself.
        if (this.adRequest != null) {
            log(INFORMATIONAL, "com.obleno.obfuscated.e.c", "have adRequest wrapperUrl=" + this.wrapperUrl);
            this.adRequest.fetchUrl(this.wrapperUrl, requestMode);
        }
        else {
            log(INFORMATIONAL, "com.obleno.obfuscated.e.c", "before multiple");
            log(INFORMATIONAL, "com.obleno.obfuscated.e.c", "multiple children length=" + this.children.size());
            // Each WrapperAdBase child must have its adRequest set, because its fetch is started
            // here. parentListener is set first so the child can report back to this node.
            for (int l = 0; l < this.children.size(); ++l) {
                if (this.children.get(l) instanceof WrapperAdBase) {
                    log(INFORMATIONAL, "com.obleno.obfuscated.e.c", "AdInfoComposite");
                    ((WrapperAdBase)this.children.get(l)).parentListener = this;
                    ((WrapperAdBase)this.children.get(l)).adRequest.fetchUrl(((WrapperAdBase)this.children.get(l)).wrapperUrl, requestMode);
                }
            }
            // completes only once every wrapper child has completed
            this.onComplete();
        }
    }

    public void addChild(AdResponseBase adResponse) {
        if (adResponse != null) {
            this.children.add(adResponse);
        }
    }

    @Override
    public ArrayList<AdModel> getAds(AdRequest adRequest) {
        if (this.ads == null) {

            this.ads = new ArrayList<>();

            for (int j = 0; j < this.children.size(); j++) {
                ArrayList<AdModel> currAdInfos = this.children.get(j).getAds(adRequest);
                for (int i = 0; i < currAdInfos.size(); i++) {
                    if (this.ad != null) {
                        AdModel currAdInfo = currAdInfos.get(i);
                        // The child's model takes the merged values, so what it holds beyond
                        // them (what to play, its impressions, companions) stays.
                        AdModel adInfo = currAdInfo;
                        adInfo.clickTrackings = AdUtils.mergeLists(ad.getClickTrackings(), currAdInfo.clickTrackings);

                        adInfo.externalImpressions = AdUtils.mergeLists(ad.getExternalImpressions(), currAdInfo.externalImpressions);

                        ArrayList<String> list = new ArrayList<>();
                        list.add(ad.getAdSystem());
                        adInfo.adSystems = AdUtils.mergeLists(currAdInfo.adSystems, list);
                        if (this.ad.getExtensions() != null) {
                            // Extensions are appended as the NodeList's toString text after the
                            // child's own extension text.
                            adInfo.extensions = currAdInfo.extensions + this.ad.getExtensions().toString();
                        }else{
                            adInfo.extensions = currAdInfo.extensions;
                        }
                        // getErrors must return the same list on every call for the attempt
                        // increments to stick. Each wrapper error gains the attempts of the
                        // child's first error, or 1 when the child is the empty ad or has no
                        // errors. For example, a wrapper error at 0 and a child's first error at 2
                        // gives 2.
                        if (ad.getErrors() != null) {
                            for (int k = 0; k < ad.getErrors().size(); k++) {
                                if (!currAdInfo.type.equalsIgnoreCase("empty") && currAdInfo.errors.size() > 0) {
                                    ad.getErrors().get(k).attempts += currAdInfo.errors.get(0).attempts;
                                } else {
                                    ad.getErrors().get(k).attempts += 1;
                                }
                            }
                            // The merged ad keeps the child's errors followed by the wrapper's.
                            adInfo.errors = currAdInfo.errors;
                            currAdInfo.errors.addAll(ad.getErrors());
                        } else {
                            adInfo.errors = currAdInfo.errors;
                        }
                        // Only when both sides have tracking data are the wrapper's urls,
                        // click-throughs and custom clicks appended to the child's, with tracking
                        // events combined through mergeMaps.
                        TrackingData wad = this.ad.getAdInfo(adRequest);
                        if (currAdInfo.trackingData != null && wad != null) {
                            currAdInfo.trackingData.urls.addAll(wad.urls);
                            currAdInfo.trackingData.clickThroughs.addAll(wad.clickThroughs);
                            currAdInfo.trackingData.customClicks.addAll(wad.customClicks);
                            currAdInfo.trackingData.trackingEvents = mergeMaps(wad.trackingEvents, currAdInfo.trackingData.trackingEvents);
                        }
                        ArrayList<CreativeInfo> ci = this.ad.getCreatives(adRequest);
                        if (ci != null) {
                            for (CreativeInfo creativeInfo : ci) {
                                // A wrapper creative without a media URL only contributes tracking
                                // events, which are merged into each of the child's creatives. One
                                // with a media URL is added to the child's creative list.
                                if (creativeInfo.mediaUrl == null) {
                                    if (currAdInfo.creatives != null) {
                                        for (Object creative : currAdInfo.creatives) {
                                            MediaCreative mediaCreative = (MediaCreative) creative;
                                            // The events are copied for each creative because
                                            // mergeMaps appends into the first map's lists, which
                                            // would otherwise grow with every creative in this
                                            // loop.
                                            mediaCreative.trackingEvents = mergeMaps(copyEvents(creativeInfo.trackingEvents), mediaCreative.getTrackingEvents());
                                        }
                                    }
                                } else if (currAdInfo.creatives != null) {
                                    currAdInfo.creatives.add(creativeInfo);
                                }
                            }
                        }
                        adInfo.trackingData = currAdInfo.trackingData;
                        adInfo.creatives = currAdInfo.creatives;
                        adInfo.skipOffset = currAdInfo.skipOffset;
                        // A non-positive child value falls back to the wrapper's, which is -1
                        // under the AdBase default.
                        if (currAdInfo.maxNonLinearDuration > 0) {
                            adInfo.maxNonLinearDuration = currAdInfo.maxNonLinearDuration;
                        } else {
                            adInfo.maxNonLinearDuration = this.ad.getMaxNonLinearDuration();
                        }
                        adInfo.type = currAdInfo.type;
                        adInfo.apiFramework = currAdInfo.apiFramework;
                        adInfo.duration = currAdInfo.duration;
                        adInfo.adId = currAdInfo.adId;
                        adInfo.adTitle = currAdInfo.adTitle;
                        adInfo.description = currAdInfo.description;
                        this.ads.add(adInfo);
                    }
                    else{
                        this.ads.add(currAdInfos.get(i));
                    }
            }
        }
        }
        return this.ads;
    }

    /**
     * Returns a new map holding every key of both inputs. For a key that has a non-null value in
     * map1, map1's list is appended onto map0's own list object, which is then stored. Example:
     * {start:[a]} and {start:[b], end:[c]} give {start:[a,b], end:[c]}, and map0's start list
     * becomes [a,b] too. Both maps must be non-null.
     */
    public final HashMap<String, Object> mergeMaps(HashMap<String, Object> map0, HashMap<String, Object> map1) {
        HashMap<String, Object> mergedMap = new HashMap<>();

        for ( HashMap.Entry<String, Object> entry : map0.entrySet()) {
            if (map1.get(entry.getKey()) != null) {
                ArrayList mergedList = (ArrayList)entry.getValue();
                mergedList.addAll((ArrayList)map1.get(entry.getKey()));
                mergedMap.put(entry.getKey(), entry.getValue());
            }
            else{
                mergedMap.put(entry.getKey(), map0.get(entry.getKey()));
            }
        }
        for ( HashMap.Entry<String, Object> entry : map1.entrySet()) {
            if (mergedMap.get(entry.getKey()) == null) {
                mergedMap.put(entry.getKey(), map1.get(entry.getKey()));
            }
        }

        return mergedMap;
    }

    /**
     * Copies one level deep: each ArrayList value gets a new list holding the same elements, and
     * other values are shared.
     */
    private HashMap<String, Object> copyEvents(HashMap<String, Object> map) {
        HashMap<String, Object> copy = new HashMap<>();
        for (HashMap.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            copy.put(entry.getKey(), value instanceof ArrayList ? new ArrayList((ArrayList) value) : value);
        }
        return copy;
    }

    @Override
    public void onError(String error) {
        // Errors only travel upward; a node without a parent drops them.
        if (this.parentListener != null) {
            this.parentListener.onError(error);
        }
    }

    @Override
    public void onComplete() {
        log(INFORMATIONAL, "c", "adRequestCompleted");
        // Without a loader, this node returns early while any wrapper child is still incomplete,
        // and each child calls this method again as it finishes.
        if (this.adRequest == null) {
            log(INFORMATIONAL, "c", "adrequest null");
            for (int i = 0; i < this.children.size(); i++) {
                if (this.children.get(i) instanceof WrapperAdBase) {
                    if (((WrapperAdBase)this.children.get(i)).completed == false)
                        return;
                }
            }

            this.completed = true;

            if (this.parentListener != null) {
                this.parentListener.onComplete();
            }
        } else {
            log(INFORMATIONAL, "c", "adRequest exists");
            // With a loader, the fetched response becomes a child; addChild skips it when it is
            // null.
            this.addChild(this.adRequest.adResponse);
            this.completed = true;
            if (this.parentListener != null) {
                this.parentListener.onComplete();
            }
        }
    }
}
