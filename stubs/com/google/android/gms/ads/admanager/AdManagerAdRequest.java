package com.google.android.gms.ads.admanager;

/**
 * Stand-in for Google Ad Manager's AdManagerAdRequest (not served here): an ad request with no
 * targeting.
 */
public class AdManagerAdRequest {

    public static class Builder {

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
