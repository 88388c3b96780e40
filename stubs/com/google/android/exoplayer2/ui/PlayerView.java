// Stand-in for ExoPlayer's PlayerView (ExoPlayer is not served): the view a player shows in; the
// stand-in player draws no video, so the view holds its player and hosts the ad overlay.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdsLoader;

public class PlayerView extends FrameLayout implements AdsLoader.AdViewProvider {
    private Player player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /** ExoPlayer pauses its spherical video surface here; the stand-in has none. */
    public void onPause() {
    }

    @Override
    public ViewGroup getAdViewGroup() {
        // Returns the whole view in this stub; ExoPlayer's PlayerView returns its own ad overlay
        // frame.
        return this;
    }
}
