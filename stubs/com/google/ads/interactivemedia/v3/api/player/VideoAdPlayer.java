// Stand-in for the IMA SDK's VideoAdPlayer (IMA, an ad service, is not rebuilt): the player the
// app gives IMA to play an ad's media in, and the callbacks it reports its playback to.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getAdProgress();

    int getVolume();

    void loadAd(String url);

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();

    interface VideoAdPlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onEnded();

        void onError();

        void onLoaded();

        void onVolumeChanged(int percentage);
    }
}
