// Stand-in for the IMA SDK's AdEvent (IMA, an ad service, is not rebuilt).
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {
    public enum AdEventType { LOADED, STARTED, PAUSED, RESUMED, CLICKED, SKIPPED, COMPLETED, ALL_ADS_COMPLETED }

    private final AdEventType type;

    public AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
