package com.google.android.gms.cast;

import java.util.List;

/**
 * Stand-in for the Cast SDK's MediaStatus: the receiver's queue and player state at one moment.
 */
public class MediaStatus {

    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;

    private final List<MediaQueueItem> queueItems;
    private final int playerState;

    /** Made by the RemoteMediaClient stand-in. */
    public MediaStatus(List<MediaQueueItem> queueItems, int playerState) {
        this.queueItems = queueItems;
        this.playerState = playerState;
    }

    public List<MediaQueueItem> getQueueItems() {
        return queueItems;
    }

    public int getQueueItemCount() {
        return queueItems.size();
    }

    public MediaQueueItem getQueueItemAt(int index) {
        return index >= 0 && index < queueItems.size() ? queueItems.get(index) : null;
    }

    public int getPlayerState() {
        return playerState;
    }
}
