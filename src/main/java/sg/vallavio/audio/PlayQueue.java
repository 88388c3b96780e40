/*
 * Holds an immutable playback queue of PlayQueueItems plus the id of the item now playing, where
 * an empty string means none. Every change copies the items into a mutable list, edits the copy
 * and returns a new PlayQueue, leaving the receiver untouched, so callers must keep the returned
 * queue. Positions are found by looking up an id and then taking that item's index in the list.
 */
package sg.vallavio.audio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sg.vallavio.config.Validatable;
import sg.vallavio.utils.Failure;
import sg.vallavio.utils.Result;
import sg.vallavio.utils.Success;
import sg.vallavio.utils.UnmodifiableList;

public class PlayQueue implements Validatable, Serializable {
    private static final long serialVersionUID = 3881208965672885386L;

    private final String currentPlayingItemId;
    private final UnmodifiableList<PlayQueueItem> queueItems;

    public PlayQueue() {
        this("", new ArrayList<PlayQueueItem>());
    }

    /**
     * Rejects a null current id; use an empty string for no current item.
     */
    public PlayQueue(String currentPlayingItemId, Iterable<PlayQueueItem> playItems) {
        if (currentPlayingItemId == null) {
            throw new IllegalArgumentException("Cannot instantiate currentPlayingItemId with null");
        }

        queueItems = new UnmodifiableList<>(playItems);
        this.currentPlayingItemId = currentPlayingItemId;
    }

    public synchronized PlayQueue addToEndOfQueue(final List<PlayQueueItem> playQueueItems) {
        List<PlayQueueItem> tmp = queueItems.toMutable();
        for (PlayQueueItem playQueueItem : playQueueItems) {
            tmp.add(playQueueItem);
        }
        return new PlayQueue(currentPlayingItemId, tmp);
    }

    public synchronized PlayQueue addToEndOfQueue(final PlayQueueItem playItem) {
        List<PlayQueueItem> tmp = queueItems.toMutable();
        tmp.add(playItem);
        return new PlayQueue(currentPlayingItemId, tmp);
    }

    /**
     * Inserts right after the current item. With an empty queue or no current id it appends.
     * Example: [A,B,C] with current A gives [A,X,B,C]. The current id does not change.
     */
    public synchronized PlayQueue addToNextInLine(final PlayQueueItem playItem) {
        List<PlayQueueItem> tmp = queueItems.toMutable();
        if(tmp.isEmpty()){
            tmp.add(playItem);
        }else {
            if(currentPlayingItemId == null || currentPlayingItemId.isEmpty()) {
                tmp.add(playItem);
            } else {
                int index = queueItems.indexOf(getItemById(currentPlayingItemId).get()) + 1;
                tmp.add(index, playItem);
            }
        }
        return new PlayQueue(currentPlayingItemId, tmp);
    }

    /**
     * Inserts after the current item only when that item has a successor, and appends otherwise.
     * Either way the new item becomes current. Example: [A,B,C] with current B gives [A,B,X,C]
     * with current X; with current C it gives [A,B,C,X].
     */
    public synchronized PlayQueue addToQueue(final PlayQueueItem playItem) {
        List<PlayQueueItem> tmp = queueItems.toMutable();
        if (getNextItem(currentPlayingItemId).isSuccessful()) {
            int index = queueItems.indexOf(getItemById(currentPlayingItemId).get()) + 1;
            tmp.add(index, playItem);
        } else {
            tmp.add(playItem);
        }
        return new PlayQueue(playItem.getId(), tmp);
    }

    public synchronized PlayQueue clearQueue() {
        return new PlayQueue();
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        if (that == null || getClass() != that.getClass()) return false;

        PlayQueue thatPlayQueue = (PlayQueue) that;

        if (queueItems != null ? !queueItems.equals(thatPlayQueue.queueItems) : thatPlayQueue.queueItems != null)
            return false;

        return currentPlayingItemId != null ? currentPlayingItemId.equals(thatPlayQueue.currentPlayingItemId) : thatPlayQueue.currentPlayingItemId == null;
    }

    public PlayQueueItem get(int index) {
        return queueItems.get(index);
    }

    public synchronized String getCurrentPlayingItemId() {
        return currentPlayingItemId;
    }

    public Result<PlayQueueItem> getCurrentPlayingPlayQueueItem(){
        return getItemById(getCurrentPlayingItemId());
    }

    /**
     * Searches linearly by id and returns the first match, or Failure.
     */
    public synchronized Result<PlayQueueItem> getItemById(String id) {
        for (PlayQueueItem playQueueItem : queueItems) {
            if (playQueueItem.getId().equals(id)) {
                return new Success<>(playQueueItem);
            }
        }
        return new Failure<>();
    }

    /**
     * Fails when the id is not in the queue or names the last item.
     */
    public synchronized Result<PlayQueueItem> getNextItem(String idOfCurrentSong) {
        if (getItemById(idOfCurrentSong).isSuccessful()) {
            int index = queueItems.indexOf(getItemById(idOfCurrentSong).get()) + 1;
            if (index < queueItems.size()) {
                return new Success<>(queueItems.get(index));
            }
        }
        return new Failure<>();
    }

    /**
     * Fails when the id is absent or names the first item.
     */
    public synchronized Result<PlayQueueItem> getPreviousItem(String idOfCurrentSong) {
        if (getItemById(idOfCurrentSong).isSuccessful()) {
            int index = queueItems.indexOf(getItemById(idOfCurrentSong).get()) - 1;
            if (index >= 0 && index < queueItems.size()) {
                return new Success<>(queueItems.get(index));
            }
        }
        return new Failure<>();
    }

    public UnmodifiableList<PlayQueueItem> getQueueItems() {
        return queueItems;
    }

    @Override
    public int hashCode() {
        int result = queueItems != null ? queueItems.hashCode() : 0;
        result = 31 * result + (currentPlayingItemId != null ? currentPlayingItemId.hashCode() : 0);
        return result;
    }

    /**
     * Accepts any queue.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Removes the item, then inserts it at the position counted in the shortened list. The item
     * must be in the queue. Example: moving A in [A,B,C] to 2 gives [B,C,A].
     */
    public synchronized PlayQueue moveToPosition(int position, PlayQueueItem item) {
        List<PlayQueueItem> tmp = queueItems.toMutable();
        tmp.remove(queueItems.indexOf(item));
        tmp.add(position, item);
        return new PlayQueue(currentPlayingItemId, tmp);
    }

    /**
     * Changes the current id only to an id that exists; an unknown id returns an equal copy.
     */
    public synchronized PlayQueue playItemInQueue(final String selectedItemId) {
        if (getItemById(selectedItemId).isSuccessful()) {
            return new PlayQueue(selectedItemId, queueItems);
        } else {
            return new PlayQueue(currentPlayingItemId, queueItems);
        }
    }

    /**
     * An unknown id returns an equal copy. Removing the current item makes its successor current,
     * or the empty string when it is last or alone. Example: [A,B,C] with current B; removing B
     * gives [A,C] with current C.
     */
    public synchronized PlayQueue removeFromQueue(String playItemId) {
        List<PlayQueueItem> tmp = queueItems.toMutable();
        String currentItem = this.currentPlayingItemId;
        if (getItemById(playItemId).isSuccessful()) {
            // if we removing current item we should play next item
            if(playItemId.equals(this.currentPlayingItemId)) {
                if(tmp.size() > 1) {
                    if (getNextItem(playItemId).isSuccessful()) {
                        currentItem = getNextItem(playItemId).get().getId();
                    } else {
                        currentItem = "";
                    }
                } else{
                    currentItem = "";
                }
            }
            tmp.remove(queueItems.indexOf(getItemById(playItemId).get()));
        }
        return new PlayQueue(currentItem, tmp);
    }

    public int size() {
        return queueItems.size();
    }
}
