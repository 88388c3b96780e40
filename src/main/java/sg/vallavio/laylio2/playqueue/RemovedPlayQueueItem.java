/*
 * Carries a removed PlayQueueItem and the position it held, both set once in the constructor and
 * returned by getters.
 */
package sg.vallavio.laylio2.playqueue;

import sg.vallavio.audio.PlayQueueItem;

public class RemovedPlayQueueItem {
    private PlayQueueItem item;
    private int itemPosition;

    public RemovedPlayQueueItem(PlayQueueItem item, int itemPosition) {
        this.item = item;
        this.itemPosition = itemPosition;
    }

    public PlayQueueItem getItem() {
        return item;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
