package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push service's messaging base class (Firebase Cloud Messaging can't be had
 * here): only the members the app calls. The push service calls onNewToken with a new device
 * token and onMessageReceived with each message; here a test or a run calls them.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
