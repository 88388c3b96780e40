/*
 * Static helpers that all end in Log.println at the level's priority. Every logEvent variant
 * funnels into the six-argument logEvent, which formats "[CATEGORY] event: message" and appends
 * the map's text when data is given. logWithDetails uses its own format without an event name.
 */
package logging;

import android.util.Log;

import java.util.Map;

/**
 * The SDK's log: plain lines, and named events in a category with optional data, written to
 * android.util.Log at the level's priority.
 */
public final class Logger {

    public enum LogCategory {
        APP_LIFE_CYCLE, FETCHING_ADS, CB_ADS, AD_BREAK_DETECTION, REPORTING_ADS, ZC_ACCESS
    }

    private Logger() {
    }

    public static void log(LogLevel level, String tag, String message) {
        Log.println(level.priority, tag, message);
    }

    public static void logEvent(LogLevel level, String tag, String event, LogCategory category) {
        // Passes an empty message and no data, giving e.g. "[FETCHING_ADS] start: ".
        logEvent(level, tag, event, category, "", null);
    }

    public static void logEvent(LogLevel level, String tag, String event, LogCategory category, String message) {
        logEvent(level, tag, event, category, message, null);
    }

    public static void logEvent(LogLevel level, String tag, String event, LogCategory category, String message,
                                Map<String, ?> data) {
        // A null map adds nothing. A map is appended through its toString after a space, e.g.
        // "[CB_ADS] shown: ok {id=1}".
        log(level, tag, "[" + category + "] " + event + ": " + message + (data == null ? "" : " " + data));
    }

    public static void logEventWithData(LogLevel level, String tag, String event, LogCategory category, String message,
                                        Map<String, ?> data) {
        logEvent(level, tag, event, category, message, data);
    }

    public static void logEventMessage(LogLevel level, String tag, String event, LogCategory category, String message) {
        logEvent(level, tag, event, category, message, null);
    }

    public static void logSimpleEvent(LogLevel level, String tag, String event, LogCategory category, String message) {
        logEvent(level, tag, event, category, message, null);
    }

    public static void logDetailed(LogLevel level, String tag, String event, LogCategory category, String message) {
        logEvent(level, tag, event, category, message, null);
    }

    public static void logWithDetails(LogLevel level, String tag, String message, LogCategory category,
                                      Map<String, ?> details) {
        // Details are appended even when null, which prints the word "null".
        log(level, tag, "[" + category + "] " + message + " " + details);
    }
}
