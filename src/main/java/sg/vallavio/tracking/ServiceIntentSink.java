/*
 * Delivers each Intent by starting a service with it through the Context given at construction.
 */
package sg.vallavio.tracking;

import android.content.Context;
import android.content.Intent;

public class ServiceIntentSink implements IntentSink {
	private Context context;
	
	public ServiceIntentSink(Context context) {
		this.context = context;
	}
	
	public void handleIntent(Intent intent) {
		context.startService(intent);
	}
}
