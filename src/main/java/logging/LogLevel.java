/*
 * Maps each SDK log level to the android.util.Log priority that Logger.log writes with, from ERROR
 * down to DEBUG.
 */
package logging;

import android.util.Log;

/**
 * Level of an SDK log line, with the android.util.Log priority it is written at.
 */
public enum LogLevel {
    ERRORS(Log.ERROR),
    DEVELOPER_ERRORS(Log.WARN),
    INFORMATIONAL(Log.INFO),
    NETWORK_REQUESTS(Log.DEBUG);

    final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
