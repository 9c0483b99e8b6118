/*
 * The three public posting methods share one builder step and one post step. builder makes sure
 * the reminder channel exists, wraps the intent in a PendingIntent and sets the common look. Each
 * method then adds its extra, either the summary flag or the inbox lines, and post hands the
 * result to NotificationManager under the caller's id. All reminders share one channel and one
 * group; reusing an id replaces the earlier notification, and cancelNotification removes it.
 */
package util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;

import app.util.NotificationUtils;

/**
 * Posts the reminder notifications (next appointments, pending drawings); a tap opens the given
 * screen.
 */
public final class NotificationHelper {

    private static final String CHANNEL_ID = "lembretes";
    private static final String GROUP = "com.br.lanvelia.LEMBRETES";

    private NotificationHelper() {
    }

    public static void showNotification(Context context, Intent intent, String title, String text, int id, boolean isSilent) {
        post(context, id, builder(context, intent, title, text, id, isSilent));
    }

    public static void showSummaryNotification(Context context, Intent intent, String title, String text, int id, boolean isSilent) {
        // Marked as the group summary, so the system can gather the group's other reminders under
        // it.
        post(context, id, builder(context, intent, title, text, id, isSilent).setGroupSummary(true));
    }

    public static void showListNotification(Context context, Intent intent, String title, String text, List<String> lines, int id, boolean isSilent) {
        // The lines show only when the notification is expanded; the collapsed view shows text.
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle().setBigContentTitle(title);
        for (String line : lines) {
            style.addLine(line);
        }
        post(context, id, builder(context, intent, title, text, id, isSilent).setStyle(style));
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    private static NotificationCompat.Builder builder(Context context, Intent intent, String title, String text, int id, boolean isSilent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // This runs on every post. Registering a channel whose id already exists does not
            // create a second channel.
            manager.createNotificationChannel(NotificationUtils.createNotificationChannel(CHANNEL_ID, "Lembretes", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id doubles as the request code, so each id keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT makes a repost under the same id carry the new intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setGroup(GROUP)
                .setSilent(isSilent)
                .setAutoCancel(true);
    }

    private static void post(Context context, int id, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
