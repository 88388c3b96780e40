/*
 * Implementers supply only the current ad break. getCurrentAd then returns that break's
 * interactiveAd, or null when no break runs.
 */
package obleno.metrics;

import adinfo.AdInfo;
import ads.AdBreak;

/**
 * Tells which ad break runs now; its interactive ad is the current ad of the DalteRen engine.
 */
public interface AdBreakProvider extends AdSource {
    AdBreak getCurrentAdBreak();

    @Override
    default AdInfo getCurrentAd() {
        AdBreak adBreak = getCurrentAdBreak();
        return adBreak != null ? adBreak.interactiveAd : null;
    }
}
