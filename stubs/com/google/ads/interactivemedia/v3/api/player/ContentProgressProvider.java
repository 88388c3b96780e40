// Stand-in for the IMA SDK's ContentProgressProvider (IMA, an ad service, is not rebuilt).
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
