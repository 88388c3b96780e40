package util;

import android.util.Log;

import logging.LogLevel;
import logging.Logger;

/**
 * Builds the SDK's log messages and logs a caught exception with one. The SDK's files call the
 * same three jobs under several names: start a message, append an exception's class and message
 * after a separator, and log an exception with its message at a level under a tag.
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder messageBuilder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder startMessage(String start) {
        return newBuilder(start);
    }

    public static StringBuilder appendMessage(String start, String more) {
        return newBuilder(start).append(more);
    }

    public static StringBuilder appendException(Throwable e, StringBuilder message, String separator) {
        return message.append(e.getClass().getName()).append(separator).append(e.getMessage());
    }

    public static StringBuilder appendThrowable(Throwable e, StringBuilder message, String separator) {
        return appendException(e, message, separator);
    }

    public static StringBuilder appendCause(Throwable e, StringBuilder message, String separator) {
        return appendException(e, message, separator);
    }

    public static StringBuilder appendReason(Throwable e, StringBuilder message, String separator) {
        return appendException(e, message, separator);
    }

    public static StringBuilder appendClassName(Throwable e, StringBuilder message, String separator) {
        return appendException(e, message, separator);
    }

    public static StringBuilder appendErrorName(Throwable e, StringBuilder message, String separator) {
        return appendException(e, message, separator);
    }

    public static StringBuilder appendTypeName(Throwable e, StringBuilder message, String separator) {
        return appendException(e, message, separator);
    }

    public static StringBuilder describeException(Throwable e, StringBuilder message, String separator) {
        return appendException(e, message, separator);
    }

    public static StringBuilder describeThrowable(Throwable e, StringBuilder message, String separator) {
        return appendException(e, message, separator);
    }

    public static StringBuilder exceptionMessage(Throwable e, StringBuilder message, String separator) {
        return appendException(e, message, separator);
    }

    public static StringBuilder throwableMessage(Throwable e, StringBuilder message, String separator) {
        return appendException(e, message, separator);
    }

    public static StringBuilder withMessage(Throwable e, StringBuilder message, String separator) {
        return appendException(e, message, separator);
    }

    public static void logException(Throwable e, StringBuilder message, LogLevel level, String tag) {
        Logger.log(level, tag, message + "\n" + Log.getStackTraceString(e));
    }

    public static void logThrowable(Throwable e, StringBuilder message, LogLevel level, String tag) {
        logException(e, message, level, tag);
    }

    public static void logError(Throwable e, StringBuilder message, LogLevel level, String tag) {
        logException(e, message, level, tag);
    }

    public static void logFailure(Throwable e, StringBuilder message, LogLevel level, String tag) {
        logException(e, message, level, tag);
    }

    public static void logWithMessage(Throwable e, StringBuilder message, LogLevel level, String tag) {
        logException(e, message, level, tag);
    }

    public static void logWithReason(Throwable e, StringBuilder message, LogLevel level, String tag) {
        logException(e, message, level, tag);
    }

    public static void logTypedError(Throwable e, StringBuilder message, LogLevel level, String tag) {
        logException(e, message, level, tag);
    }

    public static void log(Throwable e, StringBuilder message, LogLevel level, String tag) {
        logException(e, message, level, tag);
    }
}
