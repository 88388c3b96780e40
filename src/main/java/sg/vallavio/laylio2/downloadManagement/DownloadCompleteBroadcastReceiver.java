package sg.vallavio.laylio2.downloadManagement;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Registered at run time for DownloadManager.ACTION_DOWNLOAD_COMPLETE; emits the local URI of
 * each download that finished.
 */
public class DownloadCompleteBroadcastReceiver extends BroadcastReceiver {
    private final PublishSubject<String> downloadCompleteUriSubject = PublishSubject.create();

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (localUri != null) {
                    downloadCompleteUriSubject.onNext(localUri);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public Observable<String> getDownloadCompleteUriObservable() {
        return downloadCompleteUriSubject;
    }
}
