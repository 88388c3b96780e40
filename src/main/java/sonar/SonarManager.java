package sonar;

import android.content.Context;

import adbreak.AdBreakTracker;
import ads.sonar.SensorDataCollector;
import app.sensor.SensorCollector;
import audience.CohortClient;
import logging.LogLevel;
import logging.Logger;

/**
 * Sonar, the SDK's listener profiling: which of its uploads are on, the sensor collection of the
 * dynamic uploads, the cohort it learnt, and whether the one train request (the first decorated
 * URL) has gone.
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
    /** Samples the sensors for the dynamic uploads, once sonar starts with them enabled. */
    public SensorDataCollector collector;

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

    /** A stream started: once set up with dynamic uploads, sonar samples the sensors for them. */
    public void start() {
        if (ready && options.dynamicEnabled && collector == null) {
            collector = new SensorDataCollector(context);
            collector.uploader = SensorCollector.getInstance(context);
            collector.collecting.set(true);
            collector.startTracking();
            Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "sonar dynamic collection started");
        }
    }
}
