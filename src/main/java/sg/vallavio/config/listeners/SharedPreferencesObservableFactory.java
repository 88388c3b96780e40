/*
 * Turns SharedPreferences change callbacks into an RxJava stream of (preferences, key) pairs. The
 * constructor registers an inner listener and then pushes a seed pair with an empty key; every
 * later change pushes the changed key. A BehaviorSubject backs the stream, so a new subscriber
 * first gets the latest pair and can read current values without waiting for a change.
 */
package sg.vallavio.config.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import sg.vallavio.Tuple2;

public class SharedPreferencesObservableFactory {
    private BehaviorSubject<Tuple2<SharedPreferences, String>> prefsChangeBehaveSub = BehaviorSubject.create();
    /**
     * SharedPreferences keeps registered listeners only weakly, so this field is what keeps the
     * listener alive for as long as this factory lives.
     */
    private SharePrefsChangedListener sharedPrefsChangeListener = new SharePrefsChangedListener();

    public SharedPreferencesObservableFactory(Context context) {
        // Uses the application's default preferences file for the given context.
        this(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public Observable<Tuple2<SharedPreferences, String>> getPrefsChangedObservable() {
        // The subject is returned as a plain Observable, so callers can subscribe but cannot push
        // pairs into it.
        return prefsChangeBehaveSub;
    }

    public SharedPreferencesObservableFactory(SharedPreferences defaultSharedPreferences) {
        // Registering before the seed means no change is lost between seeding and listening; the
        // empty key marks the seed rather than a real change.
        defaultSharedPreferences.registerOnSharedPreferenceChangeListener(sharedPrefsChangeListener);
        prefsChangeBehaveSub.onNext(new Tuple2<>(defaultSharedPreferences, ""));
    }

    private class SharePrefsChangedListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            prefsChangeBehaveSub.onNext(new Tuple2<>(sharedPreferences, key));
        }
    }
}
