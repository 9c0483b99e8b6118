/*
 * Serves as the home screen inside the drawer layout: onCreate registers a local receiver for
 * migration progress, reuses or creates the progress dialog, schedules reminders, shows the intro
 * once, runs one-time database setup and places the reports fragment. When clients exist and the
 * migrate flag is set, a choice dialog either starts the migration service, after the notification
 * check on API 34 and up, or asks for account setup and clears both migration flags. The service's
 * progress broadcasts reach the shared migrationDialog field through the receiver, which at
 * completion marks the migration done unless recording failed.
 */
package com.br.lanvelia.view.activity.home;

import app.dashboard.ReportsFragment;
import app.mainscreen.BaseDrawerActivity;
import app.util.AppConstants;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.MigrationBroadcaster;
import app.util.PermissionChecker;
import app.util.ReminderAlarms;
import app.dialog.MigrationProgressDialog;
import state.StateHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import data.TattooDao;
import data.TattooDatabaseHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.agendamento.ActInsertUpdateAgendamentoA03;
import com.br.lanvelia.view.activity.cliente.ActInsertUpdateClienteA04;
import com.br.lanvelia.view.activity.cliente.migration.MigrationService;
import com.br.lanvelia.view.activity.login.IntroActivity;
import com.br.lanvelia.view.activity.orcamento.ActInsertUpdateOrcamentoA02;
import com.br.lanvelia.view.activity.sidemenu.ActConfiguraConta;
import com.br.lanvelia.view.activity.venda.ActInsertUpdateVendaTattooA05;

import java.io.IOException;
import java.util.Objects;

public class ActHome extends BaseDrawerActivity {

    /**
     * True for two seconds after a first back press; a second press inside that window exits the
     * app.
     */
    private boolean exitPending = false;
    /**
     * Static, so it is shared by every ActHome instance, and each onCreate overwrites it;
     * onDestroy unregisters the receiver through whatever instance it holds then.
     */
    public static LocalBroadcastManager localBroadcastManager;
    /**
     * After recreation this holds the dialog the fragment manager restored, so the receiver
     * updates the dialog actually on screen rather than an unattached new one.
     */
    MigrationProgressDialog migrationDialog;

    /**
     * On API 34 and above, when AppConstants.migrationPermissions is not granted, an
     * explanation dialog comes first and the request follows its confirmation; otherwise onAllowed
     * runs at once.
     */
    protected void ensureNotificationPermission(@NonNull Runnable onAllowed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && !PermissionChecker.hasPermissions(getActivity(), AppConstants.migrationPermissions)) {

            DialogUtils.showStyledDialog(
                    getActivity(),
                    getString(R.string.title_info_notificacao),
                    getString(R.string.desc_info_notificacao),
                    () -> requestNotificationPermission(onAllowed),
                    false
            );
        } else {
            onAllowed.run();
        }
    }

    private void requestNotificationPermission(@NonNull Runnable onAllowed) {
        // Hands onAllowed to the inherited requestPermissions with the same permission set that
        // ensureNotificationPermission checked.
        requestPermissions(onAllowed, AppConstants.migrationPermissions);
    }

    private final BroadcastReceiver migrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to 0, so a broadcast carrying neither reads as 0 of 0 and counts
            // as finished below.
            int itemCount = intent.getIntExtra("itemCount", 0);
            int totalItem = intent.getIntExtra("totalItemCount", 0);
            // Progress arriving while the dialog is not attached is dropped, including the final
            // one, in which case neither migration flag changes.
            if (migrationDialog == null || !migrationDialog.isAdded()) return;

            migrationDialog.updateProgress(itemCount, totalItem);

            // Completion is detected by equality: 12 of 12 finishes and flags the migration, while
            // 7 of 12 only moves the progress.
            if (itemCount == totalItem) {
                migrationDialog.onMigrationFinished();
                // A failed record leaves both flags as they were, so the offer comes back for a retry.
                if (MigrationBroadcaster.recordFailed(getContextSelf())) return;
                // For a total of 12 the toast reads "12 " followed by the client-count label.
                showShortToast(totalItem + " " + getString(R.string.lbClientsCount));
                // Setting already-migrated and clearing should-migrate keeps onCreate from
                // offering the migration dialog again.
                AppPrefs.setAlreadyMigrated(getContextSelf());
                AppPrefs.resetShouldMigrate(getContextSelf());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);

        setupToolbar();
        setupDrawer();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Only broadcasts with this exact action string reach migrationReceiver; it stays
        // registered until onDestroy.
        localBroadcastManager.registerReceiver(
                migrationReceiver,
                new IntentFilter("com.br.lanvelia.ACTION_FINALIZA_MIGRACAO")
        );

        // Looked up under the same tag runMigration shows it with, so a dialog that survived
        // recreation is reused.
        Fragment restoredDialog = getSupportFragmentManager().findFragmentByTag("DialogMigracao");
        migrationDialog = restoredDialog instanceof MigrationProgressDialog
                ? (MigrationProgressDialog) restoredDialog : new MigrationProgressDialog();
        StateHelper.restoreState(this, savedInstanceState);

        ReminderAlarms.scheduleReminders(getContextSelf());
        showIntroIfFirstRun();

        // Runs only while isFirstRunSetupDone reports false: the database is opened writable once and
        // closed, then the flag is set.
        if (!AppPrefs.isFirstRunSetupDone(getContextSelf())) {
            TattooDatabaseHelper tattooDatabaseHelper = new TattooDatabaseHelper(getContextSelf());
            tattooDatabaseHelper.getWritableDatabase();
            tattooDatabaseHelper.close();
            AppPrefs.setFirstRunSetupDone(getContextSelf());
        }

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate. The launching intent's extras
        // become the fragment's arguments.
        if (savedInstanceState == null) {
            Fragment fragment = new ReportsFragment();
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(fragment, R.id.flContent);
        }

        // Asked only while the stored flag reports no permission; the callback just writes a debug
        // log.
        if (!AppPrefs.hasNotificationPermission(getContextSelf())) {
            this.checkNotificationPermission(ActHome::showNotificationsAuthorized);
        }

        try {
            // Reads the client list before the flag; an empty list means no migration offer
            // whatever the flag says.
            if (!TattooDao.getAllClientes(getContextSelf()).isEmpty()
                    && AppPrefs.shouldMigrate(getContextSelf())) {
                // Confirming leads to the permission check and then runMigration; cancelling leads
                // to showAccountSetupDialog.
                DialogUtils.showChoiceDialog(
                        getContextSelf(),
                        R.string.lbNotOwnTattooist,
                        R.string.mgNotOwnTattooistInfo,
                        R.string.lbAgree,
                        R.string.lbCancel,
                        ActHome.this::migrateWithNotificationCheck,
                        this::showAccountSetupDialog,
                        false
                );
            }
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so a failed client read ends onCreate with a
            // crash.
            throw new RuntimeException(e);
        }
    }

    /*
     * Migração de dados*/
    private void migrateWithNotificationCheck() {
        this.ensureNotificationPermission(this::runMigration);
    }

    private void showAccountSetupDialog() {
        DialogUtils.showDialog(
                getActivity(),
                getString(R.string.act_config),
                getString(R.string.mg_setup_account_required),
                0, 0,
                this::openAccountSettings2,
                false
        );
        // Both flags are cleared as soon as the dialog is shown, not when it is confirmed, so the
        // migration offer does not come back on the next onCreate.
        AppPrefs.resetShouldMigrate(getContextSelf());
        AppPrefs.resetAlreadyMigrated(getContextSelf());
    }

    private void openAccountSettings2() {
        startActivity(new Intent(this, ActConfiguraConta.class));
    }

    private void runMigration() {
        // The tag lets onCreate find this dialog after recreation; making it non-cancelable keeps
        // it up until the receiver reports completion.
        migrationDialog.show(getSupportFragmentManager(), "DialogMigracao");
        migrationDialog.setCancelable(false);

        // The service receives this activity as lifecycle owner and ViewModel store owner through
        // static setters, so both must be set before the service starts.
        MigrationService.setLifecycleOwner(this);
        MigrationService.setViewModelStoreOwner(this);

        // From API 26 on, the service is started as a foreground service; older versions use a
        // plain start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(getContextSelf(), MigrationService.class));
        } else {
            startService(new Intent(getContextSelf(), MigrationService.class));
        }
    }

    private void showIntroIfFirstRun() {
        if (!AppPrefs.isShowcaseShown(getContextSelf())) {
            startActivity(new Intent(getContextSelf(), IntroActivity.class));
            // Marked as shown right after launch, so the intro does not come back even if the user
            // never reaches its last slide.
            AppPrefs.markShowcaseShown(getContextSelf());
            logAnalyticsEvent("inicio_apresentacao");
        }
    }

    /**
     * Static so it can be passed as a method reference callback to checkNotificationPermission.
     */
    private static void showNotificationsAuthorized() {
        AppUtils.logDebug("Notificações autorizadas");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, resetting the title and drawer selection;
        // requireNonNull throws if the layout provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.msg_app_name));
        navigationView.setCheckedItem(R.id.menuPrincipal_itemHome);
        loadUserHeader();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(migrationReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within the window closes every activity in the task and removes the task
        // from recents.
        if (exitPending) {
            super.onBackPressed();
            finishAffinity();
            finishAndRemoveTask();
        } else {
            exitPending = true;
            showShortToast("Pressione Voltar novamente para sair");
            // Clears the pending exit after 2000 ms, so a press after that counts as a first press
            // again.
            new Handler(Looper.getMainLooper()).postDelayed(() -> exitPending = false, 2000);
        }
    }

    /**
     * The View parameter matches the signature Android requires for handlers named in a layout's
     * onClick attribute; each of these handlers opens the matching insert or update screen.
     */
    public void onClickAddCliente(View view) {
        startActivity(new Intent(ActHome.this, ActInsertUpdateClienteA04.class));
    }

    public void onClickAddAgendamento(View view) {
        startActivity(new Intent(ActHome.this, ActInsertUpdateAgendamentoA03.class));
    }

    public void onClickAddOrcamento(View view) {
        startActivity(new Intent(ActHome.this, ActInsertUpdateOrcamentoA02.class));
    }

    public void onClickAddVendas(View view) {
        startActivity(new Intent(ActHome.this, ActInsertUpdateVendaTattooA05.class));
    }
}
