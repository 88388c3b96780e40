/*
 * Plain data holder with public fields and no logic; whatever builds the record fills them. The
 * sensors and bluetoothDevices arrays hold one SensorData or BluetoothDeviceData entry for each
 * sensor or paired device.
 */
package ads.sonar;

/**
 * The device record sonar keeps of the listener's device: the SDK and app, build, locale and time
 * zone, network and carrier, screen, audio and battery state, sensors and Bluetooth.
 */
public class Record {

    /** One sensor of the device, as SensorManager describes it. */
    public static class SensorData {
        public String key;
        public boolean isDefault;
        public String name;
        public int type;
        public String vendor;
        public int version;
        public float power;
        public float resolution;
        public int minDelay;
        public float maximumRange;
        public int fifoMaxEventCount;
        public int fifoReservedEventCount;
        public int maxDelay;
        public int reportingMode;
    }

    /** One paired Bluetooth device. */
    public static class BluetoothDeviceData {
        public String name;
        public String address;
    }

    /**
     * Numeric and boolean fields are primitives, so unset ones read as 0 or false, while string
     * fields start null.
     */
    public int schemaVersion;
    public String listenerId;
    public boolean adTrackingEnabled;
    public String clientVersion;
    public String device;
    public String timeZoneName;
    public String ssid;
    public String metadataValue;
    public String board;
    public String brand;
    public String manufacturer;
    public String model;
    public String product;
    public String osVersion;
    public int dstSavings;
    public String language;
    public String carrierName;
    public String carrierCountry;
    public int brightness;
    public String bundleId;
    public int bundleVersion;
    public boolean headsetPlugged;
    public float batteryLevel;
    public String powerSource;
    public String locale;
    /**
     * Both arrays start null, not empty, until the builder fills them.
     */
    public SensorData[] sensors;
    public String bluetoothState;
    public String bluetoothName;
    public BluetoothDeviceData[] bluetoothDevices;
}
