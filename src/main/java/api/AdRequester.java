/*
 * Results and errors both arrive through the listener passed with each request.
 */
package api;

import sensor.callback.SensorListener;

/**
 * Requests ads; the listener gets the ads or the error.
 */
public interface AdRequester {
    void requestAd(AdRequestParams params, SensorListener listener);
}
