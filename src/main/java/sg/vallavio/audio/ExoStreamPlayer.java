/*
 * Drives one ExoPlayer instance behind the Player2 interface and republishes its state through Rx
 * subjects. playStream decorates the stream URI and appends an auth token, then uses an HLS source
 * for HLS and a plain media item for anything else. playNetworkFile first resolves a redirect and
 * looks up companion metadata, while playLocalFile takes metadata from its caller. ICY headers,
 * HLS playlist tags and the per-second file metadata lookup all feed one metadata subject. Each
 * play or stop call cancels the previous file position poll, and the HLS resources are rebuilt per
 * stream.
 */
package sg.vallavio.audio;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.nio.charset.Charset;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import sg.vallavio.service.RadioactiveServiceClient.LoggingSubscriber;
import sg.vallavio.NonNullFilter;
import sg.vallavio.adwizz.AODMetadata;
import sg.vallavio.adwizz.AODMetadataItem;
import sg.vallavio.adwizz.AODProcessor;
import sg.vallavio.audio.bass.Player2;
import sg.vallavio.common.data.StreamFormat;

import obleno.AppConfig2;

public class ExoStreamPlayer implements Player2 {
    private static final String STREAM_AUTH_ID = "YOUR_STREAM_AUTH_ID";
    private static final String STREAM_SUTH_KEY = "YOUR_STREAM_AUTH_KEY";
    public static final String EMPTY_METADATA = "StreamUrl=";
    public static final String METADATA_TO_IGNORE = "#EXT-X-";
    
    /**
     * This is the only player all the methods drive; it is built in the constructor and freed only
     * by release().
     */
    private final SimpleExoPlayer player;
    
    /**
     * Single outlet for metadata strings, fed by the ICY listener, the HLS tag pipeline and the
     * AOD metadata subscription.
     */
    private final PublishSubject<String> onMetadataSubject;
    private final AODProcessor aodProcessor;
    private final PublishSubject<Integer> networkFileStateSubject;
    private final PublishSubject<AODMetadataItem> aodMetadataSubject;

    private final MetadataProcessHelper metadataHelper;

    /**
     * Behavior subjects replay their latest value, so a new subscriber learns the current status
     * or stop flag at once.
     */
    private final BehaviorSubject<Player2.StreamPlayerStatus> playerStatusSubject;
    private final PublishSubject<Long> currentPositionSubject;
    private final PublishSubject<Long> currentBufferPositionSubject;
    private final PublishSubject<Integer> fileEndSubject;
    private final PublishSubject<Long> fileTotalLengthSubject;
    private final BehaviorSubject<ManualStop> manualStopSubject;

    /**
     * These three fields are rebuilt on each playStream call and shut down by
     * tearDownResourcesForHlsMetadata.
     */
    private ScheduledExecutorService hlsMetadataScheduler;
    private PublishSubject<String> hlsMetadataSubject;
    private Subscription processedHlsMetadataSubscription;
    
    private HlsMetadataPlayerEventListener hlsMetadataPlayerEventListener;

    /**
     * Non-null only while a network or local file is playing; STATE_ENDED relies on this to tell a
     * file end from a stream end.
     */
    private Subscription filePositionSubscription;
    // Counts the files played to their end; each end is emitted as the next count, so
    // getFileEndObservable's distinctUntilChanged lets every end through.
    private int fileEndCount;


    /**
     * All subjects are created before the status listener and the AOD subscription are registered,
     * because both use those subjects.
     */
    public ExoStreamPlayer(Context context) {
        this.player = new SimpleExoPlayer.Builder(context).build();

        this.onMetadataSubject = PublishSubject.create();
        this.aodProcessor = new AODProcessor();
        this.networkFileStateSubject = PublishSubject.create();
        this.aodMetadataSubject = PublishSubject.create();

        this.metadataHelper = new MetadataProcessHelper();
        this.playerStatusSubject = BehaviorSubject.create(Player2.StreamPlayerStatus.IDLE);
        this.currentPositionSubject = PublishSubject.create();
        this.currentBufferPositionSubject = PublishSubject.create();
        this.fileEndSubject = PublishSubject.create();
        this.fileTotalLengthSubject = PublishSubject.create();
        this.manualStopSubject = BehaviorSubject.create(ManualStop.NO);

        addPlayerEventListener();
        subscribeAODMetadataObs();
    }

    @Override
    public Observable<String> getMetadataObservable() {
        return onMetadataSubject.filter(new NonNullFilter<>());
    }

    @Override
    public Observable<StreamPlayerStatus> getStreamPlayerStatusObservable() {
        return playerStatusSubject;
    }

    @Override
    public Observable<ManualStop> getManualStopObservable() {
        return manualStopSubject;
    }

    @Override
    public Observable<Integer> getFileEndObservable() {
        return fileEndSubject.distinctUntilChanged();
    }

    @Override
    public Observable<Integer> getNetworkFileStateObs() {
        return PublishSubject.create();
    }

    @Override
    public Observable<Long> getFileTotalLengthObservable() {
        return fileTotalLengthSubject;
    }

    @Override
    public Observable<Long> getCurrentPosObs() {
        return currentPositionSubject;
    }

    @Override
    public Observable<Long> getCurrentBufferPosObs() {
        return currentBufferPositionSubject;
    }

    @Override
    public void playStream(Uri uri, StreamFormat streamFormat) {
        // The stop flag is cleared first, so a YES left over from stopStream no longer stands once
        // the new stream begins.
        manualStopSubject.onNext(ManualStop.NO);
        // A stream has no position poll, so any poll from an earlier file is dropped, which also
        // keeps STATE_ENDED from counting this stream's end as a file end.
        unsubscribeFilePosition();

        StreamAuthentication streamAuth = new StreamAuthentication(STREAM_AUTH_ID, STREAM_SUTH_KEY);
        Uri oblenoDecoratedUri = decorateStreamUriWithObleno(uri);
        // The token is appended to the decorated URI, but AppConfig2 is later told the decorated
        // URI without the token.
        final Uri authorizedUri = streamAuth.appendTokenForStreamUri(oblenoDecoratedUri);

        // Tearing down first cancels tag emissions still scheduled from the previous stream; a
        // fresh scheduler and subject are then built for this one.
        tearDownResourcesForHlsMetadata();
        setupResourcesForHlsMetadata();
        if(streamFormat == StreamFormat.HLS) {
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory();
            
            HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
            
            HlsMediaSource mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(authorizedUri));
            player.setMediaSource(mediaSource);

            // Only one HLS listener stays attached across repeated HLS plays, so each timeline
            // change is handled once.
            if(hlsMetadataPlayerEventListener != null) {
                player.removeListener(hlsMetadataPlayerEventListener);
            }
            hlsMetadataPlayerEventListener = new HlsMetadataPlayerEventListener();
            player.addListener(hlsMetadataPlayerEventListener);
        }
        else {
            MediaItem mediaItem = MediaItem.fromUri(authorizedUri);
            player.setMediaItem(mediaItem);
            // Non-HLS streams deliver their metadata as ICY entries instead of playlist tags.
            addPlayerIcyMetadataListener();
        }
        // With playWhenReady set before prepare, playback starts by itself once enough is
        // buffered.
        player.setPlayWhenReady(true);
        player.prepare();
        AppConfig2.notifyStreamStarted(oblenoDecoratedUri.toString());
    }

    @Override
    public void playNetworkFile(Uri uri) {
        manualStopSubject.onNext(ManualStop.NO);

        // The companion metadata is looked up for the redirected URI, not for the one passed in.
        Uri redirectedUri = aodProcessor.getAODRedirect(uri);
        final AODMetadata aodMetadata = aodProcessor.fetchCompanionMetadata(redirectedUri);

        // An empty item is pushed first, so listeners get the bare StreamUrl= marker rather than
        // the previous file's metadata.
        aodMetadataSubject.onNext(new AODMetadataItem(0L, ""));
        networkFileStateSubject.onNext(0);
        playFile(redirectedUri);

        // This interval subscription is cancelled when anything else plays or the stream stops.
        unsubscribeFilePosition();
        // On the main thread every second, publishes the position and buffered position in
        // milliseconds and the metadata item for that position.
        filePositionSubscription = Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new LoggingSubscriber<Long>() {
            @Override
            public void onNext(Long tick) {
                currentPositionSubject.onNext(player.getCurrentPosition());
                currentBufferPositionSubject.onNext(player.getBufferedPosition());
                // The lookup uses the player's current position.
                aodMetadataSubject.onNext(aodMetadata.getMetadataForPosition(player.getCurrentPosition()));
            }
        });
    }

    @Override
    public void playLocalFile(Uri uri, AODMetadata aodMetadata) {
        // Works like playNetworkFile but takes the metadata from the caller and does no redirect
        // lookup.
        manualStopSubject.onNext(ManualStop.NO);

        aodMetadataSubject.onNext(new AODMetadataItem(0L, ""));
        playFile(uri);

        unsubscribeFilePosition();
        filePositionSubscription = Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new LoggingSubscriber<Long>() {
            @Override
            public void onNext(Long tick) {
                currentPositionSubject.onNext(player.getCurrentPosition());
                currentBufferPositionSubject.onNext(player.getBufferedPosition());
                aodMetadataSubject.onNext(aodMetadata.getMetadataForPosition(player.getCurrentPosition()));
            }
        });
    }

    @Override
    public void pauseFile() {
        // pause clears playWhenReady, so the status listener reports PAUSED rather than
        // INTERRUPTED.
        player.pause();
    }

    @Override
    public void resumeFile() {
        // Setting playWhenReady resumes from the current position, and onIsPlayingChanged then
        // reports PLAYING.
        player.setPlayWhenReady(true);
    }

    @Override
    public void seekToPosition(int position) {
        // The argument is in seconds and the player seeks in milliseconds, so 90 becomes 90000.
        player.seekTo(position * 1000);
    }

    @Override
    public void stopStream() {
        // The stop flag is raised before the player stops, so subscribers that see the resulting
        // IDLE status can tell a manual stop from an ending.
        manualStopSubject.onNext(ManualStop.YES);
        clearPlayerMediaItems();
        // Pending HLS tag emissions and the file poll are cancelled here, so queued metadata and
        // position updates are dropped after the stop.
        tearDownResourcesForHlsMetadata();
        unsubscribeFilePosition();
        // stop(true) also resets the player, dropping its position and media.
        player.stop(true);
        AppConfig2.notifyStreamStopped();
    }

    /**
     * Releases the player for good, when its owner is destroyed.
     */
    public void release() {
        player.release();
    }

    /**
     * Maps ExoPlayer callbacks onto Player2 statuses; this listener is added once in the
     * constructor and stays for the player's whole life.
     */
    private void addPlayerEventListener() {
        player.addListener(new Player.EventListener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Not playing while playWhenReady is still set means playback was wanted but could
                // not go on, which is reported as INTERRUPTED; a cleared playWhenReady means a
                // pause.
                if(isPlaying) {
                    playerStatusSubject.onNext(Player2.StreamPlayerStatus.PLAYING);
                }
                else {
                    if(!player.getPlayWhenReady())
                        playerStatusSubject.onNext(Player2.StreamPlayerStatus.PAUSED);
                    else
                        playerStatusSubject.onNext(Player2.StreamPlayerStatus.INTERRUPTED);
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch(playbackState) {
                    case Player.STATE_READY:
                        playerStatusSubject.onNext(Player2.StreamPlayerStatus.READY);
                        // The duration is republished each time the player becomes ready,
                        // including after rebuffering.
                        fileTotalLengthSubject.onNext(player.getDuration());
                        break;
                    case Player.STATE_BUFFERING:
                        playerStatusSubject.onNext(Player2.StreamPlayerStatus.BUFFERING);
                        break;
                    case Player.STATE_ENDED:
                        // Only a file has a position poll; a stream that ends is no file end. It
                        // is told before ENDED, whose subscribers may stop or start the next file.
                        if (filePositionSubscription != null)
                            fileEndSubject.onNext(++fileEndCount);
                        playerStatusSubject.onNext(Player2.StreamPlayerStatus.ENDED);
                        break;
                    case Player.STATE_IDLE:
                        playerStatusSubject.onNext(Player2.StreamPlayerStatus.IDLE);
                        break;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Errors only set the ERROR status; the exception itself is not passed on.
                playerStatusSubject.onNext(Player2.StreamPlayerStatus.ERROR);
            }
        });
    }

    private void addPlayerIcyMetadataListener() {
        // Each IcyInfo entry in a metadata batch becomes one string, and other entry types are
        // skipped.
        player.addMetadataOutput(metadata -> {
            int metadataEntryCount = metadata.length();
            if (metadataEntryCount > 0) {
                for (int j = 0; j < metadataEntryCount; j++) {
                    final Metadata.Entry metadataEntry = metadata.get(j);
                    if (metadataEntry instanceof IcyInfo) {
                        final IcyInfo icyInfo = (IcyInfo) metadataEntry;
                        // The raw bytes are decoded with the platform default charset.
                        String metadataStr = new String(icyInfo.rawMetadata, Charset.defaultCharset());
                        onMetadataSubject.onNext(metadataStr);
                    }
                }
            }
        });
    }

    /**
     * Clearing both the items and playWhenReady leaves nothing queued to resume.
     */
    private void clearPlayerMediaItems() {
        player.clearMediaItems();
        player.setPlayWhenReady(false);
    }

    /**
     * Nulling the field after unsubscribing is what makes STATE_ENDED treat a later end as a
     * stream end.
     */
    private void unsubscribeFilePosition() {
        if(filePositionSubscription != null) {
            filePositionSubscription.unsubscribe();
            filePositionSubscription = null;
        }
    }

    /**
     * The decorated URL is used only when AppConfig2 returns one; a null result or any Throwable
     * keeps the original URI.
     */
    private Uri decorateStreamUriWithObleno(Uri uri) {
        try{
            if(AppConfig2.decorateUrl(uri.toString()) != null) {
                return Uri.parse(AppConfig2.decorateUrl(uri.toString()));
            }
        }catch(Throwable ignored) {}
        return uri;
    }

    private void playFile(Uri uri) {
        MediaItem mediaItem = MediaItem.fromUri(uri);
        // Each file starts from position zero and plays as soon as it is prepared.
        player.seekTo(0);
        player.setMediaItem(mediaItem);
        player.setPlayWhenReady(true);
        player.prepare();
    }

    /**
     * The tag is converted by MetadataProcessHelper at once but published only after a delay equal
     * to the content position in milliseconds, on a scheduler thread. For example, at position
     * 4000 the string is emitted 4 seconds later.
     */
    private void processHlsExtinfMetadata(String hlsExtinfMetadata, long currentPosition) {
        String processedExtinfMetadata = metadataHelper.processExtinfMetadata(hlsExtinfMetadata);
        hlsMetadataScheduler.schedule(new Callable<Void>() {
            @Override
            public Void call() {
                hlsMetadataSubject.onNext(processedExtinfMetadata);
                return null;
            }
        }, currentPosition, TimeUnit.MILLISECONDS);
    }

    private void setupResourcesForHlsMetadata() {
        // Two threads serve the delayed tag emissions, and the subscription forwards each
        // processed string to the shared metadata subject.
        hlsMetadataScheduler = Executors.newScheduledThreadPool(2);
        hlsMetadataSubject = PublishSubject.create();
        processedHlsMetadataSubscription = hlsMetadataSubject.subscribe(new LoggingSubscriber<String>() {
            @Override
            public void onNext(String hlsExtinfMetadata) {
                onMetadataSubject.onNext(hlsExtinfMetadata);
            }
        });
    }

    private void subscribeAODMetadataObs() {
        // Consecutive equal items are dropped, so the per-second poll yields metadata only when
        // the item for the position changes.
        aodMetadataSubject.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoggingSubscriber<AODMetadataItem>() {
                    @Override
                    public void onNext(AODMetadataItem aodMetadataItem) {
                        String metadata;
                        if(!aodMetadataItem.getMetadata().isEmpty()) {
                            // The spaces between fields become semicolons before the values are
                            // percent-decoded, for example "a b%20c" becomes "StreamUrl=a;b c".
                            metadata = "StreamUrl=" + Uri.decode(aodMetadataItem.getMetadata().replace(" ", ";"));
                        }
                        else {
                            // An empty item maps to the bare StreamUrl= marker, the same value
                            // MetadataProcessHelper uses when there is no metadata.
                            metadata = MetadataProcessHelper.EMPTY_METADATA;
                        }

                        onMetadataSubject.onNext(metadata);
                    }
                });
    }

    /**
     * On each timeline change, reads the HLS media playlist and sends every tag not starting with
     * #EXT-X- down the delayed processing path.
     */
    private class HlsMetadataPlayerEventListener implements Player.EventListener {
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // The position is read once, so every tag from this playlist is delayed by the same
            // amount.
            long currentPosition = player.getContentPosition();
            HlsManifest manifest = (HlsManifest)player.getCurrentManifest();
            // When no manifest is available, nothing is processed for this change.
            if(manifest != null) {
                HlsMediaPlaylist mediaPlaylist = manifest.mediaPlaylist;
                for (String s : mediaPlaylist.tags) {
                    if(!s.startsWith(ExoStreamPlayer.METADATA_TO_IGNORE)) {
                        processHlsExtinfMetadata(s, currentPosition);
                    }
                }
            }
        }
    }

    /**
     * shutdownNow drops scheduled emissions that have not yet run; the fields are kept and
     * replaced by the next setup.
     */
    private void tearDownResourcesForHlsMetadata() {
        if(hlsMetadataScheduler != null) {
            hlsMetadataScheduler.shutdownNow();
        }
        if(processedHlsMetadataSubscription != null) {
            processedHlsMetadataSubscription.unsubscribe();
        }
    }
}
