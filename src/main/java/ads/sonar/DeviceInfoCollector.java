/*
 * Gathers device, network, audio, battery, Bluetooth, sensor, storage and permission facts from
 * Android system services. It packages them either into a typed Record (buildRecord) or into
 * string-keyed maps (fullDeviceInfo, sessionInfo). The map builders each start from a copy of
 * baseParams, so those payloads carry the same identity and timestamp keys, and then add results
 * from the small probe methods such as wifiInfo, bluetoothInfo and microphoneStatus. Most probes
 * catch their own exceptions and fall back to 0, -1, "unknown", an empty map or null, so one
 * failing service does not abort the collection. bluetoothInfo can block its caller while profile
 * proxies report back, and it reports connected-profile details only when called off the main
 * thread.
 */
package ads.sonar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.MediaRouter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import static android.bluetooth.BluetoothClass.Device.*;

import app.companion.AdUtils;
import sensor.SensorType;
import ads.AdRequest;
import obleno.AppConfig2;
import logging.Logger;
import logging.LogLevel;
import util.LogHelper;

public class DeviceInfoCollector {

	/**
	 * Fills a Record from the same probes the map builders use, but writes empty strings instead
	 * of leaving out missing Build fields. Some fields stay at the Record's defaults when their
	 * probe fails: carrier fields when carrierInfo returns null, locale when the configuration has
	 * no locale, and Bluetooth fields when the adapter calls throw. adRequest must be non-null
	 * with settings and metadata populated, because its metadata value is read directly.
	 */
	public static Record buildRecord(Context context, AdRequest adRequest) {
		HashMap<String, String> carrierInfo = carrierInfo(context);
		Record record = new Record();
		record.schemaVersion = 1;
		record.listenerId = AppConfig2.getListenerId();
		record.adTrackingEnabled = AppConfig2.isAdTrackingEnabled();
		record.clientVersion = AppConfig2.getClientVersion();
		record.device = Build.DEVICE != null ? Build.DEVICE : "";
		record.timeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
		// wifiInfo returns no ssid key when Wi-Fi is off or not in a connected state, so the
		// lookup yields null there and the SSID falls back to "".
		record.ssid = wifiInfo(context).get("ssid") != null ? (String) wifiInfo(context).get("ssid") : "";
		record.metadataValue = adRequest.settings.metadata.value;
		record.board = Build.BOARD != null ? Build.BOARD : "";
		record.brand = Build.BRAND != null ? Build.BRAND : "";
		record.manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
		record.model = Build.MODEL != null ? Build.MODEL : "";
		record.product = Build.PRODUCT != null ? Build.PRODUCT : "";
		record.osVersion = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "";
		record.dstSavings = TimeZone.getDefault().getDSTSavings();
		record.language = Locale.getDefault().getLanguage();
		if (carrierInfo != null) {
			record.carrierName = carrierInfo.get("name");
			record.carrierCountry = carrierInfo.get("country");
		}
		// screenBrightness has already divided by 255, so this scales back to the system range.
		// For example, a system value of 128 gives 128/255 ≈ 0.502, and 0.502 × 255 rounded is 128
		// again.
		record.brightness = (int) Math.round(screenBrightness(context) * 255.0);
		record.bundleId = context.getPackageName();
		// Stays -1 when the package manager cannot find this app's own package.
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		record.bundleVersion = versionCode;
		record.headsetPlugged = isHeadsetPlugged(context);
		record.batteryLevel = (float) batteryLevel(context);
		record.powerSource = powerSource(context);
		if (context.getResources() != null && context.getResources().getConfiguration() != null && context.getResources().getConfiguration().locale != null) {
			record.locale = context.getResources().getConfiguration().locale.toString();
		}

		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
		// One slot per listed sensor; count advances only after a sensor's data has been stored,
		// so slots fill in list order.
		Record.SensorData[] sensors = new Record.SensorData[deviceSensors.size()];
		int count = 0;
		for (Sensor sensor : deviceSensors) {
			try {
				// Reference comparison: a sensor counts as default only when it is the same object
				// the manager returns as the default for its type.
				boolean isDefault = sensorManager.getDefaultSensor(sensor.getType()) == sensor;
				Record.SensorData data = new Record.SensorData();
				SensorType type = SensorType.fromCode(sensor.getType());
				// Sensor types that SensorType cannot map get the key "unknown" here, whereas
				// fullDeviceInfo leaves the key out in that case.
				data.key = type != null ? type.wireName : "unknown";
				data.isDefault = isDefault;
				data.name = sensor.getName();
				data.type = sensor.getType();
				data.vendor = sensor.getVendor();
				data.version = sensor.getVersion();
				data.power = sensor.getPower();
				data.resolution = sensor.getResolution();
				data.minDelay = sensor.getMinDelay();
				data.maximumRange = sensor.getMaximumRange();
				data.fifoMaxEventCount = sensor.getFifoMaxEventCount();
				data.fifoReservedEventCount = sensor.getFifoReservedEventCount();
				data.maxDelay = sensor.getMaxDelay();
				data.reportingMode = sensor.getReportingMode();
				sensors[count] = data;
				count++;
			} catch (Exception e) {
			}
		}
		record.sensors = sensors;

		try {
			// Any failure in this block, such as a null adapter on a device without Bluetooth, is
			// caught below and logged, and the Bluetooth fields of the record are then left unset.
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			record.bluetoothState = bluetoothStateName(adapter.getState());
			record.bluetoothName = adapter.getName() != null ? adapter.getName() : "";
			Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
			// The paired-device array is assigned only when at least one device is bonded; with
			// none, the field keeps its default.
			if (bondedDevices.size() > 0) {
				Record.BluetoothDeviceData[] pairedDevices = new Record.BluetoothDeviceData[bondedDevices.size()];
				int index = 0;
				for (BluetoothDevice device : bondedDevices) {
					Record.BluetoothDeviceData deviceData = new Record.BluetoothDeviceData();
					deviceData.name = device.getName();
					deviceData.address = device.getAddress();
					pairedDevices[index] = deviceData;
					index++;
				}
				record.bluetoothDevices = pairedDevices;
			}
		} catch (Exception e) {
			Logger.log(LogLevel.ERRORS, "OblenoSonar", "getBluetoothDevices exception = " + e);
		}
		return record;
	}

	/**
	 * Builds the full device profile map: baseParams plus app version, battery, Bluetooth, Wi-Fi,
	 * carrier, locale, brightness, Build fields, audio output, microphone state, sensors and
	 * storage. Because it calls bluetoothInfo and microphoneStatus, it may block on Bluetooth
	 * profile proxies, and it briefly records from the microphone when recording permission is
	 * granted.
	 */
	public static HashMap<String, Object> fullDeviceInfo(Context context) {
		// Copying baseParams gives this map its own ListenerID, Timestamp and other identity keys;
		// the storage map below takes a second, separate copy.
		HashMap<String, Object> deviceInfo = new HashMap<String, Object>(baseParams());

		deviceInfo.put("bundleId", context.getPackageName());
		try {
			deviceInfo.put("bundleVersion", context.getPackageManager().getPackageInfo((context).getPackageName(), PackageManager.GET_META_DATA).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// -1 marks that the app's own package info could not be read.
			deviceInfo.put("bundleVersion", -1);
		}

		deviceInfo.put("battery", new BatteryInfo(context));
		deviceInfo.put("bluetooth", bluetoothInfo(context));
		deviceInfo.put("wifi",wifiInfo(context));
		HashMap<String, String> carrierInfo = carrierInfo(context);
		// The carrier key is left out entirely when no network operator name is available.
		if (carrierInfo != null)
			deviceInfo.put("carrier", carrierInfo);
		// Uses the configuration locale string when present, otherwise the default locale's
		// display name. The value passed on is a locale string, not a time zone name.
		String curTimeZoneStr = (context.getResources() != null && context.getResources().getConfiguration() != null && context.getResources().getConfiguration().locale != null) ? context.getResources().getConfiguration().locale.toString() : Locale.getDefault().getDisplayName();
		deviceInfo.put("locale", new TimeLocaleInfo(curTimeZoneStr));
		deviceInfo.put("brightness", screenBrightness(context));

		// Each Build field is added only when non-null, so in this map a missing value shows up as
		// an absent key rather than an empty string.
		if (Build.DEVICE != null)
			deviceInfo.put("device", Build.DEVICE);
		if (Build.MODEL != null)
			deviceInfo.put("model", Build.MODEL);
		if (Build.MANUFACTURER != null)
			deviceInfo.put("manufacturer", Build.MANUFACTURER);
		if (Build.BOARD != null)
			deviceInfo.put("board", Build.BOARD);
		if (Build.BRAND != null)
			deviceInfo.put("brand", Build.BRAND);
		if (Build.PRODUCT != null)
			deviceInfo.put("product", Build.PRODUCT);
		if (Build.VERSION.RELEASE != null)
			deviceInfo.put("osVersion", Build.VERSION.RELEASE);

		deviceInfo.put("output", new AudioInfo(context));
		deviceInfo.put("micStatus", microphoneStatus(context));

		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
		List<Object> sensorList = new ArrayList<Object>(deviceSensors.size());
		for (Sensor sensor : deviceSensors) {
			// A map is added for every sensor even when a getter throws. A failing sensor
			// therefore yields a partial map holding only the keys put before the exception.
			HashMap<String, Object> sensorMap = new HashMap<String, Object>();

			try {
				boolean isDefault = sensorManager.getDefaultSensor(sensor.getType()) == sensor;
				SensorType type = SensorType.fromCode(sensor.getType());
				if (type != null)
					sensorMap.put("key", type.wireName);
				sensorMap.put("isDefault", isDefault);
				sensorMap.put("name", sensor.getName());
				sensorMap.put("type", sensor.getType());
				sensorMap.put("vendor", sensor.getVendor());
				sensorMap.put("version",sensor.getVersion());
				// power, resolution and maximumRange are stored as doubles, while the delay,
				// version and FIFO values stay ints.
				sensorMap.put("power", (double)sensor.getPower());
				sensorMap.put("resolution",(double)sensor.getResolution());
				sensorMap.put("minDelay",sensor.getMinDelay());
				sensorMap.put("maximumRange",(double)sensor.getMaximumRange());
				sensorMap.put("fifoMaxEventCount",sensor.getFifoMaxEventCount());
				sensorMap.put("fifoReservedEventCount",sensor.getFifoReservedEventCount());
				sensorMap.put("maxDelay",sensor.getMaxDelay());
				sensorMap.put("reportingMode",sensor.getReportingMode());
			} catch (Exception e) {
			}

			sensorList.add(sensorMap);
		}

		deviceInfo.put("sensors",sensorList);

		// Storage values start from another copy of baseParams, so the nested map repeats the
		// identity and timestamp keys.
		HashMap<String, Object> storageInfo = new HashMap<String, Object>(baseParams());
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long bytesAvailable;
		// Total internal bytes are block size times block count. For example, 4096-byte blocks ×
		// 1,000,000 blocks = 4,096,000,000 bytes; long arithmetic keeps large volumes from
		// overflowing.
		bytesAvailable = stat.getBlockSizeLong() * stat.getBlockCountLong();
		storageInfo.put("TotalInternalStorage", bytesAvailable);
		stat = new StatFs(Environment.getDataDirectory().getPath());
		// Available bytes count only the blocks free to the app, so this figure is at most the
		// total above.
		bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
		storageInfo.put("AvailableInternalStorage", bytesAvailable);

		// External storage keys are added only when AdUtils.getTotalStorage reports a non-negative
		// value. The helper is called again for each check and for the stored value.
		if (AdUtils.getTotalStorage(context)>=0) {
			storageInfo.put("TotalExternalStorage", AdUtils.getTotalStorage(context));
		}
		if (AdUtils.getTotalStorage(context)>=0) {
			String[] externalStorageDirs = AdUtils.getExternalStorageDirs(context);
			// With no external directories, the available figure is reported as -1; otherwise only
			// the first directory is measured.
			if (externalStorageDirs==null) {
				bytesAvailable = -1;
			}
			else {
				stat = new StatFs(externalStorageDirs[0]);
				bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
			}
			storageInfo.put("AvailableExternalStorage", bytesAvailable);
		}

		deviceInfo.put("storageInfo",storageInfo);

		return deviceInfo;
	}

	/**
	 * Builds the per-session map from baseParams plus values that change during use: Wi-Fi,
	 * microphone, audio output, battery, Bluetooth, brightness, UI mode, permission codes and, on
	 * API 23 and up, audio routes. Like fullDeviceInfo, it may block inside bluetoothInfo and
	 * briefly records from the microphone.
	 */
	public static HashMap<String, Object> sessionInfo(Context context) {
		HashMap<String, Object> sessionInfo = new HashMap<String, Object>(baseParams());

		sessionInfo.put("wifi",wifiInfo(context));
		sessionInfo.put("micStatus", microphoneStatus(context));
		sessionInfo.put("output", new AudioInfo(context));
		sessionInfo.put("battery", new BatteryInfo(context));

		sessionInfo.put("bluetooth", bluetoothInfo(context));

		sessionInfo.put("brightness", screenBrightness(context));

		int currentModeType;
		try {
			UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
			currentModeType = uiModeManager.getCurrentModeType();
		} catch (Exception e) {
			// -1 marks a UI mode that could not be read, for example when the service lookup
			// returns null and the call throws.
			currentModeType = -1;
		}
		sessionInfo.put("uiMode", currentModeType);

		// one character per permission: 1 granted, 0 denied, C not requested
		sessionInfo.put("permissions", permissionStatus(context));

		// Android 23+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// audioSession holds both route maps by reference, so filling availableRoutes and
			// currentRoute below changes what audioSession contains.
			Map<String, Object> audioSession = new HashMap<String, Object>();
			Map<String, Object> availableRoutes = new HashMap<String, Object>();
			Map<String, Object> currentRoute = new HashMap<String, Object>();
			List<Object> outputsPreviousSession = new ArrayList<Object>();
			List<Object> outputs = new ArrayList<Object>();
			List<Object> inputs = new ArrayList<Object>();
			audioSession.put("availableRoute", availableRoutes);
			audioSession.put("currentRoute", currentRoute);
			AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			AudioDeviceInfo[] devicesOut = audioMgr.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
			AudioDeviceInfo[] devicesIn = audioMgr.getDevices(AudioManager.GET_DEVICES_INPUTS);
			// Each device entry carries its product name and its numeric type as a string.
			for (AudioDeviceInfo device : devicesOut) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("name", device.getProductName().toString());
				data.put("type", String.valueOf(device.getType()));
				outputsPreviousSession.add(data);
			}
			for (AudioDeviceInfo device : devicesIn) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("name", device.getProductName().toString());
				data.put("type", String.valueOf(device.getType()));
				inputs.add(data);
			}
			// Empty lists are left out, so with no reported outputs there is no outputs key.
			if (outputsPreviousSession.size()>0) availableRoutes.put("outputs", outputsPreviousSession);
			if (inputs.size()>0) availableRoutes.put("inputs", inputs);
			try {
				MediaRouter mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
				MediaRouter.RouteInfo usedOutput = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO);
				Map<String, Object> current = new HashMap<String, Object>();
				current.put("name",usedOutput.getName());
				// From API 24 the route's device type is reported. Before that, the route category
				// is used, and only when the route has a description.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					current.put("type",String.valueOf(usedOutput.getDeviceType()));
				} else {
					if (usedOutput.getDescription() != null) current.put("type", usedOutput.getCategory());
				}
				outputs.add(current);                             //there's only one selected device
				currentRoute.put("outputs", outputs);
			}
			catch (Exception e) {
				// A routing failure is logged and leaves currentRoute empty, while the available
				// routes are still reported.
				LogHelper.logException(e, LogHelper.newBuilder("getCurrentAudioRoute exception = "), LogLevel.ERRORS, "OblenoSonar");
			}
			// audioSession is attached only when at least one input or output device was listed,
			// whether or not the current route was found.
			if (availableRoutes.size()>0) sessionInfo.put("audioSession", audioSession);
		}
		return sessionInfo;
	}

	/**
	 * Returns a fresh map on each call, so callers can add keys freely and each call takes a new
	 * Timestamp.
	 */
	public static HashMap<String, Object> baseParams() {

		HashMap<String, Object> baseParams = new HashMap<String, Object>();
		baseParams.put("ListenerID", AppConfig2.getListenerId());
		// Stored negated: true when ad tracking is not enabled.
		baseParams.put("LimitAdTracking", !AppConfig2.isAdTrackingEnabled());
		baseParams.put("Timestamp", AdUtils.currentTimeMillis());
		baseParams.put("PlayerID",AppConfig2.getPlayerId());
		baseParams.put("InstallationID", AppConfig2.getInstallationId());
		baseParams.put("SchemaVersion",1);
		baseParams.put("ClientVersion", AppConfig2.getClientVersion());

		return baseParams;
	}

	@SuppressLint("MissingPermission")
	public static Map<String, Object> wifiInfo(Context context) {
		// An empty map means Wi-Fi is off or no connection info was returned, so callers must
		// treat every key as optional.
		Map<String, Object> wifi = new HashMap<String, Object>();
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager.isWifiEnabled()) {
				WifiInfo connectionInfo = wifiManager.getConnectionInfo();
				if (connectionInfo == null) {
					return wifi; //not connected
				}
				SupplicantState supplicantState = connectionInfo.getSupplicantState();
				NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(supplicantState);
				// The state is recorded for any connection info, even when the device is only
				// scanning or associating.
				wifi.put("state", detailedState.name());
				// Only CONNECTED and OBTAINING_IPADDR count as connected; any other detailed state
				// leaves out the ssid and connected keys.
				boolean connected = detailedState == NetworkInfo.DetailedState.CONNECTED || detailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR;
				if (connected) {
					wifi.put("ssid", connectionInfo.getSSID());
					wifi.put("connected", true);
				}
			}
		} catch (Exception e) {
			Logger.log(LogLevel.ERRORS, "OblenoSonar", LogHelper.newBuilder("getWifi exception = ").append(e.getMessage()).toString());
			// On failure the map holds connected=false plus whatever keys were put before the
			// exception.
			wifi.put("connected", false);
		}
        return wifi;
    }

	/**
	 * Returns the system brightness setting divided by 255; for example, 255 gives 1.0 and 64
	 * gives about 0.251. When the setting cannot be read, the result is 0.
	 */
	public static double screenBrightness(Context context) {
		double brightness = 0;
		try {
			int systemBrightness = android.provider.Settings.System.getInt(
					context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			brightness = systemBrightness;
		} catch (Exception localException) {
		}
		// Floating-point division, because brightness is a double; integer division would turn
		// every value below 255 into 0.
		return brightness / 255;
	}

    /**
     * Checks the record permission first. It then tests availability by actually starting a
     * recording at 44100 Hz, mono, 16-bit PCM and reading one buffer.
     */
    public static int microphoneStatus(Context context) {
        // 1 - unavailable, 2 - permission not granted, 3 - available
        int recordPermission = context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (recordPermission!= PackageManager.PERMISSION_GRANTED) {
            return 2;
        }
        else {
            AudioRecord recorder = null;

            boolean available = false;
            try {
                // Minimum buffer size for the chosen format; the same number serves as the
                // recorder's buffer size, the array length and the read size.
                int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                recorder = new AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        44100,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize);
                recorder.startRecording();
                short[] audioBuffer = new short[bufferSize];
// n - ERROR_INVALID_OPERATION, ERROR_BAD_VALUE, or length of the data read
                int n = recorder.read(audioBuffer, 0, bufferSize);
                // A read of zero or an invalid-operation result counts as unavailable; any other
                // result, such as a positive sample count, counts as available.
                if (n == AudioRecord.ERROR_INVALID_OPERATION || n == 0) available = false;
                else available = true;
            } catch (Exception e) {
                available = false;
            } finally {
                // Release runs even when construction or start failed; if the recorder was never
                // created, the resulting exception is swallowed here.
                try {
                    recorder.release();
                } catch (Exception e) {
                }
            }
            if (available) return 3;
            else return 1;
        }
    }

    /**
     * Encodes permission states as one character per permissionMap entry, in the map's insertion
     * order. For each entry, the first requested permission whose lower-case name contains the
     * entry's permission name decides the code: 1 if granted, 0 if denied, C if nothing matched.
     * For example, an app that requests and holds only RECORD_AUDIO yields "CCC11CCCCC", where the
     * second 1 is the extra character before the fifth entry. Returns an empty string when the app
     * requests no permissions or the lookup throws.
     */
    public static String permissionStatus(Context context) {
        String result = "";
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions!=null) {
                StringBuilder builder = new StringBuilder();
                // counter is 1-based, so the check below fires just before the fifth entry's code
                // is written.
                int counter = 1;
                for (Map.Entry<String,String> stringStringEntry : permissionMap.entrySet()) {
                    // an extra "1" is written before the fifth entry
                    if (counter == 5) builder.append("1");
                    String systemName = stringStringEntry.getValue();
                    String code = "C";
                    for (String permName : info.requestedPermissions) {
                        // Case-insensitive substring match, so any requested name that contains
                        // the system name also matches.
                        if (permName.toLowerCase(Locale.ROOT).contains(systemName.toLowerCase(Locale.ROOT))) {
                            // checkPermission is asked about this process's pid and uid; any
                            // result other than DENIED is written as granted.
                            if (context.checkPermission(permName, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED)
                                code = "0";
                            else
                                code = "1";
                            break;
                        }
                    }

                    builder.append(code);

                    counter++;
                }

                result = builder.toString();
            }
        } catch (Exception e) {
            LogHelper.logException(e, LogHelper.appendException(e, new StringBuilder(), ": "), LogLevel.ERRORS, "OblenoSonar");
        }
        return result;
    }

    /**
     * Values are the Android permission names that permissionStatus matches against. The insertion
     * order of this LinkedHashMap fixes each permission's position in the status string, so
     * reordering or inserting entries changes the meaning of every later position.
     */
    public static Map<String,String> permissionMap = new LinkedHashMap<String, String>(){{
        put("location",Manifest.permission.ACCESS_COARSE_LOCATION);
        put("location_advanced",Manifest.permission.ACCESS_FINE_LOCATION);
        put("storage",Manifest.permission.WRITE_EXTERNAL_STORAGE);
        put("microphone",Manifest.permission.RECORD_AUDIO);
        put("calendar",Manifest.permission.WRITE_CALENDAR);
        put("contacts",Manifest.permission.WRITE_CONTACTS);
        put("camera",Manifest.permission.CAMERA);
        put("phone",Manifest.permission.CALL_PHONE);
        put("phone_state",Manifest.permission.READ_PHONE_STATE);
    }};

	/**
	 * Returns false when the audio service is unavailable or the query throws.
	 */
	public static boolean isHeadsetPlugged(Context context) {
		boolean plugged = false;
		try {
			AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			plugged = audio.isWiredHeadsetOn();
		} catch (Exception localException) {
			plugged = false;
		}
		return plugged;
	}

	/**
	 * Reads the sticky battery-changed broadcast; a null receiver registers nothing and only
	 * returns the last broadcast. A full battery counts as charging too, and a missing status
	 * stays -1, which gives false.
	 */
	public static boolean isCharging(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = -1;
        try {
            status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        } catch (Throwable t) {
            // ignore and status will just stay -1
        }

        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        return isCharging;
    }

    /**
     * Battery charge as level divided by scale; for example, 45 of 100 gives 0.45. A missing extra
     * or a zero scale gives 0 rather than a negative value or a division by zero.
     */
    public static double batteryLevel(Context context) {
        // With a null receiver this returns the sticky intent or null. A null intent throws in the
        // reads below, and the catches turn that into -1.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = -1;
        try {
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        } catch (Throwable t) {
            // ignore and level will just stay -1
        }
        int scale = -1;
        try {
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        } catch (Throwable t) {
            // ignore and scale will just stay -1
        }
        if (level == -1 || scale == -1 || scale == 0) return 0;
        else return ((double)level) / ((double)scale);
    }

	/**
	 * Maps the plug extra to a fixed name. -1 from a missing extra, 0, or any unlisted value is
	 * reported as BATTERY_UNPLUGGED.
	 */
	public static String powerSource(Context context) {
		Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int chargePlug = -1;
		try {
			chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		} catch (Throwable t) {
			// ignore and chargePlug will just stay -1
		}
		switch (chargePlug) {
			case BatteryManager.BATTERY_PLUGGED_AC:
				return "BATTERY_PLUGGED_AC";
			case BatteryManager.BATTERY_PLUGGED_USB:
				return "BATTERY_PLUGGED_USB";
			case BatteryManager.BATTERY_PLUGGED_WIRELESS:
				return "BATTERY_PLUGGED_WIRELESS";
			default:
				return "BATTERY_UNPLUGGED";
		}
	}

	/**
	 * Returns null rather than an empty map when the network operator name is null or empty, and
	 * callers check for that null. In a returned map, the name is never empty and the country
	 * falls back to "".
	 */
	public static HashMap<String, String> carrierInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = telephonyManager.getNetworkOperatorName();
        // Country ISO code
        String countryCode = telephonyManager.getSimCountryIso();
        if (carrierName != null && !carrierName.isEmpty()) {
            HashMap<String, String> carrierInfo = new HashMap<String, String>();
            carrierInfo.put("name", carrierName);
            carrierInfo.put("country", countryCode != null ? countryCode : "");
            return carrierInfo;
        } else return null;
    }

    /**
     * Collects adapter state, adapter name, a headset/A2DP connection flag and one map per bonded
     * device. Off the main thread, it then asks each fully connected profile for its connected
     * devices and marks matching entries with connected and profile keys. The listener writes into
     * bluetoothDeviceList on the main thread while this method waits on the latch.
     */
    public static HashMap<String, Object> bluetoothInfo(Context context) {
		HashMap<String, Object> bluetoothInfo = new HashMap<String, Object>();
		final List<Object> bluetoothDeviceList = new ArrayList<Object>();
		Set<BluetoothDevice> devices = null;
		final CountDownLatch latch = new CountDownLatch(1);
		try {
			final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			// A connecting state counts as connected here, for both the headset and A2DP profiles.
			boolean isConnected = adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED ||
					adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTING ||
					adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED ||
					adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTING;

			bluetoothInfo.put("connected", isConnected);

			bluetoothInfo.put("state", bluetoothStateName(adapter.getState()));
			bluetoothInfo.put("deviceName", (adapter.getName() != null) ? adapter.getName() : "");

			devices = adapter.getBondedDevices();
			if (devices.size() > 0) {
				for (BluetoothDevice device : devices) {
					// A device whose class or other getters throw is skipped, without affecting
					// the other devices.
					try {
						HashMap<String, Object> bluetoothDevice = new HashMap<String, Object>();
						bluetoothDevice.put("name", device.getName());
						String btClass;
						// Only audio/video device classes get names; every other class is written
						// as its numeric value in string form.
						switch (device.getBluetoothClass().getDeviceClass()) {
							case AUDIO_VIDEO_CAMCORDER:
								btClass = "AUDIO_VIDEO_CAMCORDER";
								break;
							case AUDIO_VIDEO_CAR_AUDIO:
								btClass = "AUDIO_VIDEO_CAR_AUDIO";
								break;
							case AUDIO_VIDEO_HANDSFREE:
								btClass = "AUDIO_VIDEO_HANDSFREE";
								break;
							case AUDIO_VIDEO_HEADPHONES:
								btClass = "AUDIO_VIDEO_HEADPHONES";
								break;
							case AUDIO_VIDEO_HIFI_AUDIO:
								btClass = "AUDIO_VIDEO_HIFI_AUDIO";
								break;
							case AUDIO_VIDEO_LOUDSPEAKER:
								btClass = "AUDIO_VIDEO_LOUDSPEAKER";
								break;
							case AUDIO_VIDEO_MICROPHONE:
								btClass = "AUDIO_VIDEO_MICROPHONE";
								break;
							case AUDIO_VIDEO_PORTABLE_AUDIO:
								btClass = "AUDIO_VIDEO_PORTABLE_AUDIO";
								break;
							case AUDIO_VIDEO_SET_TOP_BOX:
								btClass = "AUDIO_VIDEO_SET_TOP_BOX";
								break;
							case AUDIO_VIDEO_UNCATEGORIZED:
								btClass = "AUDIO_VIDEO_UNCATEGORIZED";
								break;
							case AUDIO_VIDEO_VCR:
								btClass = "AUDIO_VIDEO_VCR";
								break;
							case AUDIO_VIDEO_VIDEO_CAMERA:
								btClass = "AUDIO_VIDEO_VIDEO_CAMERA";
								break;
							case AUDIO_VIDEO_VIDEO_CONFERENCING:
								btClass = "AUDIO_VIDEO_VIDEO_CONFERENCING";
								break;
							case AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
								btClass = "AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER";
								break;
							case AUDIO_VIDEO_VIDEO_GAMING_TOY:
								btClass = "AUDIO_VIDEO_VIDEO_GAMING_TOY";
								break;
							case AUDIO_VIDEO_VIDEO_MONITOR:
								btClass = "AUDIO_VIDEO_VIDEO_MONITOR";
								break;
							case AUDIO_VIDEO_WEARABLE_HEADSET:
								btClass = "AUDIO_VIDEO_WEARABLE_HEADSET";
								break;
							default:
								btClass = String.valueOf(device.getBluetoothClass().getDeviceClass());
						}
						bluetoothDevice.put("bluetoothClass", btClass);
						bluetoothDevice.put("address", device.getAddress());
						bluetoothDeviceList.add(bluetoothDevice);
					} catch (Exception e) { }
				}
			}
			final List<Integer> ids = new ArrayList<Integer>();
			ids.add(BluetoothProfile.A2DP);
			ids.add(BluetoothProfile.HEADSET);
			ids.add(BluetoothProfile.GATT);
			ids.add(BluetoothProfile.GATT_SERVER);
			// SAP is added to the queried profiles only from API 23.
			if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) ids.add(BluetoothProfile.SAP);

			final List<Integer> selectedIds = new ArrayList<Integer>();
			for (Integer id : ids) {
				// Only fully connected profiles are proxied; connecting ones count toward the
				// connected flag above but are not queried.
				boolean isConnectedCurrentProfile = adapter.getProfileConnectionState(id) == BluetoothProfile.STATE_CONNECTED;

				if (isConnectedCurrentProfile) {
					selectedIds.add(id);
				}
			}

			// Runs once per requested profile. It marks devices and closes that proxy before
			// deciding whether to release the latch, so each proxy is closed on its own callback.
			BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
				@Override
				public void onServiceConnected(int profile, BluetoothProfile proxy) {
					List<BluetoothDevice> devices = proxy.getConnectedDevices();
					if (devices.size() != 0) {
						for (BluetoothDevice bluetoothDevice : devices) {
							for (Object deviceObj : bluetoothDeviceList) {
								Map<String, Object> device = (Map<String, Object>) deviceObj;
								// Matching uses contains on the address strings, so an entry is
								// marked when its stored address occurs within the connected
								// device's address; the profile name comes from
								// bluetoothProfileName.
								if (bluetoothDevice.getAddress().contains((String)device.get("address"))) {
									device.put("connected",true);
									device.put("profile", bluetoothProfileName(profile));
								}
							}
						}
					}
					adapter.closeProfileProxy(profile, proxy);
					// the last requested profile releases the waiting caller
					if (profile == selectedIds.get(selectedIds.size() - 1)) {
						latch.countDown();
					}
				}

				@Override
				public void onServiceDisconnected(int profile) {
				}
			};
			// Callbacks arrive on the main thread, so profiles are not queried from it.
			if (Looper.myLooper() == Looper.getMainLooper()) selectedIds.clear();
			for (Integer id : selectedIds) {
				// A refused proxy request never produces a callback, so the latch is counted down
				// here instead.
				if (!adapter.getProfileProxy(context, serviceListener, id)) latch.countDown();
			}
			// Blocks the calling thread with no timeout until that last callback arrives or a
			// proxy request is refused. It waits only when at least one profile was connected and
			// the caller is off the main thread; otherwise the method returns at once.
			if (selectedIds.size()>0) latch.await();
		} catch (Throwable t) {
			// Any failure, including a missing adapter or an interrupted wait, reports the state
			// as unknown, because -1 falls to the default case of bluetoothStateName.
			bluetoothInfo.put("state", bluetoothStateName(-1));
			Logger.log(LogLevel.ERRORS, "OblenoSonar", "getBluetoothDevices exception = " + t);
		}
		// Devices gathered before a failure are still returned.
		if (bluetoothDeviceList.size() > 0) bluetoothInfo.put("devices", bluetoothDeviceList);

		return bluetoothInfo;
	}

	/**
	 * Turns profile ids into the names written by the listener's profile key; unlisted ids are
	 * returned as their number.
	 */
	public static String bluetoothProfileName(int i) {
		switch (i){
			case 1: return "HEADSET";
			case 2: return "A2DP";
			case 3: return "HEALTH";
			case 7: return "GATT";
			case 8: return "GATT_SERVER";
			case 10: return "SAP";
			default: return String.valueOf(i);
		}
	}

	/**
	 * Two code groups that do not overlap share one switch: 10 to 13 give the on/off words and 0
	 * to 3 the connection words. Anything else, including the -1 passed on failure, becomes
	 * "unknown".
	 */
	public static String bluetoothStateName(final int i) {
        switch (i){
            case 12: return "on";
            case 10: return "off";
            case 11: return "turning_on";
            case 13: return "turning_off";
            case 0: return "disconnected";
            case 1: return "connecting";
            case 2: return "connected";
            case 3: return "disconnecting";
            default: return "unknown";
        }
    }
}
