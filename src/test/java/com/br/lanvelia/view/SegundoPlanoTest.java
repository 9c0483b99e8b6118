/*
 * Exercises the app's background work under Robolectric after FreshApp.start. Clicks in
 * ActConfiguraApp's settings are checked against the alarms held by the shadow AlarmManager.
 * Alarms are fired by hand and the posted notifications read back from the shadow
 * NotificationManager. Rows written straight into TattooDatabaseHelper's tables feed both the
 * reminders and the migration to the server. The migration tests answer the offer ActHome shows,
 * start MigrationService themselves from the recorded intent, and read the server's records back
 * through the app's own Retrofit clients.
 */
package com.br.lanvelia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.br.lanvelia.R;
import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.AgendamentoApiDao;
import com.br.lanvelia.infra.remote.api.ClienteApiDao;
import com.br.lanvelia.infra.remote.api.OrcamentoApiDao;
import com.br.lanvelia.infra.remote.api.VendaApiDao;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoRequest;
import com.br.lanvelia.model.cliente.request.LoadClienteRequest;
import com.br.lanvelia.model.cliente.response.LoadClienteResponse;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoRequest;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.model.venda.request.VendaLoadRequest;
import com.br.lanvelia.utils.FirebaseMessagingService;
import com.br.lanvelia.view.activity.cliente.migration.MigrationService;
import com.br.lanvelia.view.activity.home.ActHome;
import com.br.lanvelia.view.activity.sidemenu.ActConfiguraApp;
import com.br.lanvelia.view.activity.sidemenu.ActConfiguraConta;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import static app.util.FreshApp.signIn;
import static app.util.FreshApp.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.TimeZone;

import app.dialog.MigrationProgressDialog;
import app.mapper.VendaMapper;
import app.util.AppConstants;
import app.util.AppPrefs;
import app.util.FreshApp;
import app.util.MigrationBroadcaster;
import app.util.ReminderAlarms;
import app.util.SecureTokenStore;
import backend.BackendServer;
import data.TattooDatabaseHelper;

/**
 * The background jobs: reminder settings and their alarms, the appointment and pending-drawing
 * reminders read from the legacy local database, the push message notification and the migration
 * of the local data to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SegundoPlanoTest {

    /**
     * The intent actions of the two reminder alarms; alarm() tells the scheduled alarms apart only
     * by these strings.
     */
    private static final String NOTIFICA = "br.com.lanvelia.NOTIFICA";
    private static final String NOTIFICA_AGENDAMENTO = "br.com.lanvelia.NOTIFICAAGENDAMENTO";

    private Context context;
    /**
     * Read when JUnit builds the instance, which it does for every test, so tearDown restores the
     * zone that the appointment test replaces.
     */
    private final TimeZone zonaOriginal = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        FreshApp.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zonaOriginal);
    }

    @Test
    public void chosenReminderIntervalIsScheduledWhenTheSettingsAreLeft() {
        ActivityController<ActConfiguraApp> controller = Robolectric.buildActivity(ActConfiguraApp.class).setup();

        clickPreference(controller.get(), "PREF_NOTIF_1_HORA");
        // The chosen interval is checked only after the activity has gone through pause, stop and
        // destroy, because the alarms are expected once the settings are left.
        controller.pause().stop().destroy();

        assertFalse(AppPrefs.isNotif12Hours(context));
        ShadowAlarmManager.ScheduledAlarm desenhos = alarm(NOTIFICA);
        ShadowAlarmManager.ScheduledAlarm agendamentos = alarm(NOTIFICA_AGENDAMENTO);
        // The drawing reminder repeats at the chosen interval, 60 × 60 000 ms for one hour, while
        // the appointment reminder repeats every minute.
        assertEquals(60 * 60_000L, desenhos.getIntervalMs());
        assertEquals(60_000L, agendamentos.getIntervalMs());
        // Each alarm must reach exactly one receiver declared in the manifest, as receiverOf
        // asserts.
        assertEquals("com.br.lanvelia.utils.DesenhosPendentesReceiver", receiverOf(desenhos));
        assertEquals("com.br.lanvelia.utils.AgendamentoProximoReceiver", receiverOf(agendamentos));
    }

    @Test
    public void choosingNeverCancelsBothRemindersAtOnce() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREF_NOTIF_12_HORAS", true).commit();
        // With the 12-hour choice stored and the reminders scheduled beforehand, the screen starts
        // with two alarms, one per action.
        ReminderAlarms.scheduleReminders(context);
        ActivityController<ActConfiguraApp> controller = Robolectric.buildActivity(ActConfiguraApp.class).setup();
        assertEquals(2, alarmManager().getScheduledAlarms().size());

        // Unlike an interval choice, the never choice takes effect on the click itself, without
        // leaving the screen.
        clickPreference(controller.get(), "PREF_NOTIF_NUNCA");

        assertTrue(AppPrefs.isNotifNever(context));
        assertTrue(alarmManager().getScheduledAlarms().isEmpty());
    }

    @Test
    public void reminderIntervalsExcludeEachOtherAndFallBackToTwelveHours() {
        ActConfiguraApp activity = Robolectric.buildActivity(ActConfiguraApp.class).setup().get();
        assertTrue(AppPrefs.isNotif12Hours(context));

        // The interval preferences act as a single choice: checking 24 hours clears both 12 hours
        // and 1 hour.
        clickPreference(activity, "PREF_NOTIF_24_HORAS");
        assertTrue(AppPrefs.isNotif24Hours(context));
        assertFalse(AppPrefs.isNotif12Hours(context));
        assertFalse(AppPrefs.isNotif1Hour(context));

        // Clicking the checked 24-hour entry again turns it off, and with nothing chosen the
        // 12-hour interval comes back on.
        clickPreference(activity, "PREF_NOTIF_24_HORAS");
        assertFalse(AppPrefs.isNotif24Hours(context));
        assertTrue(AppPrefs.isNotif12Hours(context));
    }

    @Test
    public void appointmentWithinTheNextHourIsNotified() {
        // The receiver reads the wall clock, and from 23:00 its one-hour window wraps past
        // midnight; the test runs in a zone where it is now midday.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        ZonedDateTime daqui10Minutos = ZonedDateTime.now(TimeZone.getDefault().toZoneId()).plusMinutes(10);
        // Each insere returns the new row's id, which links the rows: the client's id goes into
        // the budget's A04_ID, and the budget's id into the appointment's A02_ID.
        long cliente = insere("cliente_04", "A04_NOME", "Dani Rocha");
        long orcamento = insere("orcamento_02", "A04_ID", cliente, "A02_STATUS", "Aprovado", "A02_TITULODESENHO", "Fênix");
        insere("agendamento_03", "A02_ID", orcamento,
                "A03_DATAAGENDADA", daqui10Minutos.format(DateTimeFormatter.ISO_LOCAL_DATE),
                "A03_HORAAGENDADA", daqui10Minutos.format(DateTimeFormatter.ofPattern("HH:mm")));

        ReminderAlarms.scheduleReminders(context);
        // fireAlarm sends the alarm's saved broadcast, and idling the main looper then lets the
        // receiver post its notifications.
        alarmManager().fireAlarm(alarm(NOTIFICA_AGENDAMENTO));
        ShadowLooper.idleMainLooper();

        // The reminder posts two notifications: id 4 carries the title and the count text, and id
        // 3 carries the text lines, one per appointment.
        Notification aviso = shadowOf(notificationManager()).getNotification(4);
        assertNotNull(aviso);
        assertEquals(context.getString(R.string.next_appointment), aviso.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.string_you_have_prefix) + " 1 " + context.getString(R.string.next_appointment),
                aviso.extras.getString(Notification.EXTRA_TEXT));
        CharSequence[] linhas = shadowOf(notificationManager()).getNotification(3).extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(1, linhas.length);
        // The pattern quotes 'Hr' as literal text; at 12:50 on 5 March the line reads "Data: 05/03
        // - Hr: 12:50 - Dani Rocha", with the client name reached through the budget.
        assertEquals("Data: " + daqui10Minutos.format(DateTimeFormatter.ofPattern("dd/MM - 'Hr': HH:mm")) + " - Dani Rocha", linhas[0].toString());
    }

    @Test
    public void budgetsWaitingForTheirDrawingAreListedInOneNotification() {
        long cliente = insere("cliente_04", "A04_NOME", "Edu Prado");
        // Only a budget whose A02_STATUS equals the waiting_drawing string counts; the approved
        // budget inserted next must stay out of the list.
        insere("orcamento_02", "A04_ID", cliente, "A02_STATUS", context.getString(R.string.waiting_drawing),
                "A02_TITULODESENHO", "Lobo");
        insere("orcamento_02", "A04_ID", cliente, "A02_STATUS", "Aprovado", "A02_TITULODESENHO", "Carpa");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREF_NOTIF_12_HORAS", true).commit();

        ReminderAlarms.scheduleReminders(context);
        ShadowAlarmManager.ScheduledAlarm desenhos = alarm(NOTIFICA);
        // 720 minutes is the 12-hour choice stored just before scheduling.
        assertEquals(720 * 60_000L, desenhos.getIntervalMs());
        alarmManager().fireAlarm(desenhos);
        ShadowLooper.idleMainLooper();

        Notification aviso = shadowOf(notificationManager()).getNotification(1);
        assertEquals("1 " + context.getString(R.string.content_pending_drawing_singular), aviso.extras.getString(Notification.EXTRA_TEXT));
        CharSequence[] linhas = aviso.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(1, linhas.length);
        assertEquals("Desenho Lobo do cliente Edu Prado", linhas[0].toString());
    }

    @Test
    public void pushMessageIsShownAsANotification() {
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);

        // The message's data carries the title under "titulo" and the text under "mensagem"; it is
        // handed to the service directly, and the notification is expected under id 0.
        service.onMessageReceived(new RemoteMessage.Builder("estudio@fcm").addData("titulo", "Novidade")
                .addData("mensagem", "Relatórios novos no app").build());

        Notification aviso = shadowOf(notificationManager()).getNotification(0);
        assertEquals("Novidade", aviso.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Relatórios novos no app", aviso.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void acceptedMigrationOfferSendsTheLocalRecordsToTheServer() throws Exception {
        signIn("mig@example.com");
        byte[] foto = png();
        // Values go in as the legacy text formats: ISO dates, HH:mm times and amounts with a
        // decimal comma such as "150,00", plus a real PNG for the photo to be uploaded.
        long cliente = insere("cliente_04", "A04_NOME", "Carla Migrada", "A04_PHOTO", foto,
                "A04_DATACADASTRO", "2020-01-05", "A04_DATANASCIMENTO", "1990-03-04");
        long orcamento = insere("orcamento_02", "A04_ID", cliente, "A02_STATUS", "Aprovado", "A02_VALORORCADO", "150,00",
                "A02_TITULODESENHO", "Rosa migrada", "A02_DATACADASTRO", "2020-01-06", "A02_DATASOLICITACAO", "2020-01-06",
                "A02_DATARESPOSTA", "2020-01-07");
        long agendamento = insere("agendamento_03", "A02_ID", orcamento, "A03_STATUS", "Aprovado",
                "A03_DATAAGENDADA", "2020-02-01", "A03_HORAAGENDADA", "14:00", "A03_DATACADASTRO", "2020-01-07");
        insere("venda_05", "A03_ID", agendamento, "A05_PAGO", 1, "A05_VALORDINHEIRO", "150,00", "A05_VALORCREDITO", "50,00",
                "A05_VALORDEBITO", "25,00", "A05_VALOROUTROS", "0,00", "A05_NUMEROPARCELAS", "1",
                "A05_DATACADASTRO", "2020-02-01", "A05_DATAVENDA", "2020-02-01");
        // The migration permissions are granted before ActHome is built; each migration test does
        // this before it expects the offer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.migrationPermissions);
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();

        AlertDialog oferta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.mgNotOwnTattooistInfo), shadowOf(oferta).getMessage().toString());
        oferta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric only records the started service, so the test builds it from that intent and
        // calls onStartCommand itself, with flags 0 and start id 1.
        Intent servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MigrationService.class.getName(), servico.getComponent().getClassName());
        // While the migration runs, the progress dialog is attached under the tag DialogMigracao;
        // it must be gone once the migration is marked done.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("DialogMigracao").isAdded());
        Robolectric.buildService(MigrationService.class, servico).create().startCommand(0, 1);

        waitFor(() -> AppPrefs.isAlreadyMigrated(context));
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("DialogMigracao"));
        // The records are read back from the server with the signed-in account's token, using
        // requests with zero and empty filters, and each table must hold exactly the one migrated
        // row.
        List<LoadClienteResponse> clientes = TattooManagerApiClient.getApi(ClienteApiDao.class, context)
                .getAllClientes(new LoadClienteRequest(0, 0L, "", "", "", "", "")).execute().body();
        assertEquals(1, clientes.size());
        assertEquals("Carla Migrada", clientes.get(0).nome());
        assertEquals(1, TattooManagerApiClient.getApi(OrcamentoApiDao.class, context)
                .getAllOrcamentos(new LoadOrcamentoRequest(0, 0L, "", "", "", 0L, "")).execute().body().size());
        assertEquals(1, TattooManagerApiClient.getApi(AgendamentoApiDao.class, context)
                .getAllAgendamentos(new LoadAgendamentoRequest(0, 0L, "", "", "", 0L, "")).execute().body().size());
        List<VendaTattooDadosA05> vendas = VendaMapper.mapAll(TattooManagerApiClient.getApi(VendaApiDao.class, context)
                .getAllVendas(new VendaLoadRequest(0, 0L, "", "", "", "", "")).execute().body());
        // The sale had 150,00 in cash, 50,00 credit, 25,00 debit and 0,00 others; the zero amount
        // must add no form of payment.
        assertEquals(1, vendas.size());
        // Cash, then credit and debit as one card payment.
        assertEquals(List.of("Dinheiro", "Cartão"), vendas.get(0).A12_FORMA_PAGAMENTO);
        // The photo is polled separately after the migrated flag: uploadedPhotoOf returns null
        // until a listed client has a non-empty urlPhoto.
        waitFor(() -> uploadedPhotoOf("Carla Migrada") != null);
    }

    @Test
    public void failedMigrationEndsTheServiceButKeepsTheOfferForARetry() throws Exception {
        signIn("falha@example.com");
        insere("cliente_04", "A04_NOME", "Cliente local");
        // Every call now answers 401, the one replayed with a refreshed token too.
        BackendServer.startShared().setAccessTokenLifetimeMillis(0);
        // "vencido" was never issued by the backend, so the first call fails. A refreshed token
        // has a lifetime of 0 ms, and the backend rejects a token once the clock reaches its
        // expiry time, so that token fails as well.
        SecureTokenStore.saveToken(context, "vencido");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.migrationPermissions);
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // get() keeps the service instance, so its shadow can report whether the service stopped
        // itself.
        MigrationService migracao = Robolectric.buildService(MigrationService.class, servico).create().startCommand(0, 1).get();

        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("DialogMigracao") == null);
        assertTrue(shadowOf(migracao).isStoppedBySelf());
        assertFalse(AppPrefs.isAlreadyMigrated(context));
        // After the failure the migrated flag stays off and shouldMigrate stays on, so the offer
        // can be made again on a later start.
        assertTrue(AppPrefs.shouldMigrate(context));
    }

    @Test
    public void declinedMigrationOfferLeadsToTheAccountAndIsNotOfferedAgain() throws Exception {
        signIn("nao@example.com");
        insere("cliente_04", "A04_NOME", "Cliente local");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.migrationPermissions);
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();

        // Declining brings up a second dialog; confirming that one must start ActConfiguraConta.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(ActConfiguraConta.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // After the decline shouldMigrate is off, and a new ActHome built after clearing the
        // recorded dialogs must show none.
        assertFalse(AppPrefs.shouldMigrate(context));
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(ActHome.class).setup();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void profileMigrationButtonShowsProgressUntilTheLastRecord() throws Exception {
        signIn("bot@example.com");
        insere("cliente_04", "A04_NOME", "Cliente local");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.migrationPermissions);
        ActConfiguraConta conta = Robolectric.buildActivity(ActConfiguraConta.class).setup().get();
        Button migrar = conta.findViewById(R.id.button_profile_migration_01);
        // The profile's migration button is visible while local rows exist and the account has not
        // been migrated.
        assertEquals(View.VISIBLE, migrar.getVisibility());

        migrar.performClick();
        // The button asks for confirmation first; only the positive answer starts
        // MigrationService, which this test never runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MigrationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        MigrationProgressDialog progresso = (MigrationProgressDialog) conta.getSupportFragmentManager().findFragmentByTag("DialogMigracao");

        // Progress is driven by broadcasts instead: after 1 of 3 the dialog reads "1 / 3", and the
        // migration is not yet marked done.
        MigrationBroadcaster.sendMigrationFinished(context, 1, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("1 / 3", ((TextView) progresso.requireView().findViewById(R.id.text_progress)).getText().toString());
        assertFalse(AppPrefs.isAlreadyMigrated(context));

        // When the count reaches the total, the dialog is dismissed, the migrated flag is set and
        // the button is hidden.
        MigrationBroadcaster.sendMigrationFinished(context, 3, 3);
        ShadowLooper.idleMainLooper();
        assertFalse(progresso.isAdded());
        assertTrue(AppPrefs.isAlreadyMigrated(context));
        assertEquals(View.GONE, migrar.getVisibility());
    }

    // ------------------------------------------------------------------ helpers


    /** A row of the legacy local database, given as column, value pairs; returns its id. */
    private long insere(String tabela, Object... colunasValores) {
        // Arguments alternate column name and value; an odd count makes the loop read past the
        // array and throw ArrayIndexOutOfBoundsException.
        ContentValues valores = new ContentValues();
        for (int i = 0; i < colunasValores.length; i += 2) {
            Object valor = colunasValores[i + 1];
            // byte[] values are stored as blobs. Every other value goes in as String.valueOf text,
            // so a long id or the integer 1 becomes a digit string, and null becomes "null".
            if (valor instanceof byte[]) {
                valores.put((String) colunasValores[i], (byte[]) valor);
            } else {
                valores.put((String) colunasValores[i], String.valueOf(valor));
            }
        }
        TattooDatabaseHelper helper = new TattooDatabaseHelper(context);
        try {
            // Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails;
            // the helper is closed either way, so each call opens its own connection.
            return helper.getWritableDatabase().insert(tabela, null, valores);
        } finally {
            helper.close();
        }
    }

    private String uploadedPhotoOf(String nome) {
        try {
            // Asks the server for the clients filtered by the given name in the request's third
            // field, and returns the first non-empty urlPhoto, or null so that waitFor keeps
            // polling.
            for (LoadClienteResponse c : TattooManagerApiClient.getApi(ClienteApiDao.class, context)
                    .getAllClientes(new LoadClienteRequest(0, 0L, nome, "", "", "", "")).execute().body()) {
                if (c.urlPhoto() != null && !c.urlPhoto().isEmpty()) return c.urlPhoto();
            }
            return null;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png() {
        // A blank 40 × 40 ARGB bitmap compressed as PNG gives real image bytes; PNG is lossless,
        // so the quality of 100 is ignored.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Taps the preference's row in the settings list, as a user would. */
    private static void clickPreference(ActConfiguraApp activity, String key) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        RecyclerView lista = fragment.getListView();
        // The list's adapter maps the key to its row position. Scrolling there, then measuring and
        // laying out the list at 1080 × 1920, makes it bind that row, so a view holder exists to
        // click. A key missing from the list gives no holder, and the click fails with a
        // NullPointerException.
        int posicao = ((PreferenceGroup.PreferencePositionCallback) lista.getAdapter()).getPreferenceAdapterPosition(key);
        lista.scrollToPosition(posicao);
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 1920);
        lista.findViewHolderForAdapterPosition(posicao).itemView.performClick();
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            // Returns the first scheduled alarm whose saved intent has the action; if none
            // matches, the test fails with an error naming the action.
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
        }
        throw new AssertionError("no alarm for " + action);
    }

    /** The manifest receiver the alarm's broadcast reaches. */
    private String receiverOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        List<ResolveInfo> receivers = context.getPackageManager()
                .queryBroadcastReceivers(shadowOf(alarm.operation).getSavedIntent(), 0);
        // Exactly one manifest receiver must match the alarm's intent, and its class name is
        // returned.
        assertEquals(1, receivers.size());
        return receivers.get(0).activityInfo.name;
    }

}
