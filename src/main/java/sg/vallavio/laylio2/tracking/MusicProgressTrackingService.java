/*
 * Reports music play progress to an AbstractTracker from TrackerFactory, driven by start and stop
 * actions in the intents that start it. A start action records the start time and pairs a periodic
 * counter with the current song, reporting elapsed seconds in steps of 300. A stop action cancels
 * that periodic stream and computes the seconds since start. It reports them with the next song
 * value, then stops the service. onDestroy releases each subscription still active, so stopping
 * the service ends all reporting.
 */
package sg.vallavio.laylio2.tracking;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.Song;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.tracking.AbstractTracker;

/**
 * This service handles tracking music play progress
 */
public class MusicProgressTrackingService extends Service {
	public static final String PLAYQUEUE_START_TRACKING_SERVICE_ACTION =
			"playQueue_start_tracking_service_action";
	public static final String PLAYQUEUE_STOP_TRACKING_SERVICE_ACTION =
			"playQueue_stop_tracking_service_action";

	public static final String START_TRACKING_MUSIC_PROGRESS = "start_tracking_music_progress";
	public static final String STOP_TRACKING_MUSIC_PROGRESS = "stop_tracking_music_progress";

	private RadioactiveServiceClient serviceClient;

	private Subscription startTrackingSubscription;
	private Subscription songSubscription;
	private Subscription playlistItemTrackingSubscription;

	private AbstractTracker tracker;

	private Observable<Song> songObservable;

	/**
	 * Wall-clock time of the last accepted start action. It stays 0 until one arrives, which the
	 * stop path treats as zero seconds played.
	 */
	private long startTrackingMillis;

	@Override
	public void onCreate() {
		super.onCreate();

		serviceClient = RadioactiveServiceClient.getInstance();

		tracker = new TrackerFactory().getTracker(
				getApplicationContext()
		);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the subscriptions still active so no callback reaches the tracker after the
		// service is gone.
		if (songSubscription != null && !songSubscription.isUnsubscribed()) {
			songSubscription.unsubscribe();
		}

		if (startTrackingSubscription != null && !startTrackingSubscription.isUnsubscribed()) {
			startTrackingSubscription.unsubscribe();
		}

		if (playlistItemTrackingSubscription != null && !playlistItemTrackingSubscription.isUnsubscribed()) {
			playlistItemTrackingSubscription.unsubscribe();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		if (intent != null) {
			String action = intent.getAction();

			// Rebuilt on every non-null intent, so each subscription created below uses a stream
			// that drops consecutive equal songs.
			songObservable = serviceClient.getSongObservable().distinctUntilChanged();

			if (START_TRACKING_MUSIC_PROGRESS.equals(action)) {
				// A new periodic stream is created only when none exists or the previous one
				// ended, so repeated start actions don't stack timers.
				if (startTrackingSubscription == null || startTrackingSubscription.isUnsubscribed()) {
					startTrackingMillis = System.currentTimeMillis();

					// Emits every 300 seconds after an initial delay of 3 seconds
					startTrackingSubscription
							= ObservableOps.mergeWithLatest(Observable.interval(3, 300, TimeUnit.SECONDS), songObservable)
							.distinctUntilChanged()
							.subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Long, Song>>() {
								@Override
								public void onNext(Tuple2<Long, Song> longSongTuple2) {
									long numberOfInvocation = longSongTuple2.getA();

									Song song = longSongTuple2.getB();

									// The interval's first tick, 3 seconds after start, carries 0,
									// so reports read 0, 300, 600 and so on. For example, the
									// third tick, about 603 seconds in, gives 2 * 300 = "600".
									String numberOfSecondsPlayed = ""
											+ (numberOfInvocation * 300);

									String songId;

									String songTitle;

									// A null song is still reported, using "no song" as both id
									// and title.
									if (song != null) {
										songId = song.getId();

										songTitle = song.getTrack();
									}
									else {
										songId = "no song";

										songTitle = "no song";
									}

									tracker.trackMusicPlayProgress(
											numberOfSecondsPlayed,
											songId,
											songTitle
									);
								}
							});
				}
			}

			if (STOP_TRACKING_MUSIC_PROGRESS.equals(action)) {
				// A stop is handled only when no earlier stop report is still waiting for a song,
				// so repeated stop actions don't register several reports.
				if (songSubscription == null || songSubscription.isUnsubscribed()) {
					if (startTrackingSubscription != null && !startTrackingSubscription.isUnsubscribed()) {
						startTrackingSubscription.unsubscribe();
					}

					// Computed once here, not when the song arrives, and integer division
					// truncates. For example, a start 125,900 ms earlier gives "125".
					final String numberOfSecondsPlayed = ""
							+ (startTrackingMillis == 0 ? 0 : (System.currentTimeMillis() - startTrackingMillis) / 1000);

					songSubscription =
							songObservable.distinctUntilChanged()
									.subscribe(new CrashlyticsLoggingSubscriber<Song>() {
										@Override
										public void onNext(Song song) {
											String songId;

											String songTitle;

											if (song != null) {
												songId = song.getId();

												songTitle = song.getTrack();
											}
											else {
												songId = "no song";

												songTitle = "no song";
											}

											tracker.trackMusicStopPause(
													numberOfSecondsPlayed,
													songId,
													songTitle
											);

											// The report goes out on the first song value
											// received. stopSelf then leads to onDestroy, which
											// unsubscribes this and the other streams.
											stopSelf();
										}
									});
				}
			}

			if (PLAYQUEUE_STOP_TRACKING_SERVICE_ACTION.equals(action)) {
				if (playlistItemTrackingSubscription != null
						&& !playlistItemTrackingSubscription.isUnsubscribed()) {
					playlistItemTrackingSubscription.unsubscribe();
				}
			}
		}

		// START_STICKY lets the system recreate the service after killing it, possibly with a null
		// intent, which is why all work above sits behind the null check.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
