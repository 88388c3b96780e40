package sg.vallavio.laylio2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.loader.app.LoaderManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func5;
import rx.functions.Func6;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import sg.vallavio.AODStorage;
import sg.vallavio.AodStorageException;
import sg.vallavio.DownloadManagerOps;
import sg.vallavio.DownloadStatus;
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
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.listeners.UserProfileObservable;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.chromecast.ChromeCastHelper;
import sg.vallavio.laylio.common.utils.DuplicateItemsHelper;
import sg.vallavio.laylio.common.utils.TimeDisplayUtils;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.contentFragments.playlists.PlaylistDetailFragment.PodcastsCombinedInfo;
import sg.vallavio.laylio2.databinding.PlaylistitemDetailActivityLayoutBinding;
import sg.vallavio.laylio2.databinding.SlidingFrameBinding;
import sg.vallavio.laylio2.downloadManagement.DownloadCompleteBroadcastReceiver;
import sg.vallavio.laylio2.helpers.AdvertisingIdHelper;
import sg.vallavio.laylio2.helpers.ObservableHelper;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.HashGenerator;
import sg.vallavio.utils.SelectedItemHelper;

import com.google.android.gms.cast.framework.CastContext;

public class PlaylistItemDetailActivity extends BasePlayerActivity {

    private ImageView backBtn;
    private TextView playlistTitleLbl;
    private ImageView playlistItemImg;
    private ImageView playBtn;
    private ImageView menuMoreBtn;
    private TextView durationLbl;
    private TextView dateLbl;
    private ImageView downloadBtn;
    private ImageView downloadInProgressImg;
    private ImageView downloadDoneImg;
    private TextView playlistItemTitleLbl;
    private TextView playlistItemDescLbl;
    private CastContext castContext;
    // Made on each resume and released on pause.
    private ChromeCastHelper chromeCastHelper;
    private ImageView pauseBtn;

    private Observable<PlayerState> playerStateObs;
    private Observable<View> backBtnClickObs;
    private Observable<View> playBtnClickObs;
    private Observable<View> pauseBtnClickObs;
    private BehaviorSubject<PlayerMode> playerModeBehaviorSubject;

    private String authority;
    private String parentId;
    private String playlistId;
    private String playlistTitle;
    private String playlistItemUrl;
    private String playlistItemImageUrl;
    private String playlistItemTitle;
    private String playlistItemDesc;
    private String playlistItemDate;

    private QueueHelper queueHelper;
    private String parentName;

    private ObservableHelper observableHelper;
    private Observable<Playlist> parentPlaylistObs;

    private Observable<PlaylistItem> selectedPlaylistItemObs;
    private PlaylistitemDetailActivityLayoutBinding binding;
    private AbstractTracker tracker;
    private ProgressBar progressBar;
    private Observable<UserProfile> userProfileObservable;
    private SharedPreferences sharedPreferences;
    private Observable<OblenoConfiguration> singleOblenoConfigObs;
    private ConstraintLayout buttonIconLayout;
    private int stationColor;
    private Observable<View> downloadBtnClickObs;
    private View guideline;
    private ConstraintLayout btnLayout;
    private Observable<View> menuMoreBtnClickObs;
    private PublishSubject<PlaylistItemWithAction> playlistItemMenuSelectionObs;
    private NetworkChecker networkChecker;
    private AlertDialog streamDCAlertDialog;
    private DownloadManagerOps downloadManagerOps;
    private DownloadCompleteBroadcastReceiver receiver;
    private AODStorage aodStorage;
    private DuplicateItemsHelper duplicateItemsHelper;
    private View downloadIconsLayout;
    private int playlistItemDuration;

    private String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PlaylistitemDetailActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent() != null) {
            parentId =  getIntent().getStringExtra("selected_item_parent_id");
            parentName = getIntent().getStringExtra("selected_item_parent_name");
            playlistId = getIntent().getStringExtra("selected_content_id");
            playlistTitle = getIntent().getStringExtra("selected_content_title");
            playlistItemUrl = getIntent().getStringExtra("selected_item_url");
            playlistItemImageUrl = getIntent().getStringExtra("selected_item_image_url");
            playlistItemTitle = getIntent().getStringExtra("selected_photo_album_title");
            playlistItemDesc = getIntent().getStringExtra("selected_item_desc");
            playlistItemDate = getIntent().getStringExtra("selected_item_date");
            // A missing duration reads as 0, and any value of 0 or less counts as "no duration" in
            // the layout branches of onResume.
            playlistItemDuration = getIntent().getIntExtra("selected_item_duration", 0);
            // If no station colour is passed, the default is white. This colour tints the play and
            // pause icons.
            stationColor = getIntent().getIntExtra("selected_station_color", Color.rgb(255, 255, 255));

        }

        authority = getString(R.string.contentprovider_authority);
        productId = getString(R.string.product_id);

        observableHelper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
        tracker = new TrackerFactory().getTracker(getApplicationContext());
        castContext = CastContext.getSharedInstance();
        networkChecker = new NetworkChecker(getApplicationContext());
        downloadManagerOps = new DownloadManagerOps(getApplicationContext());
        aodStorage = new AODStorage(getApplicationContext());
        duplicateItemsHelper = new DuplicateItemsHelper(getApplicationContext(),
                getString(R.string.duplicate_item_add_title),
                getString(R.string.duplicate_item_add_msg),
                getString(R.string.common_dialog_alert_positive_button),
                getString(R.string.common_dialog_alert_negative_button));

        // The receiver listens for DownloadManager completion broadcasts. It feeds the completion
        // observable that flips the download icons.
        receiver = new DownloadCompleteBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected SlidingFrameBinding getSlidingFrameBinding() {
        // The base player activity uses this sliding frame from the inflated layout.
        return binding.playlistItemDetailSlidingFrame;
    }

    private void initObs() {
        playerStateObs = getServiceClient().getPlayerStateObservable();
        backBtnClickObs = ObservableOps.clicks(backBtn);
        playBtnClickObs = ObservableOps.clicks(playBtn);
        pauseBtnClickObs = ObservableOps.clicks(pauseBtn);
        playerModeBehaviorSubject = BehaviorSubject.create();

        parentPlaylistObs = observableHelper.getPlaylistsObservable()
                .map(new Func1<Map<String, List<Playlist>>, Playlist>() {
                    @Override
                    public Playlist call(Map<String, List<Playlist>> map) {

                        // Returns the first playlist, across all groups, whose id equals the id
                        // passed in the intent. If nothing matches, null is returned, and the
                        // filter drops it so downstream code never sees a null playlist.
                        for (Map.Entry<String, List<Playlist>> playlistEntry : map.entrySet()) {

                            for (Playlist playlist : playlistEntry.getValue()) {
                                if (playlist.getId().equals(playlistId)) {
                                    return playlist;
                                }
                            }
                        }

                        return null;
                    }
                })
                .filter(new NonNullFilter());

        // Emits only when the parent playlist contains the item opened on this screen. Every
        // stream built on it waits until that item is found.
        selectedPlaylistItemObs = parentPlaylistObs.map(new Func1<Playlist, PlaylistItem>() {
            @Override
            public PlaylistItem call(Playlist playlist) {
                // Items are matched on their URL string against the URL from the intent. Two items
                // sharing a URL resolve to the first one.
                for (PlaylistItem playlistItem : playlist.getItems()) {
                    if (playlistItem.getUrlString().equals(playlistItemUrl)) {
                        return playlistItem;
                    }
                }
                return null;
            }
        }).filter(new NonNullFilter());

        userProfileObservable = new UserProfileObservable(authority).selectByParentId(productId,
                getApplicationContext(),
                LoaderManager.getInstance(this));

        final String playerId = getResources().getString(R.string.app_name) + "_android";
        // A missing stored coordinate defaults to the string form of NaN, which parses back to
        // Double.NaN. The ad parameters therefore get NaN rather than 0,0 when no location is
        // saved.
        final double latitude = Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("shared_latitude", String.valueOf(Double.NaN)));
        final double longitude = Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("shared_longitude", String.valueOf(Double.NaN)));

        singleOblenoConfigObs = Observable.combineLatest(getOblenoZonesObservable(),
                userProfileObservable,
                getProductObservable(),
                parentPlaylistObs,
                getSelectedItemHelper().getSelectedItemObservable(),
                new Func5<Map<String, OblenoZones>, UserProfile, Product, Playlist, SelectedItem, OblenoConfiguration>() {
                    @Override
                    public OblenoConfiguration call(Map<String, OblenoZones> oblenoZonesMap,
                                                     UserProfile userProfile,
                                                     Product product,
                                                     Playlist currentPlaylist,
                                                     SelectedItem selectedItem) {
                        // A configuration exists only when the zone map has an entry keyed by the
                        // current playlist id. For any other playlist, null is the result, and
                        // download and menu actions then run without ad parameters.
                        if (oblenoZonesMap.containsKey(currentPlaylist.getId())) {
                            OblenoZones zones = oblenoZonesMap.get(currentPlaylist.getId());

                            OblenoParams oblenoParams = new OblenoParams(
                                    userProfile.getId(),
                                    null,
                                    userProfile.getGender(),
                                    userProfile.getDob(), product.getTags(), currentPlaylist.getLanguages(),
                                    true,
                                    playerId,
                                    latitude,
                                    longitude,
                                    currentPlaylist.getId(),
                                    "");
                            return new OblenoConfiguration(zones, oblenoParams);
                        }

                        return null;
                    }


                });


        downloadBtnClickObs = ObservableOps.clicks(downloadBtn);
        menuMoreBtnClickObs = ObservableOps.clicks(menuMoreBtn);
        playlistItemMenuSelectionObs = PublishSubject.create();
    }

    private void initViews() {
        backBtn = binding.backBtn;
        playlistTitleLbl = binding.playlistTitleLbl;
        playlistItemImg = binding.playlistItemImg;
        playBtn = binding.playBtn;
        durationLbl = binding.durationLbl;
        dateLbl = binding.dateLbl;
        downloadBtn = binding.downloadBtn;
        downloadInProgressImg = binding.downloadInProgressImg;
        downloadDoneImg = binding.downloadDoneImg;
        menuMoreBtn = binding.menuMoreBtn;
        playlistItemTitleLbl = binding.playlistItemTitleLbl;
        playlistItemDescLbl = binding.playlistItemDescLbl;
        guideline = binding.guideLine;
        buttonIconLayout = binding.buttonIconLayout;
        new ConstraintSet().clone(buttonIconLayout);
        pauseBtn = binding.pauseBtn;
        progressBar = binding.progressCircular;
        btnLayout = binding.btnLayout;
        downloadIconsLayout = binding.downloadIconsLayout;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The views must be bound before initObs, because the click observables wrap these view
        // fields.
        initViews();
        initObs();

        // The preferences must be set before any pause click, because
        // setUserRequestedPauseInCastMode writes through this field.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();

        tracker.trackPodcastEpisodeView(parentId,
                parentName,
                playlistId,
                playlistTitle,
                playlistItemTitle,
                "");

        final AdvertisingIdHelper advertisingIdHelper = new AdvertisingIdHelper(getApplicationContext());
        final Observable<PlayQueueWithId> playQueueWithIdObs = ObservableOps.toPlayQueueWithId(new PlayQueueObservable(authority)
                        .create(getContentResolver())
                        .observeOn(AndroidSchedulers.mainThread())
                        .distinctUntilChanged(),
                advertisingIdHelper.getAdIdObservable());

        queueHelper = new QueueHelper(getApplicationContext(),
                getString(R.string.contentprovider_authority),
                playQueueWithIdObs);
        chromeCastHelper = new ChromeCastHelper(castContext, getSelectedItemHelper(), queueHelper, advertisingIdHelper.getAdIdObservable(), getString(R.string.contentprovider_authority), getContentResolver());

        DrawableCompat.setTint(playBtn.getDrawable(), stationColor);
        DrawableCompat.setTint(pauseBtn.getDrawable(), stationColor);
        playlistTitleLbl.setText(playlistTitle);
        Picasso.get()
                .load(playlistItemImageUrl)
                .into(playlistItemImg);
        playlistItemTitleLbl.setText(playlistItemTitle);
        playlistItemDescLbl.setText(extractTextFromHtml(playlistItemDesc));
        // The four layout branches are picked by two tests: whether a date string exists and
        // whether the duration is positive. Date only: the date label is pinned beside the button
        // layout, and the duration and guideline are hidden. Duration only: the duration label
        // takes that position instead. Neither: all three are hidden. Both: both labels are shown.
        // The date text is set only in the last branch. playlistItemDate must be non-null here, or
        // isEmpty throws.
        if (!playlistItemDate.isEmpty() && playlistItemDuration <= 0) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(buttonIconLayout);
            dateLbl.setVisibility(View.VISIBLE);
            durationLbl.setVisibility(View.GONE);
            guideline.setVisibility(View.GONE);

            constraintSet.connect(dateLbl.getId(), ConstraintSet.LEFT, btnLayout.getId(), ConstraintSet.RIGHT);
            constraintSet.connect(dateLbl.getId(), ConstraintSet.TOP, buttonIconLayout.getId(), ConstraintSet.TOP);
            constraintSet.connect(dateLbl.getId(), ConstraintSet.BOTTOM, buttonIconLayout.getId(), ConstraintSet.BOTTOM);
            constraintSet.applyTo(buttonIconLayout);

        } else if (playlistItemDate.isEmpty() && playlistItemDuration > 0) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(buttonIconLayout);
            dateLbl.setVisibility(View.GONE);
            guideline.setVisibility(View.GONE);
            durationLbl.setVisibility(View.VISIBLE);
            durationLbl.setText(TimeDisplayUtils.getFormattedDisplayBySeconds(playlistItemDuration));

            constraintSet.connect(durationLbl.getId(), ConstraintSet.LEFT, btnLayout.getId(), ConstraintSet.RIGHT);
            constraintSet.connect(durationLbl.getId(), ConstraintSet.TOP, buttonIconLayout.getId(), ConstraintSet.TOP);
            constraintSet.connect(durationLbl.getId(), ConstraintSet.BOTTOM, buttonIconLayout.getId(), ConstraintSet.BOTTOM);
            constraintSet.applyTo(buttonIconLayout);
        }else if (playlistItemDate.isEmpty()) {
            dateLbl.setVisibility(View.GONE);
            guideline.setVisibility(View.GONE);
            durationLbl.setVisibility(View.GONE);
        } else {
            dateLbl.setVisibility(View.VISIBLE);
            durationLbl.setVisibility(View.VISIBLE);
            dateLbl.setText(playlistItemDate);
            durationLbl.setText(TimeDisplayUtils.getFormattedDisplayBySeconds(playlistItemDuration));
        }

        addSubscriptions(backBtnClickObs.subscribe(new CrashlyticsLoggingSubscriber<View>() {
            @Override
            public void onNext(View view) {
                finish();
            }
        }));

        final String playerId = getResources().getString(R.string.app_name) + "_android";
        final double latitude = Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("shared_latitude", String.valueOf(Double.NaN)));
        final double longitude = Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("shared_longitude", String.valueOf(Double.NaN)));

        singleOblenoConfigObs = Observable.combineLatest(getOblenoZonesObservable(),
                userProfileObservable,
                getProductObservable(),
                parentPlaylistObs,
                getSelectedItemHelper().getSelectedItemObservable(),
                new Func5<Map<String, OblenoZones>, UserProfile, Product, Playlist, SelectedItem, OblenoConfiguration>() {
                    @Override
                    public OblenoConfiguration call(Map<String, OblenoZones> oblenoZonesMap,
                                                     UserProfile userProfile,
                                                     Product product,
                                                     Playlist currentPlaylist,
                                                     SelectedItem selectedItem) {
                        if (oblenoZonesMap.containsKey(currentPlaylist.getId())) {
                            OblenoZones zones = oblenoZonesMap.get(currentPlaylist.getId());

                            OblenoParams oblenoParams = new OblenoParams(
                                    userProfile.getId(),
                                    null,
                                    userProfile.getGender(),
                                    userProfile.getDob(), product.getTags(),
                                    currentPlaylist.getLanguages(),
                                    true,
                                    playerId,
                                    latitude,
                                    longitude,
                                    currentPlaylist.getId(),
                                    "");
                            return new OblenoConfiguration(zones, oblenoParams);
                        }

                        return null;
                    }


                });

        addSubscriptions(Observable.combineLatest(
                getSelectedItemHelper().getSelectedItemObservable().observeOn(AndroidSchedulers.mainThread()),
                chromeCastHelper.getCastStateObservable().distinctUntilChanged(),
                        new PairUp())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<SelectedItem, Integer>>() {

                    private boolean isCasting(int castState) {
                        return castState == 4;
                    }

                    @Override
                    public void onNext(Tuple2<SelectedItem, Integer> selectedItemIntegerTuple2) {

                        SelectedItem selectedItem = selectedItemIntegerTuple2.getA();
                        Integer castState = selectedItemIntegerTuple2.getB();

                        // The player mode depends on both what is selected and whether casting is
                        // active. Playback types other than STATION and PODCAST emit nothing, so
                        // the last mode is kept.
                        switch (selectedItem.getPlaybackType()) {
                            case STATION:
                                if (isCasting(castState)) {
                                    playerModeBehaviorSubject.onNext(PlayerMode.CAST_STREAM);
                                } else {
                                    playerModeBehaviorSubject.onNext(PlayerMode.STREAM);
                                }
                                break;
                            case PODCAST:
                                if (isCasting(castState)) {
                                    playerModeBehaviorSubject.onNext(PlayerMode.CAST_PODCAST);
                                } else {
                                    playerModeBehaviorSubject.onNext(PlayerMode.PLAY_QUEUE);
                                }
                                break;
                            default:
                                break;
                        }


                    }
                }));

        addSubscriptions(Observable.combineLatest(getSelectedItemHelper().getSelectedItemObservable().observeOn(AndroidSchedulers.mainThread()),
                playerStateObs.observeOn(AndroidSchedulers.mainThread()),
                playerModeBehaviorSubject.observeOn(AndroidSchedulers.mainThread()),
                new Func3<SelectedItem, PlayerState, PlayerMode, PlayerUIElementsStateChangeHelper>() {
                    @Override
                    public PlayerUIElementsStateChangeHelper call(SelectedItem selectedItem,
                                                                  PlayerState playerState,
                                                                  PlayerMode playerMode) {
                        return new PlayerUIElementsStateChangeHelper(selectedItem, playerState, playerMode);
                    }
                })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<PlayerUIElementsStateChangeHelper>() {
                    @Override
                    public void onNext(PlayerUIElementsStateChangeHelper playerUIElementsStateChangeHelper) {

                        // A missing playing URL becomes "" so the comparison below is false. In
                        // that case the buttons are left alone because this screen's item is not
                        // the one playing.
                        String url = playerUIElementsStateChangeHelper.getSelectedItem().getPlayingPlaylistItemURL() != null ? playerUIElementsStateChangeHelper.getSelectedItem().getPlayingPlaylistItemURL().toString() : "";
                                if (url.equals(playlistItemUrl)) {

                                    PlayerState playerState = playerUIElementsStateChangeHelper.getPlayerState();
                                    PlayerMode playerMode = playerUIElementsStateChangeHelper.getPlayerMode();

                                    // In stream mode a station is playing, not this episode, so
                                    // only the play button is offered.
                                    if (playerMode == PlayerMode.STREAM) {
                                        showingPlayButton();
                                    } else if (playerMode == PlayerMode.PLAY_QUEUE) {
                                        if (playerState == PlayerState.PLAYING) {
                                            showingPauseButton();
                                            dismissStreamDCDialog();
                                        }
                                        // Every non-playing terminal or idle state shows the play
                                        // button. BUFFERING alone switches to the spinner.
                                        if (playerState == PlayerState.STOPPED
                                                || playerState == PlayerState.ERROR
                                                || playerState == PlayerState.INTERRUPTED
                                                || playerState == PlayerState.PAUSED
                                                || playerState == PlayerState.ENDED
                                                || playerState == PlayerState.IDLE) {
                                            showingPlayButton();
                                        }

                                        if (playerState == PlayerState.BUFFERING) {
                                            showingProgressBar();
                                        }

                                        // On ERROR the service is stopped after the dialog is
                                        // shown. The next play tap therefore takes the start path,
                                        // not the resume path.
                                        if (playerState == PlayerState.ERROR) {
                                            displayStreamDroppedMessage(getResources().getString(R.string.second_reconnecting_msg));
                                            getServiceClient().stop();
                                        }

                                        if (playerState == PlayerState.ENDED) {
                                            showingPlayButton();
                                        }
                                    }
                                }
                    }
                }));

        Observable<PlaylistItemWithCastState> playlistItemDetailActivityPlaylistItemWithCastStateObservable =
                Observable.combineLatest(selectedPlaylistItemObs,
                playQueueWithIdObs,
                singleOblenoConfigObs,
                getChromeCastHelper().getCastStateObservable(),
                getSelectedItemHelper().getSelectedItemObservable(),
                getServiceClient().getPlayerStateObservable(),
                new Func6<PlaylistItem, PlayQueueWithId, OblenoConfiguration, Integer, SelectedItem, PlayerState, PlaylistItemWithCastState>() {
                    @Override
                    public PlaylistItemWithCastState call(PlaylistItem playlistItem,
                                                          PlayQueueWithId playQueueWithId,
                                                          OblenoConfiguration oblenoConfiguration,
                                                          Integer castState,
                                                          SelectedItem selectedItem,
                                                          PlayerState playerState) {
                        PlayQueue currentPlayQueue = playQueueWithId.getPlayQueue();

                        return new PlaylistItemWithCastState(castState, currentPlayQueue, playlistItem, oblenoConfiguration, selectedItem, playerState);
                    }
                });


        // The combined state is sampled on each play click, so the play call always uses the
        // latest queue, ad configuration, cast state and player state.
        addSubscriptions(ObservableOps.mergeLatestWithClickstream(playBtnClickObs, playlistItemDetailActivityPlaylistItemWithCastStateObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<PlaylistItemWithCastState>() {

                    @Override
                    public void onNext(PlaylistItemWithCastState playlistItemWithCastState) {
                        final PlayQueue currentPlayQueue = playlistItemWithCastState.getCurrentPlayQueue();
                        final PlaylistItem playlistItem = playlistItemWithCastState.getPlaylistItem();
                        final OblenoConfiguration oblenoConfiguration = playlistItemWithCastState.getOblenoConfiguration();
                        final int castState = playlistItemWithCastState.getCastState();
                        final PlayerState playerState = playlistItemWithCastState.getPlayerState();
                        queueAndPlayItemNow(currentPlayQueue, playlistItem, oblenoConfiguration, castState, playerState);
                    }
                }));

        addSubscriptions(pauseBtnClickObs.subscribe(new CrashlyticsLoggingSubscriber<View>() {
            @Override
            public void onNext(View view) {
                getServiceClient().pause();
                // The pause request is recorded in preferences under the cast-mode key even when
                // not casting.
                setUserRequestedPauseInCastMode(true);
            }
        }));

        Observable<PlaylistItemWithViewInfo> playlistItemWithViewInfoObs = ObservableOps.mergeWithLatest(menuMoreBtnClickObs,
                selectedPlaylistItemObs)
                .map(new Func1<Tuple2<View, PlaylistItem>, PlaylistItemWithViewInfo>() {
                    @Override
                    public PlaylistItemWithViewInfo call(Tuple2<View, PlaylistItem> viewPlaylistItemTuple2) {
                        return new PlaylistItemWithViewInfo(viewPlaylistItemTuple2.getA(),
                                parentId,
                                viewPlaylistItemTuple2.getB());
                    }
                });

        addSubscriptions(ObservableOps.mergeWithLatest(playlistItemWithViewInfoObs, singleOblenoConfigObs).subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PlaylistItemWithViewInfo, OblenoConfiguration>>() {
            @Override
            public void onNext(Tuple2<PlaylistItemWithViewInfo, OblenoConfiguration> playlistItemWithViewInfoOblenoConfigurationTuple2) {
                PlaylistItemWithViewInfo playlistItemWithViewInfo = playlistItemWithViewInfoOblenoConfigurationTuple2.getA();
                PlaylistItem playlistItem = playlistItemWithViewInfo.getPlaylistItem();
                OblenoConfiguration configuration = playlistItemWithViewInfoOblenoConfigurationTuple2.getB();

                PopupMenu popupMenu = new PopupMenu(PlaylistItemDetailActivity.this, playlistItemWithViewInfo.getView());

                popupMenu.getMenuInflater().inflate(R.menu.playlistitem_menu, popupMenu.getMenu());
                MenuItem menuItem = popupMenu.getMenu().findItem(R.id.delete);
                // Delete is offered only when the download for this item's UUID finished
                // successfully.
                DownloadStatus downloadStatus = downloadManagerOps.getDownloadStatusByUUID(playlistItem.getUrlStringUUID());

                if (downloadStatus == DownloadStatus.SUCCESS) {
                    menuItem.setVisible(true);
                } else {
                    menuItem.setVisible(false);
                }

                final PlaylistItemWithViewInfo playlistItemWithViewInfo2 = new PlaylistItemWithViewInfo(playlistItemWithViewInfoOblenoConfigurationTuple2.getA().getView(),
                        parentId,
                        playlistItem);

                // The listener gets the item and ad configuration captured at click time, and it
                // forwards the chosen action through playlistItemMenuSelectionObs.
                popupMenu.setOnMenuItemClickListener(new PopupMenuItemClickListener(playlistItemWithViewInfo, configuration));

                popupMenu.show();

            }
        }));

        addSubscriptions(selectedPlaylistItemObs
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<PlaylistItem>() {
            @Override
            public void onNext(PlaylistItem playlistItem) {

                if (playlistItem.isDownloadable()) {
                    downloadIconsLayout.setVisibility(View.VISIBLE);
                }else{
                    downloadIconsLayout.setVisibility(View.GONE);
                }
            }
        }));

        addSubscriptions(getBottomSheetStateObs().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new CrashlyticsLoggingSubscriber<Integer>() {
            @Override
            public void onNext(Integer newState) {
                // 4 = bottom sheet collapsed, 3 = bottom sheet expanded
                if (newState == 4) {
                    backBtn.setVisibility(View.VISIBLE);
                } else if (newState == 3) {
                    backBtn.setVisibility(View.GONE);
                }
            }
        }));

        subscribeToDownloadButtonClick();

        subscribeToDownloadCompleteObs();

        Observable<Tuple2<PlaylistItemWithAction, PlayQueueWithId>> playlistItemWithActionPlayQueueWithIdObservable =
                ObservableOps.mergeWithLatest(playlistItemMenuSelectionObs,
                        getCurrentPlayQueueWithIdObs());


        addSubscriptions(ObservableOps.mergeWithLatest(Observable.combineLatest(
                playlistItemWithActionPlayQueueWithIdObservable,
                parentPlaylistObs,
                new Func2<Tuple2<PlaylistItemWithAction, PlayQueueWithId>, Playlist, PodcastsCombinedInfo>() {
                    @Override
                    public PodcastsCombinedInfo call(Tuple2<PlaylistItemWithAction, PlayQueueWithId> playlistItemWithActionPlayQueueWithIdTuple2, Playlist playlist) {
                        return new PodcastsCombinedInfo(playlistItemWithActionPlayQueueWithIdTuple2.getA(),
                                playlistItemWithActionPlayQueueWithIdTuple2.getB(),
                                playlist);
                    }
                }),
                getChromeCastHelper().getCastStateObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PodcastsCombinedInfo, Integer>>() {
                    @Override
                    public void onNext(Tuple2<PodcastsCombinedInfo, Integer> podcastsCombinedInfoIntegerTuple2) {

                        final PlayQueue currentPlayQueue = podcastsCombinedInfoIntegerTuple2.getA().getPlayQueueWithId().getPlayQueue();
                        final OblenoConfiguration configuration = podcastsCombinedInfoIntegerTuple2.getA().getPlaylistItemWithAction().getConfiguration();
                        final PlaylistItemWithViewInfo playlistItemWithViewInfo = podcastsCombinedInfoIntegerTuple2.getA().getPlaylistItemWithAction().getPlaylistItemWithViewInfo();

                        final Integer castState = podcastsCombinedInfoIntegerTuple2.getB();

                        final PlaylistItemAction action = podcastsCombinedInfoIntegerTuple2.getA().getPlaylistItemWithAction().getAction();
                        final Playlist playlist = podcastsCombinedInfoIntegerTuple2.getA().getPlaylist();
                        // Duplicate detection runs before every action. When the item is already
                        // queued, a dialog lets the user decide, and the action itself runs only
                        // from the dialog's button.
                        boolean duplicateAlreadyExists = duplicateItemsHelper.itemExistsInQueue(currentPlayQueue.getQueueItems(), playlistItemWithViewInfo.getPlaylistItem());

                        switch (action) {
                            case PLAY_NOW:
                                // The play-now click is reported before the duplicate check, so it
                                // is counted even if the user then cancels the dialog.
                                getPodcastItemPlayNowClickObs().onNext(1);
                                if (duplicateAlreadyExists) {
                                    // In the dialog, the positive choice queues a new copy and
                                    // plays it. The negative choice plays the copy already in the
                                    // queue.
                                    duplicateItemsHelper.showDuplicateItemDialog(new PlayNowPositiveDialogClick(currentPlayQueue, parentId, playlist.getTitle(), playlistItemWithViewInfo, configuration, castState),
                                            new PlayNowNegativeDialogClick(currentPlayQueue, playlistItemWithViewInfo, castState));
                                } else {
                                    queueAndPlayItemNow(currentPlayQueue,
                                            parentId,
                                            playlist.getTitle(),
                                            playlistItemWithViewInfo,
                                            configuration,
                                            castState);
                                }
                                break;
                            case ADD_TO_END_OF_QUEUE:
                                if (duplicateAlreadyExists) {
                                    duplicateItemsHelper.showDuplicateItemDialog(new AddToEndOfQueuePositiveDialogClick(currentPlayQueue, parentId, playlist.getTitle(), playlistItemWithViewInfo, configuration, castState));
                                } else {
                                    addItemToEndOfQueue(currentPlayQueue,
                                            parentId,
                                            playlist.getTitle(),
                                            playlistItemWithViewInfo.getPlaylistItem(),
                                            configuration,
                                            castState);
                                }
                                break;
                            case PLAY_NEXT:
                                if (duplicateAlreadyExists) {
                                    duplicateItemsHelper.showDuplicateItemDialog(new PlayNextPositiveDialogClick(currentPlayQueue, parentId, playlist.getTitle(), playlistItemWithViewInfo, configuration, castState));
                                } else {
                                    playItemNext(currentPlayQueue,
                                            parentId,
                                            playlist.getTitle(),
                                            playlistItemWithViewInfo,
                                            configuration,
                                            castState);
                                }
                                break;
                            // Delete removes only the downloaded file. The queue is not touched.
                            case DELETE:
                                downloadManagerOps.removeDownloadedFile(playlistItemWithViewInfo.getPlaylistItem().getUrlStringUUID());
                                break;
                        }
                    }
                }));
    }

    @Override
    public void setUserRequestedPauseInCastMode(boolean isUserRequestedPauseInCastMode) {
        // apply() writes asynchronously. Readers in the same process see the new value
        // immediately.
        sharedPreferences.edit().putBoolean("user_selected_in_cast_mode", isUserRequestedPauseInCastMode).apply();
    }



    private void queueAndPlayItemNow(PlayQueue currentPlayQueue,
                                     PlaylistItem playlistItem,
                                     OblenoConfiguration configuration,
                                     Integer castState,
                                     PlayerState playerState) {
        PlayQueue playQueue = queueHelper.cueItemAndPlayNow(currentPlayQueue,
                playlistId,
                playlistTitle,
                playlistItem,
                configuration);

        // 4 is the cast state that isCasting treats as an active cast session. Only in that state
        // is the queue handed to the cast helper. Otherwise playback goes through the local
        // service client.
        if (castState == 4) {
            getChromeCastHelper().play(playQueue);

            getPlayerModeChangeWithCastObs().onNext(PlayerMode.CAST_PODCAST);
            // The play-button path also pushes CAST_PODCAST into the local subject. This lets the
            // button-state subscription react immediately, without waiting for a selected-item or
            // cast-state emission.
            playerModeBehaviorSubject.onNext(PlayerMode.CAST_PODCAST);

            // The current item is read only when the lookup succeeded. The selected-item helper
            // then records which queue entry and URL are playing on the cast device.
            if (playQueue.getCurrentPlayingPlayQueueItem().isSuccessful()) {
                PlayQueueItem playQueueItem = playQueue.getCurrentPlayingPlayQueueItem().get();
                getSelectedItemHelper().setPlayingPlayQueueItemIdAndURL(playQueueItem.getId(), playQueueItem.getPlaylistItem().getUrl());
            }
        } else {
            getSelectedItemHelper().setPlaybackType(PlaybackType.PODCAST);

            // A paused local player that holds this episode (the queue's current item before it
            // was queued again) is resumed rather than restarted, so playback continues from the
            // current position. Any other state, or another paused episode, starts the stored
            // play queue from its current item, now this episode.
            if (playerState == PlayerState.PAUSED && currentPlayQueue.getCurrentPlayingPlayQueueItem().isSuccessful()
                    && currentPlayQueue.getCurrentPlayingPlayQueueItem().get().getPlaylistItem().equals(playlistItem)) {
                getServiceClient().resume();
            } else {
                getServiceClient().startPlayQueue(getContentResolver(), productId, authority);
            }

            if (playQueue.getCurrentPlayingPlayQueueItem().isSuccessful()) {

                PlayQueueItem currentlyPlayingItem = playQueue.getCurrentPlayingPlayQueueItem().get();

                tracker.trackPlaylistItemPlay(currentlyPlayingItem.getPlaylistParentId(),
                        currentlyPlayingItem.getPlaylistTitle(),
                        currentlyPlayingItem.getPlaylistItem().getTitle(),
                        HashGenerator.generateMD5Hash(currentlyPlayingItem.getPlaylistItem().getTitle()));

            }
        }
    }

    /**
     * Menu-driven play-now. Unlike the play-button variant, it always starts the queue from
     * scratch locally and only reports CAST_PODCAST through the cast mode observable.
     */
    private void queueAndPlayItemNow(PlayQueue currentPlayQueue,
                                     String playlistParentId,
                                     String playlistTitle,
                                     PlaylistItemWithViewInfo playlistItemWithViewInfo,
                                     OblenoConfiguration configuration,
                                     Integer castState) {
        PlayQueue playQueue = getQueueHelper().cueItemAndPlayNow(currentPlayQueue,
                playlistParentId,
                playlistTitle,
                playlistItemWithViewInfo.getPlaylistItem(),
                configuration);

        if (castState == 4) {
            getChromeCastHelper().play(playQueue);

            getPlayerModeChangeWithCastObs().onNext(PlayerMode.CAST_PODCAST);

            if (playQueue.getCurrentPlayingPlayQueueItem().isSuccessful()) {
                PlayQueueItem playQueueItem = playQueue.getCurrentPlayingPlayQueueItem().get();
                getSelectedItemHelper().setPlayingPlayQueueItemIdAndURL(playQueueItem.getId(), playQueueItem.getPlaylistItem().getUrl());
            }
        } else {
            getSelectedItemHelper().setPlaybackType(PlaybackType.PODCAST);

            getServiceClient().startPlayQueue(getContentResolver(), getString(R.string.product_id), getString(R.string.contentprovider_authority));

            if (playQueue.getCurrentPlayingPlayQueueItem().isSuccessful()) {

                PlayQueueItem currentlyPlayingItem = playQueue.getCurrentPlayingPlayQueueItem().get();

                tracker.trackPlaylistItemPlay(currentlyPlayingItem.getPlaylistParentId(),
                        currentlyPlayingItem.getPlaylistTitle(),
                        currentlyPlayingItem.getPlaylistItem().getTitle(),
                        HashGenerator.generateMD5Hash(currentlyPlayingItem.getPlaylistItem().getTitle()));

            }

        }
    }

    /**
     * The item is always added to the stored queue. The cast device queue is extended only while
     * casting.
     */
    private void addItemToEndOfQueue(PlayQueue currentPlayQueue,
                                     String playlistParentId,
                                     String playlistTitle,
                                     PlaylistItem playlistItem,
                                     OblenoConfiguration configuration,
                                     Integer castState) {

        PlayQueueItem playQueueItem = getQueueHelper().addToEndOfQueue(currentPlayQueue,
                playlistParentId,
                playlistTitle,
                playlistItem,
                configuration);

        if (castState == 4) {
            getChromeCastHelper().addItemToEndOfQueue(playQueueItem);
        }
    }

    /**
     * Looks for entries whose playlist item equals the chosen one and makes each match the current
     * queue item. With several equal entries, each match starts playback again, so the last match
     * ends up current.
     */
    private void playItemInQueue(PlayQueue currentPlayQueue, PlaylistItemWithViewInfo playlistItemWithViewInfo, Integer castState) {
        for (PlayQueueItem playQueueItem : currentPlayQueue.getQueueItems()) {
            if (playQueueItem.getPlaylistItem().equals(playlistItemWithViewInfo.getPlaylistItem())) {
                PlayQueue playQueue = queueHelper.playItemInQueue(currentPlayQueue, playQueueItem.getId());
                if (castState == 4) {
                    getChromeCastHelper().play(playQueue);
                    getSelectedItemHelper().setPlaybackType(PlaybackType.PODCAST);
                    getSelectedItemHelper().setPlayingPlayQueueItemIdAndURL(playQueueItem.getId(), playQueueItem.getPlaylistItem().getUrl());
                    getPlayerModeChangeWithCastObs().onNext(PlayerMode.CAST_PODCAST);
                } else {
                    getSelectedItemHelper().setPlaybackType(PlaybackType.PODCAST);
                    getServiceClient().startPlayQueue(getContentResolver(), getString(R.string.product_id), getString(R.string.contentprovider_authority));

                    if (playQueue.getCurrentPlayingPlayQueueItem().isSuccessful()) {

                        PlayQueueItem currentlyPlayingItem = playQueue.getCurrentPlayingPlayQueueItem().get();

                        tracker.trackPlaylistItemPlay(currentlyPlayingItem.getPlaylistParentId(),
                                currentlyPlayingItem.getPlaylistTitle(),
                                currentlyPlayingItem.getPlaylistItem().getTitle(),
                                HashGenerator.generateMD5Hash(currentlyPlayingItem.getPlaylistItem().getTitle()));

                    }
                }
            }
        }
    }

    /**
     * The item goes next in the stored queue. The cast device receives it only while casting.
     */
    private void playItemNext(PlayQueue currentPlayQueue,
                              String playlistParentId,
                              String playlistTitle,
                              PlaylistItemWithViewInfo playlistItemWithViewInfo,
                              OblenoConfiguration configuration,
                              Integer castState) {
        PlayQueueItem playQueueItem = getQueueHelper().cueItemToNextInLine(currentPlayQueue,
                playlistParentId,
                playlistTitle,
                playlistItemWithViewInfo.getPlaylistItem(),
                configuration);
        if (castState == 4) {
            getChromeCastHelper().addToNextItemInQueue(playQueueItem);
        }
    }

    private void subscribeToDownloadCompleteObs() {
        addSubscriptions(receiver.getDownloadCompleteUriObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<String>() {
            @Override
            public void onNext(String downloadedUri) {
                // Only this episode's completed download, whose file is named by the UUID of the
                // episode's URL, switches this screen's icons to done.
                if (!downloadedUri.contains(UUID.nameUUIDFromBytes(playlistItemUrl.getBytes(StandardCharsets.UTF_8)).toString())) {
                    return;
                }
                downloadBtn.setVisibility(View.GONE);
                downloadInProgressImg.setVisibility(View.GONE);
                downloadDoneImg.setVisibility(View.VISIBLE);

                tracker.trackPodcastDownloadComplete(playlistItemTitle);

            }
        }));
    }

    private void subscribeToDownloadButtonClick() {
        // Each download click takes the latest selected item, then pairs it with the latest
        // playlist and ad configuration. A click before the item is found emits nothing.
        Observable<Tuple2<Playlist, OblenoConfiguration>> playlistToAdConfig = Observable.combineLatest(parentPlaylistObs,
                singleOblenoConfigObs, new PairUp());

        addSubscriptions(ObservableOps.mergeWithLatest(ObservableOps.mergeLatestWithClickstream(downloadBtnClickObs, selectedPlaylistItemObs), playlistToAdConfig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PlaylistItem, Tuple2<Playlist, OblenoConfiguration>>>() {
            @Override
            public void onNext(Tuple2<PlaylistItem, Tuple2<Playlist, OblenoConfiguration>> playlistItemTuple2Tuple2) {
                PlaylistItem toBeDownloaded = playlistItemTuple2Tuple2.getA();
                Playlist playlist = playlistItemTuple2Tuple2.getB().getA();
                OblenoConfiguration configuration = playlistItemTuple2Tuple2.getB().getB();

                tracker.trackDownloadPodcast(toBeDownloaded.getTitle());

                // The network type is read after the availability check. On Wi-Fi the download
                // starts at once and the icons switch to in-progress. On mobile data the user must
                // confirm first. With no network (-1) or any other type, nothing happens beyond
                // tracking.
                networkChecker.performNetworkAvailabilityCheck();
                if (getNetworkType() == ConnectivityManager.TYPE_WIFI) {
                    downloadBtn.setVisibility(View.GONE);
                    downloadInProgressImg.setVisibility(View.VISIBLE);
                    downloadDoneImg.setVisibility(View.GONE);
                    downloadPodcast(toBeDownloaded, configuration);
                }else if (getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
                    displayDownloadAlertDialog(playlist ,toBeDownloaded, configuration);
                }
            }
        }));
    }

    private void displayDownloadAlertDialog(Playlist playlist ,PlaylistItem toBeDownloaded, OblenoConfiguration configuration) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.download_alert_msg)
                .setPositiveButton(R.string.download_alert_positive_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The download starts only for a downloadable item. Otherwise the dialog
                        // stays open on the positive tap.
                        if (toBeDownloaded.isDownloadable()) {
                            downloadPodcast(toBeDownloaded, configuration);
                            Toast.makeText(PlaylistItemDetailActivity.this, getString(R.string.download_start_soon), Toast.LENGTH_LONG).show();
                            dialogInterface.dismiss();
                        }
                    }
                })
                .setNegativeButton(R.string.logout_alert_negative_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * A download is started only when there is no record or the last attempt failed. Items already
     * pending, running or finished are left alone, so repeated taps do not enqueue duplicates.
     */
    private void downloadPodcast(PlaylistItem playlistItem, OblenoConfiguration configuration) {
        DownloadStatus downloadStatus = downloadManagerOps.getDownloadStatusByUUID(playlistItem.getUrlStringUUID());
        if (downloadStatus == DownloadStatus.FAILED || downloadStatus == DownloadStatus.NO_RECORD) {
            Uri baseStreamURI = Uri.parse((playlistItem.getUrlString()));

            Uri finalInsertionURL;
            // Ad parameters are added to the file URI only when a configuration with params
            // exists. Otherwise the plain item URL is used.
            if (configuration != null && configuration.getParams() != null) {
                finalInsertionURL = configuration.getParams().prepareAodFileUri(baseStreamURI, PodcastAction.DOWNLOAD);
            } else {
                finalInsertionURL = baseStreamURI;
            }
            AODProcessor aodProcessor = new AODProcessor();
            // The redirect is resolved before downloading, and the companion metadata is fetched
            // from the resolved URI. The same UUID links both the file and the stored metadata.
            // This runs off the main thread, since resolving the redirect is a network request.
            Observable.just(finalInsertionURL).observeOn(Schedulers.io()).subscribe(new CrashlyticsLoggingSubscriber<Uri>() {
                @Override
                public void onNext(Uri insertionURL) {
                    Uri redirectedUri = aodProcessor.getAODRedirect(insertionURL);
                    AODMetadata aodMetadata = aodProcessor.fetchCompanionMetadata(redirectedUri);

                    downloadManagerOps.downloadPlaylistItem(redirectedUri, playlistItem.getUrlStringUUID());

                    // A failure to store metadata is reported but does not cancel the download
                    // already enqueued.
                    try {
                        aodStorage.storeAODMetadata(aodMetadata, playlistItem.getUrlStringUUID());
                    } catch (AodStorageException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            });
        }
    }

    private int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // no active network: neither wifi nor mobile
        return activeNetworkInfo != null ? activeNetworkInfo.getType() : -1;
    }

    private void showingPauseButton() {
        playBtn.setVisibility(View.GONE);
        playBtn.setEnabled(false);
        pauseBtn.setVisibility(View.VISIBLE);
        pauseBtn.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    private void showingPlayButton() {
        playBtn.setVisibility(View.VISIBLE);
        playBtn.setEnabled(true);
        pauseBtn.setVisibility(View.GONE);
        pauseBtn.setEnabled(false);
        progressBar.setVisibility(View.GONE);
    }

    private void showingProgressBar() {
        playBtn.setVisibility(View.GONE);
        playBtn.setEnabled(false);
        pauseBtn.setVisibility(View.GONE);
        pauseBtn.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void displayStreamDroppedMessage(String message) {

        // show streamDCDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.create();
        // Any dialog already on screen is dismissed before the new one is shown, so at most one
        // stream-dropped dialog is tracked in streamDCAlertDialog.
        if (streamDCAlertDialog != null) {
            streamDCAlertDialog.dismiss();
        }
        streamDCAlertDialog = builder.show();

    }

    private void dismissStreamDCDialog() {
        // It is safe to call when no dialog was ever shown or when the dialog was already closed.
        if (streamDCAlertDialog != null && streamDCAlertDialog.isShowing()) {
            streamDCAlertDialog.dismiss();
        }
    }

    @Override
    protected synchronized void onPause() {
        super.onPause();

        chromeCastHelper.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The network checker made in onCreate is released here, not at pause, so download taps
        // after a resume still get its answers.
        networkChecker.release();
        // The receiver registered in onCreate is unregistered here. A second unregister throws
        // IllegalArgumentException, which is recorded instead of crashing.
        try {
            unregisterReceiver(receiver);
        }catch (Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public Observable<UserProfile> getUserProfileObservable() {
        return observableHelper.getUserProfileObservable();
    }

    @Override
    public ChromeCastHelper getChromeCastHelper() {
        return super.getChromeCastHelper();
    }

    @Override
    public Observable<Product> getProductObservable() {
        return observableHelper.getProductObservable();
    }

    @Override
    public Observable<Map<String, PlayQueue>> getPlayQueuesObservable() {
        return observableHelper.getPlayQueuesObservable();
    }

    @Override
    public SelectedItemHelper getSelectedItemHelper() {
        return super.getSelectedItemHelper();
    }

    @Override
    public Observable<List<Station>> getStationsObservable() {
        return observableHelper.getStationsObservable();
    }

    @Override
    public Observable<Map<String, List<Programme>>> getProgrammesObservable() {
        return observableHelper.getProgrammesObservable();
    }

    @Override
    public Observable<Map<String, List<Playlist>>> getPlaylistsObservable() {
        return observableHelper.getPlaylistsObservable();
    }

    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return observableHelper.getOblenoZonesObservable();
    }

    public String extractTextFromHtml(String html) {
        // A null description stays null so setText receives it directly instead of a parse result.
        if (html == null) {
            return null;
        }

        // The pattern must match the whole string, so it only succeeds when at least one tag-like
        // run "<...>" appears somewhere. DOTALL lets ".*" cross line breaks, so a multi-line
        // description with a tag on any line is still parsed as HTML. Plain text such as "a < b"
        // has no closing ">" after the "<", so it is returned unchanged.
        Pattern p = Pattern.compile(".*<[^>]+>.*", Pattern.DOTALL);
        Matcher m = p.matcher(html);

        if (m.matches()) {
            org.jsoup.nodes.Document doc = Jsoup.parse(html);
            String text = doc.text();
            return text;
        } else {
            return html;
        }
    }

    /**
     * The negative choice in the duplicate dialog plays the existing queued copy instead of adding
     * a new one.
     */
    private class PlayNowNegativeDialogClick implements DialogInterface.OnClickListener {

        private PlayQueue currentPlayQueue;
        private PlaylistItemWithViewInfo playlistItemWithViewInfo;
        private Integer castState;

        PlayNowNegativeDialogClick(PlayQueue currentPlayQueue, PlaylistItemWithViewInfo playlistItemWithViewInfo, Integer castState) {
            this.currentPlayQueue = currentPlayQueue;
            this.playlistItemWithViewInfo = playlistItemWithViewInfo;
            this.castState = castState;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            playItemInQueue(currentPlayQueue,
                    playlistItemWithViewInfo,
                    castState);
        }
    }

    private class PlayNowPositiveDialogClick implements DialogInterface.OnClickListener {

        private PlayQueue currentPlayQueue;
        private String playlistParentId;
        private String playlistTitle;
        private OblenoConfiguration oblenoConfiguration;
        private PlaylistItemWithViewInfo playlistItemWithViewInfo;
        private Integer castState;

        PlayNowPositiveDialogClick(PlayQueue currentPlayQueue, String playlistParentId, String playlistTitle, PlaylistItemWithViewInfo playlistItemWithViewInfo, OblenoConfiguration oblenoConfiguration, Integer castState) {
            this.currentPlayQueue = currentPlayQueue;
            this.playlistParentId = playlistParentId;
            this.playlistTitle = playlistTitle;
            this.oblenoConfiguration = oblenoConfiguration;
            this.playlistItemWithViewInfo = playlistItemWithViewInfo;
            this.castState = castState;
        }

        @Override
        public void onClick(final DialogInterface dialogInterface, int positionId) {
            queueAndPlayItemNow(currentPlayQueue,
                    playlistParentId,
                    playlistTitle,
                    playlistItemWithViewInfo,
                    oblenoConfiguration,
                    castState);
        }
    }

    private class PlayNextPositiveDialogClick implements DialogInterface.OnClickListener {

        private PlayQueue currentPlayQueue;
        private String playlistParentId;
        private String playlistTitle;
        private PlaylistItemWithViewInfo itemInfo;
        private OblenoConfiguration oblenoConfiguration;
        private Integer castState;

        public PlayNextPositiveDialogClick(PlayQueue currentPlayQueue, String playlistParentId, String playlistTitle, PlaylistItemWithViewInfo itemInfo, OblenoConfiguration oblenoConfiguration, Integer castState) {
            this.currentPlayQueue = currentPlayQueue;
            this.playlistParentId = playlistParentId;
            this.playlistTitle = playlistTitle;
            this.itemInfo = itemInfo;
            this.oblenoConfiguration = oblenoConfiguration;
            this.castState = castState;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            playItemNext(currentPlayQueue,
                    playlistParentId,
                    playlistTitle,
                    itemInfo,
                    oblenoConfiguration,
                    castState);
        }
    }

    private class AddToEndOfQueuePositiveDialogClick implements DialogInterface.OnClickListener {

        private PlayQueue currentPlayQueue;
        private String playlistParentId;
        private String playlistTitle;
        private PlaylistItemWithViewInfo itemInfo;
        private OblenoConfiguration oblenoConfiguration;
        private Integer castState;


        public AddToEndOfQueuePositiveDialogClick(PlayQueue currentPlayQueue, String playlistParentId, String playlistTitle, PlaylistItemWithViewInfo itemInfo, OblenoConfiguration oblenoConfiguration, Integer castState) {
            this.currentPlayQueue = currentPlayQueue;
            this.playlistParentId = playlistParentId;
            this.playlistTitle = playlistTitle;
            this.itemInfo = itemInfo;
            this.oblenoConfiguration = oblenoConfiguration;
            this.castState = castState;

        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            addItemToEndOfQueue(currentPlayQueue,
                    playlistParentId,
                    playlistTitle,
                    itemInfo.getPlaylistItem(),
                    oblenoConfiguration,
                    castState);
        }
    }

    /**
     * Holds one combined snapshot of the item, queue, ad configuration, cast state, selection and
     * player state, as read when the play button is pressed.
     */
    private class PlaylistItemWithCastState {
        private int castState;
        private PlayQueue currentPlayQueue;
        private PlaylistItem playlistItem;
        private OblenoConfiguration oblenoConfiguration;
        private SelectedItem selectedItem;
        private PlayerState playerState;

        public PlaylistItemWithCastState(int castState, PlayQueue currentPlayQueue, PlaylistItem playlistItem, OblenoConfiguration oblenoConfiguration, SelectedItem selectedItem, PlayerState playerState) {
            this.castState = castState;
            this.currentPlayQueue = currentPlayQueue;
            this.playlistItem = playlistItem;
            this.oblenoConfiguration = oblenoConfiguration;
            this.selectedItem = selectedItem;
            this.playerState = playerState;
        }

        public SelectedItem getSelectedItem() {
            return selectedItem;
        }

        public int getCastState() {
            return castState;
        }

        public PlayQueue getCurrentPlayQueue() {
            return currentPlayQueue;
        }

        public PlaylistItem getPlaylistItem() {
            return playlistItem;
        }

        public OblenoConfiguration getOblenoConfiguration() {
            return oblenoConfiguration;
        }

        public PlayerState getPlayerState() {
            return playerState;
        }
    }

    private class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private PlaylistItemWithViewInfo itemInfo;
        private OblenoConfiguration oblenoConfiguration;

        public PlaylistItemWithViewInfo getItemInfo() {
            return itemInfo;
        }

        public OblenoConfiguration getOblenoConfiguration() {
            return oblenoConfiguration;
        }

        public PopupMenuItemClickListener(PlaylistItemWithViewInfo itemInfo, OblenoConfiguration oblenoConfiguration) {
            this.itemInfo = itemInfo;
            this.oblenoConfiguration = oblenoConfiguration;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            int menuItemId = menuItem.getItemId();
            PlaylistItemAction action;

            // Any menu id other than the three play actions is treated as DELETE.
            if (menuItemId == R.id.play_now) {
                action = PlaylistItemAction.PLAY_NOW;
            } else if (menuItemId == R.id.play_next) {
                action = PlaylistItemAction.PLAY_NEXT;
            } else if (menuItemId == R.id.add_to_end_of_queue) {
                action = PlaylistItemAction.ADD_TO_END_OF_QUEUE;
            } else {
                action = PlaylistItemAction.DELETE;
            }

            playlistItemMenuSelectionObs.onNext(new PlaylistItemWithAction(itemInfo, action, oblenoConfiguration));

            // Returning true consumes the click.
            return true;
        }
    }
}
