/*
 * Connects the activity to the audio service and turns its player state into the sliding mini and
 * full player of every screen that extends it. onCreate builds the selected-item helper, the
 * play-queue observable, the queue helper and the Cast helper from one content-provider authority
 * and product id. The service client is connected in onStart and disconnected in onStop. onResume
 * keeps playerModeChangeWithCastObs up to date from the selected item and the Cast state, then
 * binds the sliding frame. That binding shows buttons from the state and mode pair, fills the
 * labels, drives the scrubber and routes each click to either the service client or the Cast
 * helper, picked by the current mode.
 */
package sg.vallavio.laylio2.basePlayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

import sg.vallavio.AppCompatActivityWithSubscriptions;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.audio.PlayQueueWithId;
import sg.vallavio.audio.PlayerState;
import sg.vallavio.audio.QueueHelper;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.Song;
import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.config.contact.Contact;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.listeners.UserProfileObservable;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.chromecast.ChromeCastHelper;
import sg.vallavio.laylio.common.obleno.OblenoWindowSubscriber;
import sg.vallavio.laylio2.CurrentStationFunc;
import sg.vallavio.laylio2.Laylio2BaseObservables;
import sg.vallavio.laylio2.PlayerMode;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.playlists.PlaylistsActivity;
import sg.vallavio.laylio2.databinding.PopupWindowLayoutBinding;
import sg.vallavio.laylio2.databinding.SlidingFrameBinding;
import sg.vallavio.laylio2.playqueue.PlayQueueActivity;
import sg.vallavio.laylio2.helpers.AdvertisingIdHelper;
import sg.vallavio.laylio2.obleno.OblenoCompanionDisplayActivity;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.MusicProgressTrackingService;
import sg.vallavio.laylio2.utils.ContactUsIntentHandler;
import sg.vallavio.laylio.common.utils.TimeDisplayUtils;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.utils.Result;
import sg.vallavio.utils.SelectedItemHelper;

/**
 * The player every content screen carries: it connects the music service, keeps the selected
 * item, the play queue and the Cast helper, and drives the sliding mini/full player from the
 * player state. The 7 content observables come from the subclass, which may build them as late as
 * onStart, so they are read from onResume on.
 */
public abstract class BasePlayerActivity extends AppCompatActivityWithSubscriptions implements Laylio2BaseObservables {

    /**
     * Read from resources in onCreate and handed to every helper, observable and service call, so
     * all of them use the same content provider.
     */
    private String authority;
    private String productId;
    private RadioactiveServiceClient serviceClient;
    private SelectedItemHelper selectedItemHelper;
    private ChromeCastHelper chromeCastHelper;
    private QueueHelper queueHelper;
    /**
     * Built once in onCreate; the queue helper and the forward/backward buttons read this same
     * observable, and subclasses get it through its getter.
     */
    private Observable<PlayQueueWithId> currentPlayQueueWithIdObs;
    /**
     * A BehaviorSubject, so the player subscription and the getValue() check of the
     * forward/backward buttons see the latest mode; it stays empty until the selected item and the
     * Cast state have both emitted.
     */
    private final BehaviorSubject<PlayerMode> playerModeChangeWithCastObs = BehaviorSubject.create();
    /**
     * Never emitted to here; screens share it through its getter, and being a BehaviorSubject it
     * replays the last value to a late subscriber.
     */
    private final BehaviorSubject<Integer> podcastItemPlayNowClickObs = BehaviorSubject.create();
    /**
     * Seeded with STATE_COLLAPSED so a subscriber gets a state before the sheet is ever dragged.
     */
    private final BehaviorSubject<Integer> bottomSheetStateObs = BehaviorSubject.create(BottomSheetBehavior.STATE_COLLAPSED);
    /**
     * One shared instance so subscribeToPlayer can remove it before adding it again; a new
     * callback on every resume would be registered once more each time.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            bottomSheetStateObs.onNext(newState);
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };
    /**
     * The latest value of the current-station stream, possibly null; the Cast play buttons and the
     * station menu read it.
     */
    private Station selectedStation;
    /**
     * The last start or stop sent to the tracking service; starts false, so nothing is sent until
     * the stream first plays.
     */
    private boolean trackingMusicProgress;
    /**
     * True between the start and the end of a scrubber touch, so position updates from the service
     * leave the thumb alone meanwhile.
     */
    private boolean userDraggingScrubber;

    /** The sliding player of the subclass's layout; asked for from onResume on. */
    protected abstract SlidingFrameBinding getSlidingFrameBinding();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before anything else because every helper created below takes the authority or the
        // product id.
        authority = getString(R.string.contentprovider_authority);
        productId = getString(R.string.product_id);

        serviceClient = RadioactiveServiceClient.getInstance();
        // The media notification reopens the screen that started the service.
        serviceClient.setNotificationAttributes(getClass().getName(), true);

        // Uses the application context, so the helper does not hold on to this activity.
        selectedItemHelper = new SelectedItemHelper(getApplicationContext(), productId, authority);

        // One helper's ad-id observable feeds both the play-queue stream and the Cast helper.
        AdvertisingIdHelper advertisingIdHelper = new AdvertisingIdHelper(getApplicationContext());
        // The provider's play queue is delivered on the main thread, an emission equal to the
        // previous one is dropped, and the result is combined with the ad id.
        currentPlayQueueWithIdObs = ObservableOps.toPlayQueueWithId(new PlayQueueObservable(authority)
                        .create(getContentResolver())
                        .observeOn(AndroidSchedulers.mainThread())
                        .distinctUntilChanged(),
                advertisingIdHelper.getAdIdObservable());
        // The queue helper is given the same queue observable, so it works on the queue the player
        // shows.
        queueHelper = new QueueHelper(getApplicationContext(), authority, currentPlayQueueWithIdObs);
        // The Cast helper gets the same selected-item helper, queue helper and ad id as the rest
        // of the player; it is released in onDestroy.
        chromeCastHelper = new ChromeCastHelper(CastContext.getSharedInstance(getApplicationContext()), selectedItemHelper,
                queueHelper, advertisingIdHelper.getAdIdObservable(), authority, getContentResolver());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects on every start; onStop disconnects, so the connection only lasts while the
        // screen is visible.
        serviceClient.connect(this, productId, authority);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Player mode = what is selected (station or podcast) and whether a Cast device is connected.
        addSubscriptions(Observable.combineLatest(
                selectedItemHelper.getSelectedItemObservable(),
                chromeCastHelper.getCastStateObservable().distinctUntilChanged(),
                new PairUp<SelectedItem, Integer>())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<SelectedItem, Integer>>() {
                    @Override
                    public void onNext(Tuple2<SelectedItem, Integer> selectedItemCastState) {
                        // A Cast state of exactly 4 counts as casting. For example, a station with
                        // state 4 gives CAST_STREAM, and a podcast with state 2 gives PLAY_QUEUE.
                        boolean casting = selectedItemCastState.getB() == 4;
                        switch (selectedItemCastState.getA().getPlaybackType()) {
                            case STATION:
                                playerModeChangeWithCastObs.onNext(casting ? PlayerMode.CAST_STREAM : PlayerMode.STREAM);
                                break;
                            case PODCAST:
                                playerModeChangeWithCastObs.onNext(casting ? PlayerMode.CAST_PODCAST : PlayerMode.PLAY_QUEUE);
                                break;
                            // Any other playback type emits nothing, so the previous mode stays in
                            // force.
                            default:
                                break;
                        }
                    }
                }));

        // A subclass may return null for a screen with no player; then only the mode and
        // companion-ad subscriptions are made.
        final SlidingFrameBinding player = getSlidingFrameBinding();
        if (player != null) {
            subscribeToPlayer(player);
        }

        // Companion display ads of the stream open their own window.
        addSubscriptions(serviceClient.getOblenoCompanionDisplayObs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OblenoWindowSubscriber<>(this, OblenoCompanionDisplayActivity.class)));
    }

    private void subscribeToPlayer(final SlidingFrameBinding player) {
        // The full player slides up over the mini player; screens follow it through getBottomSheetStateObs.
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(player.slidingPlayerPanelFrame);
        // Removing before adding keeps exactly one registration of the shared callback, however
        // often the screen resumes.
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);

        Observable<PlayerState> playerStateObs = serviceClient.getPlayerStateObservable();

        // combineLatest only emits once both the state and the mode are known, and
        // distinctUntilChanged skips a pair equal to the last one. The buttons therefore keep
        // their layout state until a mode exists, and the tracking service is not restarted by
        // repeats.
        addSubscriptions(Observable.combineLatest(
                playerStateObs,
                playerModeChangeWithCastObs.distinctUntilChanged(),
                new PairUp<PlayerState, PlayerMode>())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<PlayerState, PlayerMode>>() {
                    @Override
                    public void onNext(Tuple2<PlayerState, PlayerMode> stateMode) {
                        showPlayerState(player, stateMode.getA(), stateMode.getB());
                        trackMusicProgress(stateMode.getA(), stateMode.getB());
                    }
                }));

        // Maps the station list and the selected item to the station in use. Two subscriptions
        // below use this stream, and each one runs its own combination.
        Observable<Station> currentStationObs = Observable.combineLatest(
                getStationsObservable(),
                selectedItemHelper.getSelectedItemObservable(),
                new PairUp<List<Station>, SelectedItem>())
                .map(new CurrentStationFunc())
                .observeOn(AndroidSchedulers.mainThread());
        addSubscriptions(currentStationObs
                .subscribe(new CrashlyticsLoggingSubscriber<Station>() {
                    @Override
                    public void onNext(Station station) {
                        // Stored even when null, so Cast play and the menu don't act on a station
                        // that is no longer selected; on null the labels keep their old text.
                        selectedStation = station;
                        if (station != null) {
                            player.playerLblMainTitle.setText(station.getName());
                            player.miniPlayerArtistLbl.setText(station.getName());
                        }
                    }
                }));

        // A song that the notification doesn't show (the placeholder of a stream whose metadata
        // carries no song) shows the station here too, as the notification does.
        addSubscriptions(Observable.combineLatest(
                serviceClient.getSongObservable(),
                currentStationObs,
                new PairUp<Song, Station>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Song, Station>>() {
                    @Override
                    public void onNext(Tuple2<Song, Station> songStation) {
                        Song song = songStation.getA();
                        Station station = songStation.getB();
                        // The title labels take the song; the main title keeps the station name
                        // that is set above.
                        if (song != null && song.isShown()) {
                            player.miniPlayerTrackLbl.setText(song.getTrack());
                            player.miniPlayerArtistLbl.setText(song.getArtist());
                            player.playerLblSubTitle.setText(song.getTrack());
                        } else if (song != null && station != null) {
                            player.miniPlayerTrackLbl.setText(station.getDescription());
                            player.miniPlayerArtistLbl.setText(station.getName());
                            player.playerLblSubTitle.setText(station.getDescription());
                        }
                    }
                }));

        // Play starts the selected station with its companion-ad zones and the listener's profile.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Observable<Tuple2<Tuple2<List<Station>, SelectedItem>, OblenoConfiguration>> stationsWithOblenoObs = ObservableOps.toStationsWithObleno(
                getApplicationContext(), productId, selectedItemHelper.getSelectedItemObservable(), getString(R.string.app_name) + "_android",
                Double.valueOf(sharedPreferences.getString("shared_latitude", String.valueOf(Double.NaN))),
                Double.valueOf(sharedPreferences.getString("shared_longitude", String.valueOf(Double.NaN))),
                getProductObservable(), getStationsObservable(), new UserProfileObservable(authority).create(getContentResolver()),
                getOblenoZonesObservable(), null);
        // Each tap on either play button is paired with the latest stations, selected item and
        // configuration, so playback starts with the current choice.
        addSubscriptions(ObservableOps.mergeWithLatest(ObservableOps.clicks(player.miniPlayerStreamBtnPlay)
                        .mergeWith(ObservableOps.clicks(player.playerStreamBtnPlay)), stationsWithOblenoObs)
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<View, Tuple2<Tuple2<List<Station>, SelectedItem>, OblenoConfiguration>>>() {
                    @Override
                    public void onNext(Tuple2<View, Tuple2<Tuple2<List<Station>, SelectedItem>, OblenoConfiguration>> clickWithStations) {
                        // Every station whose id equals the selected id is played; if none
                        // matches, the tap does nothing.
                        String stationId = clickWithStations.getB().getA().getB().getSelectedStationId();
                        for (Station station : clickWithStations.getB().getA().getA()) {
                            if (station.getId().equals(stationId)) {
                                // The id is marked as playing before play is called, so the
                                // selected-item stream already names this station when the service
                                // starts.
                                selectedItemHelper.setPlayingAndSelectedStationId(stationId);
                                serviceClient.play(station, clickWithStations.getB().getB());
                            }
                        }
                    }
                }));
        // The mini and full stop buttons share one handler.
        addSubscriptions(ObservableOps.clicks(player.miniPlayerStreamBtnStop)
                .mergeWith(ObservableOps.clicks(player.playerStreamBtnStop))
                .subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View view) {
                        serviceClient.stop();
                    }
                }));
        // In Cast mode the same buttons play on the receiver through the Cast helper.
        addSubscriptions(ObservableOps.clicks(player.miniPlayerStreamCastBtnPlay)
                .mergeWith(ObservableOps.clicks(player.playerStreamCastBtnPlay))
                .subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View view) {
                        // Without a known station the tap does nothing.
                        if (selectedStation != null) {
                            selectedItemHelper.setPlayingAndSelectedStationId(selectedStation.getId());
                            chromeCastHelper.play(selectedStation);
                        }
                    }
                }));
        addSubscriptions(ObservableOps.clicks(player.miniPlayerStreamCastBtnStop)
                .mergeWith(ObservableOps.clicks(player.playerStreamCastBtnStop))
                .subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View view) {
                        chromeCastHelper.stop();
                    }
                }));
        // Pause and resume in Cast mode also report the user's intent through
        // setUserRequestedPauseInCastMode, which a subclass may keep.
        addSubscriptions(ObservableOps.clicks(player.miniPlayerPodcastCastBtnPause)
                .mergeWith(ObservableOps.clicks(player.playerPodcastCastBtnPause))
                .subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View view) {
                        chromeCastHelper.pause();
                        setUserRequestedPauseInCastMode(true);
                    }
                }));
        addSubscriptions(ObservableOps.clicks(player.miniPlayerPodcastCastBtnPlay)
                .mergeWith(ObservableOps.clicks(player.playerPodcastCastBtnPlay))
                .subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View view) {
                        chromeCastHelper.resume();
                        setUserRequestedPauseInCastMode(false);
                    }
                }));
        // The scrubber follows the episode (in milliseconds) until the user drags it, and seeks where
        // it is let go.
        addSubscriptions(serviceClient.getFileTotalLengthObs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Long>() {
                    @Override
                    public void onNext(Long totalLength) {
                        // intValue keeps only 32 bits, so the scrubber assumes lengths below
                        // Integer.MAX_VALUE milliseconds, about 24.8 days.
                        player.podcastScrubber.setMax(totalLength.intValue());
                        player.podcastScrubberLblEnd.setText(TimeDisplayUtils.getFormattedDisplayByMillis(totalLength));
                    }
                }));
        addSubscriptions(serviceClient.getFileCurrentPositionObs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<Long>() {
                    @Override
                    public void onNext(Long position) {
                        // Skipped while dragging; otherwise playback updates would pull the thumb
                        // away from the finger.
                        if (!userDraggingScrubber) {
                            player.podcastScrubber.setProgress(position.intValue());
                            player.podcastScrubberLblStart.setText(TimeDisplayUtils.getFormattedDisplayByMillis(position));
                        }
                    }
                }));
        // setOnSeekBarChangeListener replaces any earlier listener, so repeated resumes keep
        // exactly one.
        player.podcastScrubber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user update the dragged-time label; setProgress from position
                // updates arrives with fromUser false.
                if (fromUser) {
                    player.podcastScrubberUserDraggedLblStart.setText(TimeDisplayUtils.getFormattedDisplayByMillis(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userDraggingScrubber = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                userDraggingScrubber = false;
                // The thumb value is in milliseconds, the same unit as the max and the position,
                // so it is sent to the service as is.
                serviceClient.doSeekToFilePosition(seekBar.getProgress());
            }
        });

        // Forward and backward play the next or the previous episode of the play queue.
        addSubscriptions(ObservableOps.mergeWithLatest(ObservableOps.clicks(player.playerPodcastBtnForward)
                        .mergeWith(ObservableOps.clicks(player.playerPodcastBtnBackward)), currentPlayQueueWithIdObs)
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<View, PlayQueueWithId>>() {
                    @Override
                    public void onNext(Tuple2<View, PlayQueueWithId> clickWithPlayQueue) {
                        PlayQueue playQueue = clickWithPlayQueue.getB().getPlayQueue();
                        // The clicked view is compared by identity with the forward button, and
                        // any other click means backward. Both directions count from the currently
                        // playing item.
                        Result<PlayQueueItem> item = clickWithPlayQueue.getA() == player.playerPodcastBtnForward
                                ? playQueue.getNextItem(playQueue.getCurrentPlayingItemId())
                                : playQueue.getPreviousItem(playQueue.getCurrentPlayingItemId());
                        // An unsuccessful result, for example forward on the last item, leaves
                        // playback alone.
                        if (item.isSuccessful()) {
                            // The helper marks the chosen item as playing and returns the new
                            // queue. In CAST_PODCAST mode that queue is sent to the receiver; in
                            // any other mode, including no mode yet, the service restarts the
                            // queue from the provider.
                            PlayQueue newPlayQueue = queueHelper.playItemInQueue(playQueue, item.get().getId());
                            if (playerModeChangeWithCastObs.getValue() == PlayerMode.CAST_PODCAST) {
                                chromeCastHelper.play(newPlayQueue);
                            } else {
                                serviceClient.startPlayQueue(getContentResolver(), productId, authority);
                            }
                        }
                    }
                }));
        // The menu is built afresh on each tap, so it reflects the station selected at that
        // moment.
        addSubscriptions(ObservableOps.clicks(player.miniPlayerMenuBtn).subscribe(new CrashlyticsLoggingSubscriber<View>() {
            @Override
            public void onNext(View view) {
                showStationMenu(view);
            }
        }));

        // Pause and resume on this device go straight to the service client; the Cast buttons are
        // handled above.
        addSubscriptions(ObservableOps.clicks(player.miniPlayerPodcastBtnPause)
                .mergeWith(ObservableOps.clicks(player.playerPodcastBtnPause))
                .subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View view) {
                        serviceClient.pause();
                    }
                }));
        addSubscriptions(ObservableOps.clicks(player.miniPlayerPodcastBtnPlay)
                .mergeWith(ObservableOps.clicks(player.playerPodcastBtnPlay))
                .subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View view) {
                        serviceClient.resume();
                    }
                }));
        // The full player's queue button opens the play queue screen.
        addSubscriptions(ObservableOps.clicks(player.playerPlayQueueBtnView)
                .subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View view) {
                        startActivity(new Intent(BasePlayerActivity.this, PlayQueueActivity.class));
                    }
                }));
    }

    /**
     * The mini player's menu: contact, playlists and sharing of the selected station. No screen
     * but the main screen's tabs lists a station's DJs or shows, so those rows stay hidden.
     */
    private void showStationMenu(View anchor) {
        // Inflated on each call, so no popup state carries over from an earlier opening.
        final PopupWindowLayoutBinding menu = PopupWindowLayoutBinding.inflate(getLayoutInflater());
        final PopupWindow popupWindow = new PopupWindow(menu.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A snapshot taken when the menu opens, so the row handlers act on that station even if a
        // new one arrives before a row is tapped.
        final Station station = selectedStation;
        final Contact contact = station == null ? null : station.getContact();
        View.OnClickListener onItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View item) {
                // Dismissed first, so the popup closes before any screen or chooser opens.
                popupWindow.dismiss();
                if (item == menu.miniMenuItemCall) {
                    // Contact and its fields are only used when their rows are visible, and the
                    // showIf rules below make the visible rows require them. Message only requires
                    // a contact, so messaging and sms may be null here.
                    ContactUsIntentHandler.call(BasePlayerActivity.this, contact.getTel());
                } else if (item == menu.miniMenuItemEmail) {
                    ContactUsIntentHandler.email(BasePlayerActivity.this, contact.getEmail());
                } else if (item == menu.miniMenuItemMessage) {
                    ContactUsIntentHandler.message(BasePlayerActivity.this, contact.getMessaging(), contact.getSms());
                } else if (item == menu.miniMenuItemPlaylist) {
                    // The playlists screen receives the station id as the parent of what it lists.
                    startActivity(new Intent(BasePlayerActivity.this, PlaylistsActivity.class).putExtra("selected_item_parent_id", station.getId()));
                } else if (item == menu.miniMenuItemShare) {
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, station.getName() + " " + station.getWebsite()), ""));
                }
            }
        };
        for (View item : new View[]{menu.miniMenuItemCall, menu.miniMenuItemEmail, menu.miniMenuItemMessage,
                menu.miniMenuItemPlaylist, menu.miniMenuItemShare}) {
            item.setOnClickListener(onItemClick);
        }
        // Call and email each need their own contact field; message, playlist and share only need
        // the contact or the station.
        showIf(menu.miniMenuItemCall, contact != null && contact.getTel() != null);
        showIf(menu.miniMenuItemEmail, contact != null && contact.getEmail() != null);
        showIf(menu.miniMenuItemMessage, contact != null);
        showIf(menu.miniMenuItemPlaylist, station != null);
        showIf(menu.miniMenuItemShare, station != null);
        showIf(menu.playerMenuItemDjs, false);
        showIf(menu.playerMenuItemShows, false);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Shows the play or stop/pause button of the mode's pair, and the loading circle while the
     * player buffers or reconnects.
     */
    private void showPlayerState(SlidingFrameBinding player, PlayerState playerState, PlayerMode playerMode) {
        // Example: STREAM with PLAYING shows only the stream stop buttons; STREAM with BUFFERING
        // shows neither stream button but the loading circles; any other state shows play. Buttons
        // of the other three modes are always hidden.
        boolean playing = playerState == PlayerState.PLAYING;
        boolean loading = playerState == PlayerState.BUFFERING || playerState == PlayerState.RECONNECTING;

        showIf(player.miniPlayerStreamBtnStop, playerMode == PlayerMode.STREAM && playing);
        showIf(player.miniPlayerStreamBtnPlay, playerMode == PlayerMode.STREAM && !playing && !loading);
        showIf(player.miniPlayerStreamCastBtnStop, playerMode == PlayerMode.CAST_STREAM && playing);
        showIf(player.miniPlayerStreamCastBtnPlay, playerMode == PlayerMode.CAST_STREAM && !playing && !loading);
        showIf(player.miniPlayerPodcastBtnPause, playerMode == PlayerMode.PLAY_QUEUE && playing);
        showIf(player.miniPlayerPodcastBtnPlay, playerMode == PlayerMode.PLAY_QUEUE && !playing && !loading);
        showIf(player.miniPlayerPodcastCastBtnPause, playerMode == PlayerMode.CAST_PODCAST && playing);
        showIf(player.miniPlayerPodcastCastBtnPlay, playerMode == PlayerMode.CAST_PODCAST && !playing && !loading);
        showIf(player.miniPlayerLoadingCircle, loading);

        showIf(player.playerStreamBtnStop, playerMode == PlayerMode.STREAM && playing);
        showIf(player.playerStreamBtnPlay, playerMode == PlayerMode.STREAM && !playing && !loading);
        showIf(player.playerStreamCastBtnStop, playerMode == PlayerMode.CAST_STREAM && playing);
        showIf(player.playerStreamCastBtnPlay, playerMode == PlayerMode.CAST_STREAM && !playing && !loading);
        showIf(player.playerPodcastBtnPause, playerMode == PlayerMode.PLAY_QUEUE && playing);
        showIf(player.playerPodcastBtnPlay, playerMode == PlayerMode.PLAY_QUEUE && !playing && !loading);
        showIf(player.playerPodcastCastBtnPause, playerMode == PlayerMode.CAST_PODCAST && playing);
        showIf(player.playerPodcastCastBtnPlay, playerMode == PlayerMode.CAST_PODCAST && !playing && !loading);
        showIf(player.playerLoadingCircle, loading);
        // The scrubber is shown in both podcast modes, whether local or Cast, and hidden for
        // streams.
        showIf(player.podcastScrubberLayout, playerMode == PlayerMode.PLAY_QUEUE || playerMode == PlayerMode.CAST_PODCAST);
    }

    private static void showIf(View view, boolean visible) {
        // GONE rather than INVISIBLE, so hidden buttons take no room in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Listening time is counted while the stream plays on this device: the tracking service
     * starts when it plays and is told to stop when it no longer does.
     */
    private void trackMusicProgress(PlayerState playerState, PlayerMode playerMode) {
        // Only the local stream counts, not Cast and not podcasts.
        boolean streaming = playerMode == PlayerMode.STREAM && playerState == PlayerState.PLAYING;
        // An intent is only sent on a change. For example, PLAYING then BUFFERING in STREAM mode
        // sends stop, and a later PLAYING sends start again.
        if (streaming != trackingMusicProgress) {
            trackingMusicProgress = streaming;
            Intent intent = new Intent(getApplicationContext(), MusicProgressTrackingService.class);
            intent.setAction(streaming ? MusicProgressTrackingService.START_TRACKING_MUSIC_PROGRESS
                    : MusicProgressTrackingService.STOP_TRACKING_MUSIC_PROGRESS);
            startService(intent);
        }
    }

    @Override
    protected void onStop() {
        // The service is disconnected before the superclass's onStop, pairing with the connect in
        // onStart.
        serviceClient.disconnect(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the Cast helper made in onCreate before the activity is torn down.
        chromeCastHelper.release();
        super.onDestroy();
    }

    public SelectedItemHelper getSelectedItemHelper() {
        return selectedItemHelper;
    }

    public ChromeCastHelper getChromeCastHelper() {
        return chromeCastHelper;
    }

    public QueueHelper getQueueHelper() {
        return queueHelper;
    }

    public RadioactiveServiceClient getServiceClient() {
        return serviceClient;
    }

    public Observable<PlayQueueWithId> getCurrentPlayQueueWithIdObs() {
        return currentPlayQueueWithIdObs;
    }

    /**
     * Exposed as a Subject, so callers can also push a mode that the player will act on.
     */
    public Subject<PlayerMode, PlayerMode> getPlayerModeChangeWithCastObs() {
        return playerModeChangeWithCastObs;
    }

    /**
     * Exposed as the BehaviorSubject itself, so screens can both emit to it and read its value.
     */
    public BehaviorSubject<Integer> getPodcastItemPlayNowClickObs() {
        return podcastItemPlayNowClickObs;
    }

    /**
     * Exposed only as an Observable, so callers can follow the sheet's state but cannot emit one.
     */
    public Observable<Integer> getBottomSheetStateObs() {
        return bottomSheetStateObs;
    }

    /** Screens that keep the user's pause of a Cast session override this. */
    public void setUserRequestedPauseInCastMode(boolean isUserRequestedPauseInCastMode) {
    }
}
