package com.google.android.gms.cast;

/**
 * Stand-in for the Cast SDK's MediaQueueItem: a media item in the receiver's queue. An item that
 * the app builds has no item id; the receiver (here the RemoteMediaClient stand-in) gives it one.
 */
public class MediaQueueItem {

    public static final int INVALID_ITEM_ID = 0;

    private final MediaInfo media;
    private final int itemId;

    /** Made by the RemoteMediaClient stand-in to give a queued item its id. */
    public MediaQueueItem(MediaInfo media, int itemId) {
        this.media = media;
        this.itemId = itemId;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public int getItemId() {
        return itemId;
    }

    public static class Builder {
        private final MediaInfo media;

        public Builder(MediaInfo media) {
            this.media = media;
        }

        /**
         * Sets only the media in this stub; the SDK's Builder also takes autoplay, start time and
         * preload time.
         */
        public MediaQueueItem build() {
            return new MediaQueueItem(media, INVALID_ITEM_ID);
        }
    }
}
