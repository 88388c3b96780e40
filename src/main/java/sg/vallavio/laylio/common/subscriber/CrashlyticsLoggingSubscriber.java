package sg.vallavio.laylio.common.subscriber;

import android.util.Log;

import rx.Subscriber;

/**
 * Completion is logged under the subclass's name; errors are swallowed here, so subclasses must
 * override onError to see them.
 */
public abstract class CrashlyticsLoggingSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
        Log.i(this.getClass().getCanonicalName(), "completed");
    }

    @Override
    public void onError(Throwable t) {
    }
}
