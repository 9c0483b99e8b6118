/*
 * Stand-in for Firebase Messaging's FirebaseMessaging (the served one throws without an
 * initialised FirebaseApp, which needs Google Play services and a project config): the token is
 * made on this device once per process. No messaging server is reached, so a topic subscription
 * has nowhere to go and simply succeeds.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
