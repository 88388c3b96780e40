/*
 * Turns one content provider table into RxJava streams of a map from row id to object. Each row's
 * JSON blob is decompressed and passed to the subclass's marshaller. Rows arrive either from a
 * CursorLoader in a LoaderManager, which delivers every reload, or from direct ContentResolver
 * queries that a ContentObserver repeats on each change. Subclasses supply only the URI and the
 * marshaller.
 */
package sg.vallavio.config.listeners;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subscriptions.Subscriptions;
import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.contentproviders.SQL;
import sg.vallavio.utils.Compressor;

/**
 * Emits a content provider table as a map of row id to decoded row, first on subscription and
 * again on every change of the table.
 */
public abstract class ContentProviderObservable<T> {

    /**
     * Loader id for the whole-table stream; selectByParentId uses parentLoaderId so that its
     * loader does not replace this one in the same LoaderManager.
     */
    private final int loaderId;
    private final int parentLoaderId;

    protected ContentProviderObservable(int loaderId, int parentLoaderId) {
        this.loaderId = loaderId;
        this.parentLoaderId = parentLoaderId;
    }

    public abstract JsonMarshaller<T> getMarshaller();

    public abstract Uri getUri();

    /**
     * Loads through the LoaderManager, whose CursorLoader reloads on every change of the table.
     */
    public Observable<Map<String, T>> create(Context context, LoaderManager loaderManager) {
        return createWithLoader(loaderId, context, loaderManager);
    }

    public Observable<Map<String, T>> create(ContentResolver resolver) {
        return create(resolver, null);
    }

    /**
     * Queries on the subscribing thread; changes are observed on the handler's thread, or the
     * thread that notifies them when the handler is null.
     */
    public Observable<Map<String, T>> create(final ContentResolver resolver, final Handler handler) {
        return Observable.create(subscriber -> {
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    // Queries again on every change and emits the whole table, not just the rows
                    // that changed.
                    subscriber.onNext(query(resolver));
                }
            };
            // Passing true also reports changes to URIs below this one. Registering before the
            // first query means a change that lands while that query runs still triggers a fresh
            // emission.
            resolver.registerContentObserver(getUri(), true, observer);
            subscriber.add(Subscriptions.create(() -> resolver.unregisterContentObserver(observer)));
            subscriber.onNext(query(resolver));
        });
    }

    /**
     * The row stored under the key, such as the product under its product id; nothing is emitted
     * while there is no such row.
     */
    public Observable<T> selectByParentId(String key, Context context, LoaderManager loaderManager) {
        // For example, with key "p1" and no such row, nothing is emitted; once a reload contains
        // "p1", its object is emitted, and again on each later reload.
        return createWithLoader(parentLoaderId, context, loaderManager)
                .filter(rows -> rows.containsKey(key))
                .map(rows -> rows.get(key));
    }

    protected Observable<Map<String, T>> createWithLoader(final int id, final Context context, final LoaderManager loaderManager) {
        return Observable.<Map<String, T>>create(subscriber -> {
            // restartLoader discards any loader already under this id and starts one with these
            // callbacks, so results reach the current subscriber.
            loaderManager.restartLoader(id, null, new LoaderManager.LoaderCallbacks<Cursor>() {
                @NonNull
                @Override
                public Loader<Cursor> onCreateLoader(int loader, Bundle args) {
                    return new CursorLoader(context, getUri(), null, null, null, null);
                }

                @Override
                public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
                    // A reload can finish after unsubscription but before the loader is destroyed;
                    // its result is dropped.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(read(cursor));
                    }
                }

                @Override
                public void onLoaderReset(@NonNull Loader<Cursor> loader) {
                }
            });
            // The loader lives until the subscription ends, which with refCount is when the last
            // subscriber leaves.
            subscriber.add(Subscriptions.create(() -> loaderManager.destroyLoader(id)));
        }).replay(1).refCount(); // one loader per id: its subscribers share it, or each would replace the last's
    }

    private Map<String, T> query(ContentResolver resolver) {
        Cursor cursor = resolver.query(getUri(), null, null, null, null);
        try {
            return read(cursor);
        } finally {
            // query owns this cursor and closes it even when decoding throws; cursors from the
            // loader are left to the CursorLoader.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Map<String, T> read(Cursor cursor) {
        Map<String, T> rows = new HashMap<>();
        if (cursor == null) {
            return rows;
        }
        JsonMarshaller<T> marshaller = getMarshaller();
        // A cursor the loader delivers again may already sit past its last row, so rewinding makes
        // every read start at the first row.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow(SQL.ID_COLUMN_NAME));
            byte[] json = cursor.getBlob(cursor.getColumnIndexOrThrow(SQL.JSON_COLUMN_NAME));
            // A row that fails to decode ends the whole read with the marshaller's exception; when
            // an id repeats, the later row wins.
            rows.put(id, marshaller.fromJson(Compressor.decompress(json)));
        }
        return rows;
    }
}
