package sonar;

import android.content.Context;

import adbreak.AdBreakTracker;
import audience.CohortClient;
import logging.LogLevel;
import logging.Logger;

/**
 * Sonar, the SDK's listener profiling: which of its uploads are on, the cohort it learnt, and
 * whether the one train request (the first decorated URL) has gone.
 */
public final class SonarManager {
    private static final SonarManager instance = new SonarManager();

    public class Options {
        public boolean profileEnabled;
        public boolean dynamicEnabled;
        public boolean pollingEnabled;
        public boolean trackingEnabled;
    }

    public final CohortClient cohortClient = new CohortClient();
    public volatile boolean ready;
    public volatile boolean trainSent;
    public Options options;
    public Context context;
    public AdBreakTracker adBreaks;

    public static SonarManager getInstance() {
        return instance;
    }

    public void init(Context context, AdBreakTracker adBreaks, Options options) {
        this.context = context;
        this.adBreaks = adBreaks;
        this.options = options;
        cohortClient.enabled = options.profileEnabled;
        ready = true;
    }

    /** A stream started: sonar runs while it plays, once set up. */
    public void start() {
        if (ready) {
            Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "sonar started");
        }
    }
}
