/*
 * Turns SharedPreferences change events into a stream of NotificationPrefs. A change to the token,
 * the recorded subscriptions or the user's channel choices, or an event with an empty key,
 * re-reads all three values from preferences. Other keys and a missing token yield null, which the
 * filters drop. getNotificationPrefsObs exposes the stream.
 */
package sg.vallavio.laylio.common.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

import sg.vallavio.NonNullFilter;
import sg.vallavio.Tuple2;
import sg.vallavio.config.listeners.SharedPreferencesObservableFactory;

public class NotificationPrefsObservableFactory {

    private final Observable<NotificationPrefs> notificationPrefsObservable;
    private SharedPreferencesObservableFactory factory;

    public NotificationPrefsObservableFactory(Context context) {
        this(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Returns null when gcm.token is missing or empty, so no prefs are emitted until a token is
     * stored. When no user_subscribed_channels JSON is stored, the one-argument constructor is
     * used, so the currently subscribed set read above is not passed on and both collections are
     * empty.
     */
    private NotificationPrefs extractNotificationPrefsFromSharedPreferences(
            SharedPreferences preferences) {
        String token = preferences.getString("gcm.token", "");
        Set<String> currentlySubscribed = preferences.getStringSet(
                "currently_subscribed_channels",
                new HashSet<String>());
        Map<String, Boolean> userPrefs = new HashMap<>();
        String jsonString = preferences.getString("user_subscribed_channels", null);
        if (token.isEmpty()) {
            return null;
        }
        NotificationPrefs prefs = new NotificationPrefs(token);
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                JSONObject object = new JSONObject(jsonString);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optBoolean turns a value that is not a boolean into false. If the JSON
                    // cannot be parsed, the map is left empty and the prefs are still built from
                    // it.
                    userPrefs.put(key, object.optBoolean(key));
                }
            } catch (JSONException e) {
            }
            prefs = new NotificationPrefs(token, currentlySubscribed, userPrefs);
        }
        return prefs;
    }

    public Observable<NotificationPrefs> getNotificationPrefsObs() {
        return notificationPrefsObservable.filter(new NonNullFilter<NotificationPrefs>());
    }

    public NotificationPrefsObservableFactory(SharedPreferences preferences) {
        factory = new SharedPreferencesObservableFactory(preferences);

        notificationPrefsObservable = factory.getPrefsChangedObservable().map(
                new Func1<Tuple2<SharedPreferences, String>, NotificationPrefs>() {
                    @Override
                    public NotificationPrefs call(Tuple2<SharedPreferences, String> tuple) {
                        // The tuple pairs the preferences object with the key that changed.
                        String prefsKey = tuple.getB();
                        if (prefsKey.equals("") ||
                            prefsKey.equals("gcm.token") ||
                            prefsKey.equals("currently_subscribed_channels") ||
                            prefsKey.equals("user_subscribed_channels")) {
                            return extractNotificationPrefsFromSharedPreferences(tuple.getA());
                        }
                        return null;
                    }
        }).filter(new NonNullFilter<NotificationPrefs>());
    }
}
