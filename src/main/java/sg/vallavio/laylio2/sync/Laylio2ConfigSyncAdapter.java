/*
 * Sync adapter that reports every exception from ConfigSyncAdapter's logger to Crashlytics as a
 * non-fatal. All other arguments are passed through unchanged.
 */
package sg.vallavio.laylio2.sync;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import sg.vallavio.ExceptionLogger;
import sg.vallavio.config.sync.ConfigSyncAdapter;
import sg.vallavio.config.sync.ConfigSyncer;

public class Laylio2ConfigSyncAdapter extends ConfigSyncAdapter {

	public Laylio2ConfigSyncAdapter(Context context, boolean autoInitialize,
			boolean allowParallelSyncs, ConfigSyncer syncer) {
		super(
				context,
				autoInitialize,
				allowParallelSyncs,
				new ExceptionLogger() {

					@Override
					public void log(Throwable throwable) {
						FirebaseCrashlytics.getInstance().recordException(throwable);
					}
				},
				syncer
		);
	}
}
