package sg.vallavio.laylio2.helpers;

import android.content.Context;

import obleno.metrics.AdvertisingId;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The listener's id: the advertising id, or a random id where tracking is limited or there is no
 * advertising id service. It keys the user profile and the play queue.
 */
public class AdvertisingIdHelper {

    private final Context context;

    public AdvertisingIdHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Emits the id once. The look-up may not run on the main thread, so it runs on an io thread.
     */
    public Observable<String> getAdIdObservable() {
        return Observable.fromCallable(() -> AdvertisingId.getAdvertisingId(context))
                .subscribeOn(Schedulers.io());
    }
}
