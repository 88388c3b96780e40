// Stand-in for the YouTube Android Player API's YouTubePlayerView (the API and the YouTube app
// that plays the video can't be had). initialize hands its listener, on the main looper, a player
// (or a DEVELOPER_KEY_INVALID failure for an empty key). The player shows the id of the video it
// cues, reports loading and loaded to its state listener, and on play (or a tap on the view)
// reports the video started and playing; it knows no duration, so that reads 0.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView cuedVideoLbl;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cuedVideoLbl = new TextView(context);
        addView(cuedVideoLbl);
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.isEmpty()) {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else {
                    // wasRestored is always false here; the real player passes true when it
                    // restores a saved player.
                    listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
                }
            }
        });
    }

    private class Player implements YouTubePlayer {
        private PlaybackEventListener playbackEventListener;
        private PlayerStateChangeListener playerStateChangeListener;
        private String cuedVideoId;

        Player() {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    play();
                }
            });
        }

        @Override
        public void cueVideo(String videoId) {
            cuedVideoId = videoId;
            cuedVideoLbl.setText(videoId);
            if (playerStateChangeListener != null) {
                // Both events fire at once with nothing fetched; the real player reports them as
                // loading proceeds.
                playerStateChangeListener.onLoading();
                playerStateChangeListener.onLoaded(videoId);
            }
        }

        @Override
        public void loadVideo(String videoId) {
            cueVideo(videoId);
            play();
        }

        @Override
        public void play() {
            if (cuedVideoId == null) return;
            if (playerStateChangeListener != null) playerStateChangeListener.onVideoStarted();
            if (playbackEventListener != null) playbackEventListener.onPlaying();
        }

        @Override
        public int getDurationMillis() {
            // Fixed at 0; the real player gives the loaded video's length in milliseconds.
            return 0;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackEventListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            playerStateChangeListener = listener;
        }
    }
}
