/*
 * Holds only the companion view, fixed once in the constructor for the fetcher to reach.
 */
package app.companion;

import com.obleno.sdk.companionView.OblenoCompanionView;

/**
 * Where an AdFetcher hands its response: the companion view that asked for it.
 */
public class AdListener {
    public final OblenoCompanionView companionView;

    public AdListener(OblenoCompanionView companionView) {
        this.companionView = companionView;
    }
}
