/*
 * Shares device sensors among callers by counting requests per sensor key and forwarding every
 * sensor callback to a common listener list. startCollecting registers a sensor with the
 * SensorManager only on its first request and otherwise raises its count. stopCollecting lowers
 * the count and unregisters the sensor when the count reaches zero. Listeners are added by
 * startCollecting but removed only through removeListener. One shared instance comes from
 * getInstance, and toMap turns a raw event into a keyed map of values.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger;
import logging.LogLevel;

import sensor.SensorConfig;
import sensor.SensorType;

import config.AppConfig;

/**
 * Registers device sensors on demand, reference counted per sensor type,
 * and forwards their events to the registered listeners.
 */
public class SensorCollector implements SensorEventListener {

    // Keys of the sensor event map
    private static final String KEY_ACCURACY = "a";
    private static final String KEY_TIMESTAMP = "t";
    private static final String KEY_TRACKING_DISABLED = "b";

    public SensorManager sensorManager;
    public static final String[] AXIS_NAMES = {"x", "y", "z"};
    /**
     * A copy-on-write list lets the callbacks iterate while listeners are added or removed,
     * without locking.
     */
    public CopyOnWriteArrayList<SensorListener> listeners;
    /**
     * Holds the sensor registered under each key so that stopCollecting can unregister that same
     * sensor.
     */
    public HashMap<String, Sensor> sensors;
    // number of active collection requests per sensor key
    public HashMap<String, Integer> refCounts;

    /**
     * Volatile so the unsynchronized first read in getInstance sees a fully built instance.
     */
    public static volatile SensorCollector instance;

    public SensorCollector(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensors = new HashMap<String, Sensor>();
        this.refCounts = new HashMap<String, Integer>();
        this.listeners = new CopyOnWriteArrayList<SensorListener>();
    }

    /**
     * Double-checked locking: the context is used only by the call that creates the instance, and
     * later calls ignore their argument.
     */
    public static SensorCollector getInstance(Context context) {
        final SensorCollector result = instance;
        if (result != null) {
            return result;
        }
        synchronized (SensorCollector.class) {
            if (instance == null) {
                instance = new SensorCollector(context);
            }
            return instance;
        }
    }

    public static HashMap<String, Object> toMap(SensorEvent event) {
        // Sized for one entry per value plus the accuracy, timestamp and tracking keys.
        HashMap<String, Object> dictionary = new HashMap<String, Object>(event.values.length + 3);
        for (int i = 0; i < event.values.length; i++) {
            // Axis names apply only when there are at most three values; with six values, for
            // example, the keys become "0" to "5".
            String key = (AXIS_NAMES.length>=event.values.length ? AXIS_NAMES[i] : i+"");
            dictionary.put(key, (double) event.values[i]);
        }
        dictionary.put(KEY_ACCURACY, event.accuracy);
        dictionary.put(KEY_TIMESTAMP, event.timestamp);
        // True when tracking is not allowed.
        dictionary.put(KEY_TRACKING_DISABLED, !AppConfig.isTrackingAllowed());
        return dictionary;
    }

    /**
     * Sensors stay registered; only event delivery to this listener stops.
     */
    public void removeListener(SensorListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Each valid config releases one request; keys with no count are ignored.
     */
    public synchronized void stopCollecting(List<SensorConfig> configs) {
        Logger.log(LogLevel.INFORMATIONAL, "AcmeTracker", "stopCollecting()");
        for(SensorConfig config:configs) {
            if(config.sensorType == null || config.sensorType.wireName == null || config.sensorType.wireName.isEmpty()) {
                Logger.log(LogLevel.ERRORS, "InteractiveAds", "Sensor type is invalid, could not stop collecting");
                continue;
            }
            String key = config.sensorType.wireName;
            // Resolves the key the same way startCollecting does, so a request that fell back to
            // the accelerometer releases the accelerometer's count.
            if(this.sensorManager.getDefaultSensor(config.sensorType.getCode()) == null && config.sensorType == SensorType.LINEAR_ACCELEROMETER) {
                // fallback to the ACCELEROMETER if the LINEAR_ACCELEROMETER is not present
                key = SensorType.ACCELEROMETER.wireName;
            }
            if(this.refCounts.containsKey(key)) {
                Integer refCount = this.refCounts.get(key);
                refCount = refCount - 1;
                // The last request is gone, so the sensor is unregistered and its entries dropped.
                if (refCount <= 0) {
                    this.sensorManager.unregisterListener(this, this.sensors.get(key));
                    this.sensors.remove(key);
                    this.refCounts.remove(key);
                } else {
                    this.refCounts.put(key, refCount);
                }
            }
        }
    }

    /**
     * A null configs list returns before the listener is added.
     */
    public synchronized void startCollecting(List<SensorConfig> configs, SensorListener listener) {
        if(configs == null) {
            return;
        }
        // A listener is added at most once; a null listener still lets the sensors be registered.
        if(listener != null && this.listeners.contains(listener) == false) {
            this.listeners.add(listener);
        }
        for(SensorConfig config:configs) {
            if(config.sensorType == null || config.sensorType.wireName == null || config.sensorType.wireName.isEmpty()) {
                Logger.log(LogLevel.ERRORS, "InteractiveAds", "Sensor type is invalid, could not start collecting");
                continue;
            }
            String key = config.sensorType.wireName;
            Sensor sensor = this.sensorManager.getDefaultSensor(config.sensorType.getCode());
            if(sensor == null && config.sensorType == SensorType.LINEAR_ACCELEROMETER) {
                // fallback to the ACCELEROMETER if the LINEAR_ACCELEROMETER is not present
                key = SensorType.ACCELEROMETER.wireName;
                sensor = this.sensorManager.getDefaultSensor(SensorType.ACCELEROMETER.getCode());
            }
            // A sensor already registered only gains a request; the frequency and latency of this
            // config are not applied.
            if(this.refCounts.containsKey(key)) {
                Integer refCount = this.refCounts.get(key);
                refCount = refCount + 1;
                this.refCounts.put(key, refCount);
            } else {
                // The sampling period is given in microseconds: a frequency of 50 gives 1000000 /
                // 50 = 20000.
                this.sensorManager.registerListener(this, sensor
                                                    ,1000000 / config.settings.frequency
                                                    ,config.settings.latency);
                this.sensors.put(key, sensor);
                this.refCounts.put(key, 1);
            }
        }
    }

    /**
     * The type is looked up from the delivering sensor's own code, so with the fallback it is the
     * accelerometer's code that is looked up.
     */
    @Override
    final public void onAccuracyChanged(Sensor sensor, int accuracy) {
        for(SensorListener listener:this.listeners) {
            int code = sensor.getType();
            SensorType type = SensorType.fromCode(code);
            listener.onAccuracyChanged(type, accuracy);
        }
    }

    /**
     * Every listener receives the same event object.
     */
    @Override
    final public void onSensorChanged(SensorEvent event) {
        for(SensorListener listener:this.listeners) {
            int code = event.sensor.getType();
            SensorType type = SensorType.fromCode(code);
            listener.onSensorChanged(type, event);
        }
    }
}
