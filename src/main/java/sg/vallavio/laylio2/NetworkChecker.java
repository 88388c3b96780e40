/*
 * Turns a one-off ConnectivityManager query into a stream. Callers subscribe to
 * getHasNetworkObservable first, then call performNetworkAvailabilityCheck, and each call emits
 * exactly one Boolean.
 */
package sg.vallavio.laylio2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Checks on demand whether the device has a connected network and emits the answer.
 */
public class NetworkChecker {
    private final ConnectivityManager connectivityManager;
    /**
     * A PublishSubject replays nothing, so a subscriber that joins after a check never sees that
     * answer; subscribe before checking.
     */
    private final PublishSubject<Boolean> hasNetworkSubject = PublishSubject.create();

    public NetworkChecker(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public Observable<Boolean> getHasNetworkObservable() {
        return hasNetworkSubject;
    }

    public void performNetworkAvailabilityCheck() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network (a null NetworkInfo) counts as false.
        hasNetworkSubject.onNext(networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Ends the answers; subscribers complete.
     */
    public void release() {
        hasNetworkSubject.onCompleted();
    }
}
