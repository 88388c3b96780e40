/*
 * Keeps one shared client per process that starts and binds the music service, sends playback
 * commands to it over the binder, and republishes the service's callbacks as RxJava subjects for
 * the app to observe. The service field is assigned only in onServiceConnected, so commands such
 * as play, pause, resume and stop need a completed connect first. Incoming song and ad metadata
 * arrive as serialized bytes, are decoded in the callback class and are pushed into
 * BehaviorSubjects. The Obleno configuration comes either from play() or from the play-queue
 * subscription started by startPlayQueue. The constructor joins ad info or song metadata with that
 * configuration on new threads and turns each pair into an OblenoCompanionDisplay, published
 * through companionDisplayObs.
 */
package sg.vallavio.service;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import sg.vallavio.ExceptionLogger;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.adwizz.OblenoAfrClient;
import sg.vallavio.adwizz.OblenoCompanionDisplay;
import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.adwizz.OblenoInfo2;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.audio.PlayQueueWithId;
import sg.vallavio.audio.PlayerState;
import sg.vallavio.common.data.Song;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.listeners.UserProfileObservable;
import sg.vallavio.config.stations.Station;
import sg.vallavio.integration.ValidItemFilter;
import sg.vallavio.utils.Base64Coder;
import sg.vallavio.utils.MiscUtils;

public class RadioactiveServiceClient {

    public enum ConnectionState {
        CONNECTED, DISCONNECTED, ERROR, UNKNOWN
    }

    /**
     * Fallback logger held in the logger field; it writes only the message of a non-null throwable
     * to the Android log and ignores nulls.
     */
    private class DefaultLogger implements ExceptionLogger {
        @Override
        public void log(Throwable t) {
            if (t != null) {
                Log.e("RadioactivServiceClient", "DefaultLogger : " + t.getMessage());
            }
        }
    }

    /**
     * Base for the client's own subscribers: subclasses supply onNext, completion is ignored, and
     * errors go to the shared instance's exception logger instead of being thrown.
     */
    public abstract static class LoggingSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            getInstance().getExceptionLogger().log(e);
        }
    }

    /**
     * Binder callback registered with the service in onServiceConnected; each method turns one
     * service notification into a value on the matching subject.
     */
    public class RadioactiveServiceClientServiceCallbacks extends IRadioactiveServiceCallback.Stub {

        @Override
        public void onOblenoInfoAvailable(byte[] oblenoMetadata) {
            try {
                // The payload is deserialized and cast to String; a wrong payload type or a parse
                // failure in the conversion below is caught and logged, and no value is emitted.
                String oblenoStringMetadata = (String) MiscUtils.bytesToObject(oblenoMetadata);

                OblenoInfo2 oblenoInfo2 = convertOblenoMetadataIntoOblenoInfo(oblenoStringMetadata);
                oblenoInfo2Subject.onNext(oblenoInfo2);
            } catch (Exception e) {
                getExceptionLogger().log(e);
            }
        }

        @Override
        public void onFileBufferLengthUpdated(long buffer_len) {
            currentBufferLengthSubject.onNext(buffer_len);
        }

        @Override
        public void onFileCurrentPositionUpdated(long position) {
            currentPositionSubject.onNext(position);
        }

        @Override
        public void onFileEndUpdated() {
            // The value 1 carries no meaning beyond "file ended"; fileEndSubject is a
            // PublishSubject, so only current subscribers see it.
            fileEndSubject.onNext(1);
        }

        @Override
        public void onFileTotalLengthUpdated(long totalLength) {
            fileTotalLengthSubject.onNext(totalLength);
        }

        @Override
        public void onMusicStatusUpdated(int musicStatus) {
            // The service sends PlayerState.ordinal(), so both sides must use the same enum order;
            // any number matching none of the listed constants is published as UNKNOWN.
            PlayerState status = PlayerState.UNKNOWN ;

            if (musicStatus == PlayerState.PLAYING.ordinal()) {
                status = PlayerState.PLAYING;
            } else if (musicStatus == PlayerState.STOPPED.ordinal()) {
                status = PlayerState.STOPPED;
            } else if (musicStatus == PlayerState.INTERRUPTED.ordinal()) {
                status = PlayerState.INTERRUPTED;
            } else if (musicStatus == PlayerState.BUFFERING.ordinal()) {
                status = PlayerState.BUFFERING;
            } else if (musicStatus == PlayerState.CREATED.ordinal()) {
                status = PlayerState.CREATED;
            } else if (musicStatus == PlayerState.PAUSED.ordinal()) {
                status = PlayerState.PAUSED;
            } else if (musicStatus == PlayerState.ERROR.ordinal()) {
                status = PlayerState.ERROR;
            } else if (musicStatus == PlayerState.ENDED.ordinal()) {
                status = PlayerState.ENDED;
            } else if (musicStatus == PlayerState.IDLE.ordinal()) {
                status = PlayerState.IDLE;
            }

            // BehaviorSubject, so a late subscriber receives the most recent state at once.
            playerStateSubject.onNext(status);
        }

        @Override
        public void onNetworkFileStateUpdated(int fileState) {
        }

        @Override
        public void onSongUpdated(byte[] songBytes) {
            try {
                final Song song = (Song) MiscUtils.bytesToObject(songBytes);

                // A null song is logged instead of emitted, so the subject's only null is its
                // initial seed.
                if (song == null) {
                    getExceptionLogger().log(new Exception("null song returned from servcie"));
                } else {
                    songSubject.onNext(song);
                }
            } catch (ClassCastException ex) {
                getExceptionLogger().log(ex);
            }
        }
    }

    /**
     * Passed to bindService in connect; the service proxy and callback registration are set up
     * when binding completes.
     */
    public class RadioactiveServiceClientServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            try {
                // Every command method that uses service depends on this assignment having
                // happened.
                service = binderToService(iBinder);

                // If registration throws RemoteException, service stays assigned but no updates
                // reach the subjects.
                service.registerCallback(new RadioactiveServiceClientServiceCallbacks());
            } catch (RemoteException ex) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    }

    /**
     * Marker values used by dismissAdwizzEvent; the companion pipeline recognises
     * DUMMY_OBLENO_ADID and maps it to a close_ad_display instead of making a request.
     */
    private static final String DUMMY_OBLENO_ADID = "fakeAdId";
    private static final String DUMMY_OBLENO_CONTEXT = "fakeOblenoContext";
    private static final String DUMMY_OBLENO_INSERTIONTYPE = "fakeInsertionType";
    private static RadioactiveServiceClient instance;

    /**
     * Set by setNotificationAttributes and read only when connect builds the service intent.
     */
    private boolean bUserPlayStopButtons;
    private RadioactiveServiceClientServiceCallbacks callback;
    private RadioactiveServiceClientServiceConnection connection;
    private String fullyQualifiedClassName;
    private IRadioactiveService service;

    private BehaviorSubject<PlayerState> playerStateSubject = BehaviorSubject.create();
    private BehaviorSubject<OblenoInfo2> oblenoInfo2Subject = BehaviorSubject.create();
    /**
     * Seeded with null so subscribers get a value immediately; oblenoConfigurationObservable
     * filters the null out.
     */
    private BehaviorSubject<OblenoConfiguration> oblenoConfigSubject = BehaviorSubject.create(((OblenoConfiguration) null));
    private Observable<OblenoConfiguration> oblenoConfigurationObservable = oblenoConfigSubject.filter(new NonNullFilter());
    private BehaviorSubject<OblenoCompanionDisplay> companionDisplayObs = BehaviorSubject.create();
    /**
     * Holds -1 initially and after play or stop, and 0 after startPlayQueue.
     */
    private BehaviorSubject<Integer> networkFileStateSubject = BehaviorSubject.create(-1);
    private BehaviorSubject<Long> currentBufferLengthSubject = BehaviorSubject.create();
    /**
     * Seeded with null, so getSongObservable subscribers receive null first until the service
     * sends a song.
     */
    private BehaviorSubject<Song> songSubject = BehaviorSubject.create((Song)null);
    private Subscription playQueueStateSubscription;
    private ExceptionLogger logger = new DefaultLogger();
    /**
     * Emits a (song, configuration) pair once both a non-null song and a non-null configuration
     * exist, again whenever either changes, and skips a pair equal to the previous one. Being a
     * field initializer, it already exists when the constructor body calls getOnMetadataObs.
     */
    private Observable<Tuple2<Song, OblenoConfiguration>> onMetadataObs = Observable.combineLatest(songSubject.filter(new NonNullFilter()), oblenoConfigurationObservable, new PairUp()).filter(new NonNullFilter()).distinctUntilChanged();


    private OblenoAfrClient oblenoAfrClient = new OblenoAfrClient();
    /**
     * These three are created at the end of the constructor, before getInstance returns the
     * instance.
     */
    private BehaviorSubject<Long> currentPositionSubject;
    private BehaviorSubject<Long> fileTotalLengthSubject;
    private PublishSubject<Integer> fileEndSubject;

    protected RadioactiveServiceClient() {
        // Pairs each valid, non-null OblenoInfo2 with the current configuration through
        // ObservableOps.mergeWithLatest, drops consecutive duplicate pairs, and runs the mapping
        // below on a new thread, so the AFR request happens off the emitting thread.
        Observable companionObs = ObservableOps.mergeWithLatest(oblenoInfo2Subject.filter(new ValidItemFilter()).filter(new NonNullFilter()), oblenoConfigurationObservable).distinctUntilChanged().observeOn(Schedulers.newThread()).map(new Func1<Tuple2<OblenoInfo2, OblenoConfiguration>, OblenoCompanionDisplay>() {
            @Override
            public OblenoCompanionDisplay call(Tuple2<OblenoInfo2, OblenoConfiguration> oblenoInfo2OblenoConfigurationTuple2) {
                OblenoInfo2 ai = oblenoInfo2OblenoConfigurationTuple2.getA();

                // A non-empty insertion type leads to a close display for the dummy ad id, an
                // empty display for dummy type plus context, or otherwise an AFR XML response
                // paired with the ad duration. Metadata in the adwData= format never sets
                // insertionType, so it always reaches the raw-metadata display at the end.
                if (!ai.getInsertionType().isEmpty()) {
                    // dismissAdwizzEvent's info has this ad id and a non-empty insertion type, so
                    // it ends here.
                    if (ai.getAdId().equals(DUMMY_OBLENO_ADID)) {
                        return new OblenoCompanionDisplay("close_ad_display", 0);
                    }
                    else {
                        try  {
                            if (ai.getInsertionType().equals(DUMMY_OBLENO_INSERTIONTYPE) && ai.getOblenoContext().equals(DUMMY_OBLENO_CONTEXT)) {
                                return new OblenoCompanionDisplay("", 0);
                            }

                            String url = oblenoAfrClient.constructAfrRequestUrl(ai, oblenoInfo2OblenoConfigurationTuple2.getB());
                            String xml = oblenoAfrClient.getAfrResponse(url);

                            return new OblenoCompanionDisplay(xml, ai.getAdsDurationMillis());
                        } catch (Exception e) {
                            return new OblenoCompanionDisplay("", 0);
                        }
                    }
                }

                return new OblenoCompanionDisplay(ai.getAdsDurationMillis(), ai.getRawOblenoMetadata());
            }
        }).filter(new ValidItemFilter());

        // distinct() drops any pair seen before, not only consecutive repeats. For example, going
        // from song A to song B and back to A with the same configuration produces no new request
        // for A.
        Observable metadataCompanionObs = getOnMetadataObs().distinct().observeOn(Schedulers.newThread())
                .map(new Func1<Tuple2<Song, OblenoConfiguration>, OblenoCompanionDisplay>() {
                    @Override
                    public OblenoCompanionDisplay call(Tuple2<Song, OblenoConfiguration> songAndOblenoConfigTuple) {
                        try {
                            Song song = songAndOblenoConfigTuple.getA();

                            // Songs missing a track or artist get an empty display and no request.
                            if (song.getTrack().isEmpty() || song.getArtist().isEmpty()) {
                                return new OblenoCompanionDisplay("", 0);
                            }

                            String url = oblenoAfrClient.constructAfrRequestUrl(song, songAndOblenoConfigTuple.getB());
                            String xml = oblenoAfrClient.getAfrResponse(url);

                            // The display time comes from the configuration's on-metadata 300x250
                            // duration, not from ad metadata.
                            return new OblenoCompanionDisplay(xml, songAndOblenoConfigTuple.getB().getZones().getOnMetadataDuration().get300x250ImgDuration());
                        } catch (Exception e) {
                            return new OblenoCompanionDisplay("", 0);
                        }
                    }
                }).filter(new ValidItemFilter());

        // The merged subscription is not stored and stays active with the singleton. Results go to
        // companionDisplayObs, a BehaviorSubject, so late subscribers receive the latest display.
        Observable.merge(companionObs.filter(new NonNullFilter()), metadataCompanionObs.filter(new NonNullFilter())).subscribe(new LoggingSubscriber<OblenoCompanionDisplay>() {
            @Override
            public void onNext(OblenoCompanionDisplay oblenoCompanionDisplay) {
                companionDisplayObs.onNext(oblenoCompanionDisplay);
            }

        });

        currentPositionSubject = BehaviorSubject.create();
        // Total length starts at 0; position has no value until the service reports one.
        fileTotalLengthSubject = BehaviorSubject.create(0L);
        fileEndSubject = PublishSubject.create();
    }


    /**
     * Accepts two formats. If "adwData=" is present, everything after it is a comma-separated list
     * of Base64 entries, each decoding to key=value, with duration, ctx and adId read. Otherwise,
     * if oblenoContext= and insertionType= are both present, semicolon-separated key=value parts
     * are read. Fields not found keep "", or 0 for the duration, and the raw string is always
     * kept.
     */
    private OblenoInfo2 convertOblenoMetadataIntoOblenoInfo(String oblenoMetadata) {
        String oblenoContext = "";
        String insertionType = "";
        String adId = "";
        int durationMilliseconds = 0;

        if (oblenoMetadata.contains("adwData=")) {
            // 8 is the length of "adwData=", so the substring starts just after the marker.
            String adwizzData = oblenoMetadata.substring(oblenoMetadata.indexOf("adwData=") + 8, oblenoMetadata.length());
            List<String> oblenoDataList = Arrays.asList(adwizzData.split(","));

            for (String encodedString : oblenoDataList) {
                String key = "";
                String decodedString = Base64Coder.decodeString(encodedString);
                String[] split = decodedString.split("=", 2);

                // If an entry has no '=', split has one element, and reading split[1] for ctx or
                // adId throws. The exception is caught in onOblenoInfoAvailable.
                key = split[0];

                if (key.equals("duration")) {
                    // Set before parsing so a duration entry that is not an integer ends up as -1,
                    // while a missing entry stays 0. For example, a decoded "duration=15000" gives
                    // 15000, and "duration=abc" gives -1.
                    durationMilliseconds = -1;

                    try {
                        durationMilliseconds = Integer.valueOf((split[1]));
                    } catch (Exception ex) {
                    }
                } else if (key.equals("ctx")) {
                    oblenoContext = split[1];
                } else if (key.equals("adId")) {
                    adId = split[1];
                }
            }
        } else if (oblenoMetadata.contains("oblenoContext=") && oblenoMetadata.contains("insertionType=")) {
            // Example: "oblenoContext=c1;insertionType=t1;adId=42;durationMilliseconds=30000"
            // yields context c1, type t1, id 42 and 30000 ms. A duration that is not an integer
            // throws NumberFormatException, which onOblenoInfoAvailable catches and logs.
            String[] oblenoDataArray = oblenoMetadata.split(";");

            for (String data: oblenoDataArray) {
                if (data.contains("oblenoContext=")) {
                    // The offsets 14, 21 and 14 are the lengths of the key names including '='.
                    oblenoContext = data.substring(data.indexOf("oblenoContext=") + 14, data.length());
                }

                if (data.contains("durationMilliseconds=")) {
                    durationMilliseconds = Integer.parseInt(data.substring(data.indexOf("durationMilliseconds=") + 21, data.length()));

                }

                if (data.contains("adId")) {
                    adId = data.substring(data.indexOf("adId") + 4, data.length());
                    // The key may be written with or without '='; the '=' is not part of the id.
                    if (adId.startsWith("=")) adId = adId.substring(1);
                }

                if (data.contains("insertionType=")) {
                    insertionType = data.substring(data.indexOf("insertionType=") + 14, data.length());
                }
            }
        }

        return new OblenoInfo2(oblenoMetadata, oblenoContext, insertionType, adId, durationMilliseconds);
    }

    private synchronized ExceptionLogger getExceptionLogger() {
        return logger;
    }

    /**
     * Lazily creates the instance under the class lock, so concurrent first calls share one
     * object.
     */
    public static synchronized RadioactiveServiceClient getInstance() {
        if (instance == null) {
            instance = new RadioactiveServiceClient();
        }

        return instance;
    }


    /**
     * Each play-queue update publishes the current item's Obleno config, or null when there is no
     * current item. The queue is tracked only for the product's profile id.
     */
    private void subscribeToPlayQueueObservable(ContentResolver cr, final String productId, String userId) {
        // new Handler() with no arguments binds to the calling thread's Looper, so startPlayQueue
        // must run on a thread that has one.
        Observable<Map<String, UserProfile>> userProfileChanged = new UserProfileObservable(userId).create(cr, new Handler());

        Observable<String> observable = userProfileChanged.map(new Func1<Map<String, UserProfile>, String>() {
            @Override
            public String call(Map<String, UserProfile> stringUserProfileMap) {
                // Reduces the profile map to the id of this product's profile; maps without the
                // product give null, which is filtered out.
                if (stringUserProfileMap.containsKey(productId)) {
                    return stringUserProfileMap.get(productId).getId();
                }
                return null;
            }
        }).filter(new NonNullFilter());

        Observable<PlayQueueWithId> pq = ObservableOps.toPlayQueueWithId(new PlayQueueObservable(userId).create(cr, new Handler()), observable);

        // Stored so startPlayQueue subscribes only once; later calls, even with other product or
        // user ids, keep this first subscription.
        playQueueStateSubscription = pq.subscribe(new LoggingSubscriber<PlayQueueWithId>() {
            @Override
            public void onNext(PlayQueueWithId playQueueWithId) {
                PlayQueue pq = playQueueWithId.getPlayQueue();

                // With no current item, null is published. oblenoConfigurationObservable filters
                // it out, so onMetadataObs keeps pairing songs with the previous configuration.
                if (pq.getCurrentPlayingPlayQueueItem().isSuccessful()) {
                    PlayQueueItem playQueueItem = (PlayQueueItem) pq.getCurrentPlayingPlayQueueItem().get();
                    OblenoConfiguration oblenoConfiguration = playQueueItem.getOblenoConfiguration();

                    oblenoConfigSubject.onNext(oblenoConfiguration);
                } else {
                    oblenoConfigSubject.onNext(null);
                }
            }
        });
    }
    /**
     * Converts the IBinder received in onServiceConnected into the IRadioactiveService interface.
     */
    protected IRadioactiveService binderToService(IBinder iBinder) {
        return IRadioactiveService.Stub.asInterface(iBinder);
    }

    /**
     * Sends the close action with startService and needs no binding.
     */
    public void closeMusicServiceNotification(Context context) {
        Intent intent = new Intent(context, RadioactiveMusicService.class);

        intent.setAction("notification.ACTION_CLOSE");
        context.startService(intent);
    }

    /**
     * Call setNotificationAttributes beforehand, because the launch class and button flag are
     * copied into the intent here. productId and authority are passed to the service as extras.
     */
    public void connect(Context context, String productId, String authority) {
        Intent serviceIntent = new Intent(context, RadioactiveMusicService.class);

        if (this.fullyQualifiedClassName != null) {
            serviceIntent.putExtra("sg.vallavio.service.notification.launchClass", this.fullyQualifiedClassName);
        }

        serviceIntent.putExtra("sg.vallavio.service.notification.useButtons", bUserPlayStopButtons);
        serviceIntent.putExtra("sg.vallavio.service.product.id.key", productId);
        serviceIntent.putExtra("sg.vallavio.service.authority.key", authority);


        // From Android O, a service started this way must call startForeground shortly afterwards.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        }
        else {
            context.startService(serviceIntent);
        }

        context.startService(serviceIntent);

        // Each call replaces the stored connection, so disconnect unbinds only the most recent
        // one.
        connection = new RadioactiveServiceClientServiceConnection();

        context.bindService(serviceIntent, connection, Context.BIND_IMPORTANT | Context.BIND_AUTO_CREATE);
    }

    public void disconnect(Context context) {
        // Unbinding does not clear service, which still holds the earlier proxy.
        if (connection != null) {
            context.unbindService(connection);
        }
    }

    /**
     * Emits a dummy OblenoInfo2 whose ad id the companion pipeline maps to a close_ad_display.
     */
    public void dismissAdwizzEvent() {

        try {
            OblenoInfo2 oblenoInfo2 = new OblenoInfo2("dummyOblenoMetadata", DUMMY_OBLENO_CONTEXT, DUMMY_OBLENO_INSERTIONTYPE, DUMMY_OBLENO_ADID, 10);

            oblenoInfo2Subject.onNext(oblenoInfo2);
        } catch (Exception ex) {
        }
    }

    /**
     * A RemoteException is ignored, so a failed seek reports nothing to the caller.
     */
    public void doSeekToFilePosition(int position) {
        try {
            service.doSeekToAudioFilePosition(position);
        } catch (RemoteException e) {
        }
    }

    public OblenoAfrClient getOblenoAfrClient() {
        return oblenoAfrClient;
    }

    public Observable<OblenoCompanionDisplay> getOblenoCompanionDisplayObs() {
        return companionDisplayObs;
    }

    public Observable<OblenoConfiguration> getOblenoConfigurationObservable() {
        return oblenoConfigurationObservable;
    }

    public Observable<OblenoInfo2> getOblenoInfo2Observable() {
        return oblenoInfo2Subject;
    }

    public Observable<Long> getCurrentBufferLengthObs() {
        // Consecutive identical buffer lengths are suppressed.
        return currentBufferLengthSubject.distinctUntilChanged();
    }

    public Observable<Long> getFileCurrentPositionObs() {
        // Each call builds a new chain that delivers on a new thread and skips repeated positions.
        return currentPositionSubject.observeOn(Schedulers.newThread()).distinctUntilChanged();
    }

    public Observable<Integer> getFileEndObs() {
        return fileEndSubject;
    }

    public Observable<Long> getFileTotalLengthObs() {
        return fileTotalLengthSubject.observeOn(Schedulers.newThread()).distinctUntilChanged();
    }

    public Observable<Tuple2<Song, OblenoConfiguration>> getOnMetadataObs() {
        return onMetadataObs;
    }

    /**
     * Repeated states and nulls are dropped; the underlying subject still replays its latest state
     * to new subscribers.
     */
    public Observable<PlayerState> getPlayerStateObservable() {
        return playerStateSubject.distinctUntilChanged().filter(new NonNullFilter());
    }

    public Observable<Song> getSongObservable() {
        return songSubject;
    }

    public void pause() {
        try {
            service.doPausePlayback();
        } catch (RemoteException e) {
        }
    }

    /**
     * Rejects a null or invalid station before touching the service.
     */
    public void play(Station station, OblenoConfiguration oblenoConfiguration) {
        if (station == null || !station.isValid()) {
            throw new IllegalArgumentException("station cannot be null or invalid");
        }

        // Publishing the configuration before playback starts lets the companion pipelines pair it
        // with the coming metadata; a null configuration is filtered out downstream.
        oblenoConfigSubject.onNext(oblenoConfiguration);

        try {
            // Station and configuration cross the binder as serialized byte arrays.
            service.doStartPlaybackWithStation(MiscUtils.objectToBytes(station), MiscUtils.objectToBytes(oblenoConfiguration));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        networkFileStateSubject.onNext(-1);
    }

    public void resume() {
        try {
            service.doResumePlayback();
        } catch (RemoteException e) {
        }
    }

    /**
     * Only read by the next connect; changes after connecting do not reach the running service.
     */
    public void setNotificationAttributes(String fullyQualifiedClassName, boolean bUserPlayStopButtons) {
        this.fullyQualifiedClassName = fullyQualifiedClassName;
        this.bUserPlayStopButtons = bUserPlayStopButtons;
    }

    /**
     * Subscribes to play-queue updates once, asks the service to start the queue, and marks the
     * network state as 0.
     */
    public void startPlayQueue(ContentResolver cr, String productId, String userId) {
        if (productId == null || userId == null) {
            throw new IllegalArgumentException("PlayQueue cannot be null or invalid");
        }

        if (playQueueStateSubscription == null) {
            subscribeToPlayQueueObservable(cr, productId, userId);
        }

        try {
            this.service.doStartPlayQueue(productId, userId);
        } catch (RemoteException e) {
        }

        networkFileStateSubject.onNext(0);
    }

    /**
     * RemoteException is printed, and the state is reset to -1 either way.
     */
    public void stop() {
        try {
            service.doStopPlayback();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        networkFileStateSubject.onNext(-1);
    }
}
