/*
 * Extends Service directly and binds to nothing; the real class receives its messages through
 * Google Play services.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service (not served here). No message or token ever
 * arrives by itself: the host that would deliver them (Google Play services) is absent, so a
 * caller hands a RemoteMessage to onMessageReceived, or a token to onNewToken, as it would.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
