/*
 * Starting the action only loads its ad, through the loadAd that each subclass supplies. The same
 * response goes both to the superclass constructor and to the public response field.
 */
package actions;

import android.content.Context;

import dalteren.core.InteractiveAction;
import obleno.ad.AdResponse;

/**
 * An interactive action that loads something for the ad (a download...) when it starts.
 */
public abstract class AdBase extends InteractiveAction {
    public final AdResponse response;

    public AdBase(AdResponse adResponse) {
        super(adResponse);
        this.response = adResponse;
    }

    @Override
    public void start(Context context) {
        loadAd(context);
    }

    public abstract void loadAd(Context context);
}
