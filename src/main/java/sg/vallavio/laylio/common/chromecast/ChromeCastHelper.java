/*
 * Drives a Cast receiver for one screen: single streams from a Station or PlaylistItem go through
 * play(...), and a local play queue is mirrored onto the receiver's queue. Public queue methods
 * push commands into PublishSubjects, and subscriptions on the main thread handle them together
 * with the latest local queue snapshot. A cast-state listener, or the already-connected check,
 * sets remoteMediaClient, attaches a status listener and starts a one-second player-state poll.
 * Receiver status updates flow back through updatePlayQueueHeadObs, so the local queue head
 * follows the item the receiver plays. Receiver items are matched to local items by a queue-item
 * id stored in their metadata, and release detaches the listeners and ends the poll and queue
 * subscriptions.
 */
package sg.vallavio.laylio.common.chromecast;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.audio.PlayQueueWithId;
import sg.vallavio.audio.QueueHelper;
import sg.vallavio.audio.StreamAuthentication;
import sg.vallavio.common.data.StreamFormat;
import sg.vallavio.config.Image;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.utils.ImageFinder;
import sg.vallavio.utils.SelectedItemHelper;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;

public class ChromeCastHelper {

    /**
     * When null, no cast-state listener is attached and sessionManager stays null, so no session
     * is ever picked up.
     */
    private CastContext castContext;
    private SessionManager sessionManager;
    /**
     * Client of the current session's receiver; set when the cast state becomes connected (4) and
     * set to null on states 1 and 2, so each command checks it before use.
     */
    private RemoteMediaClient remoteMediaClient;
    /**
     * Kept so that release removes the same listener instance it added to castContext.
     */
    private ChromecastStateListener chromecastStateListener;

    /**
     * Replays the latest cast state to each new subscriber: -1 until a state is known, then each
     * value passed to onCastStateChanged, plus 4 from the already-connected check.
     */
    private BehaviorSubject<Integer> castStateSubject;
    /**
     * Receiver player state from the one-second poll, or REMOTECLIENTSTATE_DISCONNECTED after the
     * session ends; it has no initial value, so subscribers see nothing before the first tick or
     * disconnect.
     */
    private BehaviorSubject<Integer> remoteMediaClientStateSubject;

    private RemoteClientListener remoteClientListener;
    /**
     * The one-second poll; replaced on each emitRemoteMediaClientState call and ended by stop and
     * release.
     */
    private Subscription remoteClientStateSubscription;
    // The queue subscriptions, each of which also watches the play queue table; ended by release.
    private final CompositeSubscription queueSubscriptions = new CompositeSubscription();
    

    /**
     * Set only by the full constructor and only when both helpers are non-null;
     * updatePlayQueueHead null-checks each before use.
     */
    private QueueHelper playQueueHelper;
    private SelectedItemHelper selectedItemHelper;

    /**
     * Combines each receiver status flag from RemoteClientListener with a play queue snapshot;
     * subscribed on connect by subscribeToUpdatePlayQueueObs.
     */
    private Observable<Tuple2<Boolean, PlayQueueWithId>> updatePlayQueueHeadObs;
    /**
     * The command subjects are created only when the full constructor gets both helpers, so the
     * public queue methods that feed them need that constructor.
     */
    private PublishSubject<PlayQueueItem> addItemToEndOfQueueObs;
    private PublishSubject<PlayQueueItem> addItemToNextObs;
    private PublishSubject<PlayQueue> sendPlayQueueToChromecastObs;
    private PublishSubject<Tuple2<PlayQueueItem, Integer>> itemMovedObs;
    private PublishSubject<PlayQueueItem> itemRemovedObs;

    /**
     * Marks the token parameter in a signed stream URL; extractRawStreamFromAuthenticatedStream
     * cuts the URL at the character before it.
     */
    public static final String AUTHTOKEN = "authtoken=";
    /**
     * Metadata key under which a receiver item stores the id of the local PlayQueueItem it was
     * built from; hasQueueItemInfo and the queue handlers match items by it.
     */
    public static final String KEY_CAST_PLAY_QUEUE_ITEM_ID = "cast.play.queue.item.id";
    /**
     * Sent on the player-state stream when the cast state drops to 1 or 2, so subscribers can tell
     * a lost session from a polled player state.
     */
    public static final int REMOTECLIENTSTATE_DISCONNECTED = -999;

    /**
     * Cast control only: with no helpers, queue ID or content resolver, none of the queue
     * subscriptions are built.
     */
    public ChromeCastHelper(Context context) {
        this(CastContext.getSharedInstance(context), null, null, null, "", null);
    }

    /**
     * Listeners are added first. Then, when both helpers are given, the queue observable is built
     * and each command subject is subscribed to it. The already-connected check runs last so that,
     * with a session already open, updatePlayQueueHeadObs exists by the time it subscribes.
     */
    public ChromeCastHelper(CastContext castContext, SelectedItemHelper selectedItemHelper, QueueHelper playQueueHelper, Observable<String> selectedPlayQueueItemURLObs, String ID, ContentResolver contentResolver) {
        this.castContext = castContext;
        if (this.castContext != null)
            this.sessionManager = this.castContext.getSessionManager();
        // -1: no cast state known yet
        this.castStateSubject = BehaviorSubject.create(-1);
        this.remoteMediaClientStateSubject = BehaviorSubject.create();
        addCastStateListener();
        // Must exist before the queue wiring below, which reads its status observable.
        this.remoteClientListener = new RemoteClientListener();

        if (selectedItemHelper != null && playQueueHelper != null) {
            this.selectedItemHelper = selectedItemHelper;
            this.playQueueHelper = playQueueHelper;
            Observable<PlayQueueWithId> playQueueContainingSelectedPlayQueueItemObs;
            PlayQueueObservable playQueueObservable = new PlayQueueObservable(ID);
            // Derives the PlayQueueWithId stream from changes to the play queue table for ID and
            // from selectedPlayQueueItemURLObs; the Handler is tied to the constructing thread's
            // looper.
            playQueueContainingSelectedPlayQueueItemObs = ObservableOps.toPlayQueueWithId(playQueueObservable.create(contentResolver,new Handler()), selectedPlayQueueItemURLObs);

            this.sendPlayQueueToChromecastObs = PublishSubject.create();
            this.itemMovedObs = PublishSubject.create();
            this.itemRemovedObs = PublishSubject.create();
            this.addItemToEndOfQueueObs = PublishSubject.create();
            this.addItemToNextObs = PublishSubject.create();
            if (playQueueContainingSelectedPlayQueueItemObs != null) {
                // Both inputs move to the main thread before they are combined, so head updates
                // run on the same thread as the queue handlers.
                this.updatePlayQueueHeadObs = ObservableOps.mergeWithLatest(this.remoteClientListener.getRemoteStatusUpdatedObs().observeOn(AndroidSchedulers.mainThread()), playQueueContainingSelectedPlayQueueItemObs.observeOn(AndroidSchedulers.mainThread()));
                subscribeToCastPlayQueueObs();
                subscribeToItemMovedObs(playQueueContainingSelectedPlayQueueItemObs);
                subscribeToItemRemovedObs(playQueueContainingSelectedPlayQueueItemObs);
                subscribeToItemAddToEndObs(playQueueContainingSelectedPlayQueueItemObs);
                subscribeToItemAddNext(playQueueContainingSelectedPlayQueueItemObs);

            }

        }

        checkCastStateAlreadyConnected();
    }

    /**
     * States 1 and 2 mean no session; 4 is emitted only after remoteMediaClient is set; any other
     * state is forwarded unchanged.
     */
    public Observable<Integer> getCastStateObservable() {
        return castStateSubject;
    }

    public Observable<Integer> getRemoteMediaClientStateObservable() {
        return remoteMediaClientStateSubject;
    }

    /**
     * Prefers the station's AAC stream and falls back to its default stream. The URI is signed
     * with a stream token, and the station name, description and logo become the title, artist and
     * image.
     */
    public void play(Station s) {
        Uri url;

        if (s.getStream(StreamFormat.AAC) != null)
            url = s.getStream(StreamFormat.AAC).getUri();
        else
            url = s.getStream().getUri();

        StreamAuthentication streamAuth = new StreamAuthentication("YOUR_STREAM_CLIENT_ID", "YOUR_STREAM_SECRET");
        Uri authUrl = streamAuth.appendTokenForStreamUri(url);
        play(s.getName(), s.getDescription(), getChromecastAlbumartUri(s.getLogos()), authUrl.toString());
    }


    /**
     * Uses the playlist item's link string as the artist line and sends no image when the image
     * URL is null or empty; the stream URL is played as given.
     */
    public void play(PlaylistItem p) {
        String imageUrlString = p.getImageUrlString();
        play(p.getTitle(), p.getLinkString(), (imageUrlString != null && !imageUrlString.isEmpty()) ? Uri.parse(imageUrlString) : null, p.getUrlString());
    }

    /**
     * Chooses between load and resume by comparing stream URLs with any token stripped, so the
     * same stream signed with a new token counts as already loaded. Example: the receiver holds
     * X?authtoken=a and X?authtoken=b is played while the receiver is paused: both reduce to X, so
     * play() resumes. If the receiver were idle (1), the stream would be loaded again. Without a
     * session nothing happens.
     */
    private void play(String title, String artist, Uri imageUrl, String streamUrl) {
        String rawStreamUrl = extractRawStreamFromAuthenticatedStream(streamUrl);
        if (remoteMediaClient != null) {
            int currentPlayerState = remoteMediaClient.getPlayerState();

            if (remoteMediaClient.getMediaInfo() != null) {
                String currentContentId = extractRawStreamFromAuthenticatedStream(remoteMediaClient.getMediaInfo().getContentId());
                if (!rawStreamUrl.equals(currentContentId))
                    remoteMediaClient.load(buildMediaInfo(title, artist, imageUrl, streamUrl));
                else {
                    // player state 1 (idle) or 0 (unknown): load the stream again
                    if ((rawStreamUrl.equals(currentContentId) && currentPlayerState == 1)
                            || (currentPlayerState == 0))
                        remoteMediaClient.load(buildMediaInfo(title, artist, imageUrl, streamUrl));
                    else
                        remoteMediaClient.play(); //resume
                }
            } else {
                // The receiver has no media yet, so the stream is loaded.
                remoteMediaClient.load(buildMediaInfo(title, artist, imageUrl, streamUrl));
            }

        }
    }

    /**
     * Pause and resume do nothing when no session is connected.
     */
    public void pause() {
        if (remoteMediaClient != null) {
            remoteMediaClient.pause();
        }
    }

    public void resume() {
        if (remoteMediaClient != null) {
            remoteMediaClient.play();
        }
    }

    /**
     * Only queues the request; subscribeToCastPlayQueueObs sends it to the receiver on the main
     * thread.
     */
    public void play(PlayQueue playQueue) {
        this.sendPlayQueueToChromecastObs.onNext(playQueue);
    }

    /**
     * Ends the poll before stopping the receiver, blocks the calling thread for 500 ms, then
     * restarts the poll so that player states are reported again from its next tick.
     */
    public void stop() {
        if (this.remoteClientStateSubscription != null)
            this.remoteClientStateSubscription.unsubscribe();

        if (remoteMediaClient != null) {
            remoteMediaClient.stop();
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }

        emitRemoteMediaClientState();
    }

    /**
     * An empty reference id leaves the queue-id key unset, so hasQueueItemInfo does not treat
     * single streams as queue items.
     */
    private MediaInfo buildMediaInfo(String title, String artist, Uri imageUrl, String streamUrl) {
        return buildMediaInfo(title, artist, imageUrl, streamUrl, "");
    }

    /**
     * Builds live-stream media with music-track metadata; the content type is audio/x-aac for
     * every stream, and the queue-item id is stored only when referenceId is non-empty.
     */
    private MediaInfo buildMediaInfo(String title, String artist, Uri imageUrl, String streamUrl, String referenceId) {
        // 3: music track metadata
        MediaMetadata meta = new MediaMetadata(3);
        meta.putString("com.google.android.gms.cast.metadata.TITLE", title);
        meta.putString("com.google.android.gms.cast.metadata.ARTIST", artist);
        if (imageUrl != null)
            meta.addImage(new WebImage(imageUrl));
        if (!referenceId.isEmpty())
            meta.putString(KEY_CAST_PLAY_QUEUE_ITEM_ID, referenceId);

        // stream type 2: live stream
        MediaInfo info = new MediaInfo.Builder(streamUrl)
                .setStreamType(2)
                .setContentType("audio/x-aac")
                .setMetadata(meta).build();
        return info;
    }

    /**
     * Returns the URL up to the character before the token marker, which drops the separator and
     * everything after it. Example: a.aac?x=1&authtoken=abc gives a.aac?x=1. A URL without the
     * marker is returned unchanged.
     */
    private String extractRawStreamFromAuthenticatedStream(String authenticatedStream) {
        String result = authenticatedStream;
        if (authenticatedStream.contains(AUTHTOKEN)) {
            int indexOfAuthToken = authenticatedStream.indexOf(AUTHTOKEN);
            int indexOfRawStream = indexOfAuthToken - 1;
            result = authenticatedStream.substring(0, indexOfRawStream);
        }
        return result;
    }

    /**
     * Asks ImageFinder for a logo matching a 200 by 200 size; when none is found it returns null,
     * and buildMediaInfo then adds no image.
     */
    private Uri getChromecastAlbumartUri(Image[] logos) {
        ImageFinder imageFinder = new ImageFinder(logos);
        Image img = imageFinder.findImage(200, 200);

        if (img != null)
            return Uri.parse(img.getUrlString());
        return null;
    }

    /**
     * Like onCastStateChanged, this path attaches the status listener and subscribes to head
     * updates.
     */
    private void checkCastStateAlreadyConnected() {
        // Does the same steps as a connected callback, once, from the constructor; 4 is emitted
        // here before the client is attached.
        if ((sessionManager != null) && sessionManager.getCurrentCastSession() != null) {
            // 4: connected
            castStateSubject.onNext(4);
            remoteMediaClient = sessionManager.getCurrentCastSession().getRemoteMediaClient();
            addRemoteMediaClientListener(remoteMediaClient);
            subscribeToUpdatePlayQueueObs();
            emitRemoteMediaClientState();
        }
    }

    /**
     * Ticks start one second after subscribing and are handled on the main thread; a tick while
     * remoteMediaClient is null emits nothing.
     */
    private void emitRemoteMediaClientState() {
        // Any previous poll is stopped first, so only one poll runs at a time.
        if (this.remoteClientStateSubscription != null)
            this.remoteClientStateSubscription.unsubscribe();
        this.remoteClientStateSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Long>() {
                    @Override
                    public void onNext(Long tick) {
                        if (remoteMediaClient != null)
                            remoteMediaClientStateSubject.onNext(remoteMediaClient.getPlayerState());
                    }
                });
    }

    /**
     * Called when the screen that made this helper is done with it: the shared cast context and
     * the receiver's client stop calling it, and its poll and queue subscriptions end.
     */
    public void release() {
        // Each step is skipped when its context, client or poll is null, so release works whether
        // or not a session was ever connected.
        if (castContext != null)
            castContext.removeCastStateListener(chromecastStateListener);
        removeRemoteMediaClientListener(remoteMediaClient);
        if (this.remoteClientStateSubscription != null)
            this.remoteClientStateSubscription.unsubscribe();
        // clear unsubscribes every queue subscription and leaves the composite usable for later
        // additions.
        queueSubscriptions.clear();
    }

    /**
     * Adds nothing when castContext is null, leaving chromecastStateListener null.
     */
    private void addCastStateListener() {
        if (castContext != null) {
            this.chromecastStateListener = new ChromecastStateListener();
            castContext.addCastStateListener(chromecastStateListener);
        }
    }

    private void addRemoteMediaClientListener(RemoteMediaClient remoteMediaClient) {
        if (remoteMediaClient != null)
            remoteMediaClient.addListener(remoteClientListener);
    }

    private void removeRemoteMediaClientListener(RemoteMediaClient remoteMediaClient) {
        if (remoteMediaClient != null)
            remoteMediaClient.removeListener(remoteClientListener);
    }

    /**
     * Queues a play-next request; subscribeToItemAddNext inserts the item right after the
     * receiver's current item.
     */
    public void addToNextItemInQueue(PlayQueueItem item) {
        this.addItemToNextObs.onNext(item);
    }

    /**
     * Queues an append request; subscribeToItemAddToEndObs skips it when the receiver's last item
     * already has this id.
     */
    public void addItemToEndOfQueue(PlayQueueItem item) {
        this.addItemToEndOfQueueObs.onNext(item);
    }

    /**
     * Stores the PlayQueueItem id in the media metadata so the receiver item can be matched back
     * to it later; an empty image URL gives no image.
     */
    private MediaQueueItem createMediaQueueItem(PlayQueueItem queueItem) {
        MediaInfo mediaInfo = null;
        if (queueItem.getPlaylistItem().getImageUrlString() != null && !queueItem.getPlaylistItem().getImageUrlString().isEmpty())
            mediaInfo = buildMediaInfo(queueItem.getPlaylistItem().getTitle(), queueItem.getPlaylistItem().getLinkString(), Uri.parse(queueItem.getPlaylistItem().getImageUrlString()), queueItem.getPlaylistItem().getUrlString(), queueItem.getId());
        else
            mediaInfo = buildMediaInfo(queueItem.getPlaylistItem().getTitle(), queueItem.getPlaylistItem().getLinkString(), null, queueItem.getPlaylistItem().getUrlString(), queueItem.getId());
        MediaQueueItem mediaQueueItem = new MediaQueueItem.Builder(mediaInfo).build();
        return mediaQueueItem;
    }

    /**
     * Converts the items in queue order, so list index i is the receiver item for getQueueItems()
     * index i; the start index of a queue load relies on this.
     */
    private List<MediaQueueItem> convertPlayQueueToMediaQueueItem(PlayQueue playQueue) {
        List<MediaQueueItem> mediaQueueItemList = new ArrayList<>();
        MediaInfo mediaInfo;
        for (PlayQueueItem pqi : playQueue.getQueueItems()) {
            if (pqi.getPlaylistItem().getImageUrlString() != null && !pqi.getPlaylistItem().getImageUrlString().isEmpty())
                mediaInfo = buildMediaInfo(pqi.getPlaylistItem().getTitle(), pqi.getPlaylistItem().getLinkString(), Uri.parse(pqi.getPlaylistItem().getImageUrlString()), pqi.getPlaylistItem().getUrlString(), pqi.getId());
            else
                mediaInfo = buildMediaInfo(pqi.getPlaylistItem().getTitle(), pqi.getPlaylistItem().getLinkString(), null, pqi.getPlaylistItem().getUrlString(), pqi.getId());
            mediaQueueItemList.add(new MediaQueueItem.Builder(mediaInfo).build());
        }
        return mediaQueueItemList;
    }

    /**
     * Sends the whole list in one insert request, with 0 as the item to insert before. It does so
     * only while the receiver's current item carries a queue id, and sends nothing otherwise.
     */
    public void addItemToEndOfQueue(List<PlayQueueItem> itemList) {
        if (hasQueueItemInfo(remoteMediaClient)) {
            int counter = 0;
            MediaQueueItem items[] = new MediaQueueItem[itemList.size()];
            for (PlayQueueItem pqi : itemList) {
                MediaQueueItem mediaQueueItem = createMediaQueueItem(pqi);
                items[counter] = mediaQueueItem;
                counter++;
            }

            remoteMediaClient.queueInsertBeforeItems(items, 0, null);
        }
    }


    /**
     * True only when the receiver's current item holds a queue-item id in its metadata. That holds
     * for items built by createMediaQueueItem or convertPlayQueueToMediaQueueItem, not for single
     * streams from play(Station) or play(PlaylistItem).
     */
    private boolean hasQueueItemInfo(RemoteMediaClient remoteMediaClient) {
        if (remoteMediaClient != null)
            if (remoteMediaClient.getCurrentItem() != null)
                if (remoteMediaClient.getCurrentItem().getMedia() != null)
                    if (remoteMediaClient.getCurrentItem().getMedia().getMetadata() != null)
                        if (remoteMediaClient.getCurrentItem().getMedia().getMetadata().getString(KEY_CAST_PLAY_QUEUE_ITEM_ID) != null)
                            return true;
        return false;
    }

    public void removeItemFromQueue(PlayQueueItem itemToRemove) {
        this.itemRemovedObs.onNext(itemToRemove);
    }

    /**
     * Collects the receiver ids of every item in the receiver's queue and removes them in one
     * request; an empty queue sends nothing.
     */
    public void clearPlayQueue() {
        if (hasQueueItemInfo(remoteMediaClient)) {
            int counter = 0;
            int arr[] = new int[remoteMediaClient.getMediaStatus().getQueueItems().size()];
            for (MediaQueueItem mediaQueueItem : remoteMediaClient.getMediaStatus().getQueueItems()) {
                arr[counter] = mediaQueueItem.getItemId();
                counter++;
            }
            if (arr.length != 0) {
                remoteMediaClient.queueRemoveItems(arr, null);
            }
        }
    }

    /**
     * Position i is used as the receiver queue index; subscribeToItemMovedObs handles the request.
     */
    public void changeItemToPosition(PlayQueueItem item, int i) {
        this.itemMovedObs.onNext(new Tuple2<>(item, i));
    }

    /**
     * Consecutive move requests that are equal are dropped before they meet the queue stream. For
     * each receiver item whose stored queue id equals the moved item's id, one request moves it to
     * the new index.
     */
    private void subscribeToItemMovedObs(final Observable<PlayQueueWithId> queuePlayQueueItemPlayQueue) {
        queueSubscriptions.add(ObservableOps.mergeWithLatest(this.itemMovedObs.distinctUntilChanged(), queuePlayQueueItemPlayQueue.observeOn(AndroidSchedulers.mainThread())).subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Tuple2<PlayQueueItem, Integer>, PlayQueueWithId>>() {
            @Override
            public void onNext(Tuple2<Tuple2<PlayQueueItem, Integer>, PlayQueueWithId> itemToNewPosition) {
                if (hasQueueItemInfo(remoteMediaClient)) {
                    PlayQueueItem item = itemToNewPosition.getA().getA();
                    int newPosition = itemToNewPosition.getA().getB();
                    for (MediaQueueItem mediaQueueItem : remoteMediaClient.getMediaStatus().getQueueItems()) {
                        if (mediaQueueItem.getMedia().getMetadata().getString(KEY_CAST_PLAY_QUEUE_ITEM_ID).equals(item.getId())) {
                            remoteMediaClient.queueMoveItemToNewIndex(mediaQueueItem.getItemId(), newPosition, null);
                        }
                    }
                }
            }
        }));
    }

    /**
     * Finds the index i of the receiver's current item in the receiver queue and places the new
     * item right after it. Example: with receiver queue A, B, C and B current, i = 1, so the item
     * is inserted before C. With C current, i + 1 = 3 reaches the count, and the item is appended.
     */
    private void subscribeToItemAddNext(final Observable<PlayQueueWithId> playQueueItemPlayQueuePlayQueueBehaviorSubject) {
        queueSubscriptions.add(ObservableOps.mergeWithLatest(this.addItemToNextObs.distinctUntilChanged(), playQueueItemPlayQueuePlayQueueBehaviorSubject.observeOn(AndroidSchedulers.mainThread())).subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PlayQueueItem, PlayQueueWithId>>() {
            @Override
            public void onNext(Tuple2<PlayQueueItem, PlayQueueWithId> item) {
                MediaQueueItem mediaQueueItem;
                if (hasQueueItemInfo(remoteMediaClient)) {
                    PlayQueueItem playQueueItem = item.getA();
                    mediaQueueItem = remoteMediaClient.getCurrentItem();
                    for (int i = 0; i < remoteMediaClient.getMediaStatus().getQueueItems().size(); i++) {
                        if (mediaQueueItem.getItemId() == remoteMediaClient.getMediaStatus().getQueueItemAt(i).getItemId()) {
                            if ((i + 1) >= remoteMediaClient.getMediaStatus().getQueueItemCount())
                                remoteMediaClient.queueAppendItem(createMediaQueueItem(playQueueItem), null);
                            else {
                                MediaQueueItem insertBeforeItem = remoteMediaClient.getMediaStatus().getQueueItemAt(i+1);
                                MediaQueueItem[] myArray = {createMediaQueueItem(playQueueItem)};
                                remoteMediaClient.queueInsertBeforeItems(myArray, insertBeforeItem.getItemId(), null);
                            }

                        }
                    }


                }
            }
        }));
    }

    /**
     * Sends one removal for each receiver item whose stored queue id matches the item's id, and
     * only while the receiver's current item is a queue item.
     */
    private void subscribeToItemRemovedObs(final Observable<PlayQueueWithId> queuePlayQueueItemPlayQueue) {
        queueSubscriptions.add(ObservableOps.mergeWithLatest(this.itemRemovedObs.distinctUntilChanged(), queuePlayQueueItemPlayQueue.observeOn(AndroidSchedulers.mainThread())).subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PlayQueueItem, PlayQueueWithId>>() {
            @Override
            public void onNext(Tuple2<PlayQueueItem, PlayQueueWithId> playQueueItemToDelete) {
                if (hasQueueItemInfo(remoteMediaClient)) {
                    PlayQueueItem item = playQueueItemToDelete.getA();
                    for (MediaQueueItem mediaQueueItem : remoteMediaClient.getMediaStatus().getQueueItems()) {
                        if (mediaQueueItem.getMedia().getMetadata().getString(KEY_CAST_PLAY_QUEUE_ITEM_ID).equals(item.getId())) {
                            remoteMediaClient.queueRemoveItem(mediaQueueItem.getItemId(), null);
                        }
                    }
                }
            }
        }));

    }

    /**
     * Appends the item unless the receiver's last item already holds the same queue id, so the
     * same item is not appended twice in a row. Example: if the queue ends in id 7, a request for
     * 7 sends nothing, while a request for 8 appends it.
     */
    private void subscribeToItemAddToEndObs(final Observable<PlayQueueWithId> queuePlayQueueItemPlayQueue) {
        queueSubscriptions.add(ObservableOps.mergeWithLatest(this.addItemToEndOfQueueObs.distinctUntilChanged(), queuePlayQueueItemPlayQueue.observeOn(AndroidSchedulers.mainThread())).subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PlayQueueItem, PlayQueueWithId>>() {
            @Override
            public void onNext(Tuple2<PlayQueueItem, PlayQueueWithId> playQueueItemToInsertAtEnd) {
                if (hasQueueItemInfo(remoteMediaClient)) {
                    PlayQueueItem item = playQueueItemToInsertAtEnd.getA();
                    int mediaQueueSize = remoteMediaClient.getMediaStatus().getQueueItems().size();

                    if (!remoteMediaClient.getMediaStatus().getQueueItems().get(mediaQueueSize - 1).getMedia().getMetadata().getString(KEY_CAST_PLAY_QUEUE_ITEM_ID).equals(item.getId())) {
                        MediaQueueItem mediaQueueItem = createMediaQueueItem(item);
                        remoteMediaClient.queueAppendItem(mediaQueueItem, null);
                    }
                }
            }
        }));
    }

    /**
     * Loads the full local queue on the receiver, starting at the local current item. It does so
     * when that item differs from what the receiver plays, or when the receiver is idle. When the
     * local queue has no current item, nothing is sent.
     */
    private void subscribeToCastPlayQueueObs() {
        this.sendPlayQueueToChromecastObs.observeOn(AndroidSchedulers.mainThread()).subscribe(new CrashlyticsLoggingSubscriber<PlayQueue>() {
            @Override
            public void onNext(PlayQueue playQueue) {
                if (playQueue == null)
                    return;
                if (remoteMediaClient != null) {
                    // Stays empty when the receiver has no current media, so any local current id
                    // counts as different and the queue is loaded.
                    String currId = "";
                    if (remoteMediaClient.getCurrentItem() != null && remoteMediaClient.getCurrentItem().getMedia() != null) {
                        currId = remoteMediaClient.getCurrentItem().getMedia().getMetadata().getString(KEY_CAST_PLAY_QUEUE_ITEM_ID);

                    }
                    List<MediaQueueItem> mediaItems = convertPlayQueueToMediaQueueItem(playQueue);
                    MediaQueueItem currItem[] = new MediaQueueItem[0];
                    currItem = mediaItems.toArray(currItem);
                    if (playQueue.getCurrentPlayingPlayQueueItem().isSuccessful()) {
                        // Index of the current item in the local queue, which equals its index in
                        // the converted array.
                        int newIndex = playQueue.getQueueItems().indexOf(playQueue.getCurrentPlayingPlayQueueItem().get());
                        if (!playQueue.getCurrentPlayingItemId().equals(currId)) {
                            remoteMediaClient.queueLoad(currItem, newIndex, 0, null);
                        } else {
                            // player state 1: idle
                            if (remoteMediaClient.getMediaStatus().getPlayerState() == 1)
                                remoteMediaClient.queueLoad(currItem, newIndex, 0, null);
                        }
                    }

                }

            }
        });
    }

    /**
     * Keeps the local queue head in step with the receiver. When the receiver reports playing a
     * queue item whose id differs from the local current item, and the local queue contains that
     * id, the item becomes the local head. Example: local current a, receiver moves on to b: b is
     * selected and played locally. Equal consecutive tuples are dropped.
     */
    private void subscribeToUpdatePlayQueueObs() {
        if (this.updatePlayQueueHeadObs != null) {
            queueSubscriptions.add(this.updatePlayQueueHeadObs.observeOn(AndroidSchedulers.mainThread()).distinctUntilChanged().subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Boolean, PlayQueueWithId>>() {
                @Override
                public void onNext(Tuple2<Boolean, PlayQueueWithId> booleanPlayQueueWithIdTuple2) {
                    if (booleanPlayQueueWithIdTuple2.getA().booleanValue()) {
                        if (hasQueueItemInfo(remoteMediaClient)) {
                            String newId = remoteMediaClient.getCurrentItem().getMedia().getMetadata().getString(KEY_CAST_PLAY_QUEUE_ITEM_ID);
                            if (booleanPlayQueueWithIdTuple2.getB().getPlayQueue().getCurrentPlayingPlayQueueItem().isSuccessful()) {
                                if (!booleanPlayQueueWithIdTuple2.getB().getPlayQueue().getCurrentPlayingItemId().equals(newId)) {
                                    if (booleanPlayQueueWithIdTuple2.getB().getPlayQueue().getItemById(newId).isSuccessful()) {
                                        PlayQueueItem item = booleanPlayQueueWithIdTuple2.getB().getPlayQueue().getItemById(newId).get();
                                        updatePlayQueueHead(booleanPlayQueueWithIdTuple2.getB().getPlayQueue(), item);
                                    }
                                }
                            }
                        }

                    }
                }
            }));
        }
    }

    /**
     * Records the new item as the selected one before asking the queue helper to play it from the
     * given queue; each step is skipped if its helper is null.
     */
    private void updatePlayQueueHead(PlayQueue playQueue, PlayQueueItem newCurrItem) {
        if (selectedItemHelper != null)
            selectedItemHelper.setPlayingPlayQueueItemIdAndURL(newCurrItem.getId(), newCurrItem.getPlaylistItem().getUrl());
        if (playQueueHelper != null)
            playQueueHelper.playItemInQueue(playQueue, newCurrItem.getId());
    }

    /**
     * Turns receiver status callbacks into the true/false stream behind updatePlayQueueHeadObs; it
     * reads the outer remoteMediaClient field, not the client it was added to.
     */
    private class RemoteClientListener implements RemoteMediaClient.Listener {
        private PublishSubject<Boolean> onRemoteClientStatusUpdateSubject;

        public RemoteClientListener() {
            this.onRemoteClientStatusUpdateSubject = PublishSubject.<Boolean>create();
        }

        public Observable<Boolean> getRemoteStatusUpdatedObs() {
            return this.onRemoteClientStatusUpdateSubject;
        }

        /**
         * True only while the receiver plays (state 2) an item carrying a queue id; any other
         * status emits false.
         */
        @Override
        public void onStatusUpdated() {
            // player state 2: playing
            if (remoteMediaClient != null && remoteMediaClient.getMediaStatus() != null && remoteMediaClient.getMediaStatus().getPlayerState() == 2 && hasQueueItemInfo(remoteMediaClient)) {
                this.onRemoteClientStatusUpdateSubject.onNext(true);
            } else
                this.onRemoteClientStatusUpdateSubject.onNext(false);
        }

        @Override
        public void onMetadataUpdated() {

        }

        @Override
        public void onQueueStatusUpdated() {

        }

        @Override
        public void onPreloadStatusUpdated() {

        }

        @Override
        public void onSendingRemoteMediaRequest() {

        }

        @Override
        public void onAdBreakStatusUpdated() {

        }
    }

    /**
     * Reacts to cast state changes from castContext; states other than 1, 2 and 4 change nothing
     * here but are still forwarded.
     */
    private class ChromecastStateListener implements CastStateListener {

        @Override
        public void onCastStateChanged(int i) {
            // cast state 4: connected; 2: not connected; 1: no devices available
            if (i == 4 && sessionManager != null) {
                // Expects a current session once the state is 4; the new client gets the status
                // listener, and the poll restarts for it.
                remoteMediaClient = sessionManager.getCurrentCastSession().getRemoteMediaClient();
                addRemoteMediaClientListener(remoteMediaClient);
                subscribeToUpdatePlayQueueObs();
                emitRemoteMediaClientState();
            } else if ((i == 2 || i == 1)) {
                // Detaches from the old client before dropping it, then sends the disconnected
                // marker on the player-state stream.
                removeRemoteMediaClientListener(remoteMediaClient);
                remoteMediaClient = null;
                remoteMediaClientStateSubject.onNext(REMOTECLIENTSTATE_DISCONNECTED);
            }

            // Forwarded last, so a subscriber that sees 4 finds remoteMediaClient already set and
            // the poll running.
            castStateSubject.onNext(i);
        }

    }

}
