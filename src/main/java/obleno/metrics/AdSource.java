/*
 * Single-method interface; each implementation decides which ad counts as current.
 */
package obleno.metrics;

import adinfo.AdInfo;

/**
 * Tells the interactive engine which ad plays now.
 */
public interface AdSource {
    AdInfo getCurrentAd();
}
