/*
 * Sends a local logout broadcast within the app's own process.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the open screens that the session ended; BaseDrawerActivity listens for this broadcast.
 */
public class SessionHelper {

    public static void onLogout(Context context) {
        // Receivers must filter on exactly this action string, or they never see the logout.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.br.lanvelia.ACTION_LOGOUT"));
    }
}
