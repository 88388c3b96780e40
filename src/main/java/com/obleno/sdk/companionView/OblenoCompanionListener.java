/*
 * Apps subclass it and override only the callbacks they need, each receiving the view that fired
 * it; the failure callback also gets the error text and the URL that failed.
 */
package com.obleno.sdk.companionView;

/**
 * Hears what an <code>OblenoCompanionView</code> does with its companion ad: about to load it,
 * shown, failed to show, out of context (nothing to show). Each callback does nothing unless
 * overridden; a click-through URL opens in an external activity unless the listener takes it.
 */
public abstract class OblenoCompanionListener {

    public void onCompanionViewWillLoadAd(OblenoCompanionView companionView) {
    }

    public void onCompanionViewDidDisplayAd(OblenoCompanionView companionView) {
    }

    public void onCompanionViewDidFailToDisplay(OblenoCompanionView companionView, String errorDescription, String failingURL) {
    }

    public void onCompanionViewOutOfContext(OblenoCompanionView companionView) {
    }

    public boolean shouldOverrideCompanionClickThroughUrl(OblenoCompanionView companionView, String url) {
        // False leaves the click-through to the view's own handling.
        return false;
    }
}
