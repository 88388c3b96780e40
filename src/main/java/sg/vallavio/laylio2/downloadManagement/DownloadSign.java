package sg.vallavio.laylio2.downloadManagement;

/**
 * The download badge of an episode.
 */
public enum DownloadSign {
    NOT_DOWNLOAD,
    IN_PROGRESS,
    DOWNLOADED,
    NOT_DOWNLOADABLE
}
