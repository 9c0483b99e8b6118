/*
 * Stand-in for Firebase Analytics (the served one needs Google Play services and a Firebase
 * project config, which can't exist here): events go to Logcat, with the user id, while collection
 * is on and analytics storage is not denied.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private boolean collectionEnabled = true;
    private ConsentStatus analyticsStorage = ConsentStatus.GRANTED;
    private String userId;

    public enum ConsentType {
        ANALYTICS_STORAGE
    }

    public enum ConsentStatus {
        GRANTED, DENIED
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled && analyticsStorage == ConsentStatus.GRANTED) {
            Log.i(TAG, "event " + name + " user=" + userId + " " + params);
        }
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Types left out of the map keep their status. */
    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        ConsentStatus status = consentSettings.get(ConsentType.ANALYTICS_STORAGE);
        if (status != null) {
            analyticsStorage = status;
        }
    }
}
