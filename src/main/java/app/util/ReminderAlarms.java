/*
 * Arms or cancels the app's repeating reminder broadcasts from the notification choices kept in
 * AppPrefs. scheduleReminders builds two package-scoped intents, one for periodic reminders and
 * one for appointments, cancels both, and then re-arms them through scheduleRepeating. cancelAlarm
 * and scheduleRepeating both use request code 1, so the intent's action alone decides which alarm
 * is touched.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;

public abstract class ReminderAlarms {

    public static void scheduleReminders(final Context context) {
        final Intent intentHourly = new Intent("br.com.lanvelia.NOTIFICA").setPackage(context.getPackageName());
        final Intent intentAgendamentos = new Intent("br.com.lanvelia.NOTIFICAAGENDAMENTO").setPackage(context.getPackageName());
        // Cancelling first clears alarms left from earlier settings, so an option that was turned
        // off loses its alarm. The extras added afterward do not affect the match, since intent
        // equality ignores extras.
        cancelAlarm(context, intentAgendamentos);
        cancelAlarm(context, intentHourly);

        final boolean isSilent = AppPrefs.isNotifSilent(context);
        intentHourly.putExtra("isSilent", isSilent);
        intentAgendamentos.putExtra("isSilent", isSilent);

        if(AppPrefs.isNotif1Hour(context)) scheduleRepeating(context, intentHourly,
                AppUtils.getCurrentTimestamp(),
                AlarmManager.INTERVAL_HOUR);

        if(AppPrefs.isNotif12Hours(context)) scheduleRepeating(context, intentHourly,
                AppUtils.getCurrentTimestamp(),
                AlarmManager.INTERVAL_HALF_DAY);

        // All hourly alarms share the same action and request code, so each one replaces any set
        // above it. With 12 and 24 hours both on, only the 24-hour alarm (INTERVAL_DAY =
        // 86,400,000 ms) remains.
        if(AppPrefs.isNotif24Hours(context)) scheduleRepeating(context, intentHourly,
                AppUtils.getCurrentTimestamp(),
                AlarmManager.INTERVAL_DAY);

        // The appointment alarm is armed on every call at 60,000 ms, one minute, whatever interval
        // flags are set.
        scheduleRepeating(context, intentAgendamentos,
                AppUtils.getCurrentTimestamp(),
                60_000L);

        // With the never option on, both alarms armed above are cancelled again, leaving none.
        if(AppPrefs.isNotifNever(context)) {
            cancelAlarm(context, intentAgendamentos);
            cancelAlarm(context, intentHourly);
        }
    }


    public static void scheduleRepeating(final Context context, final Intent intent, final long triggerAt, final long intervalMs) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent, so a new isSilent
        // value reaches the receiver; FLAG_IMMUTABLE keeps the receiver from changing it.
        final PendingIntent pending = PendingIntent.getBroadcast(
                context,
                1,
                intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        // RTC_WAKEUP counts triggerAt as wall-clock milliseconds and wakes the device; inexact
        // repeating lets the system shift deliveries to batch them.
        alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                triggerAt,
                intervalMs,
                pending
        );
        final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:SS");
        formatter.format(intervalMs);
    }

    public static void cancelAlarm(final Context context, final Intent intent) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The scheduled intents name this package, and a cancel matches only an equal intent.
        final PendingIntent pending = PendingIntent.getBroadcast(
                context,
                1,
                intent.setPackage(context.getPackageName()),
                PendingIntent.FLAG_IMMUTABLE
        );

        alarmManager.cancel(pending);
    }
}
