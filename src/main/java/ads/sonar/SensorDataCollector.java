/*
 * Collects motion-sensor samples in bursts and sends them with device fields as dynamic analytics
 * payloads. startTracking runs a repeating check that starts a burst: the sensor collector feeds
 * events to onSensorChanged, a sampling task repeats, and after the configured collect time the
 * burst stops and uploadData hands the samples off. Ad-break callbacks send an upload task and
 * switch the periodic flush between the ad-break and normal polling intervals. Samples live in
 * sensorData, guarded by the lock semaphore, while sampleCount ties the 100-sample upload minimum
 * to the 3000-sample cap.
 */
package ads.sonar;

import android.content.Context;
import android.hardware.SensorEvent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import analytics.Analytics;
import ads.breaks.AdBreakManager;
import obleno.AppConfig2;
import util.LogHelper;
import logging.LogLevel;
import logging.Logger;
import ads.AdBreak;
import app.sensor.SensorCollector;
import app.sensor.SensorListener;
import sensor.SensorType;
import app.settings.SdkSettings;

public class SensorDataCollector implements SensorListener {
    /**
     * True while a burst has the sensor collector feeding this listener; the collect-time callback
     * and stopTracking stop collection only when it is set.
     */
    public AtomicBoolean awaitingUpload = new AtomicBoolean(false);
    public AudioManager audioManager;
    public AtomicBoolean collecting = new AtomicBoolean(false);
    public Context context;
    /**
     * Set while an idle flush is pending so startIdleFlush schedules at most one;
     * MusicIdleFlushTask clears it when it runs.
     */
    public AtomicBoolean flushScheduled = new AtomicBoolean(false);
    public Timer flushTimer;
    public long firstEntryTime;
    public Handler handler;
    /**
     * Wait before the idle flush rechecks the music state: 10 seconds.
     */
    public int idleDelayMs = 10000;
    /**
     * One permit, shared by event handling and the upload's copy-and-clear of sensorData.
     */
    public final Semaphore lock = new Semaphore(1);
    public Timer periodicTimer;
    /**
     * Samples held since the last upload; only a successful uploadData resets it to 0.
     */
    public AtomicInteger sampleCount = new AtomicInteger();
    /**
     * Per sensor key, a list of maps built from sensor events.
     */
    public HashMap<String, ArrayList<Object>> sensorData;

    // Short keys used in the uploaded payload for known sensor types
    public HashMap<String, String> sensorKeys = new HashMap<String, String>() {
        {
            put(SensorType.ACCELEROMETER.wireName, "acc");
            put(SensorType.GYROSCOPE.wireName, "gyro");
        }
    };
    /**
     * Read once when the object is built, so later settings changes do not alter the sampling
     * period.
     */
    public final long sensorIntervalMs = SdkSettings.getInstance().sonarDynamicUploadInterval;
    public SensorCollector uploader;
    public AtomicBoolean uploading = new AtomicBoolean(false);
    public Timer uploadTimer;
    public final String tag = SensorDataCollector.class.getSimpleName();

    public SensorDataCollector(Context context) {
        this.context = context;
        this.firstEntryTime = 0;
        this.sensorData = new HashMap<>();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Schedules a one-shot MusicIdleFlushTask on a new Timer, only when no music plays and none is
     * pending. The task rechecks music when it fires, so music starting within the 10 seconds
     * blocks the flush.
     */
    public static void startIdleFlush(SensorDataCollector output) {
        if (!output.audioManager.isMusicActive() && !output.flushScheduled.get()) {
            output.flushScheduled.set(true);
            new Timer().schedule(new MusicIdleFlushTask(output), output.idleDelayMs);
        }
    }

    /**
     * Payload for an ad-break upload: break duration, current time in ms, and the break's ad info
     * under adID.
     */
    public final HashMap<String, Object> buildAdPayload(final AdBreak adBreak) {
        return new HashMap<String, Object>() {
            {
                put("adDuration", adBreak.durationMs);
                put("epoch", System.currentTimeMillis());
                put("adID", adBreak.adInfo);
            }
        };
    }

    /**
     * Runs one collection burst. The old sampling timer is cancelled first so bursts do not stack.
     * With no uploader only sampling runs, and the delayed callback still cancels it and calls
     * uploadData.
     */
    public final void startAdTracking() {
        final List sensorInfo = SdkSettings.getInstance().getSensorInfoList();
        cancelUploadTimer();
        this.uploadTimer = new Timer();
        // First run after one interval, then every interval.
        this.uploadTimer.scheduleAtFixedRate(new SensorSampleTask(this), this.sensorIntervalMs, this.sensorIntervalMs);
        if (this.uploader != null) {
            this.awaitingUpload.set(true);
            this.uploader.startCollecting(sensorInfo, this);
        }
        // Needs handler, which startTracking creates; called before that, this throws
        // NullPointerException.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SensorDataCollector.this.awaitingUpload.get()) {
                    SensorDataCollector.this.awaitingUpload.set(false);
                    SensorDataCollector.this.uploader.stopCollecting(sensorInfo);
                    SensorDataCollector.this.uploader.removeListener(SensorDataCollector.this);
                }
                SensorDataCollector.this.cancelUploadTimer();
                SensorDataCollector.this.uploadData();
            }
        }, SdkSettings.getInstance().sonarDynamicCollectTime);
    }

    /**
     * Replaces any running periodic flush with one firing every interval ms, first after one
     * interval; each run tries an idle flush and, when on time, sends a SensorUploadTask with no
     * extra params.
     */
    public final void startPeriodicFlush(final long interval) {
        cancelPeriodicFlush();
        this.periodicTimer = new Timer();
        this.periodicTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                SensorDataCollector.startIdleFlush(SensorDataCollector.this);
                // Only upload when this run was not delayed by more than half an interval
                if (System.currentTimeMillis() - scheduledExecutionTime() < interval / 2) {
                    SensorDataCollector.this.uploading.set(true);
                    AppConfig2.executor.execute(new SensorUploadTask(SensorDataCollector.this, null));
                }
            }
        }, interval, interval);
    }

    /**
     * Changes the given map in place: base params plus the time of the first stored sample, then
     * sends it as a dynamic payload.
     */
    public void addUploadFields(HashMap<String, Object> dataContainer) {
        dataContainer.putAll(DeviceInfoCollector.baseParams());
        dataContainer.put("firstEntryEpoch", this.firstEntryTime);
        Analytics.send(PayloadType.DYNAMIC, dataContainer);
    }

    /**
     * Null is ignored. Both callbacks act only while collecting is true: a break start sends its
     * payload at once and polls at the ad-break interval, and a break end returns to the normal
     * polling interval.
     */
    public void registerAdListener(AdBreakManager sonarEvents) {
        if (sonarEvents != null) {
            sonarEvents.listeners.add(new AdBreakManager.Listener() {
                @Override
                public void onBreakStart(AdBreak adBreak) {
                    if (SensorDataCollector.this.collecting.get()) {
                        HashMap<String, Object> params = SensorDataCollector.this.buildAdPayload(adBreak);
                        SensorDataCollector.this.uploading.set(true);
                        AppConfig2.executor.execute(new SensorUploadTask(SensorDataCollector.this, params));
                        SensorDataCollector.this.startPeriodicFlush(SdkSettings.getInstance().sonarPollingAdBreakInterval);
                    }
                }

                @Override
                public void onBreakFinish(boolean shouldFlush) {
                    if (SensorDataCollector.this.collecting.get()) {
                        SensorDataCollector.this.startPeriodicFlush(SdkSettings.getInstance().sonarPollingInterval);
                    }
                }
            });
        }
    }

    /**
     * Calling again replaces the check timer rather than adding a second; the first check runs at
     * once, since the delay is 0.
     */
    public void startTracking() {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        if (this.flushTimer != null) {
            this.flushTimer.cancel();
            this.flushTimer.purge();
            this.flushTimer = null;
        }
        this.flushTimer = new Timer();
        this.flushTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Skip runs that were delayed by more than half an interval
                if (System.currentTimeMillis() - scheduledExecutionTime() < SdkSettings.getInstance().sonarDynamicCheckInterval / 2L) {
                    SensorDataCollector.this.startAdTracking();
                }
            }
        }, 0, SdkSettings.getInstance().sonarDynamicCheckInterval);
    }

    public final void cancelPeriodicFlush() {
        if (this.periodicTimer != null) {
            this.periodicTimer.cancel();
            this.periodicTimer.purge();
            this.periodicTimer = null;
        }
    }

    /**
     * Stops the check timer and periodic flush, ends a running burst, then tries a last upload,
     * which still sends nothing under 100 samples.
     */
    public void stopTracking() {
        if (this.flushTimer != null) {
            this.flushTimer.cancel();
            this.flushTimer.purge();
            this.flushTimer = null;
        }
        cancelPeriodicFlush();
        if (this.awaitingUpload.get()) {
            this.awaitingUpload.set(false);
            this.uploader.stopCollecting(SdkSettings.getInstance().getSensorInfoList());
            this.uploader.listeners.remove(this);
        }
        cancelUploadTimer();
        uploadData();
    }

    public final void cancelUploadTimer() {
        if (this.uploadTimer != null) {
            this.uploadTimer.cancel();
            this.uploadTimer.purge();
            this.uploadTimer = null;
        }
    }

    /**
     * Work runs on the shared executor; if submitting throws, the exception is only logged.
     */
    public final void uploadData() {
        try {
            AppConfig2.executor.execute(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> dataContainer;
                    boolean locked = false;
                    try {
                        // Fewer than 100 samples are kept for a later attempt, e.g. 99 only logs.
                        if (SensorDataCollector.this.sampleCount.get() >= 100) {
                            SensorDataCollector.this.lock.acquire();
                            locked = true;
                            // The clone is shallow and shares the sample lists, but clearing the
                            // map makes later events start new lists, so the copied lists are not
                            // appended to.
                            dataContainer = (HashMap) SensorDataCollector.this.sensorData.clone();
                            SensorDataCollector.this.sensorData.clear();
                            SensorDataCollector.this.sampleCount.set(0);
                            // Released before sending so event handling is not blocked during the
                            // send; locked is reset so the finally does not release twice.
                            SensorDataCollector.this.lock.release();
                            locked = false;
                            SensorDataCollector.this.addUploadFields(dataContainer);
                            return;
                        }
                        Logger.log(LogLevel.ERRORS, SensorDataCollector.this.tag, "SensorDataContainer size under minimum limit. Container: " + SensorDataCollector.this.sampleCount.get() + " Limit: " + 100);
                    } catch (InterruptedException in) {
                        Logger.log(LogLevel.ERRORS, SensorDataCollector.this.tag, in.getClass().getSimpleName() + ": " + in.getMessage());
                    } finally {
                        // Release only a permit that is still held
                        if (locked) {
                            SensorDataCollector.this.lock.release();
                        }
                    }
                }
            });
        } catch (Exception sonarException) {
            LogHelper.logException(sonarException, LogHelper.newBuilder("uploadData() exception="), LogLevel.ERRORS, this.tag);
        }
    }

    @Override
    public void onSensorChanged(SensorType type, SensorEvent sensorsEvent) {
        // Once the count passes 3000, events are dropped until an upload resets it.
        if (this.sampleCount.get() > 3000) {
            Logger.log(LogLevel.ERRORS, this.tag, "SensorDataContainerCounter limit has been reached: 3000");
            return;
        }
        // Counted before storing and outside the lock, so the count can briefly run ahead of the
        // map.
        this.sampleCount.getAndIncrement();
        // An empty map means this is the first sample since the last clear, so its time becomes
        // firstEntryEpoch.
        if (this.sensorData.isEmpty()) {
            this.firstEntryTime = System.currentTimeMillis();
        }
        // Known types get short keys, e.g. the accelerometer's wire name becomes acc; others keep
        // their wire name.
        String sensorKey = this.sensorKeys.get(type.wireName);
        if (sensorKey == null) {
            sensorKey = type.wireName;
        }
        try {
            this.lock.acquire();
            ArrayList<Object> sensorValues = this.sensorData.get(sensorKey);
            if (sensorValues == null) {
                // Presized for 1000 samples. The list is stored in the map below.
                sensorValues = new ArrayList<>(1000);
            }
            sensorValues.add(SensorCollector.toMap(sensorsEvent));
            this.sensorData.put(sensorKey, sensorValues);
        } catch (InterruptedException ex) {
            Logger.log(LogLevel.ERRORS, this.tag, ex.getClass().getSimpleName() + ": " + ex.getMessage());
        } finally {
            this.lock.release();
        }
    }

    @Override
    public void onAccuracyChanged(SensorType sensorType, int accuracy) {
    }
}
