/*
 * NO_RECORD covers an episode that the DownloadManager holds nothing for.
 */
package sg.vallavio;

/**
 * The state of an episode's download, from the DownloadManager's record of it.
 */
public enum DownloadStatus {
    SUCCESS, FAILED, PAUSED, PENDING, RUNNING, NO_RECORD
}
