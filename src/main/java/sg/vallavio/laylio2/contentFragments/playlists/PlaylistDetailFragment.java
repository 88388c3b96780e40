/*
 * Shows one playlist's items in a grid and turns taps on them into play-queue, cast and download
 * actions. onAttach and onCreate build the adapter, helpers, subjects and download receiver.
 * onResume then derives the selected playlist, its station colour, the now-playing item and an
 * Obleno configuration from the host BasePlayerActivity and content-provider streams, and
 * subscribes every handler. Clicks from the adapter and popup menus enter PublishSubjects, are
 * joined with the latest playlist, configuration, play queue and cast state, and end in
 * QueueHelper, the cast helper or DownloadManagerOps. Each playlist change, playback change,
 * download start, completion or removal redraws the list through loadDefaultPlaylistView or
 * updatePlaylistViewWithNowPlayingItem, and both replace the adapter's whole row list.
 */
package sg.vallavio.laylio2.contentFragments.playlists;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastState;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDateTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func5;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import sg.vallavio.AODStorage;
import sg.vallavio.AodStorageException;
import sg.vallavio.DownloadManagerOps;
import sg.vallavio.DownloadStatus;
import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.adwizz.AODMetadata;
import sg.vallavio.adwizz.AODProcessor;
import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.adwizz.OblenoParams;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.audio.PlayQueueWithId;
import sg.vallavio.audio.PlayerState;
import sg.vallavio.audio.PodcastAction;
import sg.vallavio.audio.QueueHelper;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.listeners.PlaylistsObservable;
import sg.vallavio.config.listeners.UserProfileObservable;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.utils.DuplicateItemsHelper;
import sg.vallavio.laylio2.NetworkChecker;
import sg.vallavio.laylio2.PlayerMode;
import sg.vallavio.laylio2.PlaylistItemAction;
import sg.vallavio.laylio2.PlaylistItemDetailActivity;
import sg.vallavio.laylio2.PlaylistItemDetailInfo;
import sg.vallavio.laylio2.PlaylistItemWithAction;
import sg.vallavio.laylio2.PlaylistItemWithViewInfo;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.databinding.DetailListLayoutBinding;
import sg.vallavio.laylio2.downloadManagement.DownloadCompleteBroadcastReceiver;
import sg.vallavio.laylio2.downloadManagement.DownloadSign;
import sg.vallavio.laylio2.sidemenu.CustomDividerItemDecoration;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.utils.ColorUtil;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.laylio2.utils.ContentSorter;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.HashGenerator;
import sg.vallavio.utils.SelectedItemHelper;

/**
 * Every subscription made in onResume and its helpers is handed to addSubscription from
 * FragmentWithSubscriptions. The stream fields are reassigned on each resume from the host
 * activity and content providers, while the subjects, adapter, receiver and helpers are created
 * once and live as long as the fragment instance.
 */
public class PlaylistDetailFragment extends FragmentWithSubscriptions {
    private NetworkChecker networkChecker;
    private AbstractTracker tracker;
    /**
     * Set in onResume to the playlist whose id equals selectedPlaylistId. Lists without a match
     * produce no value, and consecutive equal playlists are suppressed. It feeds the station
     * pairing, the Obleno configuration, and the menu, queue and download handlers.
     */
    private Observable<Playlist> selectedPlaylistObs;
    private Observable<PlayerState> playerStateObs;
    private Observable<Tuple2<Station, Playlist>> selectedStationAndPlaylistObs;
    /**
     * Emits only while podcast playback is selected and the playing URL belongs to an item of the
     * selected playlist. For radio playback or an item from another playlist nothing passes, so
     * every handler joined with it stays silent in those cases.
     */
    private Observable<NowPlayingPlaylistState> nowPlayingPlaylistItemObs;
    private String parentId;
    private String parentName;
    /**
     * Comes from the fragment arguments. If it is null, no playlist id equals it, so
     * selectedPlaylistObs never emits and no list rows are ever built.
     */
    private String selectedPlaylistId;
    private SharedPreferences sharedPreferences;
    /**
     * Read from the default shared preferences with 0 as the default in onAttach, where it is
     * passed to the adapter, and read again in each onResume. The list-building methods ask
     * adapter.getSortingOption(), where 0 selects newest-first order.
     */
    private int sortingOption;
    private AODStorage aodStorage;
    private SelectedItemHelper selectedItemHelper;
    private QueueHelper playQueueHelper;
    /**
     * Pairs the latest play queue with the latest cast state, an int compared against
     * CastState.CONNECTED. combineLatest holds back until both sources have emitted, so queue
     * actions that join with it wait for both.
     */
    private Observable<Tuple2<PlayQueueWithId, Integer>> playQueueWithCastStateObs;
    /**
     * Shared with the host activity. PLAY_NOW pushes 1 into it before the duplicate check, so it
     * fires whatever the duplicate dialog's outcome is.
     */
    private BehaviorSubject<Integer> podcastItemPlayNowSubject;
    /**
     * Fed by the download-all handler with the playlist and configuration after every download-all
     * request, whether or not anything was downloaded, so the playlist's items are also queued.
     */
    private PublishSubject<Tuple2<Playlist, OblenoConfiguration>> downloadAllPlayQueueItemsSubject;
    /**
     * Fed by the single-download handler, so the requested item is also added to the end of the
     * play queue.
     */
    private PublishSubject<CombinedPlaylistInfoWithConfiguration> downloadPlayQueueItemSubject;
    /**
     * Joins each item action with the current play queue through ObservableOps.mergeWithLatest.
     * onResume combines it with the selected playlist before the action switch.
     */
    private Observable<Tuple2<PlaylistItemWithAction, PlayQueueWithId>> playlistItemMenuClickObs;
    /**
     * Receives item actions from both the row popup menu and a plain row tap, so both paths share
     * one handler and one duplicate check.
     */
    private PublishSubject<PlaylistItemWithAction> playlistItemMenuSelectionObs;
    // subscriptions
    private Subscription detectDownloadStartSubscription;
    private RecyclerView playlist_detail_list;
    private PlaylistItemListAdapter adapter;
    private DuplicateItemsHelper duplicateItemsHelper;
    /**
     * Emits null whenever the zones map has no entry for the selected playlist id. downloadPodcast
     * and the queue helper calls receive that null as it is.
     */
    private Observable<OblenoConfiguration> singleOblenoConfigObs;
    private DownloadManagerOps downloadManagerOps;
    /**
     * Both header-menu subjects are fed by HeaderMenuOptionClickListener. They act only as click
     * signals for the queue-all and download-all handlers.
     */
    private PublishSubject<View> queueAllOptionSelectedSubject;
    private PublishSubject<View> downloadAllOptionSelectedSubject;
    /**
     * Created and registered in onCreate. Its completion stream drives the list redraws and
     * download tracking in subscribeToDownloadCompleteObs.
     */
    private DownloadCompleteBroadcastReceiver receiver;
    private Observable<Playlist> sortedPlaylistObs;
    private RadioactiveServiceClient serviceClient;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter and download operations are built in onAttach. They therefore exist before
        // onCreateView attaches the adapter and before onResume subscribes to the adapter's click
        // streams.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sortingOption = sharedPreferences.getInt("sorting_option_key", 0);
        adapter = new PlaylistItemListAdapter(context, sortingOption);
        downloadManagerOps = new DownloadManagerOps(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before initObs, which reads the player state observable from this
        // client.
        serviceClient = RadioactiveServiceClient.getInstance();
        tracker = new TrackerFactory().getTracker(getContext());
        networkChecker = new NetworkChecker(getActivity());
        // The four strings are the title, the message and both button labels for every
        // duplicate-item dialog this fragment shows.
        duplicateItemsHelper = new DuplicateItemsHelper(getContext(),
                getString(R.string.duplicate_item_add_title),
                getString(R.string.duplicate_item_add_msg),
                getString(R.string.common_dialog_alert_positive_button),
                getString(R.string.common_dialog_alert_negative_button));
        initObs();
        aodStorage = new AODStorage(getContext());
        // Without arguments the three ids keep their previous values, which are null on a fresh
        // instance.
        if (getArguments() != null) {
            parentId = getArguments().getString("selected_item_parent_id");
            parentName = getArguments().getString("selected_item_parent_name");
            selectedPlaylistId = getArguments().getString("selected_item");
        }
        // register receiver for download complete
        receiver = new DownloadCompleteBroadcastReceiver();
        // Registered here and unregistered in onDestroy, so each registration is released once.
        getContext().registerReceiver(receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        DetailListLayoutBinding binding = DetailListLayoutBinding.inflate(inflater, container, false);
        playlist_detail_list = binding.detailItemList;
        playlist_detail_list.addItemDecoration(
                new CustomDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL, 24));
        RecyclerView.LayoutManager layoutManager;
        // The column count comes from the content_columns integer resource, so it can differ
        // between device configurations.
        layoutManager
                = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.content_columns));
        playlist_detail_list.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, so item updates avoid
        // relayout of the list view itself.
        playlist_detail_list.setHasFixedSize(true);
        // The same adapter instance from onAttach is attached to every created view, so the click
        // streams subscribed in onResume belong to the adapter on screen.
        playlist_detail_list.setAdapter(adapter);
        View root = binding.getRoot();
        return root;
    }

    /**
     * The subjects are created once per fragment in onCreate, not in onResume. The listener
     * classes and each resume's subscriptions therefore push into and read from the same
     * instances.
     */
    private void initObs() {
        downloadPlayQueueItemSubject = PublishSubject.create();
        downloadAllPlayQueueItemsSubject = PublishSubject.create();
        playerStateObs = serviceClient.getPlayerStateObservable();
        playlistItemMenuSelectionObs = PublishSubject.create();
        queueAllOptionSelectedSubject = PublishSubject.create();
        downloadAllOptionSelectedSubject = PublishSubject.create();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered here rather than at stop, so download completions keep
        // reaching the fragment while it is stopped but not destroyed.
        super.onDestroy();
        // The network checker made in onCreate is released here, not at stop, so the screen
        // still hears it when it comes back.
        networkChecker.release();
        // Unregistering a receiver that is not registered throws on Android. The exception is
        // recorded instead of crashing the destroy.
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume; only this field is updated here.
        sortingOption = sharedPreferences.getInt("sorting_option_key", 0);
        String authority = getResources().getString(R.string.contentprovider_authority);
        // Playlists come from the content provider named by contentprovider_authority. They are
        // loaded through this fragment's LoaderManager as a map from key to playlist list.
        Observable<Map<String, List<Playlist>>> playlistsObs
                = new PlaylistsObservable(authority).create(getContext(), LoaderManager.getInstance(this));
        // Each cast to BasePlayerActivity throws ClassCastException if the fragment has another
        // host. The activity supplies the zones, product, stations, play queue, cast state and the
        // shared helpers.
        Observable<Map<String, OblenoZones>> oblenoZonesObservable = ((BasePlayerActivity) getActivity())
                .getOblenoZonesObservable();
        String productId = getResources().getString(R.string.product_id);
        // The profile map is keyed by product id. A missing entry maps to null, and NonNullFilter
        // is applied only after distinctUntilChanged, so the configuration stream receives only
        // what passes that filter.
        Observable<UserProfile> userProfileObservable = new UserProfileObservable(authority)
                .create(getContext(), LoaderManager.getInstance(this))
                .map(new Func1<Map<String, UserProfile>, UserProfile>() {
                    @Override
                    public UserProfile call(Map<String, UserProfile> stringUserProfileMap) {
                        return stringUserProfileMap.get(productId);
                    }
                })
                .distinctUntilChanged()
                .filter(new NonNullFilter());
        Observable<Product> productObservable = ((BasePlayerActivity) getActivity()).getProductObservable();
        Observable<List<Station>> stationsObservable = ((BasePlayerActivity) getActivity())
                .getStationsObservable();
        podcastItemPlayNowSubject = ((BasePlayerActivity) getActivity())
                .getPodcastItemPlayNowClickObs();
        // combineLatest emits a PairUp tuple only after both the play queue and the cast state
        // have emitted, then again on each change of either.
        playQueueWithCastStateObs = Observable.combineLatest(
                ((BasePlayerActivity) getActivity()).getCurrentPlayQueueWithIdObs(),
                ((BasePlayerActivity) getActivity()).getChromeCastHelper().getCastStateObservable(),
                new PairUp<>());
        selectedItemHelper = ((BasePlayerActivity) getActivity()).getSelectedItemHelper();
        // The map keeps the first playlist whose id equals selectedPlaylistId and returns null
        // when none does. For example, with playlist ids p1 and p2 and selectedPlaylistId p2, p2
        // is returned. Each getId() must be non-null, or equals throws inside the stream.
        selectedPlaylistObs = CommonObservableOps.toSingleListContentObs(
                getString(R.string.product_id), playlistsObs,
                selectedItemHelper.getSelectedItemObservable())
                .map(new Func1<List<Playlist>, Playlist>() {
                    @Override
                    public Playlist call(List<Playlist> playlists) {
                        Playlist selectedPlaylist = null;
                        for (Playlist playlist : playlists) {
                            if (playlist.getId().equals(selectedPlaylistId)) {
                                selectedPlaylist = playlist;
                                break;
                            }
                        }
                        return selectedPlaylist;
                    }
                })
                .filter(new NonNullFilter())
                .distinctUntilChanged();
        // The station is picked by CommonObservableOps from the stations list and the selected
        // item. It is paired with the playlist only to derive the station colour used for the
        // header and rows.
        selectedStationAndPlaylistObs = Observable.combineLatest(
                CommonObservableOps.getSelectedStationObservable(stationsObservable,
                        selectedItemHelper.getSelectedItemObservable()),
                selectedPlaylistObs, new PairUp<>());
        // Re-emits on any change of playlist, station, selected item or player state, so pausing
        // or resuming re-renders the playing mark.
        nowPlayingPlaylistItemObs = Observable.combineLatest(selectedStationAndPlaylistObs,
                selectedItemHelper.getSelectedItemObservable(), playerStateObs,
                        new Func3<Tuple2<Station, Playlist>, SelectedItem, PlayerState, NowPlayingPlaylistState>() {
                            @Override
                            public NowPlayingPlaylistState call(Tuple2<Station, Playlist> stationPlaylistTuple2,
                                    SelectedItem selectedItem, PlayerState playerState) {
                                Playlist playlist = stationPlaylistTuple2.getB();
                                Station station = stationPlaylistTuple2.getA();
                                ColorUtil colourUtil = new ColorUtil();
                                int stationColor = colourUtil.getColorIntegerFromStation(station);
                                NowPlayingPlaylistState nowPlayingPlaylistState = null;
                                // For podcast playback, items are scanned in playlist order, and
                                // the first item whose URL equals the selected item's playing URL
                                // becomes the state. For example, with items a, b, c and b's URL
                                // playing, the state holds b. Any other playback type, or an
                                // unmatched URL, yields null.
                                if (selectedItem.getPlaybackType() == PlaybackType.PODCAST) {
                                    for (PlaylistItem playlistItem : playlist.getItems()) {
                                        if (playlistItem.getUrl()
                                                .equals(selectedItem.getPlayingPlaylistItemURL())) {
                                            return new NowPlayingPlaylistState(playlist, playlistItem,
                                                    playerState, stationColor);
                                        }
                                    }
                                }
                                return nowPlayingPlaylistState;
                            }
                        })
                .filter(new NonNullFilter());
        // The player id is the app_name string with the _android suffix, passed to OblenoParams.
        String playerId = getResources().getString(R.string.app_name) + "_android";
        // A missing location falls back to String.valueOf(Double.NaN), which Double.valueOf parses
        // back to NaN. A stored value that is not a number throws NumberFormatException here,
        // inside onResume. Both values are read once per resume, so later location changes reach
        // the configuration only on the next resume.
        double latitude = Double
                .valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("shared_latitude", String.valueOf(Double.NaN)));
        double longitude = Double
                .valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("shared_longitude", String.valueOf(Double.NaN)));
        // Rebuilt on each change of any of the five inputs. The selected item is not read in call,
        // but its changes still re-emit a freshly built configuration.
        singleOblenoConfigObs = Observable.combineLatest(oblenoZonesObservable,
                userProfileObservable,
                productObservable,
                selectedPlaylistObs,
                selectedItemHelper.getSelectedItemObservable(),
                new Func5<Map<String, OblenoZones>, UserProfile, Product, Playlist, SelectedItem, OblenoConfiguration>() {
                    @Override
                    public OblenoConfiguration call(Map<String, OblenoZones> oblenoZonesMap,
                            UserProfile userProfile,
                            Product product,
                            Playlist selectedPlaylist,
                            SelectedItem selectedItem) {
                        OblenoConfiguration configuration = null;
                        // The zones map is keyed by playlist id. Without an entry the result stays
                        // null, and that null is what the item handlers and downloadPodcast
                        // receive.
                        if (oblenoZonesMap.containsKey(selectedPlaylist.getId())) {
                            OblenoZones zones = oblenoZonesMap.get(selectedPlaylist.getId());
                            OblenoParams params;
                            // The params combine the profile's id, gender and birth date, the
                            // product tags, the playlist languages, the player id, the location
                            // read above and the playlist id. The literal arguments are passed as
                            // they stand.
                            params = new OblenoParams(userProfile.getId(), null, userProfile.getGender(), userProfile.getDob(), product.getTags(), selectedPlaylist.getLanguages(), true, playerId, latitude, longitude, selectedPlaylist.getId(), "");
                            configuration = new OblenoConfiguration(zones, params);
                        }
                        return configuration;
                    }
                });
        // Each item action is joined with the current play queue as a tuple. The result feeds the
        // action switch subscription below.
        playlistItemMenuClickObs = ObservableOps
                .mergeWithLatest(playlistItemMenuSelectionObs, ((BasePlayerActivity) getActivity()).getCurrentPlayQueueWithIdObs());
        playQueueHelper = ((BasePlayerActivity) getActivity()).getQueueHelper();
        // On each new station and playlist pair, the list is rebuilt with nothing marked as
        // playing, and the adapter colour is updated. A playing row is marked again only when
        // nowPlayingPlaylistItemObs emits.
        addSubscription(selectedStationAndPlaylistObs.distinctUntilChanged()
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Station, Playlist>>() {
                    @Override
                    public void onNext(Tuple2<Station, Playlist> stationPlaylistTuple2) {
                        Playlist playlist = stationPlaylistTuple2.getB();
                        Station station = stationPlaylistTuple2.getA();
                        ColorUtil colourUtil = new ColorUtil();
                        int stationColor = colourUtil.getColorIntegerFromStation(station);
                        loadDefaultPlaylistView(playlist, stationColor);
                        adapter.setStationColor(stationColor);
                    }
                }));
        // Moves to the main thread before touching the adapter and RecyclerView.
        // distinctUntilChanged compares by equals, which NowPlayingPlaylistState does not
        // override, so each newly built state passes.
        addSubscription(nowPlayingPlaylistItemObs.observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(new CrashlyticsLoggingSubscriber<NowPlayingPlaylistState>() {
                    @Override
                    public void onNext(NowPlayingPlaylistState nowPlayingPlaylistState) {
                        int stationColor = nowPlayingPlaylistState.getStationColor();
                        PlayerState playerState = nowPlayingPlaylistState.getPlayerState();
                        Playlist playlist = nowPlayingPlaylistState.getSelectedPlaylist();
                        PlaylistItem playlistItem = nowPlayingPlaylistState.getNowPlayingItem();
                        updatePlaylistViewWithNowPlayingItem(playlist, playlistItem, playerState,
                                stationColor);
                    }
                }));
        // A row's menu button opens a popup for that item, paired with the latest configuration.
        // The listener captures both values when the menu opens, so the chosen action carries
        // those values.
        addSubscription(ObservableOps.mergeWithLatest(adapter.getMenuButtonClickObs(), singleOblenoConfigObs)
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PlaylistItemWithViewInfo, OblenoConfiguration>>() {
                    @Override
                    public void onNext(Tuple2<PlaylistItemWithViewInfo, OblenoConfiguration> itemInfoTuple2) {
                        PlaylistItemWithViewInfo itemInfo = itemInfoTuple2.getA();
                        PlaylistItem playlistItem = itemInfo.getPlaylistItem();
                        OblenoConfiguration oblenoConfiguration = itemInfoTuple2.getB();
                        PopupMenu popup = new PopupMenu(getActivity(), itemInfo.getView());
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.playlistitem_menu, popup.getMenu());
                        MenuItem deleteOption = popup.getMenu().findItem(R.id.delete);
                        // Delete is shown only when DownloadManagerOps reports SUCCESS for the
                        // item's URL UUID. Every other status hides it.
                        DownloadStatus downloadStatus = downloadManagerOps
                                .getDownloadStatusByUUID(playlistItem.getUrlStringUUID());
                        if (downloadStatus == DownloadStatus.SUCCESS) {
                            deleteOption.setVisible(true);
                        } else {
                            deleteOption.setVisible(false);
                        }
                        popup.setOnMenuItemClickListener(new PopupMenuItemClickListener(itemInfo,
                                oblenoConfiguration));
                        popup.show();
                    }
                }));
        // Each item action is combined with the selected playlist into PodcastsCombinedInfo and
        // then joined with the cast state. Results are handled on the main thread because the
        // branches show dialogs and start playback.
        addSubscription(ObservableOps.mergeWithLatest(Observable.combineLatest(playlistItemMenuClickObs, selectedPlaylistObs,
                new Func2<Tuple2<PlaylistItemWithAction, PlayQueueWithId>, Playlist, PodcastsCombinedInfo>() {
                    @Override
                    public PodcastsCombinedInfo call(
                            Tuple2<PlaylistItemWithAction, PlayQueueWithId> playlistItemWithActionPlayQueueWithIdTuple2,
                            Playlist playlist) {
                        return new PodcastsCombinedInfo(playlistItemWithActionPlayQueueWithIdTuple2.getA(),
                                playlistItemWithActionPlayQueueWithIdTuple2.getB(), playlist);
                    }
                }), ((BasePlayerActivity) getActivity()).getChromeCastHelper().getCastStateObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PodcastsCombinedInfo, Integer>>() {
                    @Override
                    public void onNext(Tuple2<PodcastsCombinedInfo, Integer> combinedInfoAndCastStateTuple) {
                        PlayQueue currentPlayQueue = combinedInfoAndCastStateTuple.getA().getPlayQueueWithId()
                                .getPlayQueue();
                        OblenoConfiguration oblenoConfiguration
                                = combinedInfoAndCastStateTuple.getA().getPlaylistItemWithAction().getConfiguration();
                        PlaylistItemWithViewInfo itemInfo = combinedInfoAndCastStateTuple.getA()
                                .getPlaylistItemWithAction().getPlaylistItemWithViewInfo();
                        Integer castState = combinedInfoAndCastStateTuple.getB();
                        PlaylistItemAction action = combinedInfoAndCastStateTuple.getA()
                                .getPlaylistItemWithAction().getAction();
                        Playlist playlist = combinedInfoAndCastStateTuple.getA().getPlaylist();
                        // The duplicate test uses the queue carried by this emission. Every branch
                        // below hands that same queue to the helper methods or the dialog
                        // listeners.
                        boolean podcastItemExistsInPlayQueue = duplicateItemsHelper
                                .itemExistsInQueue(currentPlayQueue.getQueueItems(),
                                        itemInfo.getPlaylistItem());
                        switch (action) {
                            // PLAY_NOW: if the item is already queued, the dialog's positive
                            // choice queues another copy and plays it, and its negative choice
                            // plays the existing queue entry. Otherwise the item is queued and
                            // played at once.
                            case PLAY_NOW:
                                podcastItemPlayNowSubject.onNext(1);
                                if (podcastItemExistsInPlayQueue) {
                                    duplicateItemsHelper.showDuplicateItemDialog(new PlayNowPositiveDialogClick(currentPlayQueue, parentId, playlist.getTitle(), itemInfo, oblenoConfiguration, castState),
                                            new PlayNowNegativeDialogClick(currentPlayQueue, itemInfo, castState));
                                } else {
                                    queueAndPlayItemNow(currentPlayQueue, parentId, playlist.getTitle(), itemInfo,
                                            oblenoConfiguration, castState);
                                }
                                break;
                            // PLAY_NEXT passes only a positive listener, so only the positive
                            // choice changes the queue when the item is a duplicate.
                            case PLAY_NEXT:
                                if (podcastItemExistsInPlayQueue) {
                                    duplicateItemsHelper.showDuplicateItemDialog(new PlayNextPositiveDialogClick(currentPlayQueue, parentId, playlist.getTitle(), itemInfo, oblenoConfiguration, castState));
                                } else {
                                    playItemNext(currentPlayQueue, parentId, playlist.getTitle(), itemInfo,
                                            oblenoConfiguration, castState);
                                }
                                break;
                            // ADD_TO_END_OF_QUEUE follows the same rule: only a positive listener,
                            // so a duplicate is appended again only on the positive choice.
                            case ADD_TO_END_OF_QUEUE:
                                if (podcastItemExistsInPlayQueue) {
                                    duplicateItemsHelper.showDuplicateItemDialog(new AddToEndOfQueuePositiveDialogClick(currentPlayQueue, parentId, playlist.getTitle(), itemInfo, oblenoConfiguration, castState));
                                } else {
                                    addItemToEndOfQueue(currentPlayQueue, parentId, playlist.getTitle(),
                                            itemInfo.getPlaylistItem(), oblenoConfiguration, castState);
                                }
                                break;
                            // DELETE removes the downloaded file by URL UUID and does not check
                            // for duplicates. The list is redrawn by the remove-signal
                            // subscriptions in subscribeToDeleteDownloadObs, not here.
                            case DELETE:
                                downloadManagerOps.removeDownloadedFile(itemInfo.getPlaylistItem().getUrlStringUUID());
                                break;
                            default:
                                break;
                        }
                    }
                }));
        // The download handlers call performNetworkAvailabilityCheck before acting. A false result
        // here warns that the download is pending; a true result shows nothing.
        addSubscription(networkChecker.getHasNetworkObservable()
                .subscribe(new CrashlyticsLoggingSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean hasNetwork) {
                        if (!hasNetwork) {
                            Toast.makeText(getContext(), getString(R.string.download_pending),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }));
        // These helpers add more subscriptions. They read streams assigned above, so they must run
        // after those assignments in this method.
        subscribeToDownloadButtonClick();
        subscribeToDownloadAllButtonClick();
        subscribeToDownloadStartObs();
        subscribeToDownloadCompleteObs();
        subscribeToDeleteDownloadObs();
        subscribeToPlaylistItemClickObs();
        // The header menu reports whether the release-due list is empty. Download all is enabled
        // only when it is not empty, while queue all stays available.
        addSubscription(adapter.getHeaderMenuButtonClickObs()
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<View, Boolean>>() {
                    @Override
                    public void onNext(Tuple2<View, Boolean> viewBooleanTuple2) {
                        View view = viewBooleanTuple2.getA();
                        boolean isReleaseDueListEmpty = viewBooleanTuple2.getB();
                        PopupMenu menu = new PopupMenu(getActivity(), view);
                        Menu rootMenu = menu.getMenu();
                        MenuInflater inflater = menu.getMenuInflater();
                        inflater.inflate(R.menu.playlist_detail_menu, menu.getMenu());
                        menu.setOnMenuItemClickListener(new HeaderMenuOptionClickListener());

                        MenuItem downloadAllOption = rootMenu
                                .findItem(R.id.download_all);
                        if (!isReleaseDueListEmpty) {
                            downloadAllOption.setEnabled(true);
                        } else {
                            downloadAllOption.setEnabled(false);
                        }

                        menu.show();
                    }
                }));
        // Rebuilt on each resume from the current playlist, configuration, play queue and cast
        // state. The queue-all click is joined with it through
        // ObservableOps.mergeLatestWithClickstream, whose result type carries no View.
        Observable<Tuple2<Tuple2<Playlist, OblenoConfiguration>, Tuple2<PlayQueueWithId, Integer>>> queueAllMenuOptionClickObs = Observable.combineLatest(
                Observable.combineLatest(selectedPlaylistObs, singleOblenoConfigObs, new PairUp<>()),
                playQueueWithCastStateObs, new PairUp<>());
        addSubscription(ObservableOps.mergeLatestWithClickstream(queueAllOptionSelectedSubject, queueAllMenuOptionClickObs)
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Tuple2<Playlist, OblenoConfiguration>, Tuple2<PlayQueueWithId, Integer>>>() {
                    @Override
                    public void onNext(Tuple2<Tuple2<Playlist, OblenoConfiguration>, Tuple2<PlayQueueWithId, Integer>> playlistOblenoConfigPlayQueueCastStateTuple) {
                        Playlist playlist = playlistOblenoConfigPlayQueueCastStateTuple.getA()
                                .getA();
                        OblenoConfiguration oblenoConfigPair = playlistOblenoConfigPlayQueueCastStateTuple.getA()
                                .getB();
                        Integer castState = playlistOblenoConfigPlayQueueCastStateTuple.getB()
                                .getB();
                        // A single duplicate anywhere in the playlist opens the dialog. The
                        // positive choice appends every item again, and the negative choice
                        // appends only the items not yet queued. With no duplicate, every item is
                        // appended in playlist order.
                        boolean duplicateItemInQueueExists = duplicateItemsHelper
                                .itemExistsInQueue(playlistOblenoConfigPlayQueueCastStateTuple.getB().getA()
                                                .getPlayQueue().getQueueItems(),
                                        playlist.getItems());
                        if (duplicateItemInQueueExists) {
                            duplicateItemsHelper.showDuplicateItemDialog(new QueueAllItemsPositiveDialogClick(playlistOblenoConfigPlayQueueCastStateTuple.getB()
                                            .getA().getPlayQueue(), parentId, playlist.getTitle(),
                                            playlist.getItems(), oblenoConfigPair, castState),
                                    new QueueAllItemsNegativeDialogClick(playlistOblenoConfigPlayQueueCastStateTuple.getB()
                                            .getA().getPlayQueue(), parentId,
                                            playlist.getTitle(), playlist.getItems(), oblenoConfigPair,
                                            castState));
                        } else {
                            addAllItemsToPlayQueue(playlistOblenoConfigPlayQueueCastStateTuple.getB().getA()
                                            .getPlayQueue(), parentId,
                                    playlist.getTitle(), playlist.getItems(), oblenoConfigPair,
                                    castState);
                        }
                    }
                }));
        // After a single download request, the item is also queued at the end. If it is already
        // queued, the dialog's positive choice appends a second copy.
        addSubscription(ObservableOps.mergeWithLatest(downloadPlayQueueItemSubject, playQueueWithCastStateObs)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<CombinedPlaylistInfoWithConfiguration, Tuple2<PlayQueueWithId, Integer>>>() {
                    @Override
                    public void onNext(Tuple2<CombinedPlaylistInfoWithConfiguration, Tuple2<PlayQueueWithId, Integer>> tuple) {
                        Playlist playlist = tuple.getA().getPlaylist();
                        PlaylistItem playlistItem = tuple.getA().getPlaylistItem();
                        OblenoConfiguration oblenoConfiguration = tuple.getA().getConfiguration();
                        Integer cast = tuple.getB().getB();
                        PlayQueue currentPlayQueue = tuple.getB().getA().getPlayQueue();
                        boolean podcastItemExistsInPlayQueue = duplicateItemsHelper
                                .itemExistsInQueue(currentPlayQueue.getQueueItems(), playlistItem);
                        // The one-item list lets DownloadItemPositiveDialogClick take its
                        // single-item path through addItemToEndOfQueue.
                        List<PlaylistItem> podcastItems = new ArrayList<>();
                        podcastItems.add(playlistItem);
                        if (podcastItemExistsInPlayQueue) {
                            showDuplicateItemDialog(currentPlayQueue, parentId, playlist.getTitle(),
                                    podcastItems, oblenoConfiguration, cast);
                        } else {
                            addItemToEndOfQueue(currentPlayQueue, parentId, playlist.getTitle(),
                                    playlistItem, oblenoConfiguration, cast);
                        }
                    }
                }));
        // Queues the items that are not in the play queue yet. When some are, the dialog decides:
        // positive queues all items again, negative only the missing ones.
        addSubscription(
                ObservableOps.mergeWithLatest(downloadAllPlayQueueItemsSubject, playQueueWithCastStateObs)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Tuple2<Playlist, OblenoConfiguration>, Tuple2<PlayQueueWithId, Integer>>>() {
                            @Override
                            public void onNext(Tuple2<Tuple2<Playlist, OblenoConfiguration>, Tuple2<PlayQueueWithId, Integer>> playlistOblenoPairSelectedItemTuple) {
                                PlayQueue playQueue = playlistOblenoPairSelectedItemTuple.getB().getA().getPlayQueue();
                                OblenoConfiguration oblenoConfiguration = playlistOblenoPairSelectedItemTuple.getA()
                                        .getB();
                                Integer castState = playlistOblenoPairSelectedItemTuple.getB().getB();
                                Playlist playlist = playlistOblenoPairSelectedItemTuple.getA().getA();
                                // Collects the items not yet queued and records whether any
                                // duplicate exists. For example, with a queue holding a and a
                                // playlist a, b, the list holds b and the dialog opens. Without
                                // duplicates, the list equals the whole playlist in order.
                                boolean duplicateItemExists = false;
                                List<PlaylistItem> playlistItems = new ArrayList<>();
                                for (PlaylistItem playlistItem : playlist.getItems()) {
                                    boolean podcastExistsInQueue = duplicateItemsHelper
                                            .itemExistsInQueue(playQueue.getQueueItems(), playlistItem);
                                    if (!podcastExistsInQueue) {
                                        playlistItems.add(playlistItem);
                                    } else {
                                        duplicateItemExists = true;
                                    }
                                }
                                if (duplicateItemExists) {
                                    duplicateItemsHelper.showDuplicateItemDialog(new QueueAllItemsPositiveDialogClick(playQueue, parentId,
                                                    playlist.getTitle(), playlist.getItems(), oblenoConfiguration, castState),
                                            new QueueAllItemsNegativeDialogClick(playQueue, parentId,
                                                    playlist.getTitle(), playlist.getItems(), oblenoConfiguration, castState));
                                } else {
                                    // Reached only when no item was a duplicate, so this appends
                                    // every playlist item.
                                    addItemsToEndOfQueue(playQueue, parentId, playlist.getTitle(),
                                            playlistItems, oblenoConfiguration, castState);
                                }
                            }
                        }));
        // Subscribed last; it depends only on the adapter's more-label stream.
        subscribeToMoreLblClickObs();
    }

    /**
     * The more label opens PlaylistItemDetailActivity. The parent id and name come from this
     * fragment's arguments, and the rest, including the station colour, comes from the tapped
     * item's detail info.
     */
    private void subscribeToMoreLblClickObs() {
        addSubscription(adapter.getMoreLblClickObs().subscribe(new CrashlyticsLoggingSubscriber<PlaylistItemDetailInfo>() {
            @Override
            public void onNext(PlaylistItemDetailInfo playlistItemDetailInfo) {
                Intent podcastDetailIntent = new Intent(getContext(), PlaylistItemDetailActivity.class);
                podcastDetailIntent.putExtra("selected_item_parent_id", parentId);
                podcastDetailIntent.putExtra("selected_item_parent_name", parentName);
                podcastDetailIntent.putExtra("selected_content_id", playlistItemDetailInfo.getPlaylistId());
                podcastDetailIntent.putExtra("selected_content_title", playlistItemDetailInfo.getPlaylistTitle());
                podcastDetailIntent.putExtra("selected_item_url", playlistItemDetailInfo.getPlaylistItemUrl());
                podcastDetailIntent.putExtra("selected_item_image_url", playlistItemDetailInfo.getPlaylistItemImageUrl());
                podcastDetailIntent.putExtra("selected_photo_album_title", playlistItemDetailInfo.getPlaylistItemTitle());
                podcastDetailIntent.putExtra("selected_item_desc", playlistItemDetailInfo.getPlaylistItemDesc());
                podcastDetailIntent.putExtra("selected_item_date", playlistItemDetailInfo.getPlaylistItemDate());
                podcastDetailIntent.putExtra("selected_item_duration", playlistItemDetailInfo.getPlaylistItemDuration());
                podcastDetailIntent.putExtra("selected_station_color", playlistItemDetailInfo.getStationColor());
                startActivity(podcastDetailIntent);
            }
        }));
    }

    /**
     * Both subscriptions react when DownloadManagerOps signals a removal, and a count of zero or
     * less changes nothing. The first redraws with the playing row marked, and the second rebuilds
     * the plain list from the station and playlist. Only the second can fire when nothing from
     * this playlist is playing, because nowPlayingPlaylistItemObs emits only in that case.
     */
    private void subscribeToDeleteDownloadObs() {
        addSubscription(ObservableOps.mergeWithLatest(downloadManagerOps.getRemoveSignalObs(),
                nowPlayingPlaylistItemObs)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Integer, NowPlayingPlaylistState>>() {
                    @Override
                    public void onNext(Tuple2<Integer, NowPlayingPlaylistState> removedAndNowPlayingPlaylistItemTuple) {
                        int removed = removedAndNowPlayingPlaylistItemTuple.getA();
                        if (removed > 0) {
                            Playlist playlist = removedAndNowPlayingPlaylistItemTuple.getB().getSelectedPlaylist();
                            PlaylistItem nowPlayingItem = removedAndNowPlayingPlaylistItemTuple.getB()
                                    .getNowPlayingItem();
                            PlayerState playerState = removedAndNowPlayingPlaylistItemTuple.getB().getPlayerState();
                            int stationColor = removedAndNowPlayingPlaylistItemTuple.getB().getStationColor();
                            updatePlaylistViewWithNowPlayingItem(playlist, nowPlayingItem, playerState,
                                    stationColor);
                        }
                    }
                }));
        addSubscription(ObservableOps.mergeWithLatest(downloadManagerOps.getRemoveSignalObs(),
                selectedStationAndPlaylistObs)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Integer, Tuple2<Station, Playlist>>>() {
                    @Override
                    public void onNext(Tuple2<Integer, Tuple2<Station, Playlist>> removedAndStationWithPlaylist) {
                        // The colour and playlist are read before the count check, but the list is
                        // rebuilt only for a positive count.
                        int removed = removedAndStationWithPlaylist.getA();
                        Station station = removedAndStationWithPlaylist.getB().getA();
                        ColorUtil colourUtil = new ColorUtil();
                        int stationColor = colourUtil.getColorIntegerFromStation(station);
                        Playlist playlist = removedAndStationWithPlaylist.getB().getB();
                        if (removed > 0) {
                            loadDefaultPlaylistView(playlist, stationColor);
                        }
                    }
                }));
    }

    /**
     * Download all: on Wi-Fi every downloadable item starts at once and the playlist is watched
     * for the first start. On mobile data a confirmation is shown first. With no network, or any
     * other type, nothing is downloaded. In every case the playlist is then pushed to
     * downloadAllPlayQueueItemsSubject, so its items are queued whatever happened to the
     * downloads.
     */
    private void subscribeToDownloadAllButtonClick() {
        Observable<Tuple2<Playlist, OblenoConfiguration>> downloadAllMenuOptionClickObs
                = Observable.combineLatest(selectedPlaylistObs, singleOblenoConfigObs, new PairUp<>());
        addSubscription(ObservableOps
                .mergeLatestWithClickstream(downloadAllOptionSelectedSubject, downloadAllMenuOptionClickObs)
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Playlist, OblenoConfiguration>>() {
                    @Override
                    public void onNext(Tuple2<Playlist, OblenoConfiguration> playlistConfigTuple) {
                        // The check's result arrives through getHasNetworkObservable and only
                        // drives the pending toast. The branches below query the network type
                        // directly, once per comparison.
                        networkChecker.performNetworkAvailabilityCheck();
                        Playlist playlist = playlistConfigTuple.getA();
                        OblenoConfiguration oblenoConfiguration = playlistConfigTuple.getB();
                        if (getNetworkType() == ConnectivityManager.TYPE_WIFI) {
                            Toast.makeText(getContext(), getString(R.string.download_start_soon),
                                    Toast.LENGTH_LONG).show();
                            // Items that are not downloadable are skipped, so a playlist of only
                            // such items starts nothing but still shows the start toast.
                            for (PlaylistItem playlistItem : playlist.getItems()) {
                                if (playlistItem.isDownloadable()) {
                                    downloadPodcast(playlistItem, oblenoConfiguration);
                                }
                            }
                            detectDownloadStart(playlist);
                        } else if (getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
                            displayDownloadAlertDialog(playlist, playlist.getItems(), oblenoConfiguration);
                        }
                        downloadAllPlayQueueItemsSubject.onNext(new Tuple2<>(playlist, oblenoConfiguration));
                    }
                }));
    }

    /**
     * Single download: on Wi-Fi a downloadable item starts at once, without watching for the
     * start. On mobile data the dialog asks first, and confirming it watches the playlist's
     * download start. The request is tracked and the item queued even on other network types or
     * when the item is not downloadable.
     */
    private void subscribeToDownloadButtonClick() {
        Observable<Tuple2<Playlist, OblenoConfiguration>> downloadMenuOptionClickObs
                = Observable.combineLatest(selectedPlaylistObs, singleOblenoConfigObs, new PairUp<>());
        addSubscription(
                ObservableOps.mergeWithLatest(adapter.getDownloadButtonClickObs(), downloadMenuOptionClickObs)
                        .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PlaylistItem, Tuple2<Playlist, OblenoConfiguration>>>() {
                            @Override
                            public void onNext(Tuple2<PlaylistItem, Tuple2<Playlist, OblenoConfiguration>> itemConfigTuple) {
                                networkChecker.performNetworkAvailabilityCheck();
                                PlaylistItem playlistItem = itemConfigTuple.getA();
                                Playlist playlist = itemConfigTuple.getB().getA();
                                OblenoConfiguration oblenoConfiguration = itemConfigTuple.getB().getB();
                                List<PlaylistItem> podcastItems = new ArrayList<>();
                                podcastItems.add(playlistItem);
                                if (getNetworkType() == ConnectivityManager.TYPE_WIFI) {
                                    if (playlistItem.isDownloadable()) {
                                        downloadPodcast(playlistItem, oblenoConfiguration);
                                    }
                                } else if (getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
                                    displayDownloadAlertDialog(playlist, podcastItems, oblenoConfiguration);
                                }
                                tracker.trackDownloadPodcast(playlistItem.getTitle());
                                downloadPlayQueueItemSubject
                                        .onNext(new CombinedPlaylistInfoWithConfiguration(playlist, playlistItem, oblenoConfiguration));
                            }
                        }));
    }

    /**
     * Stores the DownloadManagerOps subscription for the playlist, so the download-start handlers
     * can end it on their first emission.
     */
    private void detectDownloadStart(Playlist playlist) {
        detectDownloadStartSubscription = downloadManagerOps.detectDownloadStart(playlist);
    }

    /**
     * Each completed download triggers three reactions: a plain list rebuild, a rebuild that marks
     * the playing row, and a tracker event carrying the completed UUID string.
     */
    private void subscribeToDownloadCompleteObs() {
        addSubscription(ObservableOps.mergeWithLatest(receiver.getDownloadCompleteUriObservable(),
                selectedStationAndPlaylistObs)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<String, Tuple2<Station, Playlist>>>() {
                    @Override
                    public void onNext(Tuple2<String, Tuple2<Station, Playlist>> uriTuple2) {
                        Playlist playlist = uriTuple2.getB().getB();
                        Station station = uriTuple2.getB().getA();
                        ColorUtil colourUtil = new ColorUtil();
                        int stationColor = colourUtil.getColorIntegerFromStation(station);
                        loadDefaultPlaylistView(playlist, stationColor);
                    }
                }));
        addSubscription(ObservableOps.mergeWithLatest(receiver.getDownloadCompleteUriObservable(), nowPlayingPlaylistItemObs)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<String, NowPlayingPlaylistState>>() {
                    @Override
                    public void onNext(Tuple2<String, NowPlayingPlaylistState> completeDownloadUriNowPlayingItemTuple) {
                        Playlist playlist = completeDownloadUriNowPlayingItemTuple.getB().getSelectedPlaylist();
                        PlaylistItem nowPlayingItem = completeDownloadUriNowPlayingItemTuple.getB().getNowPlayingItem();
                        PlayerState playerState = completeDownloadUriNowPlayingItemTuple.getB().getPlayerState();
                        int stationColor = completeDownloadUriNowPlayingItemTuple.getB().getStationColor();
                        updatePlaylistViewWithNowPlayingItem(playlist, nowPlayingItem, playerState, stationColor);
                    }
                }));
        addSubscription(receiver.getDownloadCompleteUriObservable()
                .subscribe(new CrashlyticsLoggingSubscriber<String>() {
                    @Override
                    public void onNext(String uriStringUUID) {
                        tracker.trackPodcastDownloadComplete(uriStringUUID);
                    }
                }));
    }

    /**
     * distinctUntilChanged drops repeated equal booleans, so a run of true signals redraws only
     * once. Each handler ends the detection subscription on any emission, true or false, so
     * detection stops after the first reported change.
     */
    private void subscribeToDownloadStartObs() {
        addSubscription(
                ObservableOps.mergeWithLatest(downloadManagerOps.getDownloadStartObs().distinctUntilChanged(),
                        selectedStationAndPlaylistObs).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Boolean, Tuple2<Station, Playlist>>>() {
                            @Override
                            public void onNext(Tuple2<Boolean, Tuple2<Station, Playlist>> booleanStationPlaylistTuple2) {
                                boolean downloadStart = booleanStationPlaylistTuple2.getA();
                                Station station = booleanStationPlaylistTuple2.getB().getA();
                                Playlist playlist = booleanStationPlaylistTuple2.getB().getB();
                                ColorUtil colourUtil = new ColorUtil();
                                int stationColor = colourUtil.getColorIntegerFromStation(station);
                                // Only a true signal rebuilds the list, so the rows pick up each
                                // item's new download status.
                                if (downloadStart) {
                                    loadDefaultPlaylistView(playlist, stationColor);
                                }
                                if (detectDownloadStartSubscription != null
                                        && !detectDownloadStartSubscription.isUnsubscribed()) {
                                    detectDownloadStartSubscription.unsubscribe();
                                }
                            }
                        }));
        addSubscription(
                ObservableOps.mergeWithLatest(downloadManagerOps.getDownloadStartObs().distinctUntilChanged(),
                        nowPlayingPlaylistItemObs).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Boolean, NowPlayingPlaylistState>>() {
                            @Override
                            public void onNext(Tuple2<Boolean, NowPlayingPlaylistState> booleanNowPlayingItemTuple) {
                                boolean downloadStart = booleanNowPlayingItemTuple.getA();
                                if (downloadStart) {
                                    Playlist playlist = booleanNowPlayingItemTuple.getB()
                                            .getSelectedPlaylist();
                                    PlaylistItem nowPlayingItem = booleanNowPlayingItemTuple.getB()
                                            .getNowPlayingItem();
                                    PlayerState playerState = booleanNowPlayingItemTuple.getB().getPlayerState();
                                    int stationColor = booleanNowPlayingItemTuple.getB().getStationColor();
                                    updatePlaylistViewWithNowPlayingItem(playlist, nowPlayingItem, playerState,
                                            stationColor);
                                }
                                if (detectDownloadStartSubscription != null
                                        && !detectDownloadStartSubscription.isUnsubscribed()) {
                                    detectDownloadStartSubscription.unsubscribe();
                                }
                            }
                        }));
    }

    /**
     * Mobile-data confirmation: the positive choice downloads each downloadable item, watches the
     * playlist for the first start and shows the start toast. The negative choice only closes the
     * dialog.
     */
    private void displayDownloadAlertDialog(final Playlist playlist, final List<PlaylistItem> podcastItems,
            final OblenoConfiguration oblenoConfiguration) {
        new android.app.AlertDialog.Builder(getActivity())
                .setMessage(R.string.download_alert_msg)
                .setPositiveButton(R.string.download_alert_positive_btn,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (PlaylistItem podcastItem : podcastItems) {
                                    if (podcastItem.isDownloadable()) {
                                        downloadPodcast(podcastItem, oblenoConfiguration);
                                    }
                                }
                                detectDownloadStart(playlist);
                                Toast.makeText(getActivity(), getString(R.string.download_start_soon),
                                        Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.logout_alert_negative_btn,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                .show();
    }

    /**
     * Returns the active network's ConnectivityManager type, or -1 when there is none. Callers act
     * only on TYPE_WIFI and TYPE_MOBILE, so any other type, or -1, starts no download.
     */
    private int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // no active network: neither Wi-Fi nor mobile
        if (activeNetwork == null) {
            return -1;
        }
        return activeNetwork.getType();
    }

    /**
     * Tapping a row is sent as PLAY_NOW through the same subject as the popup menu, so it shares
     * the duplicate dialog and the cast handling.
     */
    private void subscribeToPlaylistItemClickObs() {
        addSubscription(
                ObservableOps.mergeWithLatest(adapter.getItemClickObs(), singleOblenoConfigObs).subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PlaylistItemWithViewInfo, OblenoConfiguration>>() {
                    @Override
                    public void onNext(
                            Tuple2<PlaylistItemWithViewInfo, OblenoConfiguration> itemInfoOblenoTuple) {
                        PlaylistItemWithViewInfo playlistItemWithViewInfo = itemInfoOblenoTuple.getA();
                        OblenoConfiguration oblenoConfiguration = itemInfoOblenoTuple.getB();
                        playlistItemMenuSelectionObs.onNext(new PlaylistItemWithAction(playlistItemWithViewInfo,
                                PlaylistItemAction.PLAY_NOW, oblenoConfiguration));
                    }
                }));
    }

    /**
     * Starts work only for FAILED or NO_RECORD, so a failed download is retried. Any other status,
     * such as SUCCESS, starts nothing.
     */
    private void downloadPodcast(PlaylistItem item, OblenoConfiguration oblenoConfiguration) {
        DownloadStatus downloadStatus = downloadManagerOps.getDownloadStatusByUUID(item.getUrlStringUUID());
        if (downloadStatus == DownloadStatus.FAILED || downloadStatus == DownloadStatus.NO_RECORD) {
            Uri uri = Uri.parse(item.getUrlString());
            // Obleno URL modification
            if (oblenoConfiguration != null && oblenoConfiguration.getParams() != null) {
                // With a configuration that has params, the item's URL is rewritten for the
                // DOWNLOAD action. With a null configuration the plain item URL is used.
                uri = oblenoConfiguration.getParams().prepareAodFileUri(uri, PodcastAction.DOWNLOAD);
            }
            // Get the AOD url
            AODProcessor processor = new AODProcessor();
            // Off the main thread, since resolving the redirect is a network request
            Observable.just(uri).observeOn(Schedulers.io()).subscribe(new CrashlyticsLoggingSubscriber<Uri>() {
                @Override
                public void onNext(Uri insertionUri) {
                    // Runs on an io thread and once per call, because Observable.just emits a
                    // single value. It resolves the redirect, fetches companion metadata, enqueues
                    // the download under the item's URL UUID, then stores the metadata under the
                    // same UUID. A storage failure is recorded and leaves the enqueued download in
                    // place.
                    Uri aodUri = processor.getAODRedirect(insertionUri);
                    // Now get the AOD metadata
                    AODMetadata metadata = processor.fetchCompanionMetadata(aodUri);
                    downloadManagerOps.downloadPlaylistItem(aodUri, item.getUrlStringUUID());
                    // store metadata in local repository
                    try {
                        aodStorage.storeAODMetadata(metadata, item.getUrlStringUUID());
                    } catch (AodStorageException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            });
        }
    }

    /**
     * The helper returns the queue with the item made current. While casting, that queue goes to
     * the cast helper, the player mode switches to CAST_PODCAST, and the selected item records the
     * new entry's id and URL, which nowPlayingPlaylistItemObs matches on. Otherwise podcast
     * playback is selected and the service starts the play queue through the content provider.
     */
    private void queueAndPlayItemNow(PlayQueue currentPlayQueue, String parentId, String sourceTitle,
            PlaylistItemWithViewInfo itemInfo, OblenoConfiguration oblenoConfiguration, Integer castState) {
        PlayQueue newPlayQueue = playQueueHelper.cueItemAndPlayNow(currentPlayQueue, parentId, sourceTitle, itemInfo.getPlaylistItem(),
                oblenoConfiguration);
        if (castState == CastState.CONNECTED) {
            ((BasePlayerActivity) getActivity()).getChromeCastHelper().play(newPlayQueue);
            ((BasePlayerActivity) getActivity()).getPlayerModeChangeWithCastObs().onNext(PlayerMode.CAST_PODCAST);
            if (newPlayQueue.getCurrentPlayingPlayQueueItem().isSuccessful()) {
                PlayQueueItem playQueueItem = newPlayQueue.getCurrentPlayingPlayQueueItem().get();
                // update now playing item url
                selectedItemHelper.setPlayingPlayQueueItemIdAndURL(playQueueItem.getId(), playQueueItem.getPlaylistItem().getUrl());
            }
        } else {
            selectedItemHelper.setPlaybackType(PlaybackType.PODCAST);
            serviceClient.startPlayQueue(getContext().getContentResolver(),
                    getString(R.string.product_id), getString(R.string.contentprovider_authority));
            // tracking
            if (newPlayQueue.getCurrentPlayingPlayQueueItem().isSuccessful()) {
                PlayQueueItem playQueueItem = newPlayQueue.getCurrentPlayingPlayQueueItem().get();
                String podcastTitle = playQueueItem.getPlaylistItem().getTitle();
                String contentName = playQueueItem.getPlaylistTitle();
                String contentId = playQueueItem.getPlaylistParentId();
                // The title is sent both plain and as an MD5 hash. No tracking happens when the
                // lookup of the current queue item is not successful.
                String encodedPodcastTitle = HashGenerator.generateMD5Hash(podcastTitle);
                tracker.trackPlaylistItemPlay(contentId, contentName, podcastTitle, encodedPodcastTitle);
            }
        }
    }

    /**
     * Inserts the item right after the current entry. The returned entry is also sent to the cast
     * helper only while casting is connected.
     */
    private void playItemNext(PlayQueue currentPlayQueue, String parentId, String sourceTitle,
            PlaylistItemWithViewInfo itemInfo, OblenoConfiguration oblenoConfiguration, Integer castState) {
        PlayQueueItem itemInQueue
                = playQueueHelper.cueItemToNextInLine(currentPlayQueue, parentId, sourceTitle, itemInfo.getPlaylistItem(),
                oblenoConfiguration);
        if (castState == CastState.CONNECTED) {
            ((BasePlayerActivity) getActivity()).getChromeCastHelper().addToNextItemInQueue(itemInQueue);
        }
    }

    /**
     * Plays an existing queue entry whose playlist item equals the tapped one. The loop does not
     * stop at a match, so each equal entry goes through the same steps in queue order. While
     * casting, the playback type, playing id and URL, and player mode are set; otherwise the
     * service starts the queue and the play is tracked.
     */
    private void playItemInQueue(PlayQueue currentPlayQueue, PlaylistItemWithViewInfo itemInfo, Integer castState) {
        for (PlayQueueItem item : currentPlayQueue.getQueueItems()) {
            if (item.getPlaylistItem().equals(itemInfo.getPlaylistItem())) {
                PlayQueue newPlayQueue = playQueueHelper.playItemInQueue(currentPlayQueue, item.getId());
                if (castState == CastState.CONNECTED) {
                    ((BasePlayerActivity) getActivity()).getChromeCastHelper().play(newPlayQueue);
                    selectedItemHelper.setPlaybackType(PlaybackType.PODCAST);
                    selectedItemHelper.setPlayingPlayQueueItemIdAndURL(item.getId(), item.getPlaylistItem().getUrl());
                    ((BasePlayerActivity) getActivity()).getPlayerModeChangeWithCastObs().onNext(PlayerMode.CAST_PODCAST);
                } else {
                    selectedItemHelper.setPlaybackType(PlaybackType.PODCAST);
                    serviceClient.startPlayQueue(getContext().getContentResolver(),
                            getString(R.string.product_id), getString(R.string.contentprovider_authority));
                    // tracking
                    if (newPlayQueue.getCurrentPlayingPlayQueueItem().isSuccessful()) {
                        PlayQueueItem playQueueItem = newPlayQueue.getCurrentPlayingPlayQueueItem().get();
                        String podcastTitle = playQueueItem.getPlaylistItem().getTitle();
                        String contentName = playQueueItem.getPlaylistTitle();
                        String contentId = playQueueItem.getPlaylistParentId();
                        String encodedPodcastTitle = HashGenerator.generateMD5Hash(podcastTitle);
                        tracker.trackPlaylistItemPlay(contentId, contentName, podcastTitle, encodedPodcastTitle);
                    }
                }
            }
        }
    }

    /**
     * The helper's newly created entry is forwarded to the cast helper only while casting is
     * connected.
     */
    private void addItemToEndOfQueue(PlayQueue currentPlayQueue, String parentId, String sourceTitle,
            PlaylistItem playlistItem, OblenoConfiguration oblenoConfiguration, Integer castState) {
        PlayQueueItem newPlayQueueItem = playQueueHelper.addToEndOfQueue(currentPlayQueue, parentId, sourceTitle, playlistItem,
                oblenoConfiguration);
        if (castState == CastState.CONNECTED) {
            ((BasePlayerActivity) getActivity()).getChromeCastHelper().addItemToEndOfQueue(newPlayQueueItem);
        }
    }

    /**
     * While casting, only the items just added are handed to the cast helper.
     */
    private void addItemsToEndOfQueue(PlayQueue currentPlayQueue, String parentId, String parentTitle,
            List<PlaylistItem> playlistItems, OblenoConfiguration oblenoConfiguration, Integer castState) {
        // The cast helper receives only the entries whose ids were absent from the queue before
        // the append, as found by getNewlyAddedPlayQueueItems.
        PlayQueue updatedQueue = playQueueHelper.addToEndOfQueue(currentPlayQueue, parentId, parentTitle,
                playlistItems, oblenoConfiguration);
        if (castState == CastState.CONNECTED) {
            ((BasePlayerActivity) getActivity()).getChromeCastHelper()
                    .addItemToEndOfQueue(getNewlyAddedPlayQueueItems(currentPlayQueue, updatedQueue));
        }
    }

    /**
     * Appends every given item, including ones already queued, so the positive queue-all choice
     * produces second copies. While casting, only the entries new by id are sent on.
     */
    private void addAllItemsToPlayQueue(PlayQueue currentPlayQueue, String parentId, String sourceTitle,
            List<PlaylistItem> playlistItems, OblenoConfiguration oblenoConfiguration,
            Integer castState) {
        PlayQueue updatedPlayQueue = playQueueHelper.addToEndOfQueue(currentPlayQueue, parentId, sourceTitle,
                playlistItems, oblenoConfiguration);
        if (castState == CastState.CONNECTED) {
            List<PlayQueueItem> itemsAddedToPlayQueue
                    = getNewlyAddedPlayQueueItems(currentPlayQueue, updatedPlayQueue);
            ((BasePlayerActivity) getActivity()).getChromeCastHelper().addItemToEndOfQueue(itemsAddedToPlayQueue);
        }
    }

    /**
     * Keeps the items whose playlist item is not equal to any queued entry's item, using
     * List.contains. For example, a queue holding a and b with items a, b, c appends only c. When
     * nothing remains, neither the queue helper nor the cast helper is called.
     */
    private void addNonDuplicateItemsToPlayQueue(PlayQueue currentPlayQueue, String parentId, String sourceTitle,
            List<PlaylistItem> playlistItems, OblenoConfiguration oblenoConfiguration,
            Integer castState) {
        List<PlaylistItem> podcastItemsList = new ArrayList<>();
        List<PlaylistItem> playQueueItemsList = new ArrayList<>();
        for (PlayQueueItem item : currentPlayQueue.getQueueItems()) {
            playQueueItemsList.add(item.getPlaylistItem());
        }
        for (PlaylistItem item : playlistItems) {
            if (!playQueueItemsList.contains(item)) {
                podcastItemsList.add(item);
            }
        }
        if (!podcastItemsList.isEmpty()) {
            PlayQueue updatedPlayQueue = playQueueHelper.addToEndOfQueue(currentPlayQueue, parentId, sourceTitle,
                    podcastItemsList, oblenoConfiguration);
            if (castState == CastState.CONNECTED) {
                List<PlayQueueItem> itemsAddedToPlayQueue
                        = getNewlyAddedPlayQueueItems(currentPlayQueue, updatedPlayQueue);
                ((BasePlayerActivity) getActivity()).getChromeCastHelper().addItemToEndOfQueue(itemsAddedToPlayQueue);
            }
        }
    }

    /**
     * Only a positive listener is given, so only that choice queues the duplicate item again.
     */
    private void showDuplicateItemDialog(PlayQueue currentPlayQueue, String parentId, String sourceTitle,
            List<PlaylistItem> playlistItems, OblenoConfiguration oblenoConfiguration, int castState) {
        duplicateItemsHelper.showDuplicateItemDialog(new DownloadItemPositiveDialogClick(currentPlayQueue, parentId,
                sourceTitle, playlistItems, oblenoConfiguration, castState));
    }

    /**
     * Rebuilds the whole list with no item marked as playing. With sorting option 0, only dated
     * items are sorted newest first. With any other option, only dated items are sorted ascending.
     * In both cases an item is shown only when its release date is before now. Undated items are
     * then appended in reverse of their playlist order, for example a, b, c shows as c, b, a. An
     * empty playlist sets an empty list with no header.
     */
    private void loadDefaultPlaylistView(Playlist playlist, int stationColor) {
        List<ContentListItemType> contentListItemTypes = new ArrayList<>();
        if (!playlist.getItems().isEmpty()) {
            // The header's third argument is true exactly when no item can be downloaded; the last
            // argument is true for every header built here.
            if (playlist.isAllItemsNotDownloadable()) {
                contentListItemTypes.add(new DetailListHeaderItem(playlist.getTitle() ,playlist.getDescription(), true, stationColor, true));
            } else {
                contentListItemTypes.add(new DetailListHeaderItem(playlist.getTitle() ,playlist.getDescription(), false, stationColor, true));
            }
            List<PlaylistItem> playlistItemsWithRDateList = new ArrayList<>();
            List<PlaylistItem> playlistItemsWithNoRDateList = new ArrayList<>();
            for (PlaylistItem playlistItem : playlist.getItems()) {
                // An item counts as dated only when its release date is non-null and does not
                // print as an empty string; every other item goes to the undated list.
                if (playlistItem.getReleaseDate() != null && !playlistItem.getReleaseDate().toString().equals("")) {
                    playlistItemsWithRDateList.add(playlistItem);
                } else {
                    playlistItemsWithNoRDateList.add(playlistItem);
                }
            }
            List<PlaylistItem> playlistItems = new ArrayList<>();
            if (adapter.getSortingOption() == 0) {
                playlistItems.addAll(new ContentSorter().sortPlaylistItemToDescending(playlistItemsWithRDateList));
                for (PlaylistItem playlistItem : playlistItems) {
                    LocalDateTime currentLocalDateTime = new LocalDateTime();
                    if (playlistItem.getReleaseDate().isBefore(currentLocalDateTime)) {
                        // Rows built here are never marked as playing. Each row's download sign
                        // comes from the status DownloadManagerOps reports at this moment.
                        addPlaylistToContentList(playlist, contentListItemTypes, playlistItem, false,
                                downloadManagerOps.getDownloadStatusByUUID(playlistItem.getUrlStringUUID()),
                                stationColor);
                    }
                }
            } else {
                playlistItems.addAll(new ContentSorter().sortPlaylistItemToAscending(playlistItemsWithRDateList));
                for (PlaylistItem playlistItem : playlistItems) {
                    LocalDateTime currentLocalDateTime = new LocalDateTime();
                    if (playlistItem.getReleaseDate().isBefore(currentLocalDateTime)) {
                        addPlaylistToContentList(playlist, contentListItemTypes, playlistItem, false,
                                downloadManagerOps.getDownloadStatusByUUID(playlistItem.getUrlStringUUID()),
                                stationColor);
                    }
                }
            }
            for (int i = playlistItemsWithNoRDateList.size() - 1; i >= 0; i--) {
                addPlaylistToContentList(playlist, contentListItemTypes, playlistItemsWithNoRDateList.get(i), false,
                        downloadManagerOps.getDownloadStatusByUUID(playlistItemsWithNoRDateList.get(i).getUrlStringUUID()),
                        stationColor);
            }
        }
        // Runs even for an empty playlist, replacing any previous rows and refreshing the
        // all-not-downloadable flag.
        adapter.setItems(contentListItemTypes);
        adapter.setAllNotDownloadable(playlist.isAllItemsNotDownloadable());
    }

    /**
     * A non-downloadable item always gets NOT_DOWNLOADABLE. Otherwise SUCCESS gives DOWNLOADED,
     * NO_RECORD or FAILED give NOT_DOWNLOAD, and any other status gives IN_PROGRESS. Each row
     * carries the playlist id with the item, the playing flag, the station colour and the
     * playlist.
     */
    private void addPlaylistToContentList(Playlist playlist, List<ContentListItemType> contentListItemTypes,
            PlaylistItem playlistItem, boolean isPlaying, DownloadStatus downloadStatus, int stationColor) {
        if (playlistItem.isDownloadable()) {
            if (downloadStatus == DownloadStatus.SUCCESS) {
                contentListItemTypes.add(new PlaylistDetailListItem(new Tuple2<>(playlist.getId(),
                        playlistItem), isPlaying, DownloadSign.DOWNLOADED, stationColor, playlist));
            } else if (downloadStatus == DownloadStatus.NO_RECORD || downloadStatus == DownloadStatus.FAILED) {
                contentListItemTypes.add(new PlaylistDetailListItem(new Tuple2<>(playlist.getId(),
                        playlistItem), isPlaying, DownloadSign.NOT_DOWNLOAD, stationColor, playlist));
            } else {
                contentListItemTypes.add(new PlaylistDetailListItem(new Tuple2<>(playlist.getId(),
                        playlistItem), isPlaying, DownloadSign.IN_PROGRESS, stationColor, playlist));
            }
        } else {
            contentListItemTypes.add(new PlaylistDetailListItem(new Tuple2<>(playlist.getId(),
                    playlistItem), isPlaying, DownloadSign.NOT_DOWNLOADABLE, stationColor, playlist));
        }
    }

    /**
     * Builds the same header and rows as loadDefaultPlaylistView, but drops future-dated items
     * before sorting and marks the now-playing row. That row is marked as playing only while the
     * player is PLAYING or RECONNECTING; in any other state it shows unmarked. The list scrolls to
     * that row in either case.
     */
    private void updatePlaylistViewWithNowPlayingItem(Playlist updatedPlaylist,
            PlaylistItem nowPlayingPlaylistItem, PlayerState playerState, int stationColor) {
        List<ContentListItemType> contentListItemTypeList = new ArrayList<>();
        if (!updatedPlaylist.getItems().isEmpty()) {
            if (updatedPlaylist.isAllItemsNotDownloadable()) {
                contentListItemTypeList.add(new DetailListHeaderItem(updatedPlaylist.getTitle(),
                        updatedPlaylist.getDescription(), true, stationColor, true));
            } else {
                contentListItemTypeList.add(new DetailListHeaderItem(updatedPlaylist.getTitle(),
                        updatedPlaylist.getDescription(), false, stationColor, true));
            }
            List<PlaylistItem> playlistItemsWithRDateList = new ArrayList<>();
            List<PlaylistItem> playlistItemsWithNoRDateList = new ArrayList<>();
            for (PlaylistItem playlistItem : updatedPlaylist.getItems()) {
                if (playlistItem.getReleaseDate() != null && !playlistItem.getReleaseDate().toString().equals("")) {
                    // Release dates at or after now are dropped here, before sorting, rather than
                    // while rows are added.
                    if (playlistItem.getReleaseDate().isBefore(new LocalDateTime())) {
                        playlistItemsWithRDateList.add(playlistItem);
                    }
                } else {
                    playlistItemsWithNoRDateList.add(playlistItem);
                }
            }
            List<PlaylistItem> playlistItems = new ArrayList<>();
            if (adapter.getSortingOption() == 0) {
                playlistItems.addAll(new ContentSorter().sortPlaylistItemToDescending(playlistItemsWithRDateList));
            } else {
                playlistItems.addAll(new ContentSorter().sortPlaylistItemToAscending(playlistItemsWithRDateList));
            }
            // Sorted dated rows come first. A row matching the playing item also makes the list
            // scroll to that item's index in the sorted list.
            for (PlaylistItem playlistItem : playlistItems) {
                if (playlistItem.getUrl() == nowPlayingPlaylistItem.getUrl()) {
                    int playlistItemPos = playlistItems.indexOf(playlistItem);
                    playlist_detail_list.scrollToPosition(playlistItemPos);
                    if (playerState == PlayerState.PLAYING || playerState == PlayerState.RECONNECTING) {
                        addPlaylistToContentList(updatedPlaylist, contentListItemTypeList, playlistItem, true,
                                downloadManagerOps
                                        .getDownloadStatusByUUID(playlistItem.getUrlStringUUID()),
                                stationColor);
                    } else {
                        addPlaylistToContentList(updatedPlaylist, contentListItemTypeList, playlistItem, false,
                                downloadManagerOps
                                        .getDownloadStatusByUUID(playlistItem.getUrlStringUUID()),
                                stationColor);
                    }
                } else {
                    addPlaylistToContentList(updatedPlaylist, contentListItemTypeList, playlistItem, false,
                            downloadManagerOps
                                    .getDownloadStatusByUUID(playlistItem.getUrlStringUUID()),
                            stationColor);
                }
            }
            // Undated items follow in reverse playlist order, with the same rules for marking and
            // scrolling to the playing row.
            for (int i = playlistItemsWithNoRDateList.size() - 1; i >= 0; i--) {
                PlaylistItem playlistItem = playlistItemsWithNoRDateList.get(i);
                if (playlistItem.getUrl() == nowPlayingPlaylistItem.getUrl()) {
                    int playlistItemPos = playlistItems.size() + playlistItems.indexOf(playlistItem);
                    playlist_detail_list.scrollToPosition(playlistItemPos);
                    if (playerState == PlayerState.PLAYING || playerState == PlayerState.RECONNECTING) {
                        addPlaylistToContentList(updatedPlaylist, contentListItemTypeList, playlistItem, true,
                                downloadManagerOps
                                        .getDownloadStatusByUUID(playlistItem.getUrlStringUUID()),
                                stationColor);
                    } else {
                        addPlaylistToContentList(updatedPlaylist, contentListItemTypeList, playlistItem, false,
                                downloadManagerOps
                                        .getDownloadStatusByUUID(playlistItem.getUrlStringUUID()),
                                stationColor);
                    }
                } else {
                    addPlaylistToContentList(updatedPlaylist, contentListItemTypeList, playlistItem, false,
                            downloadManagerOps
                                    .getDownloadStatusByUUID(playlistItem.getUrlStringUUID()),
                            stationColor);
                }
            }
        }
        // The rows are replaced as a whole, even when no item matches the playing URL.
        adapter.setItems(contentListItemTypeList);
        adapter.setAllNotDownloadable(updatedPlaylist.isAllItemsNotDownloadable());
    }

    /**
     * Returns the entries of the new queue whose ids are absent from the original, in new-queue
     * order. For example, original ids 1, 2 and new ids 1, 2, 3, 4 give the entries 3 and 4.
     * Entries are matched by id, not by playlist item, so a second copy of an item counts as new.
     */
    private List<PlayQueueItem> getNewlyAddedPlayQueueItems(PlayQueue originalPlayQueue,
            PlayQueue newPlayQueue) {
        List<PlayQueueItem> newlyAddedPlayQueueItems = new ArrayList<>();
        List<String> originalPlayQueueItemIds = new ArrayList<>();
        for (PlayQueueItem item : originalPlayQueue.getQueueItems()) {
            originalPlayQueueItemIds.add(item.getId());
        }
        for (PlayQueueItem item : newPlayQueue.getQueueItems()) {
            if (!originalPlayQueueItemIds.contains(item.getId())) {
                newlyAddedPlayQueueItems.add(item);
            }
        }
        return newlyAddedPlayQueueItems;
    }

    /**
     * Positive listener for the single-download duplicate dialog. One item goes through
     * addItemToEndOfQueue, several go through addItemsToEndOfQueue, and an empty list does
     * nothing.
     */
    private class DownloadItemPositiveDialogClick implements DialogInterface.OnClickListener {
        private PlayQueue currentPlayQueue;
        private String playlistParentId;
        private String playlistTitle;
        private List<PlaylistItem> playlistItems;
        private OblenoConfiguration oblenoConfiguration;
        private Integer castState;

        public DownloadItemPositiveDialogClick(PlayQueue currentPlayQueue, String playlistParentId,
                String playlistTitle,
                List<PlaylistItem> playlistItems, OblenoConfiguration oblenoConfiguration,
                Integer castState) {
            this.currentPlayQueue = currentPlayQueue;
            this.playlistParentId = playlistParentId;
            this.playlistTitle = playlistTitle;
            this.playlistItems = playlistItems;
            this.oblenoConfiguration = oblenoConfiguration;
            this.castState = castState;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (playlistItems.size() == 1) {
                addItemToEndOfQueue(currentPlayQueue, playlistParentId, playlistTitle,
                        playlistItems.get(0), oblenoConfiguration, castState);
            } else if (playlistItems.size() > 1) {
                addItemsToEndOfQueue(currentPlayQueue, playlistParentId, playlistTitle,
                        playlistItems, oblenoConfiguration, castState);
            }
        }
    }

    /**
     * Carries the playlist, item and configuration from the download button handler through
     * downloadPlayQueueItemSubject to the queuing subscription.
     */
    public class CombinedPlaylistInfoWithConfiguration {
        private Playlist playlist;
        private PlaylistItem playlistItem;
        private OblenoConfiguration configuration;

        CombinedPlaylistInfoWithConfiguration(Playlist playlist,
                PlaylistItem playlistItem,
                OblenoConfiguration configuration) {
            this.playlist = playlist;
            this.playlistItem = playlistItem;
            this.configuration = configuration;
        }

        public OblenoConfiguration getConfiguration() {
            return configuration;
        }

        public Playlist getPlaylist() {
            return playlist;
        }

        public PlaylistItem getPlaylistItem() {
            return playlistItem;
        }
    }

    /**
     * Bundles an item action, the play queue at that moment and the selected playlist for the
     * action switch in onResume.
     */
    public static class PodcastsCombinedInfo {
        private PlaylistItemWithAction playlistItemWithAction;
        private PlayQueueWithId playQueueWithId;
        private Playlist playlist;

        public PodcastsCombinedInfo(PlaylistItemWithAction playlistItemWithAction,
                PlayQueueWithId playQueueWithId,
                Playlist playlist) {
            this.playlistItemWithAction = playlistItemWithAction;
            this.playQueueWithId = playQueueWithId;
            this.playlist = playlist;
        }

        public PlayQueueWithId getPlayQueueWithId() {
            return playQueueWithId;
        }

        public Playlist getPlaylist() {
            return playlist;
        }

        public PlaylistItemWithAction getPlaylistItemWithAction() {
            return playlistItemWithAction;
        }
    }

    /**
     * Value emitted by nowPlayingPlaylistItemObs and read by the redraw handlers. It keeps the
     * station colour, so those handlers need no station lookup.
     */
    private static class NowPlayingPlaylistState {
        private Playlist selectedPlaylist;
        private PlaylistItem nowPlayingItem;
        private PlayerState playerState;
        private int stationColor;

        NowPlayingPlaylistState(Playlist selectedPlaylist, PlaylistItem nowPlayingItem,
                PlayerState playerState, int stationColor) {
            this.selectedPlaylist = selectedPlaylist;
            this.nowPlayingItem = nowPlayingItem;
            this.playerState = playerState;
            this.stationColor = stationColor;
        }

        PlaylistItem getNowPlayingItem() {
            return nowPlayingItem;
        }

        PlayerState getPlayerState() {
            return playerState;
        }

        Playlist getSelectedPlaylist() {
            return selectedPlaylist;
        }

        int getStationColor() {
            return stationColor;
        }
    }

    /**
     * Positive choice when adding a duplicate to the end: it appends another copy of the item.
     */
    private class AddToEndOfQueuePositiveDialogClick implements DialogInterface.OnClickListener {
        private PlayQueue currentPlayQueue;
        private String playlistParentId;
        private String playlistTitle;
        private PlaylistItemWithViewInfo itemInfo;
        private OblenoConfiguration oblenoConfiguration;
        private Integer castState;

        public AddToEndOfQueuePositiveDialogClick(PlayQueue currentPlayQueue, String playlistParentId,
                String playlistTitle,
                PlaylistItemWithViewInfo itemInfo, OblenoConfiguration oblenoConfiguration,
                Integer castState) {
            this.currentPlayQueue = currentPlayQueue;
            this.playlistParentId = playlistParentId;
            this.playlistTitle = playlistTitle;
            this.itemInfo = itemInfo;
            this.oblenoConfiguration = oblenoConfiguration;
            this.castState = castState;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            addItemToEndOfQueue(currentPlayQueue, playlistParentId, playlistTitle,
                    itemInfo.getPlaylistItem(), oblenoConfiguration, castState);
        }
    }

    /**
     * Positive choice for a duplicate play-next: it inserts another copy right after the current
     * entry.
     */
    private class PlayNextPositiveDialogClick implements DialogInterface.OnClickListener {
        private PlayQueue currentPlayQueue;
        private String playlistParentId;
        private String playlistTitle;
        private PlaylistItemWithViewInfo itemInfo;
        private OblenoConfiguration oblenoConfiguration;
        private Integer castState;

        public PlayNextPositiveDialogClick(PlayQueue currentPlayQueue, String playlistParentId,
                String playlistTitle,
                PlaylistItemWithViewInfo itemInfo, OblenoConfiguration oblenoConfiguration,
                Integer castState) {
            this.currentPlayQueue = currentPlayQueue;
            this.playlistParentId = playlistParentId;
            this.playlistTitle = playlistTitle;
            this.itemInfo = itemInfo;
            this.oblenoConfiguration = oblenoConfiguration;
            this.castState = castState;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            playItemNext(currentPlayQueue, playlistParentId, playlistTitle, itemInfo,
                    oblenoConfiguration, castState);
        }
    }

    /**
     * Positive choice for a duplicate play-now: it queues another copy and plays it.
     */
    private class PlayNowPositiveDialogClick implements DialogInterface.OnClickListener {
        private PlayQueue currentPlayQueue;
        private String playlistParentId;
        private String playlistTitle;
        private OblenoConfiguration oblenoConfiguration;
        private PlaylistItemWithViewInfo itemInfo;
        private Integer castState;

        PlayNowPositiveDialogClick(PlayQueue currentPlayQueue, String playlistParentId,
                String playlistTitle,
                PlaylistItemWithViewInfo itemInfo, OblenoConfiguration oblenoConfiguration,
                Integer castState) {
            this.currentPlayQueue = currentPlayQueue;
            this.playlistParentId = playlistParentId;
            this.playlistTitle = playlistTitle;
            this.oblenoConfiguration = oblenoConfiguration;
            this.itemInfo = itemInfo;
            this.castState = castState;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            queueAndPlayItemNow(currentPlayQueue, playlistParentId, playlistTitle, itemInfo,
                    oblenoConfiguration, castState);
        }
    }

    /**
     * Negative choice for a duplicate play-now: it plays the copy already in the queue without
     * adding one.
     */
    private class PlayNowNegativeDialogClick implements DialogInterface.OnClickListener {
        private PlayQueue currentPlayQueue;
        private PlaylistItemWithViewInfo itemInfo;
        private Integer castState;

        PlayNowNegativeDialogClick(PlayQueue currentPlayQueue, PlaylistItemWithViewInfo itemInfo,
                Integer castState) {
            this.currentPlayQueue = currentPlayQueue;
            this.itemInfo = itemInfo;
            this.castState = castState;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            playItemInQueue(currentPlayQueue, itemInfo, castState);
        }
    }

    /**
     * Positive queue-all choice: it appends every item, duplicates included.
     */
    private class QueueAllItemsPositiveDialogClick implements DialogInterface.OnClickListener {
        private PlayQueue currentPlayQueue;
        private String playlistParentId;
        private String playlistTitle;
        private OblenoConfiguration oblenoConfiguration;
        private List<PlaylistItem> playlistItems;
        private Integer castState;

        public QueueAllItemsPositiveDialogClick(PlayQueue currentPlayQueue, String playlistParentId,
                String playlistTitle,
                List<PlaylistItem> playlistItems, OblenoConfiguration oblenoConfiguration,
                Integer castState) {
            this.currentPlayQueue = currentPlayQueue;
            this.playlistParentId = playlistParentId;
            this.playlistTitle = playlistTitle;
            this.oblenoConfiguration = oblenoConfiguration;
            // The item list is copied at construction, so later changes to the caller's list do
            // not reach the dialog's action.
            this.playlistItems = new ArrayList<>();
            this.playlistItems.clear();
            this.playlistItems.addAll(playlistItems);
            this.castState = castState;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            addAllItemsToPlayQueue(currentPlayQueue, playlistParentId, playlistTitle, playlistItems,
                    oblenoConfiguration, castState);
        }
    }

    /**
     * Negative queue-all choice: it appends only the items not already queued, working from its
     * own copy of the list.
     */
    private class QueueAllItemsNegativeDialogClick implements DialogInterface.OnClickListener {

        private PlayQueue currentPlayQueue;
        private String playlistParentId;
        private String playlistTitle;
        private OblenoConfiguration oblenoConfiguration;
        private List<PlaylistItem> playlistItems;
        private Integer castState;

        public QueueAllItemsNegativeDialogClick(PlayQueue currentPlayQueue, String playlistParentId,
                String playlistTitle,
                List<PlaylistItem> playlistItems, OblenoConfiguration oblenoConfiguration,
                Integer castState) {
            this.currentPlayQueue = currentPlayQueue;
            this.playlistParentId = playlistParentId;
            this.playlistTitle = playlistTitle;
            this.oblenoConfiguration = oblenoConfiguration;
            this.playlistItems = new ArrayList<>();
            this.playlistItems.clear();
            this.playlistItems.addAll(playlistItems);
            this.castState = castState;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            addNonDuplicateItemsToPlayQueue(currentPlayQueue, playlistParentId, playlistTitle,
                    playlistItems, oblenoConfiguration, castState);
        }
    }

    /**
     * Maps the chosen popup entry to an action. It pushes that action into
     * playlistItemMenuSelectionObs together with the item and the configuration captured when the
     * menu opened.
     */
    private class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private PlaylistItemWithViewInfo itemInfo;
        private OblenoConfiguration oblenoConfiguration;

        public PopupMenuItemClickListener(PlaylistItemWithViewInfo itemInfo,
                OblenoConfiguration oblenoConfiguration) {
            this.itemInfo = itemInfo;
            this.oblenoConfiguration = oblenoConfiguration;
        }

        public OblenoConfiguration getOblenoConfiguration() {
            return oblenoConfiguration;
        }

        public PlaylistItemWithViewInfo getItemInfo() {
            return itemInfo;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int menuItemId = item.getItemId();
            PlaylistItemAction action;
            if (menuItemId == R.id.play_now) {
                action = PlaylistItemAction.PLAY_NOW;
            } else if (menuItemId == R.id.play_next) {
                action = PlaylistItemAction.PLAY_NEXT;
            } else if (menuItemId == R.id.add_to_end_of_queue) {
                action = PlaylistItemAction.ADD_TO_END_OF_QUEUE;
            } else if (menuItemId == R.id.delete) {
                action = PlaylistItemAction.DELETE;
            } else {
                // Any unknown menu id falls back to ADD_TO_END_OF_QUEUE.
                action = PlaylistItemAction.ADD_TO_END_OF_QUEUE;
            }
            playlistItemMenuSelectionObs.onNext(new PlaylistItemWithAction(itemInfo, action,
                    oblenoConfiguration));
            // Returning true marks the click as handled.
            return true;
        }
    }

    /**
     * Turns header menu choices into signals on the queue-all and download-all subjects; other ids
     * are ignored.
     */
    private class HeaderMenuOptionClickListener implements PopupMenu.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int menuId = item.getItemId();
            if (menuId == R.id.queue_all) {
                // getActionView returns null when the item has no action view. The value only acts
                // as a signal, because the merged result carries no View.
                queueAllOptionSelectedSubject.onNext(item.getActionView());
            } else if (menuId == R.id.download_all) {
                downloadAllOptionSelectedSubject.onNext(item.getActionView());
            }
            return true;
        }
    }
}
