package sg.vallavio.laylio2.tracking;

import android.content.Context;

import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.tracking.RATrackingServiceClient;
import sg.vallavio.tracking.StreamHealthTrackerClient;

public class TrackerFactory {

	/**
	 * Always returns a new client bound to the given context; no instance is shared.
	 * The client delivers its events to RATrackingService, and the music service's stream
	 * health events go to Laylio2StreamHealthTracker.
	 */
	public AbstractTracker getTracker(Context context) {
		RATrackingServiceClient.setServiceClass(RATrackingService.class);
		StreamHealthTrackerClient.setStreamHealthTrackerServiceClass(Laylio2StreamHealthTracker.class);
		AbstractTracker tracker = new RATrackingServiceClient(context);

		return tracker;
	}
}
