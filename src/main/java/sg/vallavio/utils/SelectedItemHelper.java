/*
 * Keeps one SelectedItem per product id in a content provider and updates it from setter calls.
 * The constructor builds a stream of the stored item for productId, five PublishSubjects and five
 * update pipelines. Each setter pushes into its subject, and the matching pipeline pairs that
 * value with a SelectedItem from the stream through ObservableOps.mergeWithLatest. It then builds
 * a new SelectedItem and writes it back with contentProviderHelper.store under productId. Four
 * pipelines return null when nothing changed and pass NonNullFilter before storing; the combined
 * playing-and-selected station pipeline has neither step.
 */
package sg.vallavio.utils;

import android.content.Context;

import androidx.loader.app.LoaderManager;

import java.net.URL;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import sg.vallavio.service.RadioactiveServiceClient.LoggingSubscriber;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.SelectedItemJsonMarshaller;
import sg.vallavio.common.data.SelectedItemObservable;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class SelectedItemHelper {

    private Context context;
    /**
     * The stored item for productId, used as the store input of all five update pipelines.
     */
    private Observable<SelectedItem> selectedItemObservable;
    /**
     * Carries the play queue item id and its URL as one pair, so both are applied together.
     */
    private PublishSubject<Tuple2<String, URL>> updatePlayingPlayQueueItemAndUrlSubject;
    private PublishSubject<String> updatePlayingStationIdSubject;
    private PublishSubject<String> updateSelectedStationIdSubject;
    private PublishSubject<PlaybackType> updatePlaybackTypeSubject;
    private PublishSubject<String> updatePlayingAndSelectedStationIdSubject;
    /**
     * The key every update is stored under and looked up by in the provider's map.
     */
    private String productId;
    private ContentProviderHelper<SelectedItem> contentProviderHelper;
    /**
     * Set by the matching subscribeTo* method; the constructor runs all five, so these are
     * non-null once it returns.
     */
    private Observable<SelectedItem> updatePlayQueueItemObs;
    private Observable<SelectedItem> updatePlaybackTypeObs;
    private Observable<SelectedItem> updatePlayingAndSelectedStationIdObs;
    private Observable<SelectedItem> updatePlayingStationIdObs;
    private Observable<SelectedItem> updateSelectedStationIdObs;

    public SelectedItemHelper(Context context, String productId, String authority) {
        // Without a LoaderManager the item stream is read straight from the content resolver.
        this(context, null, productId, authority);
    }

    private ContentProviderHelper<SelectedItem> createSelectedItemContentProvider(String authority) {
        return new ContentProviderHelper<SelectedItem>(context.getContentResolver(),
                RadioactiveContentProvider.getSelectedItemUri(authority),
                new SelectedItemJsonMarshaller());
    }

    private Observable<SelectedItem> createSelectedItemObservable(final LoaderManager loaderManager, final String productId, String authority) {

        // Uses the LoaderManager when one is given, otherwise the content resolver; either way the
        // map of items is then reduced to the entry for productId.
        Observable<Map<String, SelectedItem>> obsItems = null;
        if (loaderManager != null)
            obsItems = new SelectedItemObservable(authority).create(context, loaderManager);
        else
            obsItems = new SelectedItemObservable(authority).create(context.getContentResolver());

        return obsItems
                .map(new Func1<Map<String, SelectedItem>, SelectedItem>() {
                    @Override
                    public SelectedItem call(Map<String, SelectedItem> stringSelectedItemMap) {
                        // A missing entry yields a new SelectedItem rather than null, so the
                        // pipelines always have an item to pair with.
                        if (stringSelectedItemMap.get(productId) != null)
                            return stringSelectedItemMap.get(productId);
                        return new SelectedItem();
                    }
                })
                .filter(new NonNullFilter<SelectedItem>());
    }

    public Observable<SelectedItem> getSelectedItemObservable() {
        // distinctUntilChanged is applied per call, so each caller independently skips consecutive
        // equal items.
        return selectedItemObservable.distinctUntilChanged();
    }

    public Observable<SelectedItem> getUpdatePlayQueueItemObs() {
        return updatePlayQueueItemObs;
    }

    public Observable<SelectedItem> getUpdatePlaybackTypeObs() {
        return updatePlaybackTypeObs;
    }

    public Observable<SelectedItem> getUpdatePlayingAndSelectedStationIdObs() {
        return updatePlayingAndSelectedStationIdObs;
    }

    public Observable<SelectedItem> getUpdatePlayingStationIdObs() {
        return updatePlayingStationIdObs;
    }

    public Observable<SelectedItem> getUpdateSelectedStationIdObs() {
        return updateSelectedStationIdObs;
    }

    public void setPlaybackType(PlaybackType playbackType) {
        // Setters only emit into a subject; the matching pipeline decides whether and what to
        // store.
        updatePlaybackTypeSubject.onNext(playbackType);
    }

    public void setPlayingAndSelectedStationId(String stationId) {
        updatePlayingAndSelectedStationIdSubject.onNext(stationId);
    }

    public void setPlayingPlayQueueItemIdAndURL(String id, URL url) {
        updatePlayingPlayQueueItemAndUrlSubject.onNext(new Tuple2<>(id, url));
    }

    public void setPlayingStationId(String stationId) {
        updatePlayingStationIdSubject.onNext(stationId);
    }

    public void setSelectedStationId(String stationId) {
        updateSelectedStationIdSubject.onNext(stationId);
    }

    public void subscribeToUpdatePlayQueueItemObs(Observable<SelectedItem> store) {
        // Public, so a different store stream can be wired in; calling again replaces the field,
        // but the earlier storing subscription stays active, so each update is then stored once
        // per call.
        updatePlayQueueItemObs =
                ObservableOps.mergeWithLatest(updatePlayingPlayQueueItemAndUrlSubject, store)
                        .map(new Func1<Tuple2<Tuple2<String, URL>, SelectedItem>, SelectedItem>() {
                            @Override
                            public SelectedItem call(Tuple2<Tuple2<String, URL>, SelectedItem> tuple) {

                                // The id must be non-null, since isEmpty is called on it; an empty
                                // id together with a null URL means clearing the play queue item.
                                String playingPlayQueueItemId = tuple.getA().getA();
                                URL playingPlaylistItemURL = tuple.getA().getB();

                                SelectedItem item = tuple.getB();

                                if (playingPlayQueueItemId.isEmpty() && playingPlaylistItemURL == null) {
                                    // an empty play queue item is set: if there was a previous selected and
                                    // playing station, retain that data and set it as station
                                    if (!item.getPlayingStationId().isEmpty() && !item.getSelectedStationId().isEmpty())
                                        return new SelectedItem(
                                                item.getSelectedStationId(),
                                                item.getPlayingStationId(),
                                                "",
                                                null, PlaybackType.STATION);

                                    // Example: with selected station "a" and playing station "",
                                    // the item keeps "a", clears the queue item and URL, and
                                    // becomes NOT_INITIALISED.
                                    return new SelectedItem(
                                            item.getSelectedStationId(),
                                            item.getPlayingStationId(),
                                            "",
                                            null, PlaybackType.NOT_INITIALISED);
                                }

                                // Any non-empty id or non-null URL switches to PODCAST and keeps
                                // both station ids.
                                return new SelectedItem(
                                        item.getSelectedStationId(),
                                        item.getPlayingStationId(),
                                        playingPlayQueueItemId,
                                        playingPlaylistItemURL, PlaybackType.PODCAST);
                            }
                        })
                        .filter(new NonNullFilter<SelectedItem>());

        // This subscription is what writes results to the provider; callers of the getter
        // subscribe separately and get their own run of the map step.
        updatePlayQueueItemObs
                .subscribe(new LoggingSubscriber<SelectedItem>() {
                    @Override
                    public void onNext(SelectedItem selectedItem) {
                        contentProviderHelper.store(productId, selectedItem);
                    }
                });
    }

    public void subscribeToUpdatePlaybackTypeObs(Observable<SelectedItem> store) {
        updatePlaybackTypeObs =
                ObservableOps.mergeWithLatest(updatePlaybackTypeSubject, store)
                        .map(new Func1<Tuple2<PlaybackType, SelectedItem>, SelectedItem>() {
                            @Override
                            public SelectedItem call(Tuple2<PlaybackType, SelectedItem> tuple) {

                                // Stores only when the type differs; a null requested type throws
                                // here, so setPlaybackType needs a non-null value.
                                if (!tuple.getA().equals(tuple.getB().getPlaybackType()))
                                    return new SelectedItem(
                                            tuple.getB().getSelectedStationId(),
                                            tuple.getB().getPlayingStationId(),
                                            tuple.getB().getPlayingPlayQueueItemId(),
                                            tuple.getB().getPlayingPlaylistItemURL(),
                                            tuple.getA());

                                // don't need to update as value has not changed
                                return null;
                            }
                        })
                        .filter(new NonNullFilter<SelectedItem>());

        updatePlaybackTypeObs
                .subscribe(new LoggingSubscriber<SelectedItem>() {
                    @Override
                    public void onNext(SelectedItem selectedItem) {
                        contentProviderHelper.store(productId, selectedItem);
                    }
                });
    }

    public void subscribeToUpdatePlayingAndSelectedStationIdObs(Observable<SelectedItem> store) {
        updatePlayingAndSelectedStationIdObs =
                ObservableOps.mergeWithLatest(updatePlayingAndSelectedStationIdSubject, store)
                        .map(new Func1<Tuple2<String, SelectedItem>, SelectedItem>() {
                            @Override
                            public SelectedItem call(Tuple2<String, SelectedItem> tuple) {
                                String newStationId = tuple.getA();
                                SelectedItem item = tuple.getB();
                                // Sets both ids to the same station and switches to STATION,
                                // keeping the queue item and URL; with no unchanged check, every
                                // call is stored.
                                return new SelectedItem(newStationId, newStationId, item.getPlayingPlayQueueItemId(),
                                        item.getPlayingPlaylistItemURL(), PlaybackType.STATION);
                            }
                        });

        updatePlayingAndSelectedStationIdObs
                .subscribe(new LoggingSubscriber<SelectedItem>() {
                    @Override
                    public void onNext(SelectedItem selectedItem) {
                        contentProviderHelper.store(productId, selectedItem);
                    }
                });
    }

    public void subscribeToUpdatePlayingStationIdObs(Observable<SelectedItem> store) {
        updatePlayingStationIdObs =
                ObservableOps.mergeWithLatest(updatePlayingStationIdSubject, store)
                        .map(new Func1<Tuple2<String, SelectedItem>, SelectedItem>() {
                            @Override
                            public SelectedItem call(Tuple2<String, SelectedItem> tuple) {

                                String newPlayingId = tuple.getA();
                                SelectedItem item = tuple.getB();

                                // Only the playing id is compared, so passing the current playing
                                // id while in PODCAST leaves the type as PODCAST rather than
                                // switching to STATION.
                                if (!newPlayingId.equals(item.getPlayingStationId()))
                                    return new SelectedItem(
                                            item.getSelectedStationId(),
                                            newPlayingId,
                                            item.getPlayingPlayQueueItemId(),
                                            item.getPlayingPlaylistItemURL(), PlaybackType.STATION);

                                // don't need to update as value has not changed
                                return null;
                            }
                        })
                        .filter(new NonNullFilter<SelectedItem>());

        updatePlayingStationIdObs
                .subscribe(new LoggingSubscriber<SelectedItem>() {
                    @Override
                    public void onNext(SelectedItem selectedItem) {
                        contentProviderHelper.store(productId, selectedItem);
                    }
                });
    }

    public void subscribeToUpdateSelectedStationIdObs(Observable<SelectedItem> store) {
        updateSelectedStationIdObs =
                ObservableOps.mergeWithLatest(updateSelectedStationIdSubject, store)
                        .map(new Func1<Tuple2<String, SelectedItem>, SelectedItem>() {
                            @Override
                            public SelectedItem call(Tuple2<String, SelectedItem> tuple) {

                                String newStationId = tuple.getA();
                                SelectedItem item = tuple.getB();

                                // Changes only the selected id and carries the playback type over,
                                // unlike the playing-id update, which forces STATION.
                                if (!newStationId.equals(item.getSelectedStationId()))
                                    return new SelectedItem(
                                            newStationId,
                                            item.getPlayingStationId(),
                                            item.getPlayingPlayQueueItemId(),
                                            item.getPlayingPlaylistItemURL(),
                                            item.getPlaybackType());

                                // don't need to update as value has not changed
                                return null;
                            }
                        })
                        .filter(new NonNullFilter<SelectedItem>());

        updateSelectedStationIdObs
                .subscribe(new LoggingSubscriber<SelectedItem>() {
                    @Override
                    public void onNext(SelectedItem selectedItem) {
                        contentProviderHelper.store(productId, selectedItem);
                    }
                });
    }

    public SelectedItemHelper(Context context, LoaderManager loaderManager, String productId, String authority) {
        // Only loaderManager may be null.
        if (context == null || productId == null || authority == null) {
            throw new IllegalArgumentException("Cannot init with null params");
        }

        this.context = context;
        this.productId = productId;
        contentProviderHelper = createSelectedItemContentProvider(authority);
        selectedItemObservable = createSelectedItemObservable(loaderManager, productId, authority);
        updatePlayingPlayQueueItemAndUrlSubject = PublishSubject.create();
        updatePlayingStationIdSubject = PublishSubject.create();
        updateSelectedStationIdSubject = PublishSubject.create();
        updatePlaybackTypeSubject = PublishSubject.create();
        updatePlayingAndSelectedStationIdSubject = PublishSubject.create();
        // These calls must follow every assignment above: each passes its subject to
        // mergeWithLatest, and its subscriber uses contentProviderHelper and productId.
        subscribeToUpdatePlayQueueItemObs(selectedItemObservable);
        subscribeToUpdatePlayingStationIdObs(selectedItemObservable);
        subscribeToUpdateSelectedStationIdObs(selectedItemObservable);
        subscribeToUpdatePlaybackTypeObs(selectedItemObservable);
        subscribeToUpdatePlayingAndSelectedStationIdObs(selectedItemObservable);
    }


}
