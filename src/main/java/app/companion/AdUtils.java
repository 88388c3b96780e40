/*
 * Static helpers for the ad code: URL macro and query handling, time parsing, base64 and gzip
 * decoding, stream reading, number rounding and formatting, app and device lookups, vibration,
 * sound and notifications. AdFetcher calls readStream to turn a non-image response body into text.
 * The only shared state is the importancePriorities map, which is filled once when the class loads
 * and read by showNotification. Many helpers that parse input or call the platform catch their own
 * exceptions, log them and return a fallback such as "", null, -1, false, "NA" or "Unknown".
 * readStream and jsonToMap pass their checked exceptions to the caller instead.
 */
package app.companion;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Display;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.LogLevel;
import logging.Logger;
import util.LogHelper;

/**
 * Static util methods
 *
 */

public class AdUtils {

    // practically a static variable, assigned once on class initialization
    @TargetApi(Build.VERSION_CODES.O)
    public static Map<Integer, Integer> importancePriorities = new HashMap<Integer, Integer>() {
        {
            // Maps each channel importance level from Android O onward to the older
            // per-notification priority constant, so a builder can get a matching priority. The
            // two lowest levels are given values one and two steps below the default priority.
            put(NotificationManager.IMPORTANCE_HIGH, Notification.PRIORITY_MAX);
            put(NotificationManager.IMPORTANCE_DEFAULT, Notification.PRIORITY_DEFAULT);
            put(NotificationManager.IMPORTANCE_LOW, Notification.PRIORITY_DEFAULT - 1);
            put(NotificationManager.IMPORTANCE_MIN, Notification.PRIORITY_DEFAULT - 2);
        }
    };

    /**
     * @param url url with macros {timestamp} and {random}
     * @return String with replaced macros
     */
    public static String replaceMacros(String url) {
        // Both macro forms, square brackets and braces, match in any letter case. Every timestamp
        // occurrence gets the same millisecond value, and every random occurrence gets the same
        // number from 0 to 99999. Example: "x?t={timestamp}&r=[Random]" has both macros replaced.
        return url
            .replaceAll("(?i:\\[TIMESTAMP\\]|\\{TIMESTAMP\\})", new Date().getTime() + "")
            .replaceAll("(?i:\\[RANDOM\\]|\\{RANDOM\\})", new Random().nextInt(100000) + "");
    }

    /**
     * Plays the system's default notification sound once. A failure, such as a missing ringtone,
     * is logged and the call returns without playing anything.
     */
    public static void playDefaultRingtone(Context context) {
        try {
            RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
        } catch (Exception e) {
            LogHelper.logException(e,
                LogHelper.appendException(e, new StringBuilder(), ": "), LogLevel.ERRORS, "InteractiveAds");
        }
    }

    /**
     *
     * @param timeString "hh:MM:ss[.xxx]", where milliseconds can be added optionally
     * @return seconds as integer; if time string is not in a valid format, returns -1;
     * If input is null, returns 0;
     */
    public static int parseTimeToSeconds(String timeString) {
        // Only null input gives 0. Any non-null input that is not in the expected shape gives -1.
        if(timeString != null) {
            String[] timeArray = timeString.split(":");
            if (timeArray.length != 3) return -1;
            // A fractional part after the seconds is dropped without rounding. Example:
            // "01:02:03.999" is treated as "01:02:03".
            boolean removedMs = timeArray[2].indexOf(".") != -1;
            timeArray[2] =  removedMs ? timeArray[2].substring(0, timeArray[2].indexOf(".")) : timeArray[2];
            for (String timePart:timeArray) {
                // Each of the three parts must be exactly two characters, so "1:02:03" gives -1
                // even though it is readable.
                if (timePart.trim().length() != 2) return -1;
            }

            // Minutes and seconds may be at most 59. Hours may go up to 24, so "24:59:59" is
            // accepted.
            if (Integer.parseInt(timeArray[1]) > 59 ||
                    Integer.parseInt(timeArray[2]) > 59 || Integer.parseInt(timeArray[0]) > 24) {
                return -1;
            }

            // Example: "01:02:03" gives 1*3600 + 2*60 + 3 = 3723.
            return Integer.parseInt(timeArray[0]) * 3600 + Integer.parseInt(timeArray[1]) * 60 +
                    Integer.parseInt(timeArray[2]);
        }
        return 0;
    }

    public static String removeNewlines(String str) {
        if (str == null) {
            return null;
        }
        // Outer whitespace is trimmed first, and then every CR and LF inside the string is
        // removed. Example: " a\r\nb " becomes "ab".
        str = str.trim();
        return str.replaceAll("(\\r|\\n)", "");
    }

    /**
     * Decodes a base64 string. Supports gzip encoded.
     * Gzip base64 string starts with "gzip_"
     *
     * @param encoded base64 text, optionally prefixed with "gzip_"
     * @return decoded text, or an empty string if decoding fails
     */
    public static String decodeBase64(String encoded) {
        String base64Decoded = "";
        try {
            // The text after the "gzip_" prefix goes through base64 decoding twice and is then
            // gunzipped. A value without the prefix is base64-decoded only once.
            if (encoded.startsWith("gzip_")) {

                byte[] gzipped = Base64.decode(encoded.substring(5), Base64.DEFAULT);
                byte[] decoded = Base64.decode(gzipped, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(decoded);
                GZIPInputStream gis = new GZIPInputStream(bais, 32);

                ByteArrayOutputStream sb = new ByteArrayOutputStream();
                byte[] data = new byte[32];
                int bytesRead;
                while ((bytesRead = gis.read(data)) != -1) {
                    // The bytes are collected first and turned into text once with the platform
                    // charset, so a multi-byte character that spans two chunks stays whole.
                    sb.write(data, 0, bytesRead);
                }

                gis.close();
                bais.close();
                // The gzip branch returns from here. The plain branch falls through to the shared
                // return. If either branch throws, including on null input, the result is "".
                return new String(sb.toByteArray());
            } else {
                byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
                base64Decoded = new String(decoded);
            }
        } catch (Exception e) {
            LogHelper.logException(e,
                LogHelper.appendException(e, new StringBuilder(), ": "), LogLevel.ERRORS, "InteractiveAds");
        }
        return base64Decoded;
    }

    public static double roundDouble(double value, int places) {
        if (places < 0) {
            places = 0;
        }

        // HALF_UP rounds a tie away from zero. Example: 2.5 with 0 places gives 3.0, and 3.14159
        // with 2 places gives 3.14. A negative place count is treated as 0.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public static int clampInt(int value, int min, int max) {
        // Example: clampInt(15, 0, 10) gives 10 and clampInt(-3, 0, 10) gives 0. The result is
        // only meaningful when min is not greater than max.
        return Math.max(min, Math.min(max, value));
    }

    public static int dpToPx(int dps, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The result is rounded after the multiply, so with a density of 1.5, 10 dp gives 15 px.
        return Math.round(dps * density);
    }

    public static long clampLong(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Generate unique id, using current time and a random Long value
     * @return timestamp.randomValue
     */
    public static String generateId() {
        Random random = new Random();
        // The ID is the current Unix time in seconds, a dot, and the absolute value of a random
        // long taken modulo 111111. Example: "1700000000.4821". Two calls in the same second rely
        // on the random part to differ.
        return AdUtils.currentTimeSeconds() + "." + (Math.abs(random.nextLong()) % 111111);
    }

    public static String getAppVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // The result has the form "versionName:versionCode". When the package lookup fails,
            // "NA" is returned instead.
            return info.versionName + ":" + info.versionCode;
        } catch (Exception ex) {
            LogHelper.logException(ex,
                    LogHelper.newBuilder("Could not decorate url with appVers with reason:"), LogLevel.ERRORS, "OblenoSDK");
            return "NA";
        }
    }

    /**
     * Returns app name
     * @param context context
     * @param packageManager pkgManager
     * @return app name
     */
    public static String getAppName(Context context, PackageManager packageManager) {
        ApplicationInfo info = null;
        try {
            // The lookup uses the calling context's own package name. If it cannot be found, the
            // label falls back to "Unknown".
            info = packageManager
                .getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(LogLevel.ERRORS, "InteractiveAds", LogHelper.newBuilder("Package name not found: ").append(e.getMessage()).toString());
        }
        return (String) (info != null ? packageManager.getApplicationLabel(info) : "Unknown");
    }

    /**
     * Read all the contents from an input stream.
     *
     * @param stream     InputStream to read from
     * @param bufferSize Size of in-memory buffer
     * @param enc        Encoding of the stream
     * @return String containing the stream data
     * @throws IOException if reading or closing the stream fails
     */
    public static String readStream(final InputStream stream, final int bufferSize,
                                    final String enc) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // bufferSize only sets how many bytes are read per call. The whole stream is gathered in
        // memory whatever its length.
        byte[] buffer = new byte[bufferSize];
        int offset = -1;
        while ((offset = stream.read(buffer)) != -1) {
            baos.write(buffer, 0, offset);
        }

        // All bytes are decoded into text in one step using enc, so a multi-byte character that
        // spans two reads stays whole.
        String data = baos.toString(enc);
        baos.close();
        // The caller's stream is closed here after it has been fully read.
        stream.close();

        return data;
    }

    public static String appendQueryParam(String url, String queryParam) {
        String finalUrl = url;
        String appender = "?";
        // A null or empty url is returned as it is, and so is a url that java.net.URL cannot
        // parse.
        if (url != null && url.length() > 0) {
            try {
                String query = new URL(url).getQuery();
                if (query != null && query.length() > 0) {
                    if (!url.substring(url.length() - 1).equalsIgnoreCase("&")) {
                        appender = "&";
                    } else {
                        appender = "";
                    }
                } else {
                    if (url.substring(url.length() - 1).equalsIgnoreCase("?")) {
                        appender = "";
                    }
                }
                finalUrl = url + appender + queryParam;
            } catch (Exception ex) {
                // Do nothing
            }
        }
        return finalUrl;
    }

    /**
     * Returns merged ArrayList of two ArrayList each containing the same type.
     *
     * @param list1 The first ArrayList to be merged
     * @param list2 The second ArrayList to be merged
     * @return Merged ArrayList containing all elements of both lists
     */
    public static ArrayList mergeLists(ArrayList list1, ArrayList list2) {
        ArrayList mergedList;
        // If either list is null or empty, the other list is returned as the same object, not a
        // copy. When both are empty, list2 is returned, which may be null. Only two non-empty
        // lists produce a new list.
        if (!isNotEmpty(list1) || !isNotEmpty(list2)) {
            if (isNotEmpty(list1)) {
                mergedList = list1;
            } else {
                mergedList = list2;
            }
        } else {
            mergedList = new ArrayList();
            mergedList.addAll(list1);
            mergedList.addAll(list2);
        }
        return mergedList;
    }

    public static Map<String, String> jsonToMap(JSONObject json) throws JSONException {
        Map<String, String> retMap = new HashMap<String, String>();

        // Only top-level keys are copied. Each value is read with getString, and a JSONException
        // from it goes to the caller.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            retMap.put(key, json.getString(key));
        }

        return retMap;
    }

    @SuppressLint("MissingPermission")
    public static void vibrate(Context context, int duration) {
        // A zero or negative duration is replaced by a default of 500 ms.
        if (duration <= 0) {
            duration = 500; //default time of vibration
        }

        try {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            // On Android O and newer, a one-shot effect at default amplitude is used, with alarm
            // usage attributes. Older versions use the plain millisecond vibrate call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // is O or newer
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
                v.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE), audioAttributes);
            } else {
                // is older than O
                v.vibrate(duration);
            }
        } catch (Exception e) {
            LogHelper.logException(e,
                LogHelper.appendException(e, new StringBuilder(), ": "), LogLevel.ERRORS, "InteractiveAds");
        }
    }

    public static void showNotification(final Context context, final String contentText, final String title, final String imageUrl, final int iconRes, final NotificationChannel channel) {
        // The work runs on the AsyncTask thread pool because downloading the large icon image is
        // blocking network I/O.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            Bitmap bitmap;
            String notificationTitle;
            NotificationManager notificationManager;
            PackageManager packageManager;


            {
                this.bitmap = null;
                this.notificationTitle = null;

                // The instance initializer runs on the calling thread when the Runnable is
                // created. So the package and notification managers are fetched before the
                // background work begins.
                this.packageManager = context.getPackageManager();
                this.notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            }

            @Override
            public void run() {

                try {

                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        try {
                            // A failed image download is logged only, and the notification is
                            // still shown without a large icon.
                            bitmap = BitmapFactory.decodeStream(new URL(imageUrl).openConnection().getInputStream());
                        } catch (Exception e) {
                            Logger.log(LogLevel.ERRORS, "InteractiveAds", "Error getting notification bitmap: " + e.getMessage());
                        }
                    }

                    // An empty or null title is replaced by the app's label from getAppName.
                    notificationTitle = (title != null && !title.isEmpty()) ? title : AdUtils.getAppName(context, packageManager);


                    Notification.Builder builder = new Notification.Builder(context);


                    if (contentText != null && !contentText.isEmpty()) {
                        builder.setContentText(contentText);
                    }


                    builder.setContentTitle(notificationTitle);

                    if (bitmap != null) {
                        builder.setLargeIcon(bitmap);
                    }

                    // A positive iconRes is used as the small icon. Otherwise the app's own
                    // launcher icon from its ApplicationInfo is tried.
                    if (iconRes > 0) {
                        builder.setSmallIcon(iconRes);
                    } else {
                        try {
                            builder.setSmallIcon(packageManager.getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA).icon);
                        } catch (Exception e) {
                            Logger.log(LogLevel.ERRORS, "InteractiveAds", "Error setting notification icon: " + e.getMessage());

                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        if (channel != null) {
                            builder.setChannelId(channel.getId());
                            // The channel's importance is turned into a priority through
                            // importancePriorities, so the importance must be one of the four
                            // levels in that map.
                            builder.setPriority(importancePriorities.get(channel.getImportance()));
                        }
                    }


                    // The current millisecond time is cut to an int and 0 to 99 is added. This ID
                    // serves both as the PendingIntent request code and as the notification ID, so
                    // each call gets its own notification and intent instead of updating an
                    // earlier one.
                    int randomId = (int) Math.round(System.currentTimeMillis()) + (int) (Math.random() * 100);
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
                    // Tapping the notification reopens the app's launch activity, clearing any
                    // activities above it and reusing an existing instance on top.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // FLAG_IMMUTABLE is added from Android M onward, next to
                        // FLAG_UPDATE_CURRENT.
                        pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
                    }
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, randomId, launchIntent, pendingFlags);
                    builder.setContentIntent(pendingIntent);
                    builder.setAutoCancel(true);
                    notificationManager.notify(randomId, builder.build());
                } catch (Throwable throwable) {
                    LogHelper.logException(throwable,
                        LogHelper.appendException(throwable, LogHelper.newBuilder("Error showing notification with reason: "), ": "), LogLevel.ERRORS, "InteractiveAds");
                }

            }
        });
    }

    /**
     * Reads a public static boolean field by name from the BuildConfig class in the app's package,
     * using reflection. It returns false if the class or field is missing or the value is not a
     * Boolean.
     */
    public static boolean getBuildConfigBoolean(Context context, String fieldName) {
        boolean value = false;

        try {
            // Reads a boolean field of the app's generated BuildConfig class
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            value = (Boolean) field.get(null);
        } catch (Exception e) {
            LogHelper.logException(e,
                LogHelper.appendException(e, new StringBuilder(), ": "), LogLevel.ERRORS, "InteractiveAds");
        }

        return value;
    }

    public static boolean isSimReady(TelephonyManager telephonyManager) {
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Returns a boolean identifying whether an input String is valid for use.
     *
     * @param value Input String to be checked
     * @return Boolean indicating whether String could be used or not
     */
    public static boolean isValidString(String value) {
        boolean result = false;

        // Returns true only for a non-null string with at least one non-whitespace character.
        // Example: "  \t" gives false.
        if ((value != null) && (!value.equals(""))) {
            // Only whitespace?
            String noWhitespace = value.replaceAll("\\s", "");
            if (!noWhitespace.isEmpty()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Checks if an ArrayList is not empty
     *
     * @param list ArrayList to be checked
     * @return true if ArrayList is not empty
     */
    public static boolean isNotEmpty(ArrayList list) {
        return list != null && list.size() > 0;
    }

    /**
     * Returns {width, height} in pixels of the activity's default display.
     */
    public static int[] getScreenSize(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();

        int[] dMetrics = new int[2];
        display.getSize(size);
        dMetrics[0] = size.x;
        dMetrics[1] = size.y;

        return dMetrics;
    }

    public static long currentTimeSeconds() {
        // Integer division drops the fraction, so 1999 ms gives 1 second.
        return currentTimeMillis() / 1000L;
    }

    public static String formatDouble(double value, int places) {
        String result = null;

        try {
            if (places < 0) {
                places = 0;
            }

            // Example: 3 places builds "%.3f". Locale.US keeps "." as the decimal mark whatever
            // the device locale, so 3.14159 gives "3.142".
            String format = "%." + places + "f";
            result = String.format(Locale.US, format, value);
        } catch(Exception ignore){
              }

        return result == null ? "" : result;
    }

    public static boolean isValidUrl(String urlString) {
        boolean result = true;

        try {
            // Only the URL syntax and a known protocol are checked. Nothing is connected, and null
            // gives false.
            new URL(urlString);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Get all external storage dirs from context param.
     *
     * @param context Context
     * @return array containing all secondary storge dirs, except for the primary one.
     */
    public static String[] getExternalStorageDirs(Context context) {
        try {
            File[] dirs = context.getExternalFilesDirs(null);
            // When the app has one external files directory or none, there are no secondary ones
            // and null is returned. The array has one slot fewer than the number of directories.
            // It is filled with the paths that do not contain the primary emulated storage path.
            if (dirs.length > 1) {
                String[] result = new String[(dirs.length - 1)];
                int index = 0;
                for (File dir : dirs) {
                    if (!dir.getAbsolutePath().contains("/storage/emulated/0/")) {
                        result[index++] = dir.getAbsolutePath();
                    }
                }
                return result;
            } else {
                return null;
            }
        } catch (Throwable throwable) {
            //empty catch by design
            return null;
        }
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Gets total storage for primary and secondary storage dirs.
     *
     * @param context Context
     * @return total storage
     */
    public static long getTotalStorage(Context context) {
        // Only the first entry returned by getExternalStorageDirs is measured, as its block count
        // times its block size in bytes. The result is -1 when there are no secondary directories.
        String[] dirs = getExternalStorageDirs(context);
        long result = -1;

        if (dirs != null) {
            int index = 0;
            StatFs stat1 = new StatFs(dirs[index]);
            long blockSize1 = stat1.getBlockSizeLong();
            long trueTotal = stat1.getBlockCountLong();
            long total = trueTotal * blockSize1;
            result = total;
        }

        return result;
    }

    public static ArrayList<String> jsonArrayToList(String jsonArray) {
        try {
            JSONArray array = new JSONArray(jsonArray);
            ArrayList<String> tempList = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                // Each element becomes its toString form, so nested objects and numbers become
                // their JSON text. A parse failure is logged and null is returned.
                tempList.add(array.get(i).toString());
            }

            return tempList;
        } catch (Exception e) {
            LogHelper.logException(e, LogHelper.newBuilder("populateArrayListFromJsonArray failed with exception: "), LogLevel.ERRORS, "InteractiveAds");
            return null;
        }
    }

    public static int getUiModeType(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Returns one of the UiModeManager UI_MODE_TYPE constants, such as normal or television.
        return uiModeManager.getCurrentModeType();
    }

}
