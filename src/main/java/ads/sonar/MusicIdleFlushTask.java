/*
 * Timer task that flushes analytics only if no music is playing when it fires, then always clears
 * flushScheduled so startIdleFlush can schedule again.
 */
package ads.sonar;

import java.util.TimerTask;

import analytics.Analytics;

public class MusicIdleFlushTask extends TimerTask {
    public final SensorDataCollector collector;

    public MusicIdleFlushTask(SensorDataCollector musicCollector) {
        this.collector = musicCollector;
    }

    @Override
    public void run() {
        if (!this.collector.audioManager.isMusicActive()) {
            Analytics.getInstance().flush();
        }
        this.collector.flushScheduled.set(false);
    }
}
