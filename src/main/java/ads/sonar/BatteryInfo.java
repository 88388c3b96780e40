package ads.sonar;

import android.content.Context;

import java.util.HashMap;

/**
 * A map with the battery level, power source and charging flag, read once at construction.
 */
public final class BatteryInfo extends HashMap<String, Object> {
    public final Context context;

    public BatteryInfo(Context context2) {
        this.context = context2;
        put("level", DeviceInfoCollector.batteryLevel(context2));
        put("status", DeviceInfoCollector.powerSource(context2));
        put("charging", DeviceInfoCollector.isCharging(context2));
    }
}
