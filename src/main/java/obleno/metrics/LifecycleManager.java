/*
 * Counts started activities to derive the foreground state. The first start switches to foreground
 * and notifies listeners, and the last stop switches back. AppContextHolder registers the single
 * shared instance. Listeners sit in a copy-on-write list, so adding one during a notification
 * doesn't disturb the loop.
 */
package obleno.metrics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows whether the app is in the foreground (some activity started) and tells its listeners
 * when that changes; it hears the activities once registered with the application.
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {
    public interface Listener {
        void onForeground();

        void onBackground();
    }

    public static final LifecycleManager instance = new LifecycleManager();

    public volatile boolean foreground;
    /**
     * Not synchronized; Android delivers lifecycle callbacks on the main thread.
     */
    public int startedActivities;
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        // addIfAbsent keeps one entry per listener, so each listener is notified once per change.
        listeners.addIfAbsent(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the step from 0 to 1 notifies. Starting a second activity while one
        // is started does nothing.
        if (startedActivities++ == 0) {
            foreground = true;
            for (Listener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop comes without a matching
        // start.
        if (startedActivities > 0 && --startedActivities == 0) {
            foreground = false;
            for (Listener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
