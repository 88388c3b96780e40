package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (Ad Manager is not served here): told whether a
 * banner's ad came.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
