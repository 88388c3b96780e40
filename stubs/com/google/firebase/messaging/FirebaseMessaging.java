/*
 * Subscriptions change in memory at once, and the calls return void where the real ones return a
 * Task; getTopics and getRequests exist only here.
 */
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging's topic API (not served here): keeps the device's topic
 * subscriptions in memory and sends nothing. One instance serves the whole process, as the real
 * one does.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    private final List<String> requests = new ArrayList<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        requests.add("subscribe " + topic);
        topics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        requests.add("unsubscribe " + topic);
        topics.remove(topic);
    }

    /**
     * The topics this device is subscribed to now.
     */
    public synchronized Set<String> getTopics() {
        return new LinkedHashSet<>(topics);
    }

    /**
     * Every subscribe and unsubscribe request, in order, as "subscribe /topics/x".
     */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }
}
