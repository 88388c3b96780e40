/*
 * Controls a Player2 for a presenter, turning station, queue-item, pause, resume and stop requests
 * into player calls, and keeps only the last event and its Uri in lastEvent. Each play and stop
 * path compares the new event with lastEvent, so repeating the same request does not restart
 * playback. A play of the same Uri that was just paused resumes instead of restarting. When an
 * Obleno configuration is given, event Uris are built through it by the construct methods, which
 * the inner event classes call from their constructors. Player metadata strings are also parsed
 * into Obleno metadata and Song streams, and tracking calls are sent on start and stop.
 */
package sg.vallavio.audio;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

import sg.vallavio.AODStorage;
import sg.vallavio.AodStorageException;
import sg.vallavio.DownloadManagerOps;
import sg.vallavio.NonNullFilter;
import sg.vallavio.adwizz.AODMetadata;
import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.audio.bass.Player2;
import sg.vallavio.common.data.Song;
import sg.vallavio.common.data.StreamFormat;
import sg.vallavio.config.stations.Station;
import sg.vallavio.integration.ValidItemFilter;
import sg.vallavio.tracking.RATrackingServiceClient;
import sg.vallavio.utils.Failure;
import sg.vallavio.utils.HashGenerator;
import sg.vallavio.utils.Result;
import sg.vallavio.utils.StringUtils;
import sg.vallavio.utils.Success;

/**
 * Wrapper for presenter to control the {@link Player2}.
 * It keeps only the last player event and the Uri which caused it.
 */
public class MusicPlayer2 {
    /**
     * URI schemes that streamPlayerPlayFile compares with Uri.getScheme() to choose network or
     * local playback.
     */
    private static final String FILE_PREFIX = "file";
    private static final String HTTPS_PREFIX = "https";
    private static final String HTTP_PREFIX = "http";
    /**
     * Prefix of the metadata field that holds URL-encoded JSON song data. It is ten characters
     * long, which is why getSongsObservable needs a field longer than 10.
     */
    private static final String STREAM_URL_PREFIX = "StreamUrl=";
    private final Player2 streamPlayer;
    /**
     * Holds the last download lookup made by play(PlayQueueItem, OblenoConfiguration); each such
     * call overwrites it.
     */
    private Result<String> result;
    private Context context;
    private final DownloadManagerOps ops;
    /**
     * Last request handled. Equality against it, by event class plus Uri, is what suppresses
     * repeated plays and stops.
     */
    private PlayerEvent lastEvent;
    /**
     * The file event that was playing when pause() ran, or null, so that resume() can restore it
     * as lastEvent.
     */
    private PlayFileEvent pausedFileEvent;
    private RATrackingServiceClient trackingServiceClient;

    public MusicPlayer2(final Player2 streamPlayer, Context context) {
        this.streamPlayer = streamPlayer;
        this.context = context;
        ops = new DownloadManagerOps(context);
        trackingServiceClient = new RATrackingServiceClient(context);
        // Starting as a stop event makes a first stop() do nothing, because two stop events are
        // equal: same class, and both Uris are null.
        lastEvent = new PlayerStopEvent();
    }

    /**
     * Accepts the raw metadata text unchanged only when it carries both the oblenoContext= and
     * insertionType= markers; null or empty text fails.
     */
    private Result<String> getAODMetadataFromRawMetadata(String text) {
        if (text == null || text.isEmpty()) {
            return new Failure<>();
        }
        if (!text.contains("oblenoContext=") || !text.contains("insertionType=")) {
            return new Failure<>();
        }
        return new Success<>(text);
    }

    /**
     * Strips single and double quotes, splits on semicolons and returns the first field containing
     * adwData=, from that prefix onward. Example: title=x adwData=abc;y=1 gives adwData=abc, with
     * the prefix kept.
     */
    private Result<String> getOblenoMetadataFromRawMetadata(String text) {
        final String adwDataPrefix = "adwData=";
        for (String field : text.replace("'", "").replace("\"", "").split(";")) {
            if (field.contains(adwDataPrefix)) {
                int prefixIndex = field.indexOf(adwDataPrefix);
                String metaString = field.substring(prefixIndex, field.length());
                return new Success<>(metaString);
            }
        }
        return new Failure<>();
    }

    /**
     * Routes by Uri scheme: http and https go to network playback, and file goes to local playback
     * with the AOD metadata. Any other scheme starts nothing.
     */
    private void streamPlayerPlayFile(PlayerEvent playerEvent, AODMetadata AODMetadata) {
        if (playerEvent.getUri().getScheme().equals(HTTP_PREFIX) || playerEvent.getUri().getScheme().equals(HTTPS_PREFIX)) {
            streamPlayer.playNetworkFile(playerEvent.getUri());
        } else if (playerEvent.getUri().getScheme().equals(FILE_PREFIX)) {
            streamPlayer.playLocalFile(playerEvent.getUri(), AODMetadata);
        }
    }

    /**
     * Returns the Uri as given unless the configuration and its params are both present. In that
     * case prepareAodFileUri rewrites it for streaming.
     */
    public Uri constructAODUriWithOblenoConfig(Uri uri, OblenoConfiguration oblenoConfiguration) {
        Uri url;
        if (oblenoConfiguration != null && oblenoConfiguration.getParams() != null) {
            url = oblenoConfiguration.getParams().prepareAodFileUri(uri, PodcastAction.STREAM);
        } else {
            url = uri;
        }
        return url;
    }

    /**
     * Parses the station's stream Uri string. If the configuration params are present,
     * prepareStreamUri rewrites it; otherwise it is used as is.
     */
    public Uri constructStreamUriWithOblenoConfig(Station station, OblenoConfiguration oblenoConfiguration) {
        Uri url = Uri.parse(station.getStream().getUriString());
        if (oblenoConfiguration != null && oblenoConfiguration.getParams() != null) {
            url = oblenoConfiguration.getParams().prepareStreamUri(Uri.parse(station.getStream().getUriString()));
        }
        return url;
    }

    /**
     * distinctUntilChanged drops a metadata string equal to the one before it. Text with both
     * Obleno markers is passed whole, or else an adwData= field is extracted; anything else maps
     * to null, which NonNullFilter removes. Example: 'a=1';adwData=x emits adwData=x.
     */
    public Observable<String> getOblenoMetadataObservable() {
        return streamPlayer.getMetadataObservable()
                .distinctUntilChanged()
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String text) {
                        Result result = null;
                        if (text.contains("oblenoContext=") && text.contains("insertionType=")) {
                            result = getAODMetadataFromRawMetadata(text);
                        } else if (text.contains("adwData=")) {
                            result = getOblenoMetadataFromRawMetadata(text);
                        }
                        // The raw Result type needs the casts below. A null result means neither
                        // marker set was found.
                        if (result != null && result.isSuccessful()) {
                            Log.i("meta", ((String) result.get()));
                            return (String) result.get();
                        }
                        return null;
                    }
                })
                .filter(new NonNullFilter<String>());
    }

    public Observable<Long> getFileBufferLengthObservable() {
        return streamPlayer.getCurrentBufferPosObs();
    }

    public Observable<Long> getFileCurrentPositionObservable() {
        return streamPlayer.getCurrentPosObs();
    }

    public Observable<Integer> getFileEndObservable() {
        return streamPlayer.getFileEndObservable();
    }

    public Observable<Long> getFileTotalLengthObservable() {
        return streamPlayer.getFileTotalLengthObservable();
    }

    public PlayerEvent getLastEvent() {
        return lastEvent;
    }

    public Observable<ManualStop> getManualStopObservable() {
        return streamPlayer.getManualStopObservable();
    }

    public Observable<Player2.StreamPlayerStatus> getMusicPlayerEventObservable() {
        return streamPlayer.getStreamPlayerStatusObservable();
    }

    /**
     * Removes single quotes from each metadata string and splits it on semicolons. The first field
     * that starts with StreamUrl= and is longer than the prefix is URL-decoded, stripped of the
     * prefix and parsed as JSON, and its current_song object becomes a Song. A parse error, or no
     * such field, yields a placeholder Song. Every result passes through ValidItemFilter.
     */
    public Observable<Song> getSongsObservable() {
        return streamPlayer.getMetadataObservable()
                .map(new Func1<String, Song>() {
                    @Override
                    public Song call(String text) {
                        try {
                            for (String field : text.replace("'", "").split(";")) {
                                if (field.startsWith(STREAM_URL_PREFIX) && field.length() > 10) {
                                    try {
                                        field = StringUtils.URLDecode(field);
                                        JSONObject json = new JSONObject(field.replace(STREAM_URL_PREFIX, ""));
                                        return new Song(json.optJSONObject("current_song"));
                                    } catch (Exception e) {
                                        return new Song("empty.song.id", "empty.song.artist", "empty.song.title");
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        return new Song("empty.song.id", "empty.song.artist", "empty.song.title");
                    }
                })
                .filter(new ValidItemFilter<Song>());
    }

    /**
     * Only a file event is kept in pausedFileEvent; for anything else pausedFileEvent becomes null
     * and the pause event has a null Uri. For a file, the pause Uri is rebuilt from the playing
     * Uri using the queue item's own Obleno configuration. A later play compares against that Uri
     * to decide whether to resume.
     */
    public void pause() {
        PlayerEvent playerEvent = new PlayerPauseEvent(null);
        pausedFileEvent = lastEvent instanceof PlayFileEvent ? (PlayFileEvent) lastEvent : null;
        if (lastEvent instanceof PlayFileEvent) {
            final PlayFileEvent lastPlayFileEvent = (PlayFileEvent) lastEvent;
            if(lastPlayFileEvent.getPlayQueueItem().getOblenoConfiguration() != null){
                playerEvent = new PlayerPauseEvent(lastPlayFileEvent.getUri(),lastPlayFileEvent.getPlayQueueItem().getOblenoConfiguration());
            }else{
                playerEvent = new PlayerPauseEvent(lastPlayFileEvent.getUri());
            }

        }
        streamPlayer.pauseFile();
        lastEvent = playerEvent;
    }

    public void play(Station station, OblenoConfiguration oblenoConfiguration) {
        PlayStationEvent playerEvent = new PlayStationEvent(station, oblenoConfiguration);
        play(playerEvent);
    }

    /**
     * lastEvent goes back to the paused file event only when the last event is a pause and a file
     * was paused. Otherwise a resume event with a null Uri is stored, so the next play of any file
     * starts afresh instead of resuming.
     */
    public void resume() {
        streamPlayer.resumeFile();
        lastEvent = lastEvent instanceof PlayerPauseEvent && pausedFileEvent != null ? pausedFileEvent : new PlayerResumeEvent();
    }

    public void seekToFilePosition(int filePosition) {
        streamPlayer.seekToPosition(filePosition);
    }

    /**
     * Does nothing to the player when already stopped. Otherwise it stops the stream and reports
     * the stop: for a station, its id and name, if the station is non-null; for a file, the
     * playlist item title, if there is a playlist item. lastEvent becomes a stop event in every
     * case.
     */
    public void stop() {
        PlayerStopEvent playerEvent = new PlayerStopEvent();
        if (!playerEvent.equals(lastEvent)) {
            streamPlayer.stopStream();

            if (lastEvent instanceof PlayStationEvent) {
                PlayStationEvent playStationEvent = (PlayStationEvent) lastEvent;
                if (playStationEvent.getStation() != null)
                trackingServiceClient.trackPlaybackStop(playStationEvent.getStation().getId(), playStationEvent.getStation().getName());
            }

            if (lastEvent instanceof PlayFileEvent) {
                PlayFileEvent playFileEvent = (PlayFileEvent) lastEvent;
                if(playFileEvent.getPlayQueueItem().getPlaylistItem() != null) {
                    trackingServiceClient.trackPlaylistItemStop(playFileEvent.getPlayQueueItem().getPlaylistItem().getTitle());
                }
            }
        }
        lastEvent = playerEvent;
    }

    public void play(Station station) {
        PlayStationEvent playerStationEvent = new PlayStationEvent(station);
        play(playerStationEvent);
    }

    /**
     * A download found by the playlist item's UUID is played from its local Uri, with AOD metadata
     * read from AODStorage. If reading that metadata throws, nothing is played and lastEvent stays
     * as it was. Without a download, the item's URL string is streamed with empty metadata.
     */
    public void play(PlayQueueItem playQueueItem, OblenoConfiguration oblenoConfiguration) {
        result = ops.getLocalUriByUUID(playQueueItem.getPlaylistItem().getUrlStringUUID());
        if (result.isSuccessful()) {
            //we have the file in downloads, play directly
            try {
                PlayFileEvent playerEvent = new PlayFileEvent(playQueueItem, Uri.parse(result.get()), oblenoConfiguration);
                AODStorage aodStorage = new AODStorage(context);
                AODMetadata aodMetadata = aodStorage.readAODMetadata(playQueueItem.getPlaylistItem().getUrlStringUUID());
                play(playerEvent, aodMetadata);
            } catch (AodStorageException e) {
            }
        } else {
            PlayFileEvent playerEvent = new PlayFileEvent(playQueueItem, Uri.parse(playQueueItem.getPlaylistItem().getUrlString()), oblenoConfiguration);
            play(playerEvent);
        }
    }

    /**
     * Uses getUrl() rather than the URL string, with no Obleno configuration and empty metadata,
     * and does not look for a download.
     */
    public void play(PlayQueueItem playQueueItem) {
        PlayFileEvent playerEvent = new PlayFileEvent(playQueueItem, Uri.parse(playQueueItem.getPlaylistItem().getUrl().toString()));
        play(playerEvent);
    }

    /**
     * Supplies empty AOD metadata for callers that have none.
     */
    private void play(PlayFileEvent playerEvent) {
        play(playerEvent, new AODMetadata(new ArrayList<>()));
    }

    /**
     * Skipped when equal to lastEvent. After a pause, the same Uri resumes without new tracking.
     * Any other Uri, or any last event that is not a pause, starts the file and reports a playlist
     * item start with the parent id, playlist title, item title and an MD5 hash of that title.
     * lastEvent is updated even when nothing is played.
     */
    private void play(PlayFileEvent playerEvent, AODMetadata aodMetadata) {
        if (!playerEvent.equals(lastEvent)) {
            if (lastEvent instanceof PlayerPauseEvent) {
                if (playerEvent.getUri().equals(lastEvent.getUri())) {
                    streamPlayer.resumeFile();
                } else {
                    streamPlayerPlayFile(playerEvent, aodMetadata);

                    final PlayQueueItem playQueueItem = playerEvent.getPlayQueueItem();
                    trackingServiceClient.trackPlaylistItemStart(playQueueItem.getPlaylistParentId(),
                                playQueueItem.getPlaylistTitle(),
                                playQueueItem.getPlaylistItem().getTitle(),
                                HashGenerator.generateMD5Hash(playQueueItem.getPlaylistItem().getTitle()));
                }
            } else {
                streamPlayerPlayFile(playerEvent, aodMetadata);

                final PlayQueueItem playQueueItem = playerEvent.getPlayQueueItem();
                trackingServiceClient.trackPlaylistItemStart(playQueueItem.getPlaylistParentId(),
                        playQueueItem.getPlaylistTitle(),
                        playQueueItem.getPlaylistItem().getTitle(),
                        HashGenerator.generateMD5Hash(playQueueItem.getPlaylistItem().getTitle()));
            }
        }
        lastEvent = playerEvent;
    }

    /**
     * Starts the station's stream in its configured format, unless the same station Uri is already
     * the last event. lastEvent is set either way.
     */
    private void play(PlayStationEvent playerEvent) {
        if (!playerEvent.equals(lastEvent)) {
            streamPlayer.playStream(playerEvent.getUri(), playerEvent.getStreamFormat());

            if(trackingServiceClient != null){
                final Station station = playerEvent.getStation();

            }

        }
        lastEvent = playerEvent;
    }

    /**
     * Two events are equal when they are the same class and have equal Uris, and both Uris may be
     * null. hashCode uses only the Uri, which is consistent with that.
     */
    public abstract class PlayerEvent {
        private Uri uri;

        public PlayerEvent(Uri uri) {
            this.uri = uri;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PlayerEvent that = (PlayerEvent) o;

            return uri != null ? uri.equals(that.uri) : that.uri == null;

        }

        public Uri getUri() {
            return uri;
        }

        @Override
        public int hashCode() {
            return uri != null ? uri.hashCode() : 0;
        }
    }

    /**
     * A non-static inner class: its constructors call the outer constructAODUriWithOblenoConfig,
     * so it can only be made through a MusicPlayer2 instance. The queue item is kept for tracking
     * but plays no part in equality.
     */
    public class PlayFileEvent extends PlayerEvent {
        private PlayQueueItem playQueueItem;

        public PlayFileEvent(PlayQueueItem playQueueItem, Uri uri, OblenoConfiguration oblenoConfiguration) {
            super(constructAODUriWithOblenoConfig(uri, oblenoConfiguration));

            this.playQueueItem = playQueueItem;
        }

        public PlayFileEvent(PlayQueueItem playQueueItem, Uri uri) {
            super(constructAODUriWithOblenoConfig(uri, null));

            this.playQueueItem = playQueueItem;
        }

        public PlayQueueItem getPlayQueueItem() {
            return playQueueItem;
        }
    }

    /**
     * Station and configuration are kept for tracking and for the format lookup, but equality
     * compares only the Uri built from the station's stream.
     */
    public class PlayStationEvent extends PlayerEvent {
        private Station station;
        private OblenoConfiguration oblenoConfiguration;

        public PlayStationEvent(Station station, OblenoConfiguration oblenoConfiguration) {
            super(constructStreamUriWithOblenoConfig(station, oblenoConfiguration));

            this.station = station;
            this.oblenoConfiguration = oblenoConfiguration;
        }

        public OblenoConfiguration getOblenoConfiguration() {
            return oblenoConfiguration;
        }

        public Station getStation() {
            return station;
        }

        /**
         * Needs a non-null station that has a stream.
         */
        public StreamFormat getStreamFormat() {
            return station.getStream().getFormat();
        }

        /**
         * Leaves oblenoConfiguration null.
         */
        public PlayStationEvent(Station station) {
            super(constructStreamUriWithOblenoConfig(station, null));
            this.station = station;

        }
    }

    /**
     * The Uri goes through constructAODUriWithOblenoConfig again; a null Uri with a null
     * configuration stays null.
     */
    public class PlayerPauseEvent extends PlayerEvent {
        public PlayerPauseEvent(Uri uri, OblenoConfiguration oblenoConfiguration) {
            super(constructAODUriWithOblenoConfig(uri, oblenoConfiguration));
        }

        public PlayerPauseEvent(Uri uri) {
            super(constructAODUriWithOblenoConfig(uri, null));
        }
    }

    /**
     * Has a null Uri, so all resume events equal one another, as all stop events below do.
     */
    public class PlayerResumeEvent extends PlayerEvent {
        public PlayerResumeEvent() {
            super(null);
        }
    }

    public class PlayerStopEvent extends PlayerEvent {
        public PlayerStopEvent() {
            super(null);
        }
    }
}
