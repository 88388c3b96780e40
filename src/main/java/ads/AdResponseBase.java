/*
 * Routes getAds to the abstract toAds. The raw list it returns is passed through unchecked, so
 * subclasses must fill it with AdModel objects only.
 */
package ads;

import java.util.ArrayList;

import model.AdModel;
import request.AdRequest;

/**
 * Base of the inline responses: their toAds is the response's getAds.
 */
public abstract class AdResponseBase extends app.vast.AdResponseBase {

    public abstract ArrayList toAds(AdRequest request);

    @Override
    @SuppressWarnings("unchecked")
    public ArrayList<AdModel> getAds(AdRequest adRequest) {
        return toAds(adRequest);
    }
}
