/*
 * Hands each error to the Firebase Crashlytics instance, which records it as a non-fatal report
 * instead of rethrowing it.
 */
package sg.vallavio.laylio.common;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import sg.vallavio.RadioactiveLogger;

/**
 * Reports the app's errors to Crashlytics.
 */
public class LaylioLogger implements RadioactiveLogger {

    @Override
    public void logError(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
