/*
 * Static helpers that build log text in a StringBuilder and log it, together with a caught
 * exception's stack trace, through Logger.
 */
package util;

import android.util.Log;

import logging.LogLevel;
import logging.Logger;

/**
 * Builds the SDK's log messages and logs a caught exception with one: start a message, append an
 * exception's class and message after a separator, and log an exception with its message at a
 * level under a tag.
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder appendMessage(String start, String more) {
        return newBuilder(start).append(more);
    }

    public static StringBuilder appendException(Throwable e, StringBuilder message, String separator) {
        // Appends the exception's fully qualified class name, then the separator, then its
        // message; a null message is appended as the text "null". The same builder is returned, so
        // calls can be chained.
        return message.append(e.getClass().getName()).append(separator).append(e.getMessage());
    }

    public static void logException(Throwable e, StringBuilder message, LogLevel level, String tag) {
        // Concatenation turns the builder into text, and a newline plus the whole stack trace from
        // Log.getStackTraceString follows it.
        Logger.log(level, tag, message + "\n" + Log.getStackTraceString(e));
    }
}
