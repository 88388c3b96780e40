/*
 * Turns shared-preference change signals into PrayerPrefs values. The constructor maps each
 * emission from the change observable to a fresh reading of the zone key and the
 * subscribed-prayers key. Callers receive that mapped stream through getPrayerPrefsObservable,
 * filtered by NonNullFilter.
 */
package sg.vallavio.laylio.common.calltoprayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

import sg.vallavio.NonNullFilter;
import sg.vallavio.Tuple2;
import sg.vallavio.config.listeners.SharedPreferencesObservableFactory;

public class PrayerPrefsObservableFactory {

    private final Observable<PrayerPrefs> prayerPrefsObservable;
    private SharedPreferencesObservableFactory factory;

    public PrayerPrefsObservableFactory(Context context) {
        this(PreferenceManager.getDefaultSharedPreferences(context));
    }

    private PrayerPrefs extractPrayerPrefsFromSharedPreferences(SharedPreferences sharedPreferences) {
        // A missing zone key gives null here, which selects the default PrayerPrefs below. In that
        // case any stored selection is dropped.
        String prayerZoneId = sharedPreferences.getString("user_selected_prayer_zone", null);
        Set<String> selectedPrayers = sharedPreferences.getStringSet("user_subbed_c2ps", new HashSet<String>());
        if (prayerZoneId != null) {
            return new PrayerPrefs(prayerZoneId, selectedPrayers);
        }
        return new PrayerPrefs();
    }

    public Observable<PrayerPrefs> getPrayerPrefsObservable() {
        return prayerPrefsObservable.filter(new NonNullFilter());
    }

    /**
     * The map ignores the changed key name in the tuple, so every emitted change rereads both
     * stored values.
     */
    public PrayerPrefsObservableFactory(SharedPreferences sharedPreferences) {
        factory = new SharedPreferencesObservableFactory(sharedPreferences);
        prayerPrefsObservable =
                factory.getPrefsChangedObservable()
                        .map(new Func1<Tuple2<SharedPreferences, String>, PrayerPrefs>() {
                            @Override
                            public PrayerPrefs call(Tuple2<SharedPreferences, String> a) {
                                return extractPrayerPrefsFromSharedPreferences(a.getA());
                            }
                        });
    }


}
