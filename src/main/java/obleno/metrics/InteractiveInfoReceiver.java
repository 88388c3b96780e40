/*
 * Callback that receives the parsed AdParameters of the running ad.
 */
package obleno.metrics;

import obleno.ad.AdParameters;

/**
 * Hears the interactive info fetched for the running ad.
 */
public interface InteractiveInfoReceiver {
    void onInteractiveInfoReceived(AdParameters adParameters);
}
