/*
 * Wraps one inline ad element in an InlineVast2Ad and, on request, flattens that ad into a single
 * AdModel. toAds copies URLs, impressions, context, position, duration, type, errors, parameters,
 * companions, id and title into the model. It returns the model as a one-element list.
 */
package app.vast.inline;

import app.companion.AdUtils;
import app.companion.XmlParser;

import logging.LogLevel;
import logging.Logger;

import ads.AdBase;
import ads.AdResponseBase;

import request.AdRequest;

import model.AdModel;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InlineAdResponse extends AdResponseBase
{
    public AdBase ad;

    public InlineAdResponse(Element ad)
    {
        this.ad = new InlineVast2Ad(ad);
    }

    @Override
    public ArrayList toAds(AdRequest request)
    {
        AdModel adModel = new AdModel();

        // Only the two URLs depend on the request. The other values come from the ad element, and
        // several getters cache their result on first call.
        adModel.adUrl = this.ad.getAdUrl(request);
        adModel.playbackUrl = this.ad.getPlaybackUrl(request);
        adModel.impressions = this.ad.getImpressions();
        adModel.adContext = this.ad.getAdContext();
        adModel.position = this.ad.getPosition();
        adModel.duration = this.ad.getDuration();
        adModel.adTypes.add(this.ad.getAdType());

        adModel.content = XmlParser.getElementText((Element) this.ad.getAdElement());
        adModel.errors = this.ad.getErrors();
        adModel.adParameters = this.ad.getAdParameters();
        adModel.companionAds = this.ad.companionAds;
        adModel.adId = this.ad.id;
        adModel.adType = this.ad.getAdType();
        String titleVal = XmlParser.getTagValue(this.ad.adElement, "AdTitle");
        String title = null;
        // The title is the text content of the first AdTitle descendant, read only when
        // getTagValue returns a value that AdUtils accepts. Otherwise adTitle is left null.
        if(titleVal != null && AdUtils.isValidString(titleVal))
        {
            Element tmp = this.ad.adElement;
            NodeList titleNode = tmp.getElementsByTagName("AdTitle");
            title = titleNode.item(0).getTextContent();
        }
        else
        {
            Logger.log(LogLevel.ERRORS,"com.obleno.obfuscated.e.a","There is no AdSystem!");
        }
        adModel.adTitle = title;

        ArrayList ads = new ArrayList();
        ads.add(adModel);

        return ads;
    }
}
