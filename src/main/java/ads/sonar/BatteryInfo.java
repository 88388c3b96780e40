/*
 * Snapshots battery state into a map when built: level, status (the power source) and charging,
 * each taken from a DeviceInfoCollector helper.
 */
package ads.sonar;

import android.content.Context;

import java.util.HashMap;

public final class BatteryInfo extends HashMap<String, Object> {
    public final Context context;

    public BatteryInfo(Context context) {
        this.context = context;
        put("level", DeviceInfoCollector.batteryLevel(context));
        put("status", DeviceInfoCollector.powerSource(context));
        put("charging", DeviceInfoCollector.isCharging(context));
    }
}
