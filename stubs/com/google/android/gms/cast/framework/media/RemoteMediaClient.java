package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Cast framework's RemoteMediaClient. With no receiver to play, it keeps the queue
 * it is given as a receiver would: each queued item gets a receiver item id, load and queueLoad
 * replace the queue and play, the queue calls insert, append, move and remove items, and every
 * change is reported to the listeners at once. Custom data is ignored.
 */
public class RemoteMediaClient {

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final List<MediaQueueItem> queue = new ArrayList<>();
    private MediaQueueItem currentItem;
    private int playerState = MediaStatus.PLAYER_STATE_UNKNOWN;
    private int nextItemId = 1;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public int getPlayerState() {
        return playerState;
    }

    public MediaQueueItem getCurrentItem() {
        return currentItem;
    }

    public MediaInfo getMediaInfo() {
        return currentItem == null ? null : currentItem.getMedia();
    }

    /** A snapshot of the queue and player state, or null while nothing is loaded. */
    public MediaStatus getMediaStatus() {
        return currentItem == null ? null : new MediaStatus(new ArrayList<>(queue), playerState);
    }

    public void load(MediaInfo mediaInfo) {
        queueLoad(new MediaQueueItem[]{new MediaQueueItem.Builder(mediaInfo).build()}, 0, 0, null);
    }

    /**
     * repeatMode and customData are ignored, and the queue takes effect at once, whereas the Cast
     * framework's client sends the request to the receiver, returns a PendingResult and changes
     * its state only when the receiver's status arrives.
     */
    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData) {
        queue.clear();
        queue.addAll(withItemIds(items));
        currentItem = queue.get(startIndex);
        playerState = MediaStatus.PLAYER_STATE_PLAYING;
        statusUpdated();
    }

    public void play() {
        if (currentItem != null) {
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
            statusUpdated();
        }
    }

    public void pause() {
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            playerState = MediaStatus.PLAYER_STATE_PAUSED;
            statusUpdated();
        }
    }

    public void stop() {
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        statusUpdated();
    }

    public void queueAppendItem(MediaQueueItem item, JSONObject customData) {
        queueInsertBeforeItems(new MediaQueueItem[]{item}, MediaQueueItem.INVALID_ITEM_ID, customData);
    }

    /** Inserts before the item with the given id, or at the end for INVALID_ITEM_ID. */
    public void queueInsertBeforeItems(MediaQueueItem[] items, int insertBeforeItemId, JSONObject customData) {
        int index = indexOf(insertBeforeItemId);
        queue.addAll(index < 0 ? queue.size() : index, withItemIds(items));
        statusUpdated();
    }

    public void queueMoveItemToNewIndex(int itemId, int newIndex, JSONObject customData) {
        int index = indexOf(itemId);
        if (index >= 0) {
            MediaQueueItem item = queue.remove(index);
            queue.add(Math.min(Math.max(newIndex, 0), queue.size()), item);
            statusUpdated();
        }
    }

    public void queueRemoveItem(int itemId, JSONObject customData) {
        queueRemoveItems(new int[]{itemId}, customData);
    }

    /** Removing the current item moves playback to the item that takes its place, if any. */
    public void queueRemoveItems(int[] itemIds, JSONObject customData) {
        for (int itemId : itemIds) {
            int index = indexOf(itemId);
            if (index < 0) {
                continue;
            }
            queue.remove(index);
            if (currentItem != null && currentItem.getItemId() == itemId) {
                currentItem = index < queue.size() ? queue.get(index) : null;
                if (currentItem == null) {
                    playerState = MediaStatus.PLAYER_STATE_IDLE;
                }
            }
        }
        statusUpdated();
    }

    private List<MediaQueueItem> withItemIds(MediaQueueItem[] items) {
        List<MediaQueueItem> result = new ArrayList<>();
        for (MediaQueueItem item : Arrays.asList(items)) {
            result.add(new MediaQueueItem(item.getMedia(), nextItemId++));
        }
        return result;
    }

    private int indexOf(int itemId) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only onQueueStatusUpdated and onStatusUpdated are ever called, synchronously on the caller's
     * thread; onMetadataUpdated and the other callbacks never fire here, unlike the Cast
     * framework's client.
     */
    private void statusUpdated() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onQueueStatusUpdated();
            listener.onStatusUpdated();
        }
    }
}
