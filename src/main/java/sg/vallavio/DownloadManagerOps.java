/*
 * Tracks playlist downloads in the system DownloadManager, keyed by the title
 * "<package>-<uuid>.mp3" that downloadPlaylistItem sets. Each look-up scans every download the
 * unfiltered query returns and matches on that title, so the queue id, status, local path and
 * removal all depend on the title format staying the same. Two subjects notify observers: download
 * starts, found by a polling subscription, and removal counts, sent from removeDownloadedFile.
 */
package sg.vallavio;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.service.RadioactiveServiceClient.LoggingSubscriber;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.utils.Failure;
import sg.vallavio.utils.Result;
import sg.vallavio.utils.Success;

/**
 * Wraps Android's Download Manager for playlist item downloads.
 */
public class DownloadManagerOps {

    private static final String MP3_POSTFIX = ".mp3";

    private DownloadManager downloadManager;
    /**
     * No filter is set on this query, so each query returns every download the DownloadManager
     * lists.
     */
    private DownloadManager.Query query;
    private PublishSubject<Integer> removeSignalSubject;
    private PublishSubject<Boolean> downloadStartSubject;
    private Context context;
    /**
     * Package name followed by '-', the prefix shared by every title this class creates and
     * matches.
     */
    private String packageName_prefix;

    public DownloadManagerOps(Context context) {
        this.context = context;
        this.downloadManager = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        this.query = new DownloadManager.Query();
        this.removeSignalSubject = PublishSubject.create();
        this.downloadStartSubject = PublishSubject.create();
        packageName_prefix = context.getPackageName() + "-";
    }

    private Long getColumnId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
    }

    private int getColumnStatus(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
    }

    private String getColumnTitle(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
    }

    /**
     * The cursor is closed on both paths; the method returns Long.MIN_VALUE when no title matches.
     */
    private long getDownloadQueueIdByUUID(UUID uuid) {
        Cursor cursor = downloadManager.query(query);
        while (cursor.moveToNext()) {
            String columnTitle = getColumnTitle(cursor);
            String uuid_title = packageName_prefix + uuid + DownloadManagerOps.MP3_POSTFIX;
            if (columnTitle.equals(uuid_title)) {
                long downloadQueueId = getColumnId(cursor);
                cursor.close();
                return downloadQueueId;
            }
        }
        cursor.close();
        return Long.MIN_VALUE;
    }

    private boolean isSuccessful(Cursor cursor) {
        return getColumnStatus(cursor) == DownloadManager.STATUS_SUCCESSFUL;
    }

    /**
     * Polls every second and emits on the download start observable
     * while an item of the playlist is pending, running or paused.
     *
     * @param playlist the playlist whose items are checked
     * @return Subscription
     */
    public Subscription detectDownloadStart(final Playlist playlist) {
        // Ticks every second and is observed on the main thread until the caller unsubscribes the
        // returned Subscription. Each tick emits true at most once, so while any item stays
        // pending, running or paused, observers receive true every second.
        return Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoggingSubscriber<Long>() {
                    @Override
                    public void onNext(Long ignore) {
                        for (PlaylistItem item : playlist.getItems()) {
                            DownloadStatus status = getDownloadStatusByUUID(item.getUrlStringUUID());
                            if (status == DownloadStatus.RUNNING || status == DownloadStatus.PENDING || status == DownloadStatus.PAUSED) {
                                downloadStartSubject.onNext(true);
                                break;
                            }
                        }
                    }
                });
    }

    public long downloadPlaylistItem(Uri urlStringUri, UUID uuidUUID) {
        DownloadManager.Request request = new DownloadManager.Request(urlStringUri);
        // Allows Wi-Fi and mobile data but not roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        // The file name in the app's external podcasts directory is the same string as the title.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_PODCASTS, packageName_prefix + uuidUUID + ".mp3");
        // The look-ups find a download by its title, so the title is the file name from the start.
        request.setTitle(packageName_prefix + uuidUUID + ".mp3");

        // Returns the queue id that DownloadManager assigns to the new download.
        return downloadManager.enqueue(request);
    }

    /**
     * Emits true when a playlist download starts.
     */
    public Observable<Boolean> getDownloadStartObs() {
        // Backed by a PublishSubject, so a subscriber sees only events sent after it subscribes;
        // the removal observable below works the same way.
        return downloadStartSubject;
    }

    /**
     * Maps the status of the first row with a matching title to a DownloadStatus. A matching row
     * with any other status value is skipped and the scan continues; NO_RECORD is returned when
     * nothing maps.
     */
    public DownloadStatus getDownloadStatusByUUID(UUID uuid) {
        Cursor cursor = downloadManager.query(query);

        while (cursor.moveToNext()) {

            int status = getColumnStatus(cursor);
            String columnTitle = getColumnTitle(cursor);

            String test = packageName_prefix + uuid + ".mp3";
            if (columnTitle.equals(test)) {
                if (isSuccessful(cursor)) {
                    cursor.close();
                    return DownloadStatus.SUCCESS;
                } else if (status == DownloadManager.STATUS_FAILED) {
                    cursor.close();
                    return DownloadStatus.FAILED;
                } else if (status == DownloadManager.STATUS_PAUSED) {
                    cursor.close();
                    return DownloadStatus.PAUSED;
                } else if (status == DownloadManager.STATUS_PENDING) {
                    cursor.close();
                    return DownloadStatus.PENDING;
                } else if (status == DownloadManager.STATUS_RUNNING) {
                    cursor.close();
                    return DownloadStatus.RUNNING;
                }
            }
        }
        cursor.close();
        return DownloadStatus.NO_RECORD;
    }

    /**
     * Only a successful row with the matching title gives Success with its COLUMN_LOCAL_URI.
     * Pending, failed and missing downloads all give Failure.
     */
    public Result<String> getLocalUriByUUID(UUID uuid) {
        Cursor cursor = downloadManager.query(query);
        while (cursor.moveToNext()) {
            String columnTitle = getColumnTitle(cursor);
            String uuid_title = packageName_prefix + uuid + ".mp3";
            if (columnTitle.equals(uuid_title) && isSuccessful(cursor)) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                cursor.close();
                return new Success<>(localUri);
            }
        }
        cursor.close();
        return new Failure<>();
    }

    /**
     * Emits the number of downloads removed.
     */
    public Observable<Integer> getRemoveSignalObs() {
        return removeSignalSubject;
    }

    public void removeAll() {
        Cursor cursor = downloadManager.query(query);
        while (cursor.moveToNext()) {
            String columnTitle = getColumnTitle(cursor);
            // Matches with contains, so any download whose title includes the prefix is removed,
            // whatever its UUID or file extension.
            if (columnTitle.contains(packageName_prefix)) {
                downloadManager.remove(getColumnId(cursor));
            }
        }
        cursor.close();
    }

    public void removeDownloadedFile(UUID uuid) {
        // When no title matches, the Long.MIN_VALUE value goes to remove unchanged, and the count
        // remove returns, the number of downloads removed, is emitted.
        long downloadQueueId = getDownloadQueueIdByUUID(uuid);
        int remove = downloadManager.remove(downloadQueueId);
        removeSignalSubject.onNext(remove);
    }
}
