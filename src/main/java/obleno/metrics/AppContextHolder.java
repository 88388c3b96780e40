/*
 * Tracks the resumed activity: onActivityResumed stores it, and onActivityPaused clears it only
 * when the paused activity is still the stored one. Construction also registers the shared
 * LifecycleManager with the same application.
 */
package obleno.metrics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The activity holder of the app: it follows the activity in front, and registers the lifecycle
 * manager, with the application.
 */
public class AppContextHolder extends ActivityHolder implements Application.ActivityLifecycleCallbacks {

    public AppContextHolder(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(LifecycleManager.instance);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared by identity: pausing any activity other than the stored one changes nothing, so
        // a newer resumed activity is kept.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
