/*
 * Handles a tap on a companion view by opening the click-through URL of the companion ad it was
 * built with, using the view's static openClickThrough helper.
 */
package ads.companion;

import android.view.View;

import com.obleno.sdk.companionView.OblenoCompanionView;

import vast.creative.CompanionAd;

public class CompanionClickListener implements View.OnClickListener {
    public final OblenoCompanionView view;
    /**
     * Only this ad's click-through URL is read; no tracking calls are made here.
     */
    public final CompanionAd tracking;

    public CompanionClickListener(OblenoCompanionView view2, CompanionAd ad) {
        this.view = view2;
        this.tracking = ad;
    }

    @Override
    public void onClick(View v) {
        // The click-through URL is the ad's CompanionClickThrough text without its line breaks.
        OblenoCompanionView.openClickThrough(this.view, this.tracking.getClickThrough());
    }
}
