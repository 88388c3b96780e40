/*
 * A plain mutable holder; locationSettings stays null unless the app sets one, and pingInterval is
 * in seconds.
 */
package core;

import android.location.Criteria;

/**
 * How the app sets up the metrics core: ping interval (seconds), location updates (off by
 * default), whether sonar is off, and whether the JibePass disclaimer applies.
 */
public class MetricsSettings {

    public static class LocationSettings {
        /**
         * Starts at -1 until the app sets an interval; priority starts as a new Criteria with no
         * requirements set.
         */
        public long updateInterval = -1;
        public Criteria priority = new Criteria();

        public long getUpdateInterval() {
            return updateInterval;
        }

        public Criteria getPriority() {
            return priority;
        }
    }

    public LocationSettings locationSettings;
    public int pingInterval = 60;
    public boolean sonarDisabled;
    public boolean sharedSetting;
}
