/*
 * Builds the notification preference screen and keeps its four lead-time switches (1 hour, 12
 * hours, 24 hours, never) mutually exclusive, with 12 hours switched on whenever none is on. On
 * creation it checks the notification permission, which on Android 13 and above may show an
 * explanatory dialog before requesting it. Choosing never also unchecks the silent switch and
 * cancels the alarms tied to the two action intents. Detaching the fragment calls
 * ReminderAlarms.scheduleReminders.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.PermissionChecker;
import app.util.ReminderAlarms;
import com.br.lanvelia.R;

public class NotificationSettingsFragment extends PreferenceFragmentCompat {
    /**
     * Both intents carry only an action string and are handed to ReminderAlarms.cancelAlarm when
     * never is chosen.
     */
    private final Intent agendaIntent = new Intent("br.com.lanvelia.NOTIFICAAGENDAMENTO");
    private final Intent notifIntent = new Intent("br.com.lanvelia.NOTIFICA");

    public NotificationSettingsFragment() {}

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);
    }

    /**
     * Below API 33, onGranted runs at once. On 33 and above it runs at once only when the
     * permissions are already held. Otherwise the styled dialog's action calls
     * requestNotificationPermission, and whether onGranted runs is left to PermissionChecker.
     */
    protected void checkNotificationPermission(Runnable onGranted) {
        // Android 13+ exige solicitação explícita para notificações
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionChecker.hasPermissions(requireActivity(), AppConstants.notificationPermissions)) {
                DialogUtils.showStyledDialog(
                        getContext(),
                        getString(R.string.email_search_permission_info),
                        getString(R.string.email_search_permission_info_text),
                        () -> requestNotificationPermission(onGranted),
                        true
                );
            } else {
                onGranted.run();
            }
        } else {
            onGranted.run();
        }
    }

    private void requestNotificationPermission(Runnable onGranted) {
        requestPermissions(onGranted, AppConstants.notificationPermissions);
    }

    protected void requestPermissions(Runnable onGranted, String[] permissions) {
        PermissionChecker.requestPermissions(getContext(), getActivity(), permissions, onGranted);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // These lookups work here because super.onCreate has already called onCreatePreferences,
        // which loads R.xml.preferences.
        final Preference notifIsSilent  = findPreference("PREF_NOTIF_SILENCIOSA");
        final Preference pref1Hora = findPreference("PREF_NOTIF_1_HORA");
        final Preference pref12Horas = findPreference("PREF_NOTIF_12_HORAS");
        final Preference pref24Horas = findPreference("PREF_NOTIF_24_HORAS");
        final Preference prefNunca = findPreference("PREF_NOTIF_NUNCA");
        findPreference("PREF_NOTIF");

        // Each key must name a SwitchPreferenceCompat in that resource. Another type fails this
        // cast, and a missing key gives null, which fails at the listener setup below.
        final SwitchPreferenceCompat switchUmaHora = (SwitchPreferenceCompat) pref1Hora;
        final SwitchPreferenceCompat switchDozeHoras = (SwitchPreferenceCompat) pref12Horas;
        final SwitchPreferenceCompat switchVinteQuatroHoras = (SwitchPreferenceCompat) pref24Horas;
        final SwitchPreferenceCompat switchNunca = (SwitchPreferenceCompat) prefNunca;
        final SwitchPreferenceCompat switchSilent = (SwitchPreferenceCompat) notifIsSilent;

        checkNotificationPermission(()->logPermissionGranted());

        // Preference runs its own click handling, which toggles the switch, before this listener,
        // so the switch already holds its new state. Example: tapping an already-on 1 hour switch
        // turns it off, the three others are cleared, and updateSwitches turns 12 hours back on.
        switchUmaHora.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference paramAnonymousPreference) {
                        switchDozeHoras.setChecked(false);
                        switchVinteQuatroHoras.setChecked(false);
                        switchNunca.setChecked(false);

                        updateSwitches(switchUmaHora, switchDozeHoras, switchVinteQuatroHoras, switchNunca);
                        return true;
                    }
                });

        switchDozeHoras.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference paramAnonymousPreference) {
                        switchUmaHora.setChecked(false);
                        switchVinteQuatroHoras.setChecked(false);
                        switchNunca.setChecked(false);

                        updateSwitches(switchUmaHora, switchDozeHoras, switchVinteQuatroHoras, switchNunca);
                        return true;
                    }
                });

        switchVinteQuatroHoras.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference paramAnonymousPreference) {
                        switchDozeHoras.setChecked(false);
                        switchUmaHora.setChecked(false);
                        switchNunca.setChecked(false);

                        updateSwitches(switchUmaHora, switchDozeHoras, switchVinteQuatroHoras, switchNunca);
                        return true;
                    }
                });

        // Never additionally clears the silent switch and cancels both alarms; the other three
        // switches leave the alarms alone here.
        switchNunca.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference paramAnonymousPreference) {
                        switchDozeHoras.setChecked(false);
                        switchVinteQuatroHoras.setChecked(false);
                        switchUmaHora.setChecked(false);
                        switchSilent.setChecked(false);

                        updateSwitches(switchUmaHora, switchDozeHoras, switchVinteQuatroHoras, switchNunca);

                        ReminderAlarms.cancelAlarm(getContext(),notifIntent);
                        ReminderAlarms.cancelAlarm(getContext(), agendaIntent);
                        return true;
                    }
                });

        // Applies the at-least-one rule to the stored values when the screen opens, before any
        // click.
        updateSwitches(switchUmaHora, switchDozeHoras, switchVinteQuatroHoras, switchNunca);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after every visit to this screen, including after never has cancelled the alarms
        // above.
        ReminderAlarms.scheduleReminders(getContext());
    }

    private static void logPermissionGranted() {
        Log.d("Permissoes concedida","");
    }

    /**
     * Only the four lead-time switches are counted; the silent switch does not affect the
     * fallback.
     */
    private void updateSwitches(SwitchPreferenceCompat switchUmaHora, SwitchPreferenceCompat switchDozeHoras, SwitchPreferenceCompat switchVinteQuatroHoras, SwitchPreferenceCompat switchNunca) {
        boolean algumSelecionado = switchUmaHora.isChecked() ||
                switchDozeHoras.isChecked() ||
                switchVinteQuatroHoras.isChecked() ||
                switchNunca.isChecked();

        if (!algumSelecionado) {
            switchDozeHoras.setChecked(true); // Fallback para 12h se nada selecionado
        }
    }
}
