/*
 * Receives an Intent to deliver; implementations choose how it is delivered.
 */
package sg.vallavio.tracking;

import android.content.Intent;

public interface IntentSink {
	public void handleIntent(Intent intent);
}
