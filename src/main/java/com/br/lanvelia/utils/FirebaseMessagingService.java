/*
 * Firebase Cloud Messaging service that keeps the latest registration token in a static field and
 * shows each incoming data message as a local notification. The token arrives either through
 * onNewToken or through the fetch started in subscribeToNotifications, which also subscribes to
 * the "all" topic. The title and text are read from the data keys "titulo" and "mensagem".
 */
package com.br.lanvelia.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.br.lanvelia.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import app.util.NotificationUtils;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Readable anywhere in the process and null until one of the two paths sets it.
     */
    public static String token;

    @Override
    public void onNewToken(String s) {
        token = s;
    }

    private static void saveToken(Task<String> task) {
        // A failed fetch leaves the previous value in place.
        if (task.isSuccessful()) {
            token = task.getResult();
        }
    }

    private void showNotification(String title, String message) {
        String channelId = "default";
        // Priority 1 equals NotificationCompat.PRIORITY_HIGH.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_3_estrelas_5_raios)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(1)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channels exist only from Android 8.0 (API 26); on older versions the
        // builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationUtils.createNotificationChannel(channelId, "Default " +
                    "Channel", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        // A fixed id means each new message replaces the previous notification.
        int id = 0;
        manager.notify(id, builder.build());
    }

    public void subscribeToNotifications() {
        // getToken is asynchronous, so token is set only later, when saveToken runs.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> saveToken(task));
        FirebaseMessaging.getInstance().subscribeToTopic("all");
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A missing key gives null for the title or the text.
        String title = message.getData().get("titulo");
        String msg = message.getData().get("mensagem");
        showNotification(title, msg);
    }
}
