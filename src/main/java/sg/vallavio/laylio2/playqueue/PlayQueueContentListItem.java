/*
 * Pairs a PlayQueueItem with its DownloadSign, so one list entry carries both the queue item and
 * its download sign; both are set in the constructor and only read afterwards.
 */
package sg.vallavio.laylio2.playqueue;

import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.laylio2.downloadManagement.DownloadSign;

public class PlayQueueContentListItem {
    private PlayQueueItem playQueueItem;
    private DownloadSign downloadSign;

    public PlayQueueContentListItem(PlayQueueItem playQueueItem, DownloadSign downloadSign) {
        this.playQueueItem = playQueueItem;
        this.downloadSign = downloadSign;
    }

    public DownloadSign getDownloadSign() {
        return downloadSign;
    }

    public PlayQueueItem getPlayQueueItem() {
        return playQueueItem;
    }
}
