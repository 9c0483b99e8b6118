/*
 * Static getters and setters over the app's default SharedPreferences, with each key constant
 * below naming one stored entry. The booleans record notification choices, migration state,
 * first-run setup, consent, notification permission and whether the showcase was shown. A long
 * holds the user id, and a string holds the logged-in user as Gson JSON. Every write goes through
 * an editor with apply. Each read supplies its own default, which is what a fresh install sees.
 */
package app.util;

import com.google.gson.Gson;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.br.lanvelia.model.user.UsuarioDados01;

public abstract class AppPrefs {
    /**
     * The string values are the names stored on the device, so changing one makes existing
     * installs read the default instead of their saved value.
     */
    private static final String ALREADY_MIGRATE = "alreadyMigrate";
    private static final String CONSENT_STATUS = "consentStatus";
    private static final String FIRST_TIME = "firstTime";
    private static final String NOTIFICATION_PERMISSION = "notificationPermission";
    private static final String SHOW_CASE_FLAG = "showcaseflag";
    private static final String SHOULD_MIGRATE = "shouldMigrate";
    private static final String USER_ID = "user01Id";
    private static final String USER_LOGGED = "usuario_logado";
    private static final String PREF_NOTIF_12_HORAS = "PREF_NOTIF_12_HORAS";
    private static final String PREF_NOTIF_1_HORA = "PREF_NOTIF_1_HORA";

    private static final String PREF_NOTIF_24_HORAS = "PREF_NOTIF_24_HORAS";
    private static final String PREF_NOTIF_SILENCIOSA = "PREF_NOTIF_SILENCIOSA";
    private static final String PREF_NOTIF_NUNCA = "PREF_NOTIF_NUNCA";

    /**
     * The five notification flags have no setter in this class, and each reads false when its key
     * was never stored; ReminderAlarms combines them to decide which alarms to arm.
     */
    public static boolean isNotif12Hours(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_NOTIF_12_HORAS, false);
    }
    public static boolean isNotif1Hour(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_NOTIF_1_HORA, false);
    }
    public static boolean isNotif24Hours(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_NOTIF_24_HORAS, false);
    }
    public static boolean isNotifSilent(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_NOTIF_SILENCIOSA, false);
    }
    public static boolean isNotifNever(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_NOTIF_NUNCA, false);
    }

    /**
     * Reads false until setAlreadyMigrated stores true; resetAlreadyMigrated writes false back, so
     * this flag can cycle, unlike the first-run flag.
     */
    public static boolean isAlreadyMigrated(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(ALREADY_MIGRATE, false);
    }
    /**
     * This reads false until setFirstRunSetupDone has stored true; this class has no method that clears it
     * again.
     */
    public static boolean isFirstRunSetupDone(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(FIRST_TIME, false);
    }
    public static boolean hasNotificationPermission(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(NOTIFICATION_PERMISSION, false);
    }
    /**
     * Reads false until markShowcaseShown stores true.
     */
    public static boolean isShowcaseShown(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(SHOW_CASE_FLAG, false);
    }
    /**
     * Defaults to true, so a fresh install reads true until resetShouldMigrate stores false; no
     * method here writes true again.
     */
    public static boolean shouldMigrate(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(SHOULD_MIGRATE, true);
    }
    /**
     * Returns 0 when no id was stored, so a stored id of 0 cannot be told apart from none.
     */
    public static long getUserId(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(USER_ID, 0);
    }
    /**
     * Gives null when nothing was saved under the user key; otherwise a new Gson instance parses
     * the stored JSON back into the object written by saveLoggedUser.
     */
    public static UsuarioDados01 getLoggedUser(final Context context) {
        String usuarioJson = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(USER_LOGGED, null);
        if (usuarioJson != null) {
            return new Gson().fromJson(usuarioJson, UsuarioDados01.class);
        }
        return null;

    }
    public static void setConsentStatus(final Context context, final boolean status) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(CONSENT_STATUS, status);
        // apply updates the in-memory values at once, so a getter called right after sees the new
        // value, while the disk write happens in the background; the other setters rely on this
        // too.
        editor.apply();
    }

    public static void setAlreadyMigrated(final Context context) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(ALREADY_MIGRATE, true);
        editor.apply();
    }

    public static void setFirstRunSetupDone(final Context context) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(FIRST_TIME, true);
        editor.apply();
    }

    /**
     * Only ever stores true; nothing in this class sets the permission flag back to false.
     */
    public static void setNotificationPermission(final Context context) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(NOTIFICATION_PERMISSION, true);
        editor.apply();
    }

    public static void resetAlreadyMigrated(final Context context) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(ALREADY_MIGRATE, false);
        editor.apply();
    }

    public static void resetShouldMigrate(final Context context) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(SHOULD_MIGRATE, false);
        editor.apply();
    }

    /**
     * Defaults to true, so consent counts as given until setConsentStatus stores false.
     */
    public static boolean hasConsent(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CONSENT_STATUS, true);
    }

    public static void setUserId(final Context context, final long id) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(USER_ID, id);
        editor.apply();
    }
    public static void saveLoggedUser(final Context context, final UsuarioDados01 user) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The whole object is stored as one JSON string, which getLoggedUser parses back with the
        // same class.
        editor.putString(USER_LOGGED, new Gson().toJson(user));
        editor.apply();
    }

    /**
     * clearShowcaseShown and markShowcaseShown write false and true under the key read by isShowcaseShown.
     */
    public static void clearShowcaseShown(final Context context) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(SHOW_CASE_FLAG, false);
        editor.apply();
    }

    public static void markShowcaseShown(final Context context) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(SHOW_CASE_FLAG, true);
        editor.apply();
    }
}
