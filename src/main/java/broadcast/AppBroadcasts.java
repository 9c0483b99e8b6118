/*
 * Process-wide holder of one LocalBroadcastManager. Receivers registered here get the intents
 * passed to sendBroadcast that match their filter. Each receiver must be unregistered by its
 * owner.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The app's in-process broadcasts (logout, migration progress, calendar reload), carried by
 * LocalBroadcastManager.
 */
public class AppBroadcasts {

    private static AppBroadcasts instance;

    private final LocalBroadcastManager manager;

    private AppBroadcasts(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * synchronized so that two first calls cannot build two instances. The application context is
     * kept so that no Activity is held.
     */
    public static synchronized AppBroadcasts getInstance(Context context) {
        if (instance == null) {
            instance = new AppBroadcasts(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /**
     * True when at least one registered receiver matched the intent.
     */
    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
