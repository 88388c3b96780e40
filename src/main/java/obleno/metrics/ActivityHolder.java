/*
 * The activity field is volatile, so an activity set on the main thread is seen by other threads.
 */
package obleno.metrics;

import android.app.Activity;

/**
 * Holds the app's activity in front, if any, for actions that show something in the app.
 */
public class ActivityHolder {
    public volatile Activity activity;
}
