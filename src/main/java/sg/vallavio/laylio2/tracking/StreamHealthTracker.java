/*
 * Turns stream-stop and connection-failure intents into Firebase Analytics events that describe
 * the station being played. onCreate builds a stream pairing the selected item with its matching
 * station and subscribes two handlers to it: one fed by a stop subject, one by an error subject.
 * onHandleIntent only pushes into those subjects or stores a reconnect flag in default shared
 * preferences. A stop during station playback logs a normal-listening event that carries the
 * reconnect flag and then clears it. An error logs an abnormal-listening event after socket probes
 * of the internet host and the stream host.
 */
package sg.vallavio.laylio2.tracking;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.Socket;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

import sg.vallavio.service.RadioactiveServiceClient.LoggingSubscriber;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.listeners.StationsObservable;
import sg.vallavio.config.stations.Station;
import sg.vallavio.utils.SelectedItemHelper;

/**
 * This service handles tracking stream health monitor for reliability
 */
public abstract class StreamHealthTracker extends IntentService {
	private static final String ABNORMAL_LISTENING_EVENT = "Abnormal_Listening";
	private static final String NORMAL_LISTENING_EVENT = "Normal_Listening";

	private static final String GOOGLE_HOST = "www.google.com";
	private static final String RA_DEMO_HOST = "demo.rastream.com";

	/**
	 * Both reachability probes open a plain TCP connection on this port, for the internet host and
	 * the stream host alike.
	 */
	private static final int PORT = 80;

	/**
	 * These subjects only signal that an event happened. onHandleIntent always pushes true, and
	 * the handlers read only the paired station and selection.
	 */
	private PublishSubject<Boolean> stopEventSubject;
	private Subscription stopEventSubscription;

	private PublishSubject<Boolean> errorEventSubject;
	private Subscription errorEventSubscription;

	private Observable<Map<String, List<Station>>> stationsObservable;
	private Observable<Tuple2<Station, SelectedItem>> stationWithSelectedItemObs;
	private SelectedItemHelper selectedItemHelper;

	private FirebaseAnalytics firebaseAnalytics;

	private String productId;
	private String authority;

	public StreamHealthTracker() {
		super(StreamHealthTracker.class.getName());
	}

	/**
	 * The host whose reachability tells whether the device has internet access at all.
	 */
	protected String getInternetProbeHost() {
		return GOOGLE_HOST;
	}

	/**
	 * The Socket constructor either connects or throws, so any failure (unknown host, refused
	 * connection, no network) returns false. A successful socket is closed at once, since the
	 * probe sends no data.
	 */
	private boolean checkHostReachability(String host, int port) {
		boolean reachable = false;

		try {
			Socket socket = new Socket(host, port);

			reachable = socket.isConnected();

			socket.close();
		} catch (Exception exception) {
			return false;
		}

		return reachable;
	}

	/**
	 * Any failure while reading connectivity, including a missing manager, leaves the result
	 * "not_connected".
	 */
	private String getDeviceConnectivity() {
		String connectivityType = "not_connected";

		try {
			ConnectivityManager cm =
					((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

			if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
				// Meteredness stands in for transport type, so a metered Wi-Fi network is reported
				// as "mobile" and an unmetered mobile one as "wifi".
				connectivityType = cm.isActiveNetworkMetered() ? "mobile" : "wifi";
			}
		} catch (Exception exception) {
			return connectivityType;
		}

		return connectivityType;
	}

	private String getStreamHost(String streamUrl) {
		String streamHost;

		try {
			Uri uri = Uri.parse(streamUrl);

			streamHost = uri.getHost();
		} catch (Exception exception) {
			streamHost = RA_DEMO_HOST;
		}

		return streamHost;
	}

	/**
	 * The parameter named context holds the stream URL and is logged under stream_url.
	 */
	private void sendHealthyStreamEvent(String context) {
		boolean hasReconnect =
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
						.getBoolean("param.HAS_RECONNECT", false);

		Bundle bundle = new Bundle();

		bundle.putString("has_reconnected", String.valueOf(hasReconnect));
		bundle.putString("stream_url", context);

		firebaseAnalytics.logEvent(NORMAL_LISTENING_EVENT, bundle);

		// Clearing the flag after sending means a reconnect shows up on one normal-listening event
		// only. The next stop reports false unless a new reconnect intent arrives first.
		setHasReconnect(false);
	}

	/**
	 * All values are sent as strings, so the stream-host and internet probe results for the same
	 * failure can be compared side by side with the network type.
	 */
	private void sendUnhealthyStreamEvent(boolean hasFullInternetAccess,
			boolean isStreamHostReachable,
			String context) {
		Bundle bundle = new Bundle();

		String isStreamHostReachableStr = String.valueOf(isStreamHostReachable);

		bundle.putString("stream_host_reachable", isStreamHostReachableStr);
		bundle.putString("internet_reachable", String.valueOf(hasFullInternetAccess));
		bundle.putString("stream_url", context);
		bundle.putString("network_type", getDeviceConnectivity());

		firebaseAnalytics.logEvent(ABNORMAL_LISTENING_EVENT, bundle);
	}

	private void subscribeToErrorEventObs() {
		// The null check makes this subscribe at most once per service instance; the stop handler
		// below follows the same rule.
		if (errorEventSubscription == null) {
			errorEventSubscription =
					ObservableOps.mergeWithLatest(errorEventSubject, stationWithSelectedItemObs)
							.subscribe(
									new LoggingSubscriber<Tuple2<Boolean, Tuple2<Station,
											SelectedItem>>>() {

										@Override
										public void onNext(
												Tuple2<Boolean, Tuple2<Station, SelectedItem>> resultTuple) {
											Tuple2<Station, SelectedItem> tuple =
													resultTuple.getB();

											SelectedItem selectedItem = tuple.getB();

											// Only station playback is reported; other playback
											// types produce no event.
											if (selectedItem.getPlaybackType()
													== PlaybackType.STATION) {
												String streamUrl =
														tuple.getA().getStream().getUriString();

												// Both probes are blocking socket connects made
												// inside onNext, so the event is logged only after
												// each probe has connected or failed.
												boolean hasFullInternetAccess =
														checkHostReachability(getInternetProbeHost(), PORT);

												String streamHost = getStreamHost(streamUrl);

												boolean isStreamHostReachable =
														checkHostReachability(streamHost, PORT);

												sendUnhealthyStreamEvent(
														hasFullInternetAccess,
														isStreamHostReachable,
														streamUrl
												);
											}
										}
									});
		}
	}

	private void subscribeToStopEventObs() {
		if (stopEventSubscription == null) {
			stopEventSubscription =
					ObservableOps.mergeWithLatest(stopEventSubject, stationWithSelectedItemObs)
							.subscribe(
									new LoggingSubscriber<Tuple2<Boolean, Tuple2<Station,
											SelectedItem>>>() {

										@Override
										public void onNext(
												Tuple2<Boolean, Tuple2<Station, SelectedItem>> resultTuple) {
											Tuple2<Station, SelectedItem> tuple =
													resultTuple.getB();

											SelectedItem selectedItem = tuple.getB();

											if (selectedItem.getPlaybackType()
													== PlaybackType.STATION) {
												String streamUrl =
														tuple.getA().getStream().getUriString();

												sendHealthyStreamEvent(
														streamUrl
												);
											}
										}
									});
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

		stopEventSubject = PublishSubject.create();

		errorEventSubject = PublishSubject.create();

		authority = getContentProviderAuthority();

		productId = getProductId();

		// If either value is null, neither the pipeline nor the two subscriptions are created.
		// Later intents then push into subjects with no subscribers, and no event is logged.
		if (authority != null && productId != null) {
			stationsObservable = new StationsObservable(authority).create(getContentResolver());

			selectedItemHelper = new SelectedItemHelper(
					getApplicationContext(),
					productId,
					authority
			);

			// combineLatest emits only after both the station map and the selected item have
			// emitted, and again whenever either one changes.
			stationWithSelectedItemObs = Observable.combineLatest(stationsObservable,
					selectedItemHelper.getSelectedItemObservable(),
					new Func2<Map<String, List<Station>>, SelectedItem, Tuple2<Station,
							SelectedItem>>() {

						@Override
						public Tuple2<Station, SelectedItem> call(
								Map<String, List<Station>> categorizedMapOfStations,
								SelectedItem selectedItem) {
							// Searches every category for the station whose id equals the playing
							// station id; the first match wins. No match returns null, which the
							// NonNullFilter drops, so events are only ever reported for a known
							// station.
							for (Map.Entry<String, List<Station>> category :
									categorizedMapOfStations.entrySet()) {

								List<Station> stations = category.getValue();

								for (Station station : stations) {
									if (station.getId().equals(selectedItem.getPlayingStationId())) {
										Tuple2<Station, SelectedItem> resultTuple =
												new Tuple2<Station, SelectedItem>(
														station,
														selectedItem
												);

										return resultTuple;
									}
								}
							}

							return null;
						}
					}).filter(new NonNullFilter());

			subscribeToStopEventObs();

			subscribeToErrorEventObs();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// IntentService destroys itself once its queue is empty, so these subscriptions live only
		// while intents are being handled. onCreate rebuilds them on the next start.
		if (errorEventSubscription != null && !errorEventSubscription.isUnsubscribed()) {
			errorEventSubscription.unsubscribe();
		}

		if (stopEventSubscription != null && !stopEventSubscription.isUnsubscribed()) {
			stopEventSubscription.unsubscribe();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Each action is checked on its own; an intent with none of the three actions is ignored.
		if (intent != null && intent.getAction() != null) {
			if (intent.getAction().equals("action.event.STOP_STREAM")) {
				stopEventSubject.onNext(true);
			}

			if (intent.getAction().equals("action.event.STREAM_NOT_CONNECTABLE")) {
				errorEventSubject.onNext(true);
			}

			// The flag is only stored here; the next stop event reads it and then resets it.
			if (intent.getAction().equals("action.event.STREAM_HAS_RECONNECT")) {
				boolean hasReconnect =
						intent.getBooleanExtra("param.HAS_RECONNECT", false);

				setHasReconnect(hasReconnect);
			}
		}
	}

	/**
	 * apply writes in the background, but the new value is visible right away to readers of the
	 * same preferences, such as sendHealthyStreamEvent.
	 */
	public void setHasReconnect(boolean hasReconnect) {
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putBoolean("param.HAS_RECONNECT", hasReconnect).apply();
	}

	/**
	 * Read once in onCreate; returning null here or from getProductId turns off all event
	 * reporting for that service instance.
	 */
	public abstract String getContentProviderAuthority();

	public abstract String getProductId();
}
