/*
 * Serves media browser clients: it answers browse requests with a tree of radio stations, podcast
 * playlists and the play queue, and mirrors the player's state and current track into a
 * MediaSessionCompat. initObservable builds RxJava streams over the content-provider stations,
 * playlists and play queue. The subscribe methods then turn session callbacks and browse requests,
 * which are pushed into PublishSubjects, into client calls and session updates. Browse requests
 * are detached and answered later from the latest combined media content. onCreate must call its
 * steps in order because later steps read observables and fields that earlier ones assign, and
 * onDestroy and onTaskRemoved stop playback and unsubscribe every stored subscription.
 */
package sg.vallavio.laylio2.auto;

import android.app.UiModeManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func4;
import rx.subjects.PublishSubject;

import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.audio.PlayQueueWithId;
import sg.vallavio.audio.PlayerState;
import sg.vallavio.audio.QueueHelper;
import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.Song;
import sg.vallavio.config.Image;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.listeners.PlaylistsObservable;
import sg.vallavio.config.listeners.StationsObservable;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.Laylio2Constants;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.helpers.AdvertisingIdHelper;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.utils.ContentSorter;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.utils.ImageFinder;
import sg.vallavio.utils.SelectedItemHelper;

/**
 * Media ids handed to clients come from four sources: the fixed folder ids below, station ids,
 * play queue item ids and playlist item URL UUID strings. onPlayFromMediaId sends any of them to
 * three side-menu handlers, and each handler acts only if its own lookup finds the id.
 */
public class LaylioMediaBrowserService extends MediaBrowserServiceCompat
{

    /**
     * Root id returned by onGetRoot; loading it yields the top-level entries built by
     * createMediaItemsFromAllContent.
     */
    private final String LAYLIO_MEDIA_ROOT_ID = "media_root";
    /**
     * These folder ids and the root id are matched by the switch in subscribeToOnLoadChildObs; any
     * other parent id falls to the default branch and is treated as a playlist id.
     */
    private final String LAYLIO_MEDIA_ROOT_STATIONS_ID = "stations_root";
    private final String LAYLIO_MEDIA_ROOT_PLAYLISTS_ID = "playlists_root";
    private final String LAYLIO_MEDIA_ROOT_PLAYQUEUE_ID = "playqueue_root";
    /**
     * Custom action names compared in LaylioCarMediaSessionCallback.onCustomAction; any other
     * action string produces no event.
     */
    private final String LAYLIO_MEDIA_CONTROL_REWIND = "rewind";
    private final String LAYLIO_MEDIA_CONTROL_FAST_FORWARD = "fast_forward";
    /**
     * Created in onCreate and released in onDestroy; its token is published with setSessionToken,
     * and the media id in its current metadata is read back by getMediaId.
     */
    private MediaSessionCompat mediaSession;
    private String productId;
    private String authority;
    /**
     * Every long-lived subscription made in onCreate is stored here so that onDestroy and
     * onTaskRemoved can unsubscribe them.
     */
    private List<Subscription> subscriptions;
    /**
     * Shared by the media content stream, the metadata stream, QueueHelper and the play queue and
     * playlist item click handlers.
     */
    private Observable<PlayQueueWithId> currentPlayQueueWithIdObs;
    private RadioactiveServiceClient client;
    private SelectedItemHelper selectedItemHelper;
    private QueueHelper playQueueHelper;
    private Observable<List<Station>> stationsObservable;
    private Observable<List<Playlist>> playlistsObservable;
    /**
     * onLoadChildren pushes each browse request here as a (parent id, detached result) pair, and
     * subscribeToOnLoadChildObs consumes it and sends the result later.
     */
    private PublishSubject<Tuple2<String, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>>> onLoadChildSubject;
    /**
     * Carries media ids from onPlayFromMediaId; three subscribers, for station, playlist item and
     * play queue item clicks, each receive every id.
     */
    private PublishSubject<String> sidemenuItemClickSubject;
    /**
     * Carries (current session media id, action) pairs from the session callback to
     * subscribeToMusicControlClick.
     */
    private PublishSubject<Tuple2<String, CarPlaybackAction>> musicControlClickSubject;
    /**
     * Assigned in subscribeToCurrentPlayerStateObs and reused by subscribeToMusicControlClick, so
     * that method must run first.
     */
    private Observable<MediaContentWithPlayerState> mediaContentWithPlayerStateObs;
    /**
     * Combined selected station, play queue, song and total file length, read by
     * subscribeToMetadataSourceObs.
     */
    private Observable<MetadataSource> metadataSourceObservable;
    private Observable<MediaContent> mediaContentObservable;
    /**
     * Set in onCreate before the subscribe methods run; getIconPathByDayNightMode reads it while
     * building browse entries.
     */
    private UiModeManager uiModeManager;

    private void addSubscription(Subscription subscription)
    {
        subscriptions.add(subscription);
    }

    /**
     * Returns the image URL, or an empty string when ImageFinder found no image, so callers can
     * pass the result straight to the metadata builders.
     */
    private String getImageUrlString(Image image)
    {
        return image != null ? image.getUrlString() : "";
    }

    /**
     * Returns the first entry of the station's logo array, or an empty string for a zero-length
     * array; unlike ImageFinder, it does no size matching.
     */
    private String getFirstLogoUrlString(Station station)
    {
        return station.getLogos().length > 0 ? station.getLogos()[0].getUrlString() : "";
    }

    /**
     * Reactivates the session on every call, then reports the state at filePosition with speed 1
     * and the current elapsedRealtime, from which controllers extrapolate progress. For example,
     * position 60000 ms while playing is shown as 65000 ms five seconds later. The allowed actions
     * are play-from-media-id and pause.
     */
    private PlaybackStateCompat buildPodcastState(int state, long filePosition)
    {
        mediaSession.setActive(true);
        return new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PAUSE)
                .setState(state, filePosition, 1, SystemClock.elapsedRealtime())
                .build();
    }

    /**
     * Stream counterpart of buildPodcastState: same activation and timestamp, but the position is
     * fixed at 0 and stop replaces pause among the allowed actions.
     */
    private PlaybackStateCompat buildStreamState(int state)
    {
        mediaSession.setActive(true);
        return new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_STOP)
                .setState(state, 0, 1, SystemClock.elapsedRealtime())
                .build();
    }

    /**
     * Builds the top-level list with up to three entries, in the order stations, playlists, play
     * queue. For example, three stations, one playlist and an empty queue give two entries: the
     * stations folder and that playlist's own browsable node. Zero stations or zero playlists add
     * nothing for that kind.
     */
    private List<MediaBrowserCompat.MediaItem> createMediaItemsFromAllContent(List<Station> stations, List<Playlist> playlists, PlayQueue playQueue)
    {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

        if (!stations.isEmpty())
        {
            // One station is offered directly as a playable item, so no folder has to be opened;
            // with several, a browsable folder with the stations_root id groups them.
            if (stations.size() == 1)
            {
                Station station = stations.get(0);
                // A station without a matching logo is listed without an icon, like the playlist
                // branch without any image.
                Image stationImage = new ImageFinder(station.getLogos()).findImage(1, 1);

                MediaMetadataCompat mediaMetadata = createMediaMetadata(station.getId(), station.getName(), station.getDescription(), getImageUrlString(stationImage), getImageUrlString(stationImage));
                mediaItems.add(new MediaBrowserCompat.MediaItem(mediaMetadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
            else
            {
                // The icon follows the system night mode; getIconPathByDayNightMode decides which
                // of the two paths is used.
                String iconUri = getIconPathByDayNightMode("/drawable/android_auto_ico_station_b", "/drawable/android_auto_ico_station_w");

                MediaMetadataCompat mediaMetadata = createMediaMetadata(LAYLIO_MEDIA_ROOT_STATIONS_ID, getString(R.string.stations), "", iconUri, iconUri);
                mediaItems.add(new MediaBrowserCompat.MediaItem(mediaMetadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
            }
        }

        if (!playlists.isEmpty())
        {
            // A single playlist appears as a browsable node with its own id, so opening it reaches
            // the default switch branch and createMediaItemsFromPlaylistItems.
            if (playlists.size() == 1)
            {
                Playlist playlist = playlists.get(0);
                Image playlistImage = new ImageFinder(playlist.getImages()).findImage(1, 1);
                MediaMetadataCompat mediaMetadata;
                // Image fallback order: the playlist's own matching image, then the first item's
                // image, then no icon at all.
                if (playlistImage == null)
                {
                    if (!playlist.getItems().isEmpty())
                    {
                        PlaylistItem firstPlaylistItem = playlist.getItems().get(0);
                        mediaMetadata = createMediaMetadata(playlist.getId(), playlist.getTitle(), playlist.getDescription(), firstPlaylistItem.getImageUrlString(), firstPlaylistItem.getImageUrlString());
                    }
                    else
                    {
                        mediaMetadata = createMediaMetadata(playlist.getId(), playlist.getTitle(), playlist.getDescription(), "", "");
                    }
                }
                else
                {
                    mediaMetadata = createMediaMetadata(playlist.getId(), playlist.getTitle(), playlist.getDescription(), playlistImage.getUrlString(), playlistImage.getUrlString());
                }

                mediaItems.add(new MediaBrowserCompat.MediaItem(mediaMetadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
            }
            else
            {
                String iconUri = getIconPathByDayNightMode("/drawable/android_auto_ico_podcast_b", "/drawable/android_auto_ico_podcast_w");

                MediaMetadataCompat mediaMetadata = createMediaMetadata(LAYLIO_MEDIA_ROOT_PLAYLISTS_ID, getString(R.string.podcasts), "", iconUri, iconUri);
                mediaItems.add(new MediaBrowserCompat.MediaItem(mediaMetadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
            }
        }

        // The play queue folder appears only when the queue holds at least one item.
        if (!playQueue.getQueueItems().isEmpty())
        {
            String iconUri = getIconPathByDayNightMode("/drawable/android_auto_ico_playlist_b",
                    "/drawable/android_auto_ico_playlist_w");

            MediaMetadataCompat mediaMetadata = createMediaMetadata(LAYLIO_MEDIA_ROOT_PLAYQUEUE_ID, getString(R.string.playlists), "", iconUri, iconUri);
            mediaItems.add(new MediaBrowserCompat.MediaItem(mediaMetadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
        }

        return mediaItems;
    }

    /**
     * Each queue item becomes a playable entry keyed by its queue item id, which is the id
     * subscribeToSideMenuPlayQueueItemClick looks up when the entry is played. The item title
     * serves as both title and subtitle.
     */
    private List<MediaBrowserCompat.MediaItem> createMediaItemsFromPlayQueue(PlayQueue playQueue)
    {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

        for (PlayQueueItem playQueueItem : playQueue.getQueueItems())
        {
            PlaylistItem playlistItem = playQueueItem.getPlaylistItem();
            MediaMetadataCompat mediaMetadata = createMediaMetadata(playQueueItem.getId(), playlistItem.getTitle(), playlistItem.getTitle(), playlistItem.getImageUrlString(), playlistItem.getImageUrlString());

            mediaItems.add(new MediaBrowserCompat.MediaItem(mediaMetadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }

        return mediaItems;
    }

    /**
     * Lists the podcasts of the playlist whose id equals parentId, in the order given by
     * sortPlaylistItemsByDate. Each entry's media id is the string form of the item's URL UUID,
     * the value subscribeToSideMenuPlaylistItemClick compares on play. An unknown parentId gives
     * an empty list, and if several playlists share the id, their items are appended one after
     * another.
     */
    private List<MediaBrowserCompat.MediaItem> createMediaItemsFromPlaylistItems(String parentId, List<Playlist> playlists)
    {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

        //means the children node has one playlist and all its podcasts
        for (Playlist playlist : playlists)
        {
            if (playlist.getId().equals(parentId))
            {
                for (PlaylistItem playlistItem : sortPlaylistItemsByDate(playlist.getItems()))
                {
                    // The playlist title goes in the title slot and the podcast title in the
                    // subtitle slot.
                    MediaMetadataCompat mediaMetadata = createMediaMetadata(playlistItem.getUrlStringUUID().toString(), playlist.getTitle(), playlistItem.getTitle(), playlistItem.getImageUrlString(), playlistItem.getImageUrlString());

                    mediaItems.add(new MediaBrowserCompat.MediaItem(mediaMetadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                }
            }
        }

        return mediaItems;
    }

    /**
     * Answers the playlists_root folder.
     */
    private List<MediaBrowserCompat.MediaItem> createMediaItemsFromPlaylists(List<Playlist> playlists)
    {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

        //means the children node has more than one playlist
        if (playlists.size() > 1)
        {
            for (Playlist playlist : playlists)
            {
                Image playlistImage = new ImageFinder(playlist.getImages()).findImage(1, 1);
                // With several playlists, a playlist that has neither a matching image nor any
                // items is left out, whereas the single-playlist root entry keeps such a playlist
                // without an icon. Example: P1 (image), P2 (no image, no items) and P3 (no image,
                // two items) give two entries, P1 with its own image and P3 with its first item's
                // image.
                if (playlistImage == null)
                {
                    if (!playlist.getItems().isEmpty())
                    {
                        PlaylistItem firstPlaylistItem = playlist.getItems().get(0);
                        MediaMetadataCompat mediaMetadata = createMediaMetadata(playlist.getId(), playlist.getTitle(), playlist.getDescription(), firstPlaylistItem.getImageUrlString(), firstPlaylistItem.getImageUrlString());

                        mediaItems.add(new MediaBrowserCompat.MediaItem(mediaMetadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                    }
                }
                else
                {
                    MediaMetadataCompat mediaMetadata = createMediaMetadata(playlist.getId(), playlist.getTitle(), playlist.getDescription(), playlistImage.getUrlString(), playlistImage.getUrlString());

                    mediaItems.add(new MediaBrowserCompat.MediaItem(mediaMetadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }
            }
        }
        //check if has only one playlist, then get its children podcasts
        else if (playlists.size() == 1)
        {
            Playlist playlist = playlists.get(0);

            for (PlaylistItem playlistItem : sortPlaylistItemsByDate(playlist.getItems()))
            {
                MediaMetadataCompat mediaMetadata = createMediaMetadata(playlistItem.getUrlStringUUID().toString(), playlist.getTitle(), playlistItem.getTitle(), playlistItem.getImageUrlString(), playlistItem.getImageUrlString());

                mediaItems.add(new MediaBrowserCompat.MediaItem(mediaMetadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
        }

        // With zero playlists neither branch runs, so the list is empty.
        return mediaItems;
    }

    /**
     * Answers the stations_root folder; every station is playable, with its id as media id, which
     * subscribeToSideMenuStationClick matches on play.
     */
    private List<MediaBrowserCompat.MediaItem> createMediaItemsFromStations(List<Station> stations)
    {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

        for (Station station : stations)
        {
            // findImage(1, 1) picks the logo for station entries and station session metadata
            // throughout this class; only subscribeToMetadataSourceObs takes the first logo
            // instead.
            Image stationImage = new ImageFinder(station.getLogos()).findImage(1, 1);
            MediaMetadataCompat mediaMetadata = createMediaMetadata(station.getId(), station.getName(), station.getDescription(), getImageUrlString(stationImage), getImageUrlString(stationImage));

            mediaItems.add(new MediaBrowserCompat.MediaItem(mediaMetadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }

        return mediaItems;
    }

    /**
     * Builds browse-entry metadata. Media id and title are always set, while subtitle, icon and
     * album art are put only when they are non-null and non-empty, so an item without an image has
     * no icon key at all rather than an empty URI.
     */
    private MediaMetadataCompat createMediaMetadata(String mediaId, String title, String subtitle, String iconUri, String albumUri)
    {
        MediaMetadataCompat.Builder mediaMetaDataBuilder = new MediaMetadataCompat.Builder();
        mediaMetaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title);

        if (subtitle != null && !subtitle.isEmpty())
        {
            mediaMetaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle);
        }

        if (iconUri != null && !iconUri.isEmpty())
        {
            mediaMetaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, iconUri);
        }

        if (albumUri != null && !albumUri.isEmpty())
        {
            mediaMetaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumUri);
        }

        MediaMetadataCompat mediaMetadata = mediaMetaDataBuilder.build();
        return mediaMetadata;
    }

    /**
     * Turns a drawable path into an android.resource URI under this app's package. The second
     * argument is used when UiModeManager reports MODE_NIGHT_YES and the first for any other mode;
     * with night mode on, for example, the station folder gets the path ending in
     * android_auto_ico_station_w.
     */
    private String getIconPathByDayNightMode(String nightIconPath, String dayIconPath)
    {
        int nightMode = uiModeManager.getNightMode();

        return nightMode == UiModeManager.MODE_NIGHT_YES
                ? "android.resource://" + getApplicationContext().getPackageName() + dayIconPath
                : "android.resource://" + getApplicationContext().getPackageName() + nightIconPath;
    }

    /**
     * Returns the media id of the metadata currently on the session, or an empty string before any
     * metadata has been set. Control events and metadata refreshes reuse it, so the session keeps
     * the same media id across updates.
     */
    private String getMediaId()
    {
        String mediaId = "";
        if (mediaSession.getController().getMetadata() != null)
        {
            mediaId = mediaSession.getController().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        }

        return mediaId;
    }

    /**
     * Needs authority, productId, client and selectedItemHelper already set. It must run before
     * QueueHelper is built and before the subscribe methods, since all of them read the fields
     * assigned here.
     */
    private void initObservable()
    {
        currentPlayQueueWithIdObs = ObservableOps.toPlayQueueWithId(
                new PlayQueueObservable(authority).create(getContentResolver()),
                new AdvertisingIdHelper(getApplicationContext()).getAdIdObservable());

        // PublishSubject delivers only to the subscribers present at the time, so events pushed
        // before the subscribe methods run reach no handler.
        sidemenuItemClickSubject = PublishSubject.create();
        musicControlClickSubject = PublishSubject.create();
        onLoadChildSubject = PublishSubject.create();

        //use Android handler to observe changes on station
        stationsObservable = new StationsObservable(authority).create(getContentResolver(), new Handler())
                .observeOn(AndroidSchedulers.mainThread()).map(new Func1<Map<?, List<Station>>, List<Station>>()
        {
            @Override
            public List<Station> call(Map<?, List<Station>> apiStationsHashMap)
            {
                // Only the list stored under this app's productId is used; a map without that key
                // yields null here, which is then passed to the NonNullFilter that follows.
                if (apiStationsHashMap.containsKey(productId))
                {
                    return apiStationsHashMap.get(productId);
                }

                return null;
            }
        }).filter(new NonNullFilter());

        //use Android handler to observe changes on playlists
        playlistsObservable = new PlaylistsObservable(authority).create(getContentResolver(), new Handler())
                .observeOn(AndroidSchedulers.mainThread()).map(new Func1<Map<?, List<Playlist>>, List<Playlist>>()
        {
            @Override
            public List<Playlist> call(Map<?, List<Playlist>> playlistHashMap)
            {
                // Flattens the playlists of every map key into one list, in the map's iteration
                // order, with no productId selection, unlike the stations stream.
                List<Playlist> allPlaylists = new ArrayList<>();
                for (Map.Entry<?, List<Playlist>> item : playlistHashMap.entrySet())
                {
                    List<Playlist> playlists = item.getValue();

                    allPlaylists.addAll(playlists);
                }

                return allPlaylists;
            }
        });

        //merge stations, podcasts and queue items into a mediaContent object
        mediaContentObservable = Observable.combineLatest(stationsObservable, playlistsObservable, currentPlayQueueWithIdObs, new Func3<List<Station>, List<Playlist>, PlayQueueWithId, MediaContent>()
        {
            @Override
            public MediaContent call(List<Station> stations, List<Playlist> playlists, PlayQueueWithId someQueueWithId)
            {
                // combineLatest emits only after stations, playlists and the play queue have each
                // emitted once, then again on any later change. Only the PlayQueue is kept from
                // the PlayQueueWithId.
                return new MediaContent(stations, playlists, someQueueWithId.getPlayQueue());
            }
        });

        Observable<SelectedItem> selectedItemObservable = selectedItemHelper.getSelectedItemObservable();

        //merge selected item observable with station observable to pick out the station playing now
        Observable<Tuple2<SelectedItem, List<Station>>> selectedItemWithStationObs = ObservableOps.mergeWithLatest(selectedItemObservable, stationsObservable);
        // Picks the first station whose id equals the selected item's playing station id; no match
        // gives null, which goes to the NonNullFilter that follows.
        Observable<Station> selectedStationObs = selectedItemWithStationObs.map(new Func1<Tuple2<SelectedItem, List<Station>>, Station>()
        {
            @Override
            public Station call(Tuple2<SelectedItem, List<Station>> selectedItemWithStations)
            {
                SelectedItem selectedItem = selectedItemWithStations.getA();
                for (Station station : selectedItemWithStations.getB())
                {
                    if (station.getId().equals(selectedItem.getPlayingStationId()))
                    {
                        return station;
                    }
                }

                return null;
            }
        }).filter(new NonNullFilter());

        Observable<Song> songObs = client.getSongObservable();
        Observable<Long> fileTotalLengthObs = client.getFileTotalLengthObs();
        //merge source of metadata including Station, PlayQueue, Song and file length into a metadata source object
        metadataSourceObservable = Observable.combineLatest(
                selectedStationObs,
                currentPlayQueueWithIdObs,
                songObs,
                fileTotalLengthObs,
                new Func4<Station, PlayQueueWithId, Song, Long, MetadataSource>()
                {
                    @Override
                    public MetadataSource call(Station station, PlayQueueWithId playQueueWithId, Song song, Long fileTotalLength)
                    {
                        // combineLatest waits for all four sources, so no MetadataSource exists,
                        // for podcast playback too, until selectedStationObs has emitted a
                        // station.
                        return new MetadataSource(
                                station,
                                playQueueWithId.getPlayQueue(),
                                song,
                                fileTotalLength);
                    }
                });
    }

    private MediaContentWithPlayerState createMediaContentWithPlayerState(
            SelectedItem selectedItem,
            PlayerState playerState,
            MediaContent mediaContent,
            long fileCurrentPosition)
    {
        return new MediaContentWithPlayerState(selectedItem, playerState, mediaContent, fileCurrentPosition);
    }

    /**
     * Stops station playback and pauses podcast playback. Both branches report through
     * buildStreamState, so the position sent is 0. Any other playback type changes nothing.
     */
    private void pauseStopButtonClick(PlaybackType playbackType)
    {
        if (playbackType == PlaybackType.STATION)
        {
            client.stop();
            mediaSession.setPlaybackState(buildStreamState(PlaybackStateCompat.STATE_STOPPED));
        }
        else if (playbackType == PlaybackType.PODCAST)
        {
            client.pause();
            mediaSession.setPlaybackState(buildStreamState(PlaybackStateCompat.STATE_PAUSED));
        }
    }

    /**
     * For stations, plays the station whose id equals mediaId, the session's current media id;
     * with no match, for example an empty id before any metadata exists, nothing happens. For
     * podcasts, a paused session resumes and a stopped one restarts the stored play queue. In
     * every podcast case the type is then set to PODCAST and playing is reported at
     * fileCurrentPosition.
     */
    private void playButtonClick(List<Station> stations, PlaybackType playbackType, String mediaId, long fileCurrentPosition)
    {
        if (playbackType == PlaybackType.STATION)
        {
            for (Station station : stations)
            {
                if (station.getId().equals(mediaId))
                {
                    client.play(station, null);
                    selectedItemHelper.setPlaybackType(PlaybackType.STATION);
                    mediaSession.setPlaybackState(buildStreamState(PlaybackStateCompat.STATE_PLAYING));
                }
            }
        }
        else if (playbackType == PlaybackType.PODCAST)
        {
            // The choice reads the state last written to the session, not a state reported
            // directly by the player.
            if (mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED)
            {
                client.resume();
            }
            else if (mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_STOPPED)
            {
                client.startPlayQueue(getContentResolver(), productId, authority);
            }

            selectedItemHelper.setPlaybackType(PlaybackType.PODCAST);
            mediaSession.setPlaybackState(buildPodcastState(PlaybackStateCompat.STATE_PLAYING, fileCurrentPosition));
        }
    }

    /**
     * Session metadata setter that puts every key even when a value is empty, unlike
     * createMediaMetadata. The media id set here is what getMediaId later returns.
     */
    private void setMediaSessionMetadata(String mediaId, String title, String subtitle, String iconUri, String albumUri)
    {
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, iconUri)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumUri)
                .build());
    }

    private void setMediaSessionMetadataForPodcast(PlayQueueItem playQueueItem)
    {
        // Uses the queue item id as media id and the item title as both title and subtitle.
        PlaylistItem playlistItem = playQueueItem.getPlaylistItem();
        //fixed duration of five minutes
        long duration = 300000;
        setPodcastMediaSessionMetadata(playQueueItem.getId(), playlistItem.getTitle(), playlistItem.getTitle(), playlistItem.getImageUrlString(), playlistItem.getImageUrlString(), duration);
    }

    /**
     * Sets station metadata with the station id as media id and the findImage(1, 1) logo, or empty
     * icon strings when no logo matches.
     */
    private void setMediaSessionMetadataForStation(Station station)
    {
        Image stationImage = new ImageFinder(station.getLogos()).findImage(1, 1);
        setMediaSessionMetadata(station.getId(), station.getName(), station.getDescription(), getImageUrlString(stationImage), getImageUrlString(stationImage));
    }

    /**
     * Works like setMediaSessionMetadata but also puts the duration, in milliseconds as
     * METADATA_KEY_DURATION expects, so controllers can draw progress against it.
     */
    private void setPodcastMediaSessionMetadata(String mediaId, String title, String subtitle, String iconUri, String albumUri, long duration)
    {
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, iconUri)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumUri)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .build());
    }

    /**
     * Items whose release date is non-null and has at least LOCAL_DATE_TIME_SUPPORT_FIELDS entries
     * go through ContentSorter.sortPlaylistItemToDescending, and the rest follow in their original
     * order. For example, A (dated), B (undated), C (dated) yields A and C in the sorter's order,
     * then B. The input list itself is only read.
     */
    private List<PlaylistItem> sortPlaylistItemsByDate(List<PlaylistItem> playlistItems)
    {
        List<PlaylistItem> listWithDatePlaylistItems = new ArrayList<>();
        List<PlaylistItem> listWithoutDatePlaylistItems = new ArrayList<>();
        for (PlaylistItem item : playlistItems)
        {
            if (item.getReleaseDate() != null && item.getReleaseDate().size() >= Laylio2Constants.LOCAL_DATE_TIME_SUPPORT_FIELDS)
            {
                listWithDatePlaylistItems.add(item);
            }
            else
            {
                listWithoutDatePlaylistItems.add(item);
            }
        }

        ContentSorter contentSorter = new ContentSorter();
        List<PlaylistItem> descendingList = new ArrayList<>();
        descendingList.addAll(contentSorter.sortPlaylistItemToDescending(listWithDatePlaylistItems));
        descendingList.addAll(listWithoutDatePlaylistItems);

        return descendingList;
    }

    /**
     * Combines the selected item, player state, media content and current file position, and
     * rewrites the session's playback state on each emission, so position updates also refresh the
     * reported podcast position.
     */
    private void subscribeToCurrentPlayerStateObs()
    {
        mediaContentWithPlayerStateObs =
                Observable.combineLatest(
                        selectedItemHelper.getSelectedItemObservable(),
                        client.getPlayerStateObservable(),
                        mediaContentObservable,
                        client.getFileCurrentPositionObs(),
                        new Func4<SelectedItem, PlayerState, MediaContent, Long, MediaContentWithPlayerState>()
                        {
                            @Override
                            public MediaContentWithPlayerState call(SelectedItem selectedItem, PlayerState playerState, MediaContent mediaContent, Long fileCurrentPosition)
                            {
                                return createMediaContentWithPlayerState(selectedItem, playerState, mediaContent, fileCurrentPosition);
                            }
                        });

        CrashlyticsLoggingSubscriber<MediaContentWithPlayerState> subscriber = new CrashlyticsLoggingSubscriber<MediaContentWithPlayerState>()
        {
            @Override
            public void onNext(MediaContentWithPlayerState mediaContentWithPlayerState)
            {
                SelectedItem selectedItem = mediaContentWithPlayerState.getSelectedItem();
                PlayerState playerState = mediaContentWithPlayerState.getPlayerState();
                List<Station> stations = mediaContentWithPlayerState.getMediaContent().getStations();
                long fileCurrentPosition = mediaContentWithPlayerState.getFileCurrentPosition();

                // For stations, the matching station's metadata is written on each emission.
                // subscribeToMetadataSourceObs also writes metadata, so whichever runs later
                // decides what the session shows.
                if (selectedItem.getPlaybackType() == PlaybackType.STATION)
                {
                    for (Station station : stations)
                    {
                        if (station.getId().equals(selectedItem.getPlayingStationId()))
                        {
                            LaylioMediaBrowserService.this.setMediaSessionMetadataForStation(station);
                        }
                    }

                    // Station mapping: PLAYING, STOPPED or UNKNOWN, ERROR and RECONNECTING become
                    // playing, stopped, error and connecting. Any other player state leaves the
                    // session state as it was.
                    if (playerState == PlayerState.PLAYING)
                    {
                        LaylioMediaBrowserService.this.mediaSession.setPlaybackState(buildStreamState(PlaybackStateCompat.STATE_PLAYING));
                    }
                    else if (playerState == PlayerState.STOPPED || playerState == PlayerState.UNKNOWN)
                    {
                        LaylioMediaBrowserService.this.mediaSession.setPlaybackState(buildStreamState(PlaybackStateCompat.STATE_STOPPED));
                    }
                    else if (playerState == PlayerState.ERROR)
                    {
                        LaylioMediaBrowserService.this.mediaSession.setPlaybackState(buildStreamState(PlaybackStateCompat.STATE_ERROR));
                    }
                    else if (playerState == PlayerState.RECONNECTING)
                    {
                        LaylioMediaBrowserService.this.mediaSession.setPlaybackState(buildStreamState(PlaybackStateCompat.STATE_CONNECTING));
                    }
                }

                // The podcast mapping adds PAUSED and treats ENDED as stopped, and each state
                // carries the current file position; for example, PAUSED at 125000 ms reports
                // STATE_PAUSED at 125000.
                if (selectedItem.getPlaybackType() == PlaybackType.PODCAST)
                {
                    if (playerState == PlayerState.PLAYING)
                    {
                        LaylioMediaBrowserService.this.mediaSession.setPlaybackState(buildPodcastState(PlaybackStateCompat.STATE_PLAYING, fileCurrentPosition));
                    }
                    else if (playerState == PlayerState.PAUSED)
                    {
                        LaylioMediaBrowserService.this.mediaSession.setPlaybackState(buildPodcastState(PlaybackStateCompat.STATE_PAUSED, fileCurrentPosition));
                    }
                    else if (playerState == PlayerState.STOPPED || playerState == PlayerState.UNKNOWN || playerState == PlayerState.ENDED)
                    {
                        LaylioMediaBrowserService.this.mediaSession.setPlaybackState(buildPodcastState(PlaybackStateCompat.STATE_STOPPED, fileCurrentPosition));
                    }
                    else if (playerState == PlayerState.ERROR)
                    {
                        LaylioMediaBrowserService.this.mediaSession.setPlaybackState(buildPodcastState(PlaybackStateCompat.STATE_ERROR, fileCurrentPosition));
                    }
                    else if (playerState == PlayerState.RECONNECTING)
                    {
                        LaylioMediaBrowserService.this.mediaSession.setPlaybackState(buildPodcastState(PlaybackStateCompat.STATE_CONNECTING, fileCurrentPosition));
                    }
                }
            }
        };

        addSubscription(mediaContentWithPlayerStateObs.subscribe(subscriber));
    }

    /**
     * When a file ends, pairs the end event with the file's total length and reports stopped at
     * that length, so the position shown is the end of the file rather than 0. The Integer of the
     * end event is not read.
     */
    private void subscribeToFileEndObs()
    {
        Observable<Tuple2<Integer, Long>> stoppedObs = ObservableOps.mergeWithLatest(client.getFileEndObs(), client.getFileTotalLengthObs());
        addSubscription(stoppedObs.subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Integer, Long>>()
        {
            @Override
            public void onNext(Tuple2<Integer, Long> integerLongTuple2)
            {
                long totalLength = integerLongTuple2.getB();
                LaylioMediaBrowserService.this.mediaSession.setPlaybackState(buildPodcastState(PlaybackStateCompat.STATE_STOPPED, totalLength));
            }
        }));
    }

    /**
     * Keeps the displayed title, subtitle and art in step with what is playing. It reuses the
     * current media id from getMediaId, so the item the session identifies does not change.
     */
    private void subscribeToMetadataSourceObs()
    {
        //source of Android Auto metadata combine all sources need to get the correct metadata
        Observable<Tuple2<SelectedItem, MetadataSource>> getMetaDataObs = Observable.combineLatest(
                selectedItemHelper.getSelectedItemObservable(), metadataSourceObservable, new PairUp<SelectedItem, MetadataSource>());
        addSubscription(getMetaDataObs.subscribe(new CrashlyticsLoggingSubscriber<Tuple2<SelectedItem, MetadataSource>>()
        {
            @Override
            public void onNext(Tuple2<SelectedItem, MetadataSource> metadataSources)
            {
                SelectedItem selectedItem = metadataSources.getA();
                MetadataSource metadataSource = metadataSources.getB();
                Station station = metadataSource.getStation();
                Song song = metadataSource.getSong();
                PlayQueue playQueue = metadataSource.getPlayQueue();
                long totalLength = metadataSource.getFileTotalLength();

                if (selectedItem.getPlaybackType() == PlaybackType.STATION)
                {
                    // The song's cover and track info win over the station info; a missing cover
                    // falls back to the station's first logo, if any.
                    if (song != null)
                    {
                        if (song.getCoverUrl() == null || song.getCoverUrl().isEmpty())
                        {
                            // A station without logos gets no icon.
                            LaylioMediaBrowserService.this.setMediaSessionMetadata(getMediaId(), station.getName(), station.getDescription(), getFirstLogoUrlString(station), getFirstLogoUrlString(station));
                        }
                        else
                        {
                            LaylioMediaBrowserService.this.setMediaSessionMetadata(getMediaId(), song.getTrack(), song.getArtist(), song.getCoverUrl(), song.getCoverUrl());
                        }
                    }
                    else
                    {
                        LaylioMediaBrowserService.this.setMediaSessionMetadata(getMediaId(), station.getName(), station.getDescription(), getFirstLogoUrlString(station), getFirstLogoUrlString(station));
                    }
                }
                else if (selectedItem.getPlaybackType() == PlaybackType.PODCAST)
                {
                    // For podcasts, the currently playing queue item supplies the title and image,
                    // and the client's total file length supplies the duration. When the queue
                    // reports no current item, the metadata is left unchanged.
                    sg.vallavio.utils.Result<PlayQueueItem> result = playQueue.getCurrentPlayingPlayQueueItem();
                    if (result.isSuccessful())
                    {
                        PlayQueueItem playQueueItem = result.get();
                        PlaylistItem playlistItem = playQueueItem.getPlaylistItem();
                        LaylioMediaBrowserService.this.setPodcastMediaSessionMetadata(getMediaId(), playlistItem.getTitle(), playlistItem.getTitle(), playlistItem.getImageUrlString(), playlistItem.getImageUrlString(), totalLength);
                    }
                }
            }
        }));
    }

    /**
     * Each control event is paired with the latest content and player state, so the handler below
     * acts on the current station list, playback type and file position rather than values
     * captured when the event was raised.
     */
    private void subscribeToMusicControlClick()
    {
        Observable<CarPlaybackInfo> clickedAndPlayingState = ObservableOps.mergeWithLatest(musicControlClickSubject, mediaContentWithPlayerStateObs)
                .map(new Func1<Tuple2<Tuple2<String, CarPlaybackAction>, MediaContentWithPlayerState>, CarPlaybackInfo>()
                {
                    @Override
                    public CarPlaybackInfo call(Tuple2<Tuple2<String, CarPlaybackAction>, MediaContentWithPlayerState> result)
                    {
                        String mediaId = result.getA().getA();
                        CarPlaybackAction carPlaybackAction = result.getA().getB();
                        List<Station> stations = result.getB().getMediaContent().getStations();
                        SelectedItem selectedItem = result.getB().getSelectedItem();
                        long fileCurrentPosition = result.getB().getFileCurrentPosition();

                        return new CarPlaybackInfo(carPlaybackAction, mediaId, stations, selectedItem, fileCurrentPosition);
                    }
                });

        addSubscription(clickedAndPlayingState.subscribe(new CrashlyticsLoggingSubscriber<CarPlaybackInfo>()
        {
            @Override
            public void onNext(CarPlaybackInfo carPlaybackInfo)
            {
                CarPlaybackAction playbackState = carPlaybackInfo.getPlaybackState();
                List<Station> stations = carPlaybackInfo.getStations();
                PlaybackType playbackType = carPlaybackInfo.getSelectedItem().getPlaybackType();
                String mediaId = carPlaybackInfo.getMediaId();
                long fileCurrentPosition = carPlaybackInfo.getFilePosition();

                if (playbackState == CarPlaybackAction.ON_PLAY)
                {
                    LaylioMediaBrowserService.this.playButtonClick(stations, playbackType, mediaId, fileCurrentPosition);
                }
                else if (playbackState == CarPlaybackAction.ON_PAUSE)
                {
                    LaylioMediaBrowserService.this.pauseStopButtonClick(playbackType);
                }
                else if (playbackState == CarPlaybackAction.ON_STOP)
                {
                    // Stop always stops the client, but a podcast is then reported as paused at
                    // its current position while a station is reported as stopped.
                    LaylioMediaBrowserService.this.client.stop();

                    if (playbackType == PlaybackType.STATION)
                    {
                        LaylioMediaBrowserService.this.mediaSession.setPlaybackState(buildStreamState(PlaybackStateCompat.STATE_STOPPED));
                    }
                    else if (playbackType == PlaybackType.PODCAST)
                    {
                        LaylioMediaBrowserService.this.mediaSession.setPlaybackState(buildPodcastState(PlaybackStateCompat.STATE_PAUSED, fileCurrentPosition));
                    }
                }
            }
        }));
    }

    private void subscribeToOnLoadChildObs()
    {
        // Each load request is paired with the first media content read for it, so a request made
        // before any content exists waits instead of being answered with an empty list.
        Observable<Tuple2<Tuple2<String, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>>, MediaContent>> onLoadChildWithMediaContentObs = onLoadChildSubject.concatMap(new Func1<Tuple2<String, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>>, Observable<Tuple2<Tuple2<String, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>>, MediaContent>>>()
        {
            @Override
            public Observable<Tuple2<Tuple2<String, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>>, MediaContent>> call(Tuple2<String, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>> onLoadChild)
            {
                return Observable.zip(Observable.just(onLoadChild), mediaContentObservable.first(), new PairUp<Tuple2<String, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>>, MediaContent>());
            }
        });
        Observable<Tuple2<MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>, List<MediaBrowserCompat.MediaItem>>> onLoadChildItemObs = onLoadChildWithMediaContentObs.map(new Func1<Tuple2<Tuple2<String, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>>, MediaContent>, Tuple2<MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>, List<MediaBrowserCompat.MediaItem>>>()
        {
            @Override
            public Tuple2<MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>, List<MediaBrowserCompat.MediaItem>> call(Tuple2<Tuple2<String, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>>, MediaContent> result)
            {
                Tuple2<MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>, List<MediaBrowserCompat.MediaItem>> resultItem = null;
                String parentId = result.getA().getA();
                MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> onLoadChild = result.getA().getB();
                MediaContent mediaContent = result.getB();

                List<Station> stations = mediaContent.getStations();
                List<Playlist> playlists = mediaContent.getPlaylists();
                PlayQueue playQueue = mediaContent.getPlayQueue();

                List<MediaBrowserCompat.MediaItem> mediaItems;
                // Each fixed folder id and the root id have their own case; any other parent id is
                // treated as the id of a playlist whose podcasts are wanted.
                switch (parentId)
                {
                    case LAYLIO_MEDIA_ROOT_STATIONS_ID:
                        //create stations
                        mediaItems = createMediaItemsFromStations(stations);
                        resultItem = new Tuple2<>(onLoadChild, mediaItems);
                        break;

                    case LAYLIO_MEDIA_ROOT_PLAYLISTS_ID:
                        //create playlists
                        mediaItems = createMediaItemsFromPlaylists(playlists);
                        resultItem = new Tuple2<>(onLoadChild, mediaItems);
                        break;

                    case LAYLIO_MEDIA_ROOT_PLAYQUEUE_ID:
                        mediaItems = createMediaItemsFromPlayQueue(playQueue);
                        resultItem = new Tuple2<>(onLoadChild, mediaItems);
                        break;

                    case LAYLIO_MEDIA_ROOT_ID:
                        //create root entries for stations, playlists and play queue
                        mediaItems = createMediaItemsFromAllContent(stations, playlists, playQueue);
                        resultItem = new Tuple2<>(onLoadChild, mediaItems);
                        break;

                    default:
                        //create playlist children - podcasts
                        mediaItems = createMediaItemsFromPlaylistItems(parentId, playlists);
                        resultItem = new Tuple2<>(onLoadChild, mediaItems);
                        break;
                }

                return resultItem;
            }
        });

        // This subscription is added to the subscriptions list, so onDestroy and onTaskRemoved
        // unsubscribe it.
        addSubscription(onLoadChildItemObs.subscribe(new CrashlyticsLoggingSubscriber<Tuple2<MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>, List<MediaBrowserCompat.MediaItem>>>()
        {
            @Override
            public void onNext(Tuple2<MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>, List<MediaBrowserCompat.MediaItem>> resultItem)
            {
                // sendResult completes the request that onLoadChildren detached.
                resultItem.getA().sendResult(resultItem.getB());
            }
        }));
    }

    /**
     * Handles ids of play queue entries. The first queue item with the clicked id is made current
     * through QueueHelper.playItemInQueue, the client restarts the stored play queue, and playing
     * is reported from position 0. Ids that match no queue item, such as station ids, cause
     * nothing here.
     */
    private void subscribeToSideMenuPlayQueueItemClick()
    {
        Observable<Tuple2<String, PlayQueueWithId>> onPlayQueueItemClick = ObservableOps.mergeWithLatest(sidemenuItemClickSubject, currentPlayQueueWithIdObs);

        addSubscription(onPlayQueueItemClick.subscribe(new CrashlyticsLoggingSubscriber<Tuple2<String, PlayQueueWithId>>()
        {
            @Override
            public void onNext(Tuple2<String, PlayQueueWithId> playQueueItemWithId)
            {
                String clickedPlayQueueItemId = playQueueItemWithId.getA();
                PlayQueueWithId playQueueWithId = playQueueItemWithId.getB();
                PlayQueue playQueue = playQueueWithId.getPlayQueue();

                for (PlayQueueItem playQueueItem : playQueue.getQueueItems())
                {
                    if (playQueueItem.getId().equals(clickedPlayQueueItemId))
                    {
                        playQueueHelper.playItemInQueue(playQueue, playQueueItem.getId());
                        client.startPlayQueue(getContentResolver(), productId, authority);
                        selectedItemHelper.setPlaybackType(PlaybackType.PODCAST);
                        mediaSession.setPlaybackState(buildPodcastState(PlaybackStateCompat.STATE_PLAYING, 0));

                        break;
                    }
                }
            }
        }));
    }

    private void subscribeToSideMenuPlaylistItemClick()
    {
        // Pairs the latest play queue with the latest playlists, so a click sees both.
        Observable<Tuple2<PlayQueueWithId, List<Playlist>>> queueAndPlaylists = Observable.combineLatest(
                currentPlayQueueWithIdObs,
                playlistsObservable,
                new Func2<PlayQueueWithId, List<Playlist>, Tuple2<PlayQueueWithId, List<Playlist>>>()
                {
                    @Override
                    public Tuple2<PlayQueueWithId, List<Playlist>> call(PlayQueueWithId playQueue, List<Playlist> playlists)
                    {
                        return new Tuple2<>(playQueue, playlists);
                    }
                });

        Observable<Tuple2<String, Tuple2<PlayQueueWithId, List<Playlist>>>> onPlaylistItemClick = ObservableOps.mergeWithLatest(sidemenuItemClickSubject, queueAndPlaylists);

        // This subscription is added to the subscriptions list, so it ends when the service is
        // torn down.
        addSubscription(onPlaylistItemClick.subscribe(new CrashlyticsLoggingSubscriber<Tuple2<String, Tuple2<PlayQueueWithId, List<Playlist>>>>()
        {
            @Override
            public void onNext(Tuple2<String, Tuple2<PlayQueueWithId, List<Playlist>>> clickedPlaylistItemWithPlayQueueAndPlaylists)
            {
                // The clicked id is compared with the string form of each playlist item's URL
                // UUID, the media id given to podcast entries by the browse builders.
                String playlistItemId = clickedPlaylistItemWithPlayQueueAndPlaylists.getA();
                PlayQueue playQueue = clickedPlaylistItemWithPlayQueueAndPlaylists.getB().getA().getPlayQueue();
                List<Playlist> playlists = clickedPlaylistItemWithPlayQueueAndPlaylists.getB().getB();

                for (Playlist playlist : playlists)
                {
                    for (PlaylistItem playlistItem : playlist.getItems())
                    {
                        if (playlistItem.getUrlStringUUID().toString().equals(playlistItemId))
                        {
                            // Queues the item to play now under its playlist title, then starts
                            // the play queue and reports playing from position 0.
                            playQueueHelper.cueItemAndPlayNow(playQueue, productId, playlist.getTitle(), playlistItem, null);
                            client.startPlayQueue(getContentResolver(), productId, authority);
                            selectedItemHelper.setPlaybackType(PlaybackType.PODCAST);
                            mediaSession.setPlaybackState(buildPodcastState(PlaybackStateCompat.STATE_PLAYING, 0));

                            break;
                        }
                    }
                }
            }
        }));
    }

    /**
     * Handles station ids. The first station with the clicked id is played, its metadata is set,
     * and the selected item is switched to station playback with that id, which the player-state
     * and metadata streams then follow. Other ids cause nothing here.
     */
    private void subscribeToSideMenuStationClick()
    {
        Observable<Tuple2<String, List<Station>>> onStationClick = ObservableOps.mergeWithLatest(sidemenuItemClickSubject, stationsObservable);

        addSubscription(onStationClick.subscribe(new CrashlyticsLoggingSubscriber<Tuple2<String, List<Station>>>()
        {
            @Override
            public void onNext(Tuple2<String, List<Station>> clickedStationWithStationList)
            {
                String stationId = clickedStationWithStationList.getA();
                List<Station> stations = clickedStationWithStationList.getB();

                for (Station station : stations)
                {
                    if (station.getId().equals(stationId))
                    {
                        LaylioMediaBrowserService.this.client.play(station, null);

                        // A missing logo makes findImage return null, in which case no icon is
                        // set.
                        Image stationLogo = new ImageFinder(station.getLogos()).findImage(1, 1);
                        LaylioMediaBrowserService.this.setMediaSessionMetadata(stationId, station.getName(), station.getDescription(), getImageUrlString(stationLogo), getImageUrlString(stationLogo));
                        LaylioMediaBrowserService.this.selectedItemHelper.setPlaybackType(PlaybackType.STATION);
                        LaylioMediaBrowserService.this.selectedItemHelper.setPlayingAndSelectedStationId(station.getId());
                        LaylioMediaBrowserService.this.mediaSession.setPlaybackState(buildStreamState(PlaybackStateCompat.STATE_PLAYING));

                        break;
                    }
                }
            }
        }));
    }

    /**
     * Order matters: productId and authority feed the client, the helpers and the observables. The
     * client and selectedItemHelper must exist before initObservable reads their streams,
     * QueueHelper needs currentPlayQueueWithIdObs from initObservable, and
     * subscribeToCurrentPlayerStateObs must precede subscribeToMusicControlClick.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        productId = getString(R.string.product_id);
        authority = getString(R.string.contentprovider_authority);

        // Created before any subscribe method adds to it.
        subscriptions = new ArrayList<>();

        MediaSessionCompat.Callback mediaSessionCallback = new LaylioCarMediaSessionCallback();
        String tag = this.getClass().getSimpleName();
        mediaSession = new MediaSessionCompat(this, tag);
        mediaSession.setActive(true);
        mediaSession.setCallback(mediaSessionCallback);
        // The session declares that it handles media buttons, transport controls and queue
        // commands, which are delivered to LaylioCarMediaSessionCallback.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);

        MediaSessionCompat.Token mediaSessionToken = mediaSession.getSessionToken();
        // Publishing the token lets connected browsers reach this session's controls and metadata.
        setSessionToken(mediaSessionToken);

        client = RadioactiveServiceClient.getInstance();
        client.connect(getApplicationContext(), productId, authority);

        selectedItemHelper = new SelectedItemHelper(getApplicationContext(), productId, authority);

        initObservable();

        String contentProviderAuthority = getString(R.string.contentprovider_authority);
        playQueueHelper = new QueueHelper(getApplicationContext(), contentProviderAuthority, currentPlayQueueWithIdObs);

        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);

        subscribeToCurrentPlayerStateObs();

        subscribeToOnLoadChildObs();

        subscribeToSideMenuStationClick();

        subscribeToSideMenuPlaylistItemClick();

        subscribeToSideMenuPlayQueueItemClick();

        subscribeToMusicControlClick();

        subscribeToMetadataSourceObs();

        subscribeToFileEndObs();
    }

    /**
     * Tears down in order: stop playback, close the notification, disconnect the client, end all
     * subscriptions, then release the session.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        client.stop();
        client.closeMusicServiceNotification(getApplicationContext());
        client.disconnect(getApplicationContext());

        for (Subscription subscription : subscriptions)
        {
            // The check skips subscriptions that have already ended, as happens after
            // onTaskRemoved, whose stopSelf can lead here.
            if (!subscription.isUnsubscribed())
            {
                subscription.unsubscribe();
            }
        }

        mediaSession.release();
    }

    /**
     * Every caller gets the same root id with no extras, whatever the package, uid or hints.
     */
    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints)
    {
        String rootId = LAYLIO_MEDIA_ROOT_ID;
        return new BrowserRoot(rootId, null);
    }

    /**
     * Detaching lets the subscriber in subscribeToOnLoadChildObs send the result later. The parent
     * id empty_root is detached but not forwarded, so this method sends it no children.
     */
    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> onLoadChild)
    {
        //the children are sent later, once the media content is available
        onLoadChild.detach();

        if (!parentId.equals("empty_root"))
        {
            // The raw Tuple2 carries (parent id, result), the pair that onLoadChildSubject
            // expects.
            Tuple2 onLoadChildById = new Tuple2(parentId, onLoadChild);
            onLoadChildSubject.onNext(onLoadChildById);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        // Runs the same teardown as onDestroy except releasing the session; stopSelf then ends the
        // service.
        super.onTaskRemoved(rootIntent);

        client.stop();
        client.closeMusicServiceNotification(getApplicationContext());
        client.disconnect(getApplicationContext());

        for (Subscription subscription : subscriptions)
        {
            if (!subscription.isUnsubscribed())
            {
                subscription.unsubscribe();
            }
        }

        stopSelf();
    }

    /**
     * Control actions carried by musicControlClickSubject together with the session's media id.
     */
    private enum CarPlaybackAction
    {
        ON_PLAY, ON_STOP, ON_PAUSE, ON_FAST_FORWARD, ON_REWIND
    }

    /**
     * Translates session callbacks into subject events, so the handling runs in the Rx subscribers
     * with the latest state. Transport actions carry the session's current media id, while
     * play-from-media-id sends only the requested id.
     */
    private class LaylioCarMediaSessionCallback extends MediaSessionCompat.Callback
    {
        @Override
        public void onCustomAction(String action, Bundle extras)
        {
            super.onCustomAction(action, extras);

            if (action.equals(LAYLIO_MEDIA_CONTROL_FAST_FORWARD))
            {
                musicControlClickSubject.onNext(new Tuple2<>(getMediaId(), CarPlaybackAction.ON_FAST_FORWARD));
            }
            else if (action.equals(LAYLIO_MEDIA_CONTROL_REWIND))
            {
                musicControlClickSubject.onNext(new Tuple2<>(getMediaId(), CarPlaybackAction.ON_REWIND));
            }
        }

        @Override
        public void onPause()
        {
            musicControlClickSubject.onNext(new Tuple2<>(getMediaId(), CarPlaybackAction.ON_PAUSE));
        }

        @Override
        public void onPlay()
        {
            musicControlClickSubject.onNext(new Tuple2<>(getMediaId(), CarPlaybackAction.ON_PLAY));
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras)
        {
            sidemenuItemClickSubject.onNext(mediaId);
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras)
        {
        }

        @Override
        public void onStop()
        {
            musicControlClickSubject.onNext(new Tuple2<>(getMediaId(), CarPlaybackAction.ON_STOP));
        }
    }

    /**
     * Snapshot built for each control event; playbackState holds the requested action, not a
     * player state.
     */
    private class CarPlaybackInfo
    {
        private CarPlaybackAction playbackState;
        private String mediaId;
        private List<Station> stations;
        private SelectedItem selectedItem;
        private long filePosition;

        public CarPlaybackInfo(CarPlaybackAction playbackState, String mediaId, List<Station> stations, SelectedItem selectedItem, long filePosition)
        {
            this.playbackState = playbackState;
            this.mediaId = mediaId;
            this.stations = stations;
            this.selectedItem = selectedItem;
            this.filePosition = filePosition;
        }

        public long getFilePosition()
        {
            return filePosition;
        }

        public String getMediaId()
        {
            return mediaId;
        }

        public CarPlaybackAction getPlaybackState()
        {
            return playbackState;
        }

        public SelectedItem getSelectedItem()
        {
            return selectedItem;
        }

        public List<Station> getStations()
        {
            return stations;
        }
    }

    /**
     * The latest stations, playlists and play queue, which are the input for every browse answer.
     */
    private class MediaContent
    {
        private List<Station> stations;
        private List<Playlist> playlists;
        private PlayQueue playQueue;

        public MediaContent(List<Station> stations, List<Playlist> playlists, PlayQueue playQueue)
        {
            this.stations = stations;
            this.playlists = playlists;
            this.playQueue = playQueue;
        }

        public PlayQueue getPlayQueue()
        {
            return playQueue;
        }

        public List<Playlist> getPlaylists()
        {
            return playlists;
        }

        public List<Station> getStations()
        {
            return stations;
        }
    }

    /**
     * One emission of the combined player stream, reused by control handling for the station list,
     * playback type and position.
     */
    private class MediaContentWithPlayerState
    {
        private SelectedItem selectedItem;
        private PlayerState playerState;
        private MediaContent mediaContent;
        private long fileCurrentPosition;

        public MediaContentWithPlayerState(SelectedItem selectedItem, PlayerState playerState, MediaContent mediaContent, long fileCurrentPosition)
        {
            this.selectedItem = selectedItem;
            this.playerState = playerState;
            this.mediaContent = mediaContent;
            this.fileCurrentPosition = fileCurrentPosition;
        }

        public long getFileCurrentPosition()
        {
            return fileCurrentPosition;
        }

        public MediaContent getMediaContent()
        {
            return mediaContent;
        }

        public PlayerState getPlayerState()
        {
            return playerState;
        }

        public SelectedItem getSelectedItem()
        {
            return selectedItem;
        }
    }

    /**
     * Inputs for session metadata. song may be null, and subscribeToMetadataSourceObs falls back
     * to station details in that case.
     */
    private class MetadataSource
    {
        private Station station;
        private PlayQueue playQueue;
        private Song song;
        private long fileTotalLength;

        public MetadataSource(Station station, PlayQueue playQueue, Song song, long fileTotalLength)
        {
            this.station = station;
            this.playQueue = playQueue;
            this.song = song;
            this.fileTotalLength = fileTotalLength;
        }

        public long getFileTotalLength()
        {
            return fileTotalLength;
        }

        public PlayQueue getPlayQueue()
        {
            return playQueue;
        }

        public Song getSong()
        {
            return song;
        }

        public Station getStation()
        {
            return station;
        }
    }
}
