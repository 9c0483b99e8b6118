/*
 * Creates, but does not register, a NotificationChannel with the given id, name and importance.
 */
package app.util;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Builds the notification channels the services post to (Android 8+).
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    /**
     * Only call this on API 26 or newer, because NotificationChannel does not exist on older
     * releases.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
