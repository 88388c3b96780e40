package sg.vallavio.laylio2.tracking;

import android.content.Context;

import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.tracking.RATrackingServiceClient;

public class TrackerFactory {

	/**
	 * Always returns a new client bound to the given context; no instance is shared. The client
	 * delivers its events to RATrackingService.
	 */
	public AbstractTracker getTracker(Context context) {
		RATrackingServiceClient.setServiceClass(RATrackingService.class);
		AbstractTracker tracker = new RATrackingServiceClient(context);

		return tracker;
	}
}
