package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for Google Ad Manager's interstitial (the ad service is not rebuilt here). It serves no
 * ad: every load fails with "no fill" on the main thread, as the real SDK reports an empty answer,
 * so the caller takes its failure path.
 */
public abstract class AdManagerInterstitialAd {

    /**
     * Context and request are ignored in this stub; the ad unit id is used only in the error
     * message.
     */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ad for " + adUnitId)));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
