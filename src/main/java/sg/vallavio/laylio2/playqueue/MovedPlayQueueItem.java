/*
 * Holds a PlayQueueItem together with the new position it was moved to; both values are set once
 * in the constructor and read back through getters.
 */
package sg.vallavio.laylio2.playqueue;

import sg.vallavio.audio.PlayQueueItem;

public class MovedPlayQueueItem {
    private PlayQueueItem playQueueItem;
    private int newPosition;

    public MovedPlayQueueItem(PlayQueueItem playQueueItem, int newPosition) {
        this.playQueueItem = playQueueItem;
        this.newPosition = newPosition;
    }

    public int getNewPosition() {
        return newPosition;
    }

    public PlayQueueItem getPlayQueueItem() {
        return playQueueItem;
    }
}
