/*
 * Adds a lookup of one item by id to the content-provider observable. selectById runs its own
 * loader, takes the list stored under a key in the loaded rows, and searches that list for the
 * item with the wanted id.
 */
package sg.vallavio.config.listeners;

import android.content.Context;

import androidx.loader.app.LoaderManager;

import java.util.List;

import rx.Observable;
import sg.vallavio.config.Identifiable;

/**
 * A table whose rows are lists of items with ids, stored under their product's or station's id.
 */
public abstract class IdentifiableObservableFactory<T extends Identifiable> extends ContentProviderObservable<List<T>> {

    private final int itemLoaderId;

    protected IdentifiableObservableFactory(int loaderId, int parentLoaderId, int itemLoaderId, int spareLoaderId, int spareLoaderId2) {
        super(loaderId, parentLoaderId);
        this.itemLoaderId = itemLoaderId;
    }

    /**
     * The item with the id in the list stored under the key; nothing is emitted while it is
     * absent.
     */
    public Observable<T> selectById(String key, String id, Context context, LoaderManager loaderManager) {
        // Uses itemLoaderId rather than the loader id given to the superclass, so this lookup runs
        // on a loader of its own.
        return createWithLoader(itemLoaderId, context, loaderManager)
                .map(rows -> {
                    List<T> items = rows.get(key);
                    if (items != null) {
                        for (T item : items) {
                            // Compares with id.equals, so id must not be null, while an item with
                            // a null id never matches; if ids repeat, the first match in list
                            // order wins.
                            if (id.equals(item.getId())) {
                                return item;
                            }
                        }
                    }
                    // Null marks no match, whether the key is absent or no id matched; the filter
                    // below drops it, so that load emits nothing rather than an error.
                    return null;
                })
                .filter(item -> item != null);
    }
}
