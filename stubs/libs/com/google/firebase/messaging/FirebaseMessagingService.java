/*
 * Stand-in for Firebase Messaging's FirebaseMessagingService (the served one needs Google Play
 * services and a Firebase project config): a Service whose callbacks a subclass overrides. No
 * messaging server reaches this machine, so messages arrive only when a caller hands them in.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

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
