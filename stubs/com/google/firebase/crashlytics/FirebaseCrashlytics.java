/*
 * Exceptions and log lines only pile up in memory; the real Crashlytics sends them with crash
 * reports.
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Crashlytics (not served here): keeps the reported exceptions and log
 * lines in memory and sends nothing.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Object> records = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void recordException(Throwable throwable) {
        records.add(throwable);
    }

    public synchronized void log(String message) {
        records.add(message);
    }
}
