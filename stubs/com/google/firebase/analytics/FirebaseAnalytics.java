/*
 * Logged events only pile up in a list in memory, and getInstance ignores its Context; the real
 * class uploads events to Analytics.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (not served here): keeps the logged events in memory, in order,
 * and sends nothing. One instance serves the whole process, as the real one does.
 */
public class FirebaseAnalytics {

    /**
     * The standard parameter names the app's events carry.
     */
    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_LIST_ID = "item_list_id";
        public static final String ITEM_LIST_NAME = "item_list_name";
    }

    private static FirebaseAnalytics instance;

    private final List<Object[]> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        events.add(new Object[]{name, params});
    }
}
