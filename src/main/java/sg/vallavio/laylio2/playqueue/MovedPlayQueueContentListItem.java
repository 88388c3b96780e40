/*
 * Holds a play-queue content list item together with the position it occupies after a move; both
 * are fixed at construction and exposed only through getters.
 */
package sg.vallavio.laylio2.playqueue;

public class MovedPlayQueueContentListItem {
    private PlayQueueContentListItem playQueueContentListItem;
    private int newPosition;

    public MovedPlayQueueContentListItem(PlayQueueContentListItem playQueueContentListItem, int newPosition) {
        this.playQueueContentListItem = playQueueContentListItem;
        this.newPosition = newPosition;
    }

    public int getNewPosition() {
        return newPosition;
    }

    public PlayQueueContentListItem getPlayQueueContentListItem() {
        return playQueueContentListItem;
    }
}
