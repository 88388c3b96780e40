/*
 * Queued service that handles each incoming tracking intent on a background thread by passing it
 * to a TrackingIntentHandler wrapped around a new Tracker.
 */
package sg.vallavio.laylio2.tracking;

import android.app.IntentService;
import android.content.Intent;

import sg.vallavio.tracking.TrackingIntentHandler;

public class RATrackingService extends IntentService {

	public RATrackingService() {
		super(RATrackingService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		new TrackingIntentHandler(new Tracker(getApplicationContext())).handleIntent(intent);
	}
}
