/*
 * Fixes the value type to a List of T and forwards the loader id and parent loader id to
 * ContentProviderObservable.
 */
package sg.vallavio.config.listeners;

import java.util.List;

/**
 * A table whose rows are lists, such as the playout history of each station.
 */
public abstract class ListContentProviderObservable<T> extends ContentProviderObservable<List<T>> {

    protected ListContentProviderObservable(int loaderId, int parentLoaderId, int itemLoaderId) {
        super(loaderId, parentLoaderId);
    }
}
