/*
 * Snapshots the collector's buffered sensor data under its lock, clears the buffer and sample
 * count, then merges in the break params outside the lock. The merged map goes to addUploadFields.
 */
package ads.sonar;

import java.util.HashMap;

/**
 * Uploads what the collector buffered, with the ad break's fields when one started (params, may be
 * null), and clears the collector's uploading flag.
 */
public class SensorUploadTask implements Runnable {
    public final SensorDataCollector collector;
    public final HashMap<String, Object> params;

    public SensorUploadTask(SensorDataCollector collector, HashMap<String, Object> params) {
        this.collector = collector;
        this.params = params;
    }

    @Override
    public void run() {
        HashMap<String, Object> dataContainer;
        try {
            collector.lock.acquire();
            // Copying and clearing under the lock leaves samples added afterwards for the next
            // upload instead of losing them.
            dataContainer = new HashMap<>(collector.sensorData);
            collector.sensorData.clear();
            collector.sampleCount.set(0);
        } catch (InterruptedException e) {
            // On interruption nothing is sent, and the flag is cleared so the collector is not
            // left marked as uploading.
            collector.uploading.set(false);
            return;
        } finally {
            collector.lock.release();
        }
        // Break params are added after the sensor data, so on a shared key the param value wins.
        if (params != null) {
            dataContainer.putAll(params);
        }
        collector.addUploadFields(dataContainer);
        collector.uploading.set(false);
    }
}
