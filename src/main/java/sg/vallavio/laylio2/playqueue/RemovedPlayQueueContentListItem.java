/*
 * Carries a removed play-queue content list item and the position it held before removal; both are
 * set in the constructor and exposed only through getters.
 */
package sg.vallavio.laylio2.playqueue;

public class RemovedPlayQueueContentListItem {
    private PlayQueueContentListItem removedPlayQueueContentListItem;
    private int itemPosition;

    public RemovedPlayQueueContentListItem(PlayQueueContentListItem removedPlayQueueContentListItem, int itemPosition) {
        this.removedPlayQueueContentListItem = removedPlayQueueContentListItem;
        this.itemPosition = itemPosition;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public PlayQueueContentListItem getRemovedPlayQueueContentListItem() {
        return removedPlayQueueContentListItem;
    }
}
