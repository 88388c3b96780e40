/*
 * Base RxJava subscriber for subclasses that supply onNext: completion logs an info line tagged
 * with the subclass name, and errors go to Crashlytics.
 */
package sg.vallavio.laylio2.subscriber;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import rx.Subscriber;

public abstract class CrashlyticsLoggingSubscriber<T> extends Subscriber<T> {

	@Override
	public void onCompleted() {
		Log.i(getClass().getCanonicalName(), "completed");
	}

	@Override
	public void onError(Throwable e) {
		FirebaseCrashlytics.getInstance().recordException(e);
	}
}
