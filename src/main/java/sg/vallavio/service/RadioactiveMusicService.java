/*
 * Runs audio playback for bound and started clients, playing either one station stream or a play
 * queue stored through a content provider, and keeps a foreground media notification in step with
 * playback. Binder calls, notification and alarm intents, and audio-focus changes all turn into
 * MusicServiceEvent objects on eventSubj or action strings on playActionSubject. The player's
 * status stream is mapped into stateSubject. Chains of combineLatest then pair that state with the
 * playout mode and the last playback info to advance the queue, answer notification buttons,
 * redraw the notification and report stream health. init must run before any binder call or start
 * command, because it creates every subject the other methods push into.
 */
package sg.vallavio.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.net.URL;
import java.util.Map;

import app.settings.SdkSettings;
import obleno.AppConfig2;
import obleno.metrics.MetricsManager;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import sg.vallavio.service.RadioactiveServiceClient.LoggingSubscriber;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.R;
import sg.vallavio.Tuple2;
import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.audio.ExoStreamPlayer;
import sg.vallavio.audio.ManualStop;
import sg.vallavio.audio.MusicPlayer2;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.audio.PlayQueueWithId;
import sg.vallavio.audio.PlayerState;
import sg.vallavio.audio.QueueHelperInterface;
import sg.vallavio.audio.bass.Player2;
import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.Song;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.PlayQueueJsonMarshaller;
import sg.vallavio.config.listeners.PlayQueueObservable;
import sg.vallavio.config.listeners.UserProfileObservable;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.config.stations.Station;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.tracking.RATrackingServiceClient;
import sg.vallavio.tracking.StreamHealthTrackerClient;
import sg.vallavio.utils.HashGenerator;
import sg.vallavio.utils.ImageDownloader;
import sg.vallavio.utils.MiscUtils;
import sg.vallavio.utils.PendingIntentHelper;
import sg.vallavio.utils.Result;
import sg.vallavio.utils.SelectedItemHelper;

import androidx.media.app.NotificationCompat.MediaStyle;

/**
 * Both constructors reach init: the framework's no-argument path reaches it through onCreate, and
 * the three-argument constructor calls it directly with the player it is given.
 */
public class RadioactiveMusicService extends Service {
	/**
	 * The channel name and description are literal strings, and on Android 8+ the system shows
	 * them in the app's notification settings.
	 */
	private static final String CHANNEL_ID = "foreground_notification_channel_id";
	private static final CharSequence CHANNEL_NAME = "foreground_notification_channel_name";

	private static final String CHANNEL_DESCRIPTION = "foreground_notification_channel_des";

	public static final String SERVICE_LOGTAG = "RadioactiveMusicService";

	/**
	 * Extra read in onStartCommand and passed to SelectedItemHelper, but only when no helper
	 * exists yet.
	 */
	public static final String PRODUCT_ID_KEY = "sg.vallavio.service.product.id.key";

	public static final String AUTHORITY_KEY = "sg.vallavio.service.authority.key";

	/**
	 * Read with getBoolean on every start that carries extras, so a start without this extra
	 * resets it to false and the notification loses its buttons.
	 */
	public static final String NOTIFICATION_USE_BUTTONS_FLAG =
			"sg.vallavio.service.notification.useButtons";

	/**
	 * Fully qualified activity class name, resolved by Class.forName in createContentIntent when a
	 * notification is built.
	 */
	public static final String NOTIFICATION_LAUNCH_ACTIVITY_CLASS =
			"sg.vallavio.service.notification.launchClass";

	/**
	 * Each ACTION_ string comes back through onStartCommand from a notification button or an alarm
	 * and is passed on to playActionSubject unchanged.
	 */
	public static final String ACTION_PLAY = "sg.vallavio.service.ACTION_PLAY";

	public static final String ACTION_PAUSE = "sg.vallavio.service.ACTION_PAUSE";

	public static final String ACTION_STOP = "sg.vallavio.service.ACTION_STOP";

	public static final String ACTION_RESUME = "sg.vallavio.service.ACTION_RESUME";

	public static final String ACTION_RECEIVE_ALARM_START_PLAY =
			"sg.vallavio.service.ACTION_RECEIVE_ALARM_START_PLAY";

	public static final String ACTION_RECEIVE_ALARM_STOP_PLAY =
			"sg.vallavio.service.ACTION_RECEIVE_ALARM_STOP_PLAY";

	/**
	 * Sent by the notification's delete intent. In subscribeToMusicPlaybackEvent it removes the
	 * notification, stops playback and stops the service.
	 */
	public static final String ACTION_CLOSE = "notification.ACTION_CLOSE";

	/**
	 * Request codes for the notification button PendingIntents; the close PendingIntent uses 0.
	 */
	private static final int REQUEST_ACTION_PLAY = 101;

	private static final int REQUEST_PAUSE = 102;

	private static final int REQUEST_STOP = 103;

	private static final int REQUEST_RESUME = 104;

	/**
	 * startForeground, notify and cancel all use this one ID, so each update replaces the same
	 * notification instead of adding another.
	 */
	private static final int NOTIFICATION_ID = 999;

	/**
	 * Rebuilt on each doStartPlayQueue from the content provider's queue map and the user's
	 * profile id, with repeated equal values dropped.
	 */
	private Observable<PlayQueueWithId> singlePlayQueueObs;

	/**
	 * Subscriptions of the started play queue, replaced when a play queue is started again.
	 */
	private final CompositeSubscription playQueueSubscriptions = new CompositeSubscription();

	/**
	 * For mediaplayer
	 */
	private MusicPlayer2 musicPlayer;

	/**
	 * Replays the latest song to each newly registered callback, so a client that binds mid-track
	 * gets the current song at once.
	 */
	private BehaviorSubject<Song> songBehaviorSubject;

	/**
	 * Seeded with a CreateEvent in init, so the stream-health combineLatest has an event to pair
	 * with the first state.
	 */
	private BehaviorSubject<MusicServiceEvent> eventSubj;

	/**
	 * Joins the current playout mode with the latest play queue; only doStartPlayQueue assigns it.
	 */
	private Observable<Tuple2<PlayoutMode, PlayQueueWithId>> playQueueWithModeObs;

	/**
	 * Has no initial value, so every stream combined with it, stateAndPlayoutModeObs included,
	 * stays silent until a start call sets a mode.
	 */
	private BehaviorSubject<PlayoutMode> playoutModeSubject;

	/**
	 * Starts at IDLE and is driven only by the player status mapping in init.
	 */
	private BehaviorSubject<PlayerState> stateSubject;

	/**
	 * Triggered by the notification and alarm actions received in onStartCommand
	 */
	private PublishSubject<String> playActionSubject;

	/**
	 * Handles audio focus
	 */
	private AudioManager audioManager;

	/**
	 * Sending Song
	 */
	private BehaviorSubject<Song> onNotificationUpdateObs;

	/**
	 * Sending Station
	 */
	private PublishSubject<Station> onStationUpdatedObs;

	/**
	 * Determined whether the audio focus has been requested.
	 */
	private boolean audioFocusRequested;

	/**
	 * The listener of the audio focus last requested.
	 */
	private AudioFocusListeners audioFocusListener;

	/**
	 * Download image from the internet
	 */
	private ImageDownloader imageDownloader;

	/**
	 * For displaying the notification bar
	 */
	private NotificationManager mNotificationManager;

	/**
	 * Created in onCreate and released in onDestroy; the three-argument constructor path never
	 * sets it.
	 */
	private ExoStreamPlayer exoStreamPlayer;

	/**
	 * Artist and track text waiting to be paired with the next downloaded image. It is seeded with
	 * two empty strings so the pairing can fire before any metadata arrives.
	 */
	private BehaviorSubject<Tuple2<String, String>> metadataUpdateSubject;

	private Context context;

	/**
	 * Separate from isNotificationStarted: set when a PLAYING or PAUSED notification is promoted
	 * to foreground, and cleared when STOPPED or ENDED drops it.
	 */
	private boolean foregroundStarted = false;

	private String notificationPendingIntentClassName;

	private boolean bUseButtonsForNotification;

	/**
	 * Becomes true in onTaskRemoved and is never reset. From then on the notification subscriber
	 * ignores every emission, so the stop that follows cannot bring the notification back.
	 */
	private boolean isTaskRemoved = false;

	/**
	 * Set by startNotification and cleared by cancelNotification. While false, onStartCommand
	 * drops every action and no metadata is pushed to the notification.
	 */
	private boolean isNotificationStarted = false;

	/**
	 * For updating play queue whenever it's updated
	 */
	private ServicePlayQueueHelper servicePlayQueueHelper;

	/**
	 * Built from the first productId and authority seen, either in onStartCommand or in
	 * doStartPlayQueue; later values do not replace it.
	 */
	private SelectedItemHelper selectedItemHelper;

	private Notification notification;

	/**
	 * Holds either a station with its configuration or a play queue, never both, so readers must
	 * check which one the current mode needs.
	 */
	private BehaviorSubject<MusicPlayBackInfo> lastPlaybackInfoSubject;

	/**
	 * Emits a new pair whenever the player state changes or the playout mode is pushed again.
	 */
	private Observable<PlayerStateWithMode> stateAndPlayoutModeObs;

	/**
	 * Set on an ERROR paired with a stream disconnect and cleared on PLAYING paired with a
	 * reconnect; while it is set, stops are not reported as healthy.
	 */
	private boolean wasError;

	/**
	 * For tracking stats
	 */
	private RATrackingServiceClient trackingServiceClient;

	/**
	 * Each bind returns a fresh stub. All stubs share the service's subjects, but each keeps its
	 * own callback subscriptions.
	 */
	@Override public IBinder onBind(Intent intent) {
		return new MusicServiceStub();
	}

	public class MusicServiceStub extends IRadioactiveService.Stub {

		/**
		 * Subscriptions feeding the registered callback, released in unregisterCallback.
		 */
		private Subscription stateSubjectSubscription,
				songsObsSubscription, oblenoMetadataObsSubscription,
				fileCurrentPositionObsSubscription, fileTotalLengthObsSubscription,
				fileEndObsSubscription, fileBufferLengthObsSubscription;

		/**
		 * Both arrays are deserialized with MiscUtils.bytesToObject. A ClassCastException is only
		 * logged, so if the station casts but the configuration does not, playback goes ahead with
		 * a null configuration.
		 */
		@Override public void doStartPlaybackWithStation(byte[] stationByteArray, byte[] configArray) {
			Station station = null;
			OblenoConfiguration configuration = null;

			try {
				station = (Station)MiscUtils.bytesToObject(stationByteArray);
				configuration = (OblenoConfiguration)MiscUtils.bytesToObject(configArray);
			} catch (ClassCastException e) {
				Log.e(SERVICE_LOGTAG, e.getMessage());
			}

			// A missing or wrongly typed station ends the call quietly; the client is not told.
			if (null == station) {
				return;
			}
			if (station.isValid()) {
				// Focus is requested only while no request is held. The listener keeps the mode it
				// was created with, so starting a queue after a station leaves a STATION-mode
				// listener in place until focus is lost.
				if (!audioFocusRequested) {
					registerAudioFocusChangedListeners(
							new AudioFocusListeners(musicPlayer, PlayoutMode.STATION));
				}

				// The play event goes out before the mode, station and playback info change, and
				// the station subscribers read the new values from those subjects afterwards.
				// onStationUpdatedObs is a PublishSubject, so only subscribers already in place
				// see this station.
				eventSubj.onNext(new PlayEvent(musicPlayer, station, configuration));
				playoutModeSubject.onNext(PlayoutMode.STATION);
				onStationUpdatedObs.onNext(station);
				lastPlaybackInfoSubject.onNext(new MusicPlayBackInfo(station, configuration));
			}
		}

		/**
		 * The check fails only when both arguments are null or empty. For example, productId "p1"
		 * with a null authority gets past it, but the first queue write then throws inside
		 * ServicePlayQueueHelper.
		 */
		@Override public void doStartPlayQueue(String productId, String authority) {
			if ((productId == null || productId.isEmpty()) && (authority == null || authority.isEmpty())) {
				throw new IllegalArgumentException("Product Id and Authority cannot be null");
			}
			// Must run before any queue write, because writeQueueToDB throws when no authority is
			// set.
			servicePlayQueueHelper.setAuthority(authority);
			if (selectedItemHelper == null) {
				selectedItemHelper = new SelectedItemHelper(context, productId, authority);
			}
			if (!audioFocusRequested) {
				registerAudioFocusChangedListeners(
						new AudioFocusListeners(musicPlayer, PlayoutMode.PLAY_QUEUE));
			}

			Observable<String> profileIdObs =
					createProfileIdObservable(productId, authority);

			// Pairs each stored queue map with the user's profile id to pick that user's queue;
			// repeated equal results are dropped.
			singlePlayQueueObs = ObservableOps.toPlayQueueWithId(
					createPlayQueueObservable(authority), profileIdObs).distinctUntilChanged();

			playQueueWithModeObs = ObservableOps.mergeWithLatest(playoutModeSubject, singlePlayQueueObs);
			// clear, unlike unsubscribe, leaves the composite usable. Subscriptions from an
			// earlier start are dropped, so a second start does not run two queue pipelines side
			// by side.
			playQueueSubscriptions.clear();
			playQueueSubscriptions.add(singlePlayQueueObs.distinctUntilChanged()
					.subscribe(new LoggingSubscriber<PlayQueueWithId>() {
						@Override public void onNext(PlayQueueWithId playQueueWithId) {
							lastPlaybackInfoSubject.onNext(new MusicPlayBackInfo(playQueueWithId));
						}
					}));

			// playoutModeSubject is a BehaviorSubject, so the mode set here is replayed to the
			// subscription made on the next line.
			playoutModeSubject.onNext(PlayoutMode.PLAY_QUEUE);
			subscribeToPlayQueueWithPlayoutModeObs();

			// Its subscription also goes into playQueueSubscriptions, so the next start clears it
			// too.
			createAndSubscribeObsForNotifications(singlePlayQueueObs);
		}

		/**
		 * Stop, pause and resume only post events carrying the player; state changes come back
		 * later through the player's status stream.
		 */
		@Override public void doStopPlayback() {
			eventSubj.onNext(new StopEvent(musicPlayer));
		}

		@Override public void doPausePlayback() {
			eventSubj.onNext(new PauseEvent(musicPlayer));
		}

		@Override public void doResumePlayback() {
			eventSubj.onNext(new ResumeEvent(musicPlayer));
		}

		/**
		 * Seeking calls the player directly and posts no event, so the stream-health pairing does
		 * not see it.
		 */
		@Override public void doSeekToAudioFilePosition(int position) {
			musicPlayer.seekToFilePosition(position);
		}

		/**
		 * Each registration overwrites the stored subscription handles, so unregisterCallback can
		 * only release the latest set. A RemoteException from the client is swallowed in every
		 * handler, so the subscription stays alive after a failed delivery.
		 */
		@Override public void registerCallback(final IRadioactiveServiceCallback callback) {
			stateSubjectSubscription = stateSubject.subscribe(new LoggingSubscriber<PlayerState>() {
				@Override public void onNext(PlayerState state) {
					try {
						// The state is sent as its ordinal, so the client must use the same
						// PlayerState order to decode it.
						callback.onMusicStatusUpdated(state.ordinal());
					} catch (RemoteException e) {
					}
				}
			});

			// Buffering on backpressure keeps songs from being dropped when delivery across the
			// binder falls behind.
			songsObsSubscription =
					songBehaviorSubject.onBackpressureBuffer().subscribe(new LoggingSubscriber<Song>() {
						@Override public void onNext(Song song) {
							try {
								callback.onSongUpdated(MiscUtils.objectToBytes(song));
							} catch (RemoteException e) {
							}
						}
					});

			oblenoMetadataObsSubscription = musicPlayer.getOblenoMetadataObservable()
					.subscribe(new LoggingSubscriber<String>() {
						@Override public void onNext(String metadata) {
							try {
								callback.onOblenoInfoAvailable(MiscUtils.objectToBytes(metadata));
							} catch (RemoteException e) {
							}
						}
					});

			fileCurrentPositionObsSubscription = musicPlayer.getFileCurrentPositionObservable()
					.subscribe(new LoggingSubscriber<Long>() {
						@Override public void onNext(Long currentPositionMillis) {
							try {
								callback.onFileCurrentPositionUpdated(currentPositionMillis);
							} catch (RemoteException e) {
							}
						}
					});

			fileTotalLengthObsSubscription = musicPlayer.getFileTotalLengthObservable()
					.subscribe(new LoggingSubscriber<Long>() {
						@Override public void onNext(Long totalLengthMillis) {
							try {
								callback.onFileTotalLengthUpdated(totalLengthMillis);
							} catch (RemoteException e) {
							}
						}
					});

			fileEndObsSubscription =
					musicPlayer.getFileEndObservable().subscribe(new LoggingSubscriber<Integer>() {
						@Override public void onNext(Integer integer) {
							try {
								callback.onFileEndUpdated();
							} catch (RemoteException e) {
							}
						}
					});

			fileBufferLengthObsSubscription = musicPlayer.getFileBufferLengthObservable()
					.subscribe(new LoggingSubscriber<Long>() {
						@Override public void onNext(Long bufferingPositionMillis) {
							try {
								callback.onFileBufferLengthUpdated(bufferingPositionMillis);
							} catch (RemoteException e) {
							}
						}
					});
		}

		/**
		 * Skips handles that are null, because nothing was registered yet, or already released, so
		 * unregistering twice is harmless.
		 */
		private void unSubscribe(Subscription aSubscription){
			if (null != aSubscription && !aSubscription.isUnsubscribed()) aSubscription.unsubscribe();
		}

		/**
		 * The callback argument is not consulted; whichever subscriptions were stored last are
		 * released.
		 */
		@Override public void unregisterCallback(IRadioactiveServiceCallback callback) {
			unSubscribe(stateSubjectSubscription);
			unSubscribe(songsObsSubscription);
			unSubscribe(oblenoMetadataObsSubscription);
			unSubscribe(fileCurrentPositionObsSubscription);
			unSubscribe(fileTotalLengthObsSubscription);
			unSubscribe(fileEndObsSubscription);
			unSubscribe(fileBufferLengthObsSubscription);
		}
	}

	/**
	 * Each start command first calls startForeground with a bare notification and keeps it in the
	 * notification field. It then applies any extras and, if the notification is running, forwards
	 * a known action string. Returns the base class's default result.
	 */
	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		// Service starts here.
		startForeground(NOTIFICATION_ID, notification = createNotificationBuilder().build());
		if (intent != null) {
			if (intent.getExtras() != null) {
				String productId = intent.getStringExtra(PRODUCT_ID_KEY);
				String authority = intent.getStringExtra(AUTHORITY_KEY);
				// Keeps the first helper, so later starts with other product or authority extras
				// do not change which selection it tracks.
				if (selectedItemHelper == null) {
					selectedItemHelper = new SelectedItemHelper(context, productId, authority);
				}

				// A missing extra sets the class name to null, and createContentIntent then gives
				// the notification no tap action.
				notificationPendingIntentClassName =
						intent.getExtras().getString(NOTIFICATION_LAUNCH_ACTIVITY_CLASS);
				bUseButtonsForNotification = intent.getExtras().getBoolean(NOTIFICATION_USE_BUTTONS_FLAG);
			}
			String action = intent.getAction();
			// An action string that matches none of the constants is ignored.
			if (action != null && !action.isEmpty()) {
				// Cleared after a close or a task removal, so button and alarm intents that arrive
				// afterwards are dropped rather than restarting playback.
				if (isNotificationStarted) {
					if (action.equals(ACTION_PLAY)) {
						playActionSubject.onNext(ACTION_PLAY);
					} else if (action.equals(ACTION_PAUSE)) {
						playActionSubject.onNext(ACTION_PAUSE);
					} else if (action.equals(ACTION_RESUME)) {
						playActionSubject.onNext(ACTION_RESUME);
					} else if (action.equals(ACTION_STOP)) {
						playActionSubject.onNext(ACTION_STOP);
					} else if (action.equals(ACTION_CLOSE)) {
						playActionSubject.onNext(ACTION_CLOSE);
					} else if (action.equals(ACTION_RECEIVE_ALARM_START_PLAY)) {
						playActionSubject.onNext(ACTION_RECEIVE_ALARM_START_PLAY);
					} else if (action.equals(ACTION_RECEIVE_ALARM_STOP_PLAY)) {
						playActionSubject.onNext(ACTION_RECEIVE_ALARM_STOP_PLAY);
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The order matters: the notification manager must exist before startNotification builds a
	 * channel, and metrics must start before the stream player is created, because the player
	 * works through AppConfig2.
	 */
	@Override public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes notifications left over from an earlier run before the foreground notification
		// is posted.
		mNotificationManager.cancelAll();
		// Starting notification
		startNotification();
		// Initiating tracking
		trackingServiceClient = new RATrackingServiceClient(context);

		startOblenoMetrics();
		exoStreamPlayer = new ExoStreamPlayer(context);
		MusicPlayer2 mediaPlayerComp = new MusicPlayer2(exoStreamPlayer, getApplicationContext());
		init(mediaPlayerComp, context);
	}

	/**
	 * The ad SDK's metrics core, once per process: the stream player decorates its stream URLs and
	 * pings through it (AppConfig2). Its zero config comes from the app's setting unless one is set.
	 */
	private void startOblenoMetrics() {
		// The static AppConfig2.metrics field makes this run once per process, even when the
		// service is created again.
		if (AppConfig2.metrics != null) {
			return;
		}
		// A zero config URL already set elsewhere is kept; only a null one is filled from
		// resources.
		if (SdkSettings.zeroConfigUrl == null) {
			SdkSettings.zeroConfigUrl = getString(R.string.obleno_zero_config_url);
		}
		MetricsManager metrics = new MetricsManager(getApplication(), null);
		metrics.locationState.xmlBaseName = getPackageName();
		metrics.initialize();
		AppConfig2.metrics = metrics;
	}

	/**
	 * Releases the queue subscriptions and the stream player, and gives up audio focus only if a
	 * request is still on record.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		playQueueSubscriptions.unsubscribe();
		if (audioFocusRequested) {
			audioManager.abandonAudioFocus(audioFocusListener);
		}
		exoStreamPlayer.release();
	}

	/**
	 * isTaskRemoved is set before the stop event, so the STOPPED state that follows does not
	 * redraw the notification once it has been cancelled.
	 */
	@Override public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		trackingServiceClient.trackApplicationClose();
		isTaskRemoved = true;
		eventSubj.onNext(new StopEvent(musicPlayer));
		cancelNotification();
		stopForeground(true);
		stopSelf();
	}

	/**
	 * The framework builds the service through this constructor; initialisation happens in
	 * onCreate.
	 */
	public RadioactiveMusicService() {
		super();
	}

	/**
	 * @param aMusicPlayer MusicPlayer2
	 * @param aContext Context
	 * @param aImageDownloader ImageDownloader
	 */
	public RadioactiveMusicService(MusicPlayer2 aMusicPlayer, Context aContext,
			ImageDownloader aImageDownloader) {
		super();

		init(aMusicPlayer, aContext);
		context = aContext;
		imageDownloader = aImageDownloader;
	}

	/**
	 * Listen to audio interruption events, such as when a phone call starts
	 */
	private class AudioFocusListeners implements AudioManager.OnAudioFocusChangeListener {

		private MusicPlayer2 player;

		private PlayoutMode playoutMode;

		public AudioFocusListeners(MusicPlayer2 player, PlayoutMode playoutMode) {
			this.player = player;
			this.playoutMode = playoutMode;
		}

		@Override public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_LOSS:
					eventSubj.onNext(new InterruptionStartedEvent(player, playoutMode));
					audioFocusRequested = false;
					audioManager.abandonAudioFocus(this);
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					eventSubj.onNext(new InterruptionStartedEvent(player, playoutMode));
					break;
			}
		}
	}

	/**
	 * The builder from createNotificationBuilder is never null, so in practice the flag is always
	 * set here.
	 */
	private void startNotification() {
		if (!isNotificationStarted) {
			NotificationCompat.Builder builder = createNotificationBuilder();
			if (builder != null) {
				startForeground(NOTIFICATION_ID, builder.build());
				isNotificationStarted = true;
			}
		}
	}

	/**
	 * Clears the flag before cancelling, which turns off action handling in onStartCommand and the
	 * metadata pushes.
	 */
	private void cancelNotification() {
		if (mNotificationManager != null && isNotificationStarted) {
			isNotificationStarted = false;
			mNotificationManager.cancel(NOTIFICATION_ID);
			stopForeground(true);
		}
	}

	/**
	 * Returns a fresh builder every time, so callers add title, icons and actions without
	 * affecting earlier notifications. The channel is created on demand for Android 8+.
	 */
	private NotificationCompat.Builder createNotificationBuilder() {
		// If Android 8+ then create notification channel
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			createNotificationChannel();

		// Close intent, content intent and basic appearance of the notification.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setDeleteIntent(createClosePendingIntent())
				.setColor(getResources().getColor(R.color.MaterialDarkGrey))
				.setSmallIcon(R.drawable.ic_radio)
				.setShowWhen(false).setOngoing(true)
				.setContentIntent(createContentIntent()).setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

		return builder;
	}

	/**
	 * getNotificationChannel exists only on Android 8+, so this is reached only under the SDK
	 * check in the caller; an existing channel is left as it is.
	 */
	private void createNotificationChannel() {
		if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
			NotificationChannel channel =
					new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);

			channel.setDescription(CHANNEL_DESCRIPTION);
			mNotificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Every button targets this service with PendingIntent.getService, so a tap comes back through
	 * onStartCommand as the matching action.
	 */
	private NotificationCompat.Action createPauseAction() {
		Intent pauseAction = new Intent(ACTION_PAUSE).setClass(getApplicationContext(), RadioactiveMusicService.class);
		PendingIntent pausePendingIntent = PendingIntent.getService(getApplicationContext(), REQUEST_PAUSE,
				pauseAction, PendingIntentHelper.getPendingIntent(PendingIntent.FLAG_CANCEL_CURRENT));
		return new NotificationCompat.Action(R.drawable.notification_btn_pause, "pause", pausePendingIntent);
	}

	private NotificationCompat.Action createStopAction() {
		Intent stopAction = new Intent(ACTION_STOP).setClass(getApplicationContext(), RadioactiveMusicService.class);
		PendingIntent stopPendingIntent = PendingIntent.getService(getApplicationContext(), REQUEST_STOP,
				stopAction, PendingIntentHelper.getPendingIntent(PendingIntent.FLAG_CANCEL_CURRENT));
		return new NotificationCompat.Action(R.drawable.notification__btn_stop, "stop", stopPendingIntent);
	}

	/**
	 * Resume and play share the play icon and label but send different actions, which
	 * subscribeToMusicPlaybackEvent treats differently.
	 */
	private NotificationCompat.Action createResumeAction() {
		Intent action = new Intent(ACTION_RESUME).setClass(getApplicationContext(), RadioactiveMusicService.class);
		PendingIntent pausePendingIntent = PendingIntent.getService(getApplicationContext(), REQUEST_RESUME,
				action, PendingIntentHelper.getPendingIntent(PendingIntent.FLAG_CANCEL_CURRENT));
		return new NotificationCompat.Action(R.drawable.notification__btn_play, "play", pausePendingIntent);
	}

	private NotificationCompat.Action createPlayAction() {
		Intent action = new Intent(ACTION_PLAY).setClass(getApplicationContext(), RadioactiveMusicService.class);
		PendingIntent pendingIntent =
				PendingIntent.getService(getApplicationContext(), REQUEST_ACTION_PLAY,
						action, PendingIntentHelper.getPendingIntent(PendingIntent.FLAG_CANCEL_CURRENT));
		return new NotificationCompat.Action(R.drawable.notification__btn_play, "play", pendingIntent);
	}

	/**
	 * Fired when the notification is dismissed. It reaches onStartCommand as ACTION_CLOSE.
	 */
	private PendingIntent createClosePendingIntent() {
		Intent cancelIntent = new Intent(getApplicationContext(), RadioactiveMusicService.class);
		cancelIntent.setAction(ACTION_CLOSE);
		// The close action is handled in onStartCommand, so the intent has to start the service
		return PendingIntent.getService(getApplicationContext(), 0, cancelIntent,
				PendingIntentHelper.getPendingIntent(PendingIntent.FLAG_CANCEL_CURRENT));
	}

	/**
	 * Returns null when no class name was supplied or the class cannot be loaded, and the
	 * notification then opens nothing when tapped. REORDER_TO_FRONT brings an existing instance of
	 * the activity forward instead of stacking a new one.
	 */
	private PendingIntent createContentIntent() {
		if (notificationPendingIntentClassName != null) {
			try {
				Class<?> clazz = Class.forName(notificationPendingIntentClassName);
				Intent notificationIntent = new Intent(getApplicationContext(), clazz);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				return PendingIntent.getActivity(this, 0,
						notificationIntent, PendingIntentHelper.getPendingIntent(PendingIntent.FLAG_UPDATE_CURRENT));
			} catch (ClassNotFoundException e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Sets up two subscriptions over the state, mode and last playback info. The first advances
	 * the queue when a track ends; the second answers notification and alarm actions against the
	 * current state.
	 */
	private void subscribeToMusicPlaybackEvent() {
		final Observable<PlayerStateAndPlaybackInfo> stateAndPlaybackInfoObs = ObservableOps
				.mergeWithLatest(stateAndPlayoutModeObs.distinctUntilChanged(),
						lastPlaybackInfoSubject.distinctUntilChanged())
				.map(new Func1<Tuple2<PlayerStateWithMode, MusicPlayBackInfo>, PlayerStateAndPlaybackInfo>() {
					@Override public PlayerStateAndPlaybackInfo call(
							Tuple2<PlayerStateWithMode, MusicPlayBackInfo> stateAndPlayback) {
						return new PlayerStateAndPlaybackInfo(stateAndPlayback.getA(), stateAndPlayback.getB());
					}
				});

		stateAndPlaybackInfoObs.distinctUntilChanged().subscribe(new LoggingSubscriber<PlayerStateAndPlaybackInfo>() {
			@Override public void onNext(PlayerStateAndPlaybackInfo playerStateAndPlaybackInfo) {
				PlayerState state = playerStateAndPlaybackInfo.getPlayerStateWithMode().getPlayerState();
				PlayoutMode mode = playerStateAndPlaybackInfo.getPlayerStateWithMode().getPlayoutMode();
				PlayQueueWithId playQueue =
						playerStateAndPlaybackInfo.getMusicPlayBackInfo().getPlayQueueWithId();

				// Auto-advance: with items A, B and C and B playing, an ENDED state moves the
				// queue to C, stores it, then posts a play event. When C ends there is no next
				// item, so a stop event is posted instead.
				if (state == PlayerState.ENDED && mode == PlayoutMode.PLAY_QUEUE) {
					PlayQueue queue = playQueue.getPlayQueue();
					Result<PlayQueueItem> nextItem = queue.getNextItem(queue.getCurrentPlayingItemId());
					if (nextItem.isSuccessful()) {
						PlayQueue playItemInQueue = queue.playItemInQueue(nextItem.get().getId());
						PlayQueueWithId playQueueObj =
								new PlayQueueWithId(playQueue.getId(), playItemInQueue);
						// Storing the queue before the play event also updates the selected item
						// through writeQueueToDB.
						servicePlayQueueHelper.writeQueueToDB(playQueueObj.getId(), playItemInQueue);
						eventSubj.onNext(new PlayEvent(musicPlayer, playQueueObj, servicePlayQueueHelper));
					} else {
						eventSubj.onNext(new StopEvent(musicPlayer));
					}
				}
			}
		});

		// Each action string is paired with the latest state and playback info, so the same button
		// can mean stop, pause, play or resume depending on both.
		ObservableOps.mergeWithLatest(playActionSubject, stateAndPlaybackInfoObs)
				.subscribe(
						new LoggingSubscriber<Tuple2<String, PlayerStateAndPlaybackInfo>>() {
							@Override public void onNext(
									Tuple2<String, PlayerStateAndPlaybackInfo> stringPlayerStateAndPlaybackInfoTuple2) {

								String action = stringPlayerStateAndPlaybackInfoTuple2.getA();
								PlayerState state =
										stringPlayerStateAndPlaybackInfoTuple2.getB()
												.getPlayerStateWithMode()
												.getPlayerState();
								PlayoutMode mode =
										stringPlayerStateAndPlaybackInfoTuple2.getB()
												.getPlayerStateWithMode()
												.getPlayoutMode();
								Station station =
										stringPlayerStateAndPlaybackInfoTuple2.getB()
												.getMusicPlayBackInfo()
												.getStation();
								OblenoConfiguration configuration =
										stringPlayerStateAndPlaybackInfoTuple2.getB()
												.getMusicPlayBackInfo()
												.getConfiguration();
								PlayQueueWithId playQueue =
										stringPlayerStateAndPlaybackInfoTuple2.getB()
												.getMusicPlayBackInfo()
												.getPlayQueueWithId();

								// A new tracking client is created for each emission, whatever the
								// action.
								RATrackingServiceClient trackingClient =
										new RATrackingServiceClient(getApplicationContext());

								// Play toggles: a playing station stops, a playing queue pauses, a
								// stopped, errored or interrupted player starts again in its mode,
								// a paused queue resumes, and an ended player replays the current
								// queue item.
								if (action.equals(ACTION_PLAY)) {
									if (!audioFocusRequested) {
										registerAudioFocusChangedListeners(
												new AudioFocusListeners(musicPlayer, mode));
									}

									if (state == PlayerState.PLAYING && mode == PlayoutMode.STATION) {
										eventSubj.onNext(new StopEvent(musicPlayer));
									} else if (state == PlayerState.PLAYING
											&& mode == PlayoutMode.PLAY_QUEUE) {
										eventSubj.onNext(new PauseEvent(musicPlayer));
									} else if (state == PlayerState.STOPPED
											|| state == PlayerState.ERROR
											|| state == PlayerState.INTERRUPTED) {
										if (mode == PlayoutMode.STATION) {
											eventSubj.onNext(
													new PlayEvent(musicPlayer, station, configuration));
											// A station play is tracked by the station's id and
											// name.
											trackingClient.trackPlaybackPlay(station.getId(),
													station.getName());
										} else if (mode == PlayoutMode.PLAY_QUEUE) {
											eventSubj.onNext(
													new PlayEvent(musicPlayer, playQueue, servicePlayQueueHelper));
											// A queue play is tracked only when a current item
											// exists, with an MD5 hash of the item title sent next
											// to the title.
											if (playQueue.getPlayQueue() != null &&
													playQueue.getPlayQueue().getCurrentPlayingPlayQueueItem().isSuccessful()) {
												PlayQueueItem playQueueItem =
														playQueue.getPlayQueue().getCurrentPlayingPlayQueueItem().get();
												trackingClient
														.trackPlaylistItemPlay(playQueueItem.getPlaylistParentId(),
																playQueueItem.getPlaylistTitle(),
																playQueueItem.getPlaylistItem().getTitle(),
																HashGenerator.generateMD5Hash(
																		playQueueItem.getPlaylistItem().getTitle()));
											}
										}
									} else if (state == PlayerState.PAUSED
											&& mode == PlayoutMode.PLAY_QUEUE) {
										eventSubj.onNext(new ResumeEvent(musicPlayer));
									} else if (state == PlayerState.ENDED) {
										eventSubj.onNext(
												new PlayEvent(musicPlayer, playQueue, servicePlayQueueHelper));
										if (playQueue.getPlayQueue() != null &&
												playQueue.getPlayQueue().getCurrentPlayingPlayQueueItem().isSuccessful()) {
											PlayQueueItem playQueueItem =
													playQueue.getPlayQueue().getCurrentPlayingPlayQueueItem().get();
											trackingClient
													.trackPlaylistItemPlay(playQueueItem.getPlaylistParentId(),
															playQueueItem.getPlaylistTitle(),
															playQueueItem.getPlaylistItem().getTitle(),
															HashGenerator.generateMD5Hash(
																	playQueueItem.getPlaylistItem().getTitle()));

										}
									}
								}

								// Pause and resume act only on a queue; for a station they do
								// nothing.
								if (action.equals(ACTION_PAUSE)) {
									if (state == PlayerState.PLAYING && mode == PlayoutMode.PLAY_QUEUE) {
										eventSubj.onNext(new PauseEvent(musicPlayer));
									}
								}

								if (action.equals(ACTION_RESUME)) {
									if (state == PlayerState.PAUSED && mode == PlayoutMode.PLAY_QUEUE) {
										eventSubj.onNext(new ResumeEvent(musicPlayer));
									}
								}

								// Stop acts only on a playing station; a playing queue is paused
								// through ACTION_PAUSE instead.
								if (action.equals(ACTION_STOP)) {
									if (state == PlayerState.PLAYING && mode == PlayoutMode.STATION) {
										eventSubj.onNext(new StopEvent(musicPlayer));
									}
								}

								if (action.equals(ACTION_CLOSE)) {
									cancelNotification();
									eventSubj.onNext(new StopEvent(musicPlayer));
									stopSelf();
								}

								// The alarm starts a station only from STOPPED or INTERRUPTED, so
								// a player left in ERROR or IDLE is not started by the alarm.
								if (action.equals(ACTION_RECEIVE_ALARM_START_PLAY)) {
									if ((state == PlayerState.STOPPED || state == PlayerState.INTERRUPTED)
											&& mode == PlayoutMode.STATION) {
										eventSubj.onNext(new PlayEvent(musicPlayer, station, configuration));
									}
								}

								// The alarm stop posts a stop event in station mode whatever the
								// player state is.
								if (action.equals(ACTION_RECEIVE_ALARM_STOP_PLAY)) {
									if (mode == PlayoutMode.STATION) {
										eventSubj.onNext(new StopEvent(musicPlayer));
									}
								}
							}
						}
				);
	}

	/**
	 * Feeds the notification with the current queue item, but only when the selected item is a
	 * podcast. Every other type maps to null, which the filter drops, so no update is sent. The
	 * notification text changes only while the queue is playing.
	 */
	private void createAndSubscribeObsForNotifications(Observable<PlayQueueWithId> singlePlayQueueObs) {
		final Observable<PlaylistItem> playQueueItemWithSelectedItemTuple = Observable
				.combineLatest(selectedItemHelper.getSelectedItemObservable(), singlePlayQueueObs,
						new Func2<SelectedItem, PlayQueueWithId, PlaylistItem>() {
							@Override
							public PlaylistItem call(SelectedItem item, PlayQueueWithId playQueueWithId) {
								if (item.getPlaybackType() == PlaybackType.PODCAST
										&& playQueueWithId.getPlayQueue().getCurrentPlayingPlayQueueItem().isSuccessful()) {
									PlayQueueItem playQueueItem =
											playQueueWithId.getPlayQueue().getCurrentPlayingPlayQueueItem().get();
									return playQueueItem.getPlaylistItem();
								} else {
									return null;
								}
							}
						})
				.filter(new NonNullFilter()).distinctUntilChanged();

		// Added to playQueueSubscriptions, so the next doStartPlayQueue clears it along with the
		// rest of that queue's pipeline.
		playQueueSubscriptions.add(Observable
				.combineLatest(playQueueItemWithSelectedItemTuple, stateAndPlayoutModeObs,
						new PairUp())
				.distinctUntilChanged()
				.subscribe(new LoggingSubscriber<Tuple2<PlaylistItem, PlayerStateWithMode>>() {
					@Override public void onNext(
							Tuple2<PlaylistItem, PlayerStateWithMode> playItemWithStateModeTuple) {
						PlayerState state = playItemWithStateModeTuple.getB().getPlayerState();
						PlayoutMode playoutMode = playItemWithStateModeTuple.getB().getPlayoutMode();
						PlaylistItem playlistItem = playItemWithStateModeTuple.getA();
						if (isNotificationStarted && state == PlayerState.PLAYING
								&& playoutMode == PlayoutMode.PLAY_QUEUE) {
							updateNotificationMetadata("", playlistItem.getTitle(),
									playlistItem.getImageUrlString());
						}
					}
				}));
	}

	/**
	 * Creates every subject before any subscription reads it and wires the long-lived pipelines.
	 * These subscriptions are not kept in playQueueSubscriptions, so a queue restart leaves them
	 * running.
	 */
	private void init(MusicPlayer2 aMusicPlayer, Context aContext) {
		audioManager = (AudioManager) aContext.getSystemService(Context.AUDIO_SERVICE);

		imageDownloader = new ImageDownloader(aContext);

		musicPlayer = aMusicPlayer;

		// The two empty strings let the first downloaded image produce a notification even before
		// any metadata update.
		metadataUpdateSubject = BehaviorSubject.create(new Tuple2<>("", ""));

		songBehaviorSubject = BehaviorSubject.create();

		servicePlayQueueHelper = new ServicePlayQueueHelper(aContext);

		playoutModeSubject = BehaviorSubject.create();

		playActionSubject = PublishSubject.create();

		stateSubject = BehaviorSubject.create(PlayerState.IDLE);

		lastPlaybackInfoSubject = BehaviorSubject.create();

		stateAndPlayoutModeObs = Observable
				.combineLatest(stateSubject.distinctUntilChanged(),
						playoutModeSubject, new Func2<PlayerState, PlayoutMode, PlayerStateWithMode>() {
					@Override public PlayerStateWithMode call(PlayerState playerState,
							PlayoutMode playoutMode) {
						return new PlayerStateWithMode(playerState, playoutMode);
					}
				});

		// At the start.
		eventSubj = BehaviorSubject.create(new CreateEvent());

		// Only play events with a queue update the notification here, using the current item's
		// title and image. Station play events carry no queue and are skipped.
		eventSubj.subscribe(new LoggingSubscriber<MusicServiceEvent>() {
			@Override public void onNext(MusicServiceEvent musicServiceEvent) {
				if (musicServiceEvent instanceof PlayEvent) {

					PlayEvent playEvent = (PlayEvent) musicServiceEvent;
					PlayQueueWithId playQueue = playEvent.getPlayQueueWithId();

					if (playQueue != null) {
						PlayQueue currentPlayQueue = playQueue.getPlayQueue();
						if (currentPlayQueue.getCurrentPlayingPlayQueueItem().isSuccessful()) {
							PlayQueueItem currentItem = currentPlayQueue.getCurrentPlayingPlayQueueItem().get();
							updateNotificationMetadata("", currentItem.getPlaylistItem().getTitle(),
									currentItem.getPlaylistItem().getImageUrlString());
						}
					}
				}
			}
		});

		// Maps player status to service state. ERROR and PLAYING also post disconnect and connect
		// events before the state, so the health subscriber pairs the new state with the matching
		// event. IDLE means STOPPED when the stop was manual and IDLE otherwise; any other
		// combination changes nothing.
		ObservableOps.mergeWithLatest(
		        aMusicPlayer.getMusicPlayerEventObservable(),
                aMusicPlayer.getManualStopObservable()
                ).subscribe(
                        new LoggingSubscriber<Tuple2<Player2.StreamPlayerStatus, ManualStop>>() {
                            @Override public void onNext(
                                    Tuple2<Player2.StreamPlayerStatus, ManualStop> event) {
                                Player2.StreamPlayerStatus streamPlayerStatus = event.getA();
                                ManualStop manualStop = event.getB();

                                // Stream health: a failed stream is a disconnect, a playing one a connect; each is
                                // sent before the state, so the health subscriber below pairs that state with it.
                                if (streamPlayerStatus == Player2.StreamPlayerStatus.ERROR) {
                                    eventSubj.onNext(new StreamDisconnectedEvent());
                                    stateSubject.onNext(PlayerState.ERROR);
                                } else if (streamPlayerStatus == Player2.StreamPlayerStatus.ENDED) {
                                    stateSubject.onNext(PlayerState.ENDED);
                                } else if (streamPlayerStatus == Player2.StreamPlayerStatus.PLAYING) {
                                    eventSubj.onNext(new StreamConnectedEvent());
                                    stateSubject.onNext(PlayerState.PLAYING);
                                } else if (streamPlayerStatus == Player2.StreamPlayerStatus.IDLE
                                        && manualStop == ManualStop.NO) {
                                    stateSubject.onNext(PlayerState.IDLE);
                                } else if (streamPlayerStatus == Player2.StreamPlayerStatus.BUFFERING) {
                                    stateSubject.onNext(PlayerState.BUFFERING);
                                } else if (streamPlayerStatus == Player2.StreamPlayerStatus.PAUSED) {
                                    stateSubject.onNext(PlayerState.PAUSED);
                                } else if (streamPlayerStatus == Player2.StreamPlayerStatus.IDLE
                                        && manualStop == ManualStop.YES) {
                                    stateSubject.onNext(PlayerState.STOPPED);
                                }
                            }
                        });

		// Created before the song subscription and the combine below use it.
		onStationUpdatedObs = PublishSubject.create();

		onNotificationUpdateObs = BehaviorSubject.create();

		// Each song reaches both registered clients and the station notification pipeline.
		aMusicPlayer.getSongsObservable().subscribe(new LoggingSubscriber<Song>() {
			@Override public void onNext(Song song) {
				songBehaviorSubject.onNext(song);
				onNotificationUpdateObs.onNext(song);
			}
		});

		// Updates the notification only after a song, a station and a mode have all arrived, and
		// only while a station is playing. An unshown song falls back to the station name, the
		// description and the first logo, or no image when the station has no logos.
		Observable
				.combineLatest(
						Observable.combineLatest(onNotificationUpdateObs, onStationUpdatedObs, new PairUp()),
						stateAndPlayoutModeObs, new PairUp())
				.subscribe(
						new LoggingSubscriber<Tuple2<Tuple2<Song, Station>, PlayerStateWithMode>>() {
							@Override
							public void onNext(
									Tuple2<Tuple2<Song, Station>, PlayerStateWithMode> songAndStationStateModeTuple) {
								PlayerState state =
										songAndStationStateModeTuple.getB().getPlayerState();
								PlayoutMode playoutMode =
										songAndStationStateModeTuple.getB().getPlayoutMode();
								Song song = songAndStationStateModeTuple.getA().getA();
								Station station = songAndStationStateModeTuple.getA().getB();
								if (isNotificationStarted && state == PlayerState.PLAYING
										&& playoutMode == PlayoutMode.STATION) {
									if (song.isShown()) {
										updateNotificationMetadata(song.getArtist(), song.getTrack(),
												song.getCoverUrl());
									} else {
										if (station.getLogos().length > 0) {
											updateNotificationMetadata(station.getName(),
													station.getDescription(), station.getLogos()[0].getUrlString());
										} else {
											updateNotificationMetadata(station.getName(),
													station.getDescription(), null);
										}
									}
								}
							}
						});

		// Stream health example: an ERROR status posts a disconnect and then the ERROR state,
		// which pair up and report an unhealthy stream. A later STOPPED after a stop event is not
		// reported as healthy until a PLAYING state paired with a connect event clears wasError.
		Observable
				.combineLatest(stateSubject.distinctUntilChanged(),
						eventSubj.distinctUntilChanged(), new PairUp())
				.subscribe(new LoggingSubscriber<Tuple2<PlayerState, MusicServiceEvent>>() {
					@Override
					public void onNext(Tuple2<PlayerState, MusicServiceEvent> stateEventTuple2) {
						PlayerState state = stateEventTuple2.getA();
						MusicServiceEvent musicServiceEvent = stateEventTuple2.getB();

						StreamHealthTrackerClient streamHealthTrackerClient =
								new StreamHealthTrackerClient(
										RadioactiveMusicService.this.getApplicationContext());
						// An error after a stream disconnect counts as unhealthy
						if (state == PlayerState.ERROR &&
								musicServiceEvent instanceof StreamDisconnectedEvent) {
							wasError = true;
							streamHealthTrackerClient.trackUnhealthyStreamEvent();
						}
						// A stop without a previous error counts as healthy
						if (state == PlayerState.STOPPED &&
								musicServiceEvent instanceof StopEvent && !wasError) {
							streamHealthTrackerClient.trackHealthyStreamEvent();
						}
						if (state == PlayerState.PLAYING &&
								musicServiceEvent instanceof StreamConnectedEvent) {
							wasError = false;
						}
						if (state == PlayerState.RECONNECTING &&
								musicServiceEvent instanceof StreamDisconnectedEvent) {
							streamHealthTrackerClient.streamReconnect(true);
						}
					}
				});

		// Must come after stateAndPlayoutModeObs and lastPlaybackInfoSubject exist, because the
		// method combines both.
		subscribeToMusicPlaybackEvent();

		// Each notification redraw needs both a completed image download and metadata, so nothing
		// is posted until the downloader emits at least once.
		Observable.combineLatest(
				Observable
						.combineLatest(imageDownloader.getDownloadCompletedObs(), metadataUpdateSubject,
								new Func2<Bitmap, Tuple2<String, String>, MetadataInfo>() {
									@Override public MetadataInfo call(Bitmap bitmap,
											Tuple2<String, String> stringStringTuple2) {
										return new MetadataInfo(stringStringTuple2.getA(),
												stringStringTuple2.getB(), bitmap);
									}
								}),
				
				stateAndPlayoutModeObs.distinctUntilChanged(),new PairUp()).subscribe(
				new LoggingSubscriber<Tuple2<MetadataInfo, PlayerStateWithMode>>() {
					@Override public void onNext(
							Tuple2<MetadataInfo, PlayerStateWithMode> metadataStateTuple2) {
						if (isTaskRemoved) {
							return;
						}
						MetadataInfo metadataInfo = metadataStateTuple2.getA();
						PlayerStateWithMode playerStateWithMode = metadataStateTuple2.getB();
						NotificationCompat.Builder builder = createNotificationBuilder();
						// The artist goes into the title and the track into the text; for a
						// station fallback these are its name and description.
						builder.setContentTitle(metadataInfo.getArtist()).setContentText(metadataInfo.getTrack());

						// Without album art only the radio small icon is set; otherwise the bitmap
						// is scaled to 200 by 200 without filtering and used as the large icon.
						if (metadataStateTuple2.getA().getAlbumartBitmap() == null) {
							builder.setSmallIcon(R.drawable.ic_radio);
						} else {
							builder.setLargeIcon(Bitmap
									.createScaledBitmap(metadataStateTuple2.getA().getAlbumartBitmap(), 200, 200,
											false));
						}

						// In compact view action index 0 is shown, which is the single button
						// added: stop for a station, pause for a queue, or resume when paused.
						if (playerStateWithMode.getPlayerState() == PlayerState.PLAYING) {

							if (bUseButtonsForNotification) {
								if (playerStateWithMode.getPlayoutMode() == PlayoutMode.STATION) {
									builder.addAction(createStopAction());
								} else {
									builder.addAction(createPauseAction());
								}
								builder.setStyle(new MediaStyle().setShowActionsInCompactView(0));
							}

						} else if (playerStateWithMode.getPlayerState() == PlayerState.STOPPED
								|| playerStateWithMode.getPlayerState() == PlayerState.ENDED) {
							// STOPPED and ENDED remove the foreground notification and post
							// nothing. Other states such as BUFFERING or ERROR also post nothing,
							// so the last notification stays as it was.
							RadioactiveMusicService.this.stopForeground(true);
							foregroundStarted = false;
						} else if (playerStateWithMode.getPlayerState() == PlayerState.PAUSED) {
							if (bUseButtonsForNotification) {
								builder.addAction(createResumeAction());
								builder.setStyle(new MediaStyle().setShowActionsInCompactView(0));
							}
						}

						Notification notificationObj = null;
						if (playerStateWithMode.getPlayerState() == PlayerState.PLAYING
								|| playerStateWithMode.getPlayerState() == PlayerState.PAUSED) {
							notificationObj = builder.build();
							// Promotes the service to foreground only on the first PLAYING or
							// PAUSED after a stop; later redraws go through notify.
							if (!foregroundStarted) {
								RadioactiveMusicService.this
										.startForeground(NOTIFICATION_ID, notificationObj);
								foregroundStarted = true;
							}
						}

						if (notificationObj != null) {
							mNotificationManager.notify(NOTIFICATION_ID, notificationObj);
						}
					}
				});
	}

	/**
	 * Requires playQueueWithModeObs, which doStartPlayQueue assigns before calling this. In queue
	 * mode each new queue posts a play event, stores the queue and updates the selected item.
	 */
	public void subscribeToPlayQueueWithPlayoutModeObs() {
		playQueueSubscriptions.add(playQueueWithModeObs.distinctUntilChanged()
				.subscribe(new LoggingSubscriber<Tuple2<PlayoutMode, PlayQueueWithId>>() {
					@Override
					public void onNext(Tuple2<PlayoutMode, PlayQueueWithId> playoutModeQueueTuple) {
						PlayoutMode playoutMode = playoutModeQueueTuple.getA();
						PlayQueueWithId queueWithId = playoutModeQueueTuple.getB();
						if (playoutMode == PlayoutMode.PLAY_QUEUE) {
							eventSubj.onNext(new PlayEvent(musicPlayer, queueWithId, servicePlayQueueHelper));
							updatePlayQueue(queueWithId);
							updateSelectedItem(queueWithId.getPlayQueue());
						}
					}
				}));
	}

	/**
	 * With no current item the selection is reset to an empty id and a null URL.
	 */
	private void updateSelectedItem(PlayQueue playQueue) {
		if (playQueue.getCurrentPlayingPlayQueueItem().isSuccessful()) {
			PlayQueueItem playQueueItem = playQueue.getCurrentPlayingPlayQueueItem().get();
			selectedItemHelper.setPlayingPlayQueueItemIdAndURL(playQueueItem.getId(),
					playQueueItem.getPlaylistItem().getUrl());
		} else {
			selectedItemHelper.setPlayingPlayQueueItemIdAndURL("", null);
		}
	}

	/**
	 * Stores the queue under its own id through the helper, which throws if no authority has been
	 * set.
	 */
	private void updatePlayQueue(PlayQueueWithId playQueueWithId) {
		PlayQueue playQueue = playQueueWithId.getPlayQueue();
		PlayQueueWithId playQueueObj = new PlayQueueWithId(playQueueWithId.getId(), playQueue);
		servicePlayQueueHelper.writeQueueToDB(playQueueObj.getId(), playQueue);
	}

	/**
	 * On Android 8+ focus is requested with media attributes and delayed gain allowed, and
	 * callbacks run on a Handler bound to the calling thread's looper. The listener and flag are
	 * recorded whatever requestAudioFocus returns.
	 */
	private void registerAudioFocusChangedListeners(AudioFocusListeners aOnAudioFocusChangeListener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final android.media.AudioAttributes playbackAttributes =
					new android.media.AudioAttributes.Builder()
							.setUsage(android.media.AudioAttributes.USAGE_MEDIA)
							.setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
							.build();
			final AudioFocusRequest focusRequest =
					new AudioFocusRequest.Builder(
							AudioManager.AUDIOFOCUS_GAIN)
							.setAudioAttributes(playbackAttributes)
							.setAcceptsDelayedFocusGain(true)
							.setOnAudioFocusChangeListener(aOnAudioFocusChangeListener, new Handler())
							.build();
			audioManager.requestAudioFocus(focusRequest);
		} else {
			audioManager.requestAudioFocus(aOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
		}

		audioFocusListener = aOnAudioFocusChangeListener;
		audioFocusRequested = true;
	}

	private Observable<Map<String, PlayQueue>> createPlayQueueObservable(String aAuthority) {
		return new PlayQueueObservable(aAuthority).create(context.getContentResolver());
	}

	/**
	 * Maps each profile map to the id stored under productId and drops maps without that key, so
	 * the observable emits nothing until that profile exists.
	 */
	private Observable<String> createProfileIdObservable(final String productId,
			String aAuthority) {
		return new UserProfileObservable(aAuthority).create(context.getContentResolver())
				.map(new Func1<Map<String, UserProfile>, String>() {
					@Override public String call(Map<String, UserProfile> stringUserProfileMap) {
						return stringUserProfileMap.containsKey(productId) ?
								stringUserProfileMap.get(productId).getId() : null;
					}
				})
				.filter(new NonNullFilter());
	}

	/**
	 * Metadata goes out before the download starts, so the text pairs with whichever image
	 * completes next. A null or malformed URL makes the URL constructor throw, and the downloader
	 * is then called with null.
	 */
	private void updateNotificationMetadata(String artist, String track, String urlString) {
		metadataUpdateSubject.onNext(new Tuple2<>(artist, track));
		try {
			imageDownloader.downloadImageFile(new URL(urlString));
		} catch (Exception e) {
			imageDownloader.downloadImageFile(null);
		}
	}

	/**
	 * Immutable triple paired with the player state to build one notification; the bitmap may be
	 * null.
	 */
	private class MetadataInfo {

		private String artist, track;

		private Bitmap albumartBitmap;

		public MetadataInfo(String artist, String track, Bitmap albumartBitmap) {
			this.artist = artist;
			this.track = track;
			this.albumartBitmap = albumartBitmap;
		}

		public Bitmap getAlbumartBitmap() {
			return albumartBitmap;
		}

		public String getArtist() {
			return artist;
		}

		public String getTrack() {
			return track;
		}
	}

	/**
	 * Writes the play queue to the content provider.
	 */
	private class ServicePlayQueueHelper implements QueueHelperInterface {

		/**
		 * Updated on each doStartPlayQueue.
		 */
		private String authority;

		private Context context;

		/**
		 * Created on the first write with the authority current at that moment; a later
		 * setAuthority does not rebuild it.
		 */
		private ContentProviderHelper<PlayQueue> contentProviderHelper;

		public ServicePlayQueueHelper(Context aContext) {
			context = aContext;
		}

		public void setAuthority(String authority) {
			this.authority = authority;
		}

		/**
		 * Stores the queue under the given id as JSON in the user play queue table, then points
		 * the selected item at the queue's current entry.
		 */
		@Override public void writeQueueToDB(String aProfileId, PlayQueue aPlayQueue) {
			if (authority == null || authority.isEmpty()) {
				throw new IllegalArgumentException(
						"Authority cannot be null or empty");
			}
			if (contentProviderHelper == null) {
				contentProviderHelper =
						new ContentProviderHelper<>(context.getContentResolver(),
								RadioactiveContentProvider.getUserPlayQueueUri(authority),
								new PlayQueueJsonMarshaller());
			}

			contentProviderHelper.store(aProfileId, aPlayQueue);
			updateSelectedItem(aPlayQueue);
		}
	}


	/**
	 * Value equality here lets distinctUntilChanged drop repeated state-and-info pairs, so actions
	 * and auto-advance are not handled twice for the same situation.
	 */
	private class PlayerStateAndPlaybackInfo {
		private PlayerStateWithMode playerStateWithMode;
		private MusicPlayBackInfo musicPlayBackInfo;

		public PlayerStateAndPlaybackInfo(PlayerStateWithMode playerStateWithMode,
				MusicPlayBackInfo musicPlayBackInfo) {
			this.playerStateWithMode = playerStateWithMode;
			this.musicPlayBackInfo = musicPlayBackInfo;
		}

		public MusicPlayBackInfo getMusicPlayBackInfo() {
			return musicPlayBackInfo;
		}

		public PlayerStateWithMode getPlayerStateWithMode() {
			return playerStateWithMode;
		}

		@Override public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			PlayerStateAndPlaybackInfo that = (PlayerStateAndPlaybackInfo) o;
			if (playerStateWithMode != null ?
					!playerStateWithMode.equals(that.playerStateWithMode) :
					that.playerStateWithMode != null)
				return false;
			return musicPlayBackInfo != null ? musicPlayBackInfo.equals(that.musicPlayBackInfo) :
					that.musicPlayBackInfo == null;
		}

		@Override public int hashCode() {
			int result = playerStateWithMode != null ? playerStateWithMode.hashCode() : 0;
			result = 31 * result + (musicPlayBackInfo != null ? musicPlayBackInfo.hashCode() : 0);
			return result;
		}
	}


	/**
	 * Built in one of two shapes, station plus configuration or play queue, and the fields of the
	 * other shape stay null.
	 */
	private class MusicPlayBackInfo {
		private Station station;
		private OblenoConfiguration configuration;

		private PlayQueueWithId playQueueWithId;

		public MusicPlayBackInfo(Station station, OblenoConfiguration configuration) {
			this.station = station;
			this.configuration = configuration;
		}


		public MusicPlayBackInfo(PlayQueueWithId playQueueWithId) {
			this.playQueueWithId = playQueueWithId;
		}

		public OblenoConfiguration getConfiguration() {
			return configuration;
		}

		public PlayQueueWithId getPlayQueueWithId() {
			return playQueueWithId;
		}

		public Station getStation() {
			return station;
		}

		/**
		 * Compares all three fields null-safely, so two queue infos are equal exactly when their
		 * PlayQueueWithId values are equal.
		 */
		@Override public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			MusicPlayBackInfo that = (MusicPlayBackInfo) o;
			if (station != null ? !station.equals(that.station) : that.station != null)
				return false;
			if (configuration != null ?
					!configuration.equals(that.configuration) :
					that.configuration != null)
				return false;
			return playQueueWithId != null ?
					playQueueWithId.equals(that.playQueueWithId) :
					that.playQueueWithId == null;
		}

		@Override public int hashCode() {
			int result = station != null ? station.hashCode() : 0;
			result = 31 * result + (configuration != null ? configuration.hashCode() : 0);
			result = 31 * result + (playQueueWithId != null ? playQueueWithId.hashCode() : 0);
			return result;
		}
	}

	/**
	 * Both fields are enums, so equals compares them by identity, and a repeated state in the same
	 * mode counts as unchanged.
	 */
	private class PlayerStateWithMode {
		private PlayerState playerState;
		private PlayoutMode playoutMode;

		public PlayerStateWithMode(PlayerState playerState, PlayoutMode playoutMode) {
			this.playerState = playerState;
			this.playoutMode = playoutMode;
		}

		public PlayerState getPlayerState() {
			return playerState;
		}

		public PlayoutMode getPlayoutMode() {
			return playoutMode;
		}

		@Override public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			PlayerStateWithMode that = (PlayerStateWithMode) o;
			return playerState == that.playerState && playoutMode == that.playoutMode;
		}

		@Override public int hashCode() {
			int result = playerState != null ? playerState.hashCode() : 0;
			result = 31 * result + (playoutMode != null ? playoutMode.hashCode() : 0);
			return result;
		}
	}
}
