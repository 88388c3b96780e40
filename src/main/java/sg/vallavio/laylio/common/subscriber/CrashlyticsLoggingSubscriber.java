package sg.vallavio.laylio.common.subscriber;

import android.util.Log;

import rx.Subscriber;

/**
 * Completion and errors are logged under the subclass's name; subclasses must override onError
 * to react to errors.
 */
public abstract class CrashlyticsLoggingSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
        Log.i(this.getClass().getCanonicalName(), "completed");
    }

    @Override
    public void onError(Throwable t) {
        Log.e(this.getClass().getCanonicalName(), "error", t);
    }
}
