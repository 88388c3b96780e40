/*
 * Each timer run only calls uploadData on the collector it was built with; the task keeps no state
 * of its own.
 */
package ads.sonar;

import java.util.TimerTask;

/**
 * Runs every sampling period of an ad tracking: what was sampled goes for upload.
 */
public class SensorSampleTask extends TimerTask {
    public final SensorDataCollector collector;

    public SensorSampleTask(SensorDataCollector collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        collector.uploadData();
    }
}
