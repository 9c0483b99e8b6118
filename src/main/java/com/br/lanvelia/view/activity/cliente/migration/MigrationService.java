/*
 * Copies every locally stored client to the server, then each client's quotes, their appointments
 * and those appointments' sales, linking each child to the server ID its parent's insert returned.
 * Each insert's LiveData is observed on the static lifecycleOwner, and the success callback
 * fetches the children by the parent's old local ID, so branches run asynchronously and
 * interleave. All callbacks share itemCount and totalItemCount, and the service stops when the two
 * meet. Both static owners must be set before the service starts. Progress goes to a foreground
 * notification and SharedPreferences, and photos upload alongside without touching the counts.
 */
package com.br.lanvelia.view.activity.cliente.migration;

import app.cliente.viewmodel.ClienteEditViewModel;
import app.orcamento.OrcamentoEditViewModel;
import app.vendas.VendaEditViewModel;
import app.upload.UploadViewModel;
import broadcast.AppBroadcasts;
import appointment.viewmodel.AppointmentDetailViewModel;
import factory.AgendamentoViewModelFactory;
import factory.ClientFactoryProvider;
import factory.OrcamentoViewModelFactory;
import app.provider.PhotoFactoryProvider;
import app.factory.VendaViewModelFactory;
import app.photo.FotoUploader;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.MigrationBroadcaster;
import app.util.NotificationUtils;
import data.TattooDao;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleOwner;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.agendamento.response.IdAgendamentoResponse;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.cliente.response.ClienteInsertUpdateResponse;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.response.IdOrcamentoResponse;
import com.br.lanvelia.model.upload.response.UploadResponse;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.model.venda.response.VendaInsertUpdateResponse;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MigrationService extends Service {

    /**
     * Number of records whose insert callback has run, counting successes and failures alike.
     * Reaching totalItemCount ends the run.
     */
    private int itemCount = 0;
    /**
     * Starts at the client count and grows by the size of each child list when its parent insert
     * succeeds, so it only reaches its final value late in the run.
     */
    private int totalItemCount = 0;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * These are static and set by the app before the start. Every LiveData here is observed on
     * lifecycleOwner, so results arrive only while that owner is at least STARTED.
     */
    static LifecycleOwner lifecycleOwner;
    static ViewModelStoreOwner viewModelStoreOwner;
    private ClienteEditViewModel clienteViewModel;
    private OrcamentoEditViewModel orcamentoViewModel;
    private AppointmentDetailViewModel agendamentoViewModel;
    private VendaEditViewModel vendaViewModel;
    private UploadViewModel uploadViewModel;

    AppBroadcasts broadcasts;

    @Override
    public IBinder onBind (Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Cria um canal de notificação (apenas para Android 8.0+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel ID must match the one used in createProgressNotification.
            NotificationChannel channel = NotificationUtils.createNotificationChannel ("migration_service_channel", "Migration Service", NotificationManager.IMPORTANCE_DEFAULT );
            this.notificationManager.createNotificationChannel(channel);
        }

        // Inicializa o banco de dados
        broadcasts = AppBroadcasts.getInstance (getApplicationContext());

        // Inicializa a ViewModelFactory
        ClienteEditViewModel.ClienteEditViewModelFactory clienteFactory = ClientFactoryProvider.create (getApplicationContext(), 0L );
        OrcamentoEditViewModel.OrcamentoEditViewModelFactory orcamentoFactory = OrcamentoViewModelFactory.create (getApplicationContext(), 0L );
        AppointmentDetailViewModel.AppointmentDetailViewModelFactory agendamentoFactory = AgendamentoViewModelFactory.create (getApplicationContext(), 0L );
        VendaEditViewModel.Factory vendaFactory = VendaViewModelFactory.create (getApplicationContext(), 0L );
        UploadViewModel.UploadViewModelFactory uploadFactory = PhotoFactoryProvider.provideFactory(getApplicationContext());

        // Inicialize os ViewModels com a factory
        uploadViewModel = new ViewModelProvider( viewModelStoreOwner, uploadFactory ).get(UploadViewModel.class);
        clienteViewModel = new ViewModelProvider( viewModelStoreOwner, clienteFactory ).get(ClienteEditViewModel.class);
        orcamentoViewModel = new ViewModelProvider( viewModelStoreOwner, orcamentoFactory ).get(OrcamentoEditViewModel.class);
        agendamentoViewModel = new ViewModelProvider( viewModelStoreOwner, agendamentoFactory ).get(AppointmentDetailViewModel.class);
        vendaViewModel = new ViewModelProvider( viewModelStoreOwner, vendaFactory ).get(VendaEditViewModel.class);
    }

    /**
     * Nothing here reads the intent.
     */
    @SuppressLint("ForegroundServiceType")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Zeroes the counters and the saved progress and clears the failure flag, so nothing from
        // an earlier run carries into this one.
        resetProgress();
        MigrationBroadcaster.setRecordFailed(getApplicationContext(), false);

        // Runs before the notification is built. With no clients, updateProgressNotification
        // builds the notification itself and stops at 0 of 0. Otherwise the inserts only register
        // observers, and their results come later.
        migrateClientes();

        // Cria a notificação inicial
        createProgressNotification();
        updateProgressNotification (itemCount, totalItemCount);

        // Inicia o serviço em primeiro plano
        startForeground(1, notificationBuilder.build());

        // After a kill the system does not restart the service, because the owners it needs are
        // only set by the app.
        return START_NOT_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Toast.makeText(this, "onTrimMemory", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Toast.makeText(this, "onLowMemory", Toast.LENGTH_SHORT).show();
    }

    /**
     * Must be called before the service is started. The field is static, so it outlives any single
     * service instance.
     */
    public static void setLifecycleOwner (LifecycleOwner owner) {
        MigrationService.lifecycleOwner = owner;
    }

    public static void setViewModelStoreOwner (ViewModelStoreOwner owner) {
        MigrationService.viewModelStoreOwner = owner;
    }

    private void migrateClientes() {
        try {

            // Busca todos os clientes do banco local
            List<ClienteDadosA04> clientes = TattooDao.getAllClientes(getApplicationContext());
            // The total starts at the client count. Children are added only when each parent
            // insert succeeds.
            totalItemCount = clientes.size();

            // Nothing else pushes progress for an empty list, so it is pushed here. At 0 of 0 the
            // counts already match, and the service stops.
            if (clientes.isEmpty()) {
                updateProgressNotification ( itemCount, totalItemCount );
                MigrationBroadcaster.sendMigrationFinished(getApplicationContext(), itemCount, totalItemCount);
            }

            // Migrar cada cliente individualmente
            for (ClienteDadosA04 itemCliente : clientes) {
                // Inserts are fired for every client in one pass, without waiting for earlier
                // results.
                insertCliente (itemCliente);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void insertCliente (ClienteDadosA04 itemCliente) {
        // The local ID is saved before prepareClienteForInsert sets it to 0, because the client's
        // quotes are looked up by this old ID.
        Long oldIdCliente = itemCliente.A04_ID;
        prepareClienteForInsert (itemCliente);
        // The observer is never removed, so every emission reaches onClienteMigrated. States other
        // than Success and Error are ignored there.
        clienteViewModel.insertCliente (itemCliente, "")
                .observe (lifecycleOwner, resource -> onClienteMigrated (itemCliente, oldIdCliente, (Resource) resource));
    }

    /**
     * An ID of 0 is what the insert receives as the record's ID. Each date is passed to
     * reformatDate with the input pattern yyyy-MM-dd and the output pattern yyyy-MM-dd HH:mm.
     */
    private static void prepareClienteForInsert (ClienteDadosA04 itemCliente) {
        itemCliente.A04_ID = 0L;
        itemCliente.A04_DATANASCIMENTO = AppUtils.reformatDate(itemCliente.A04_DATANASCIMENTO, "yyyy-MM-dd", "yyyy-MM-dd HH:mm" );
        itemCliente.A04_DATACADASTRO = AppUtils.reformatDate(itemCliente.A04_DATACADASTRO, "yyyy-MM-dd", "yyyy-MM-dd HH:mm" );
    }

    private void onClienteMigrated (ClienteDadosA04 itemCliente, Long oldIdCliente, Resource resource) {
        if (resource instanceof Resource.Success) {
            // The photo upload and the quote migration start side by side. The photo result never
            // changes the counters.
            uploadClientePhoto (itemCliente, ((ClienteInsertUpdateResponse) resource.getData()).A04_ID());
            migrateOrcamentos (oldIdCliente, resource);
        } else if (resource instanceof Resource.Error) {
            // A failed insert is logged and counted as done, and none of its children are looked
            // up.
            AppUtils.logDebug("migreteClienteResource Error: " + resource.getMessage ());
            countFailedRecord();
        }
    }

    private void migrateOrcamentos (Long oldIdCliente, Resource resource) {
        try {
            List<OrcamentoDadosA02> orcamentos = TattooDao.getOrcamentosByCliente( getApplicationContext(), oldIdCliente);
            // The quotes join the total before the client itself is counted, so the counts cannot
            // meet while those quotes are pending. Example: with 1 client and 2 quotes, the total
            // goes from 1 to 3 and the count from 0 to 1.
            totalItemCount += orcamentos.size();
            itemCount++;

            // Progress is pushed here only when the client has no quotes; otherwise the next
            // update comes from a quote's callback.
            if (orcamentos.isEmpty()) {
                updateProgressNotification (itemCount, totalItemCount);
                MigrationBroadcaster.sendMigrationFinished(getApplicationContext(), itemCount, totalItemCount);
            }

            for (OrcamentoDadosA02 itemOrcamento : orcamentos) {
                // Every quote is tied to the client's new server ID from the insert response, not
                // to the old local ID.
                insertOrcamento(itemOrcamento, ((ClienteInsertUpdateResponse) resource.getData()).A04_ID());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void insertOrcamento (OrcamentoDadosA02 itemOrcamento, Long idClienteServidor) {
        // Saved before the ID is reset to 0, because appointments are looked up by the local quote
        // ID.
        Long oldIdOrcamento = itemOrcamento.A02_ID;
        prepareOrcamentoForInsert (itemOrcamento);
        orcamentoViewModel.saveOrcamento (itemOrcamento, idClienteServidor, "")
                .observe (lifecycleOwner, resource -> onOrcamentoMigrated (itemOrcamento, oldIdOrcamento, (Resource) resource));
    }

    private void prepareOrcamentoForInsert (OrcamentoDadosA02 itemOrcamento) {
        // The status ID is derived from the status text. The quoted value is replaced by the
        // string form of parseCurrency's result.
        assignOrcamentoStatusId (itemOrcamento);

        itemOrcamento.A02_ID = 0L;
        itemOrcamento.A02_DATACADASTRO = AppUtils.reformatDate(itemOrcamento.A02_DATACADASTRO, "yyyy-MM-dd", "yyyy-MM-dd HH:mm" );
        itemOrcamento.A02_DATASOLICITACAO = AppUtils.reformatDate(itemOrcamento.A02_DATASOLICITACAO, "yyyy-MM-dd", "yyyy-MM-dd HH:mm" );
        itemOrcamento.A02_DATARESPOSTA = AppUtils.reformatDate(itemOrcamento.A02_DATARESPOSTA, "yyyy-MM-dd", "yyyy-MM-dd HH:mm" );
        itemOrcamento.A02_VALORORCADO = String.valueOf(AppUtils.parseCurrency(itemOrcamento.A02_VALORORCADO));
    }

    private void onOrcamentoMigrated (OrcamentoDadosA02 itemOrcamento, Long oldIdOrcamento, Resource resource) {
        if (resource instanceof Resource.Success) {
            // Appointments are found by the local quote ID and linked to the server A02_ID from
            // this response.
            uploadOrcamentoPhoto (itemOrcamento, ((IdOrcamentoResponse) resource.getData()).A02_ID());
            migrateAgendamentos (oldIdOrcamento, resource);
        } else if (resource instanceof Resource.Error){
            AppUtils.logDebug("migrateOrcamentoResource Error: " + resource.getMessage ());
            countFailedRecord();
        }
    }

    private void migrateAgendamentos (Long oldIdOrcamento, Resource resource) {
        try {
            List<AgendamentoDadosA03> agendamentos = TattooDao.getAgendamentosByOrcamento( getApplicationContext(), oldIdOrcamento);
            totalItemCount += agendamentos.size();
            // The same counting step one level down: the quote is counted, and its appointments
            // join the total.
            itemCount++;

            if (agendamentos.isEmpty()) {
                updateProgressNotification (itemCount, totalItemCount);
                MigrationBroadcaster.sendMigrationFinished(getApplicationContext(), itemCount, totalItemCount);
            }

            for (AgendamentoDadosA03 itemAgendamento : agendamentos) {
                insertAgendamento(itemAgendamento, ((IdOrcamentoResponse) resource.getData()).A02_ID());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void insertAgendamento (AgendamentoDadosA03 itemAgendamento, Long idOrcamentoServidor) {
        // Saved before prepareAgendamentoForInsert sets it to 0, because sales are looked up by
        // the local appointment ID.
        Long oldIdAgendamento = itemAgendamento.A03_ID;
        prepareAgendamentoForInsert (itemAgendamento);
        agendamentoViewModel.insertAppointmentLive (itemAgendamento, idOrcamentoServidor)
                .observe (lifecycleOwner, resource -> onAgendamentoMigrated (oldIdAgendamento, (Resource) resource));
    }

    private void prepareAgendamentoForInsert (AgendamentoDadosA03 itemAgendamento) {
        itemAgendamento.A03_ID = 0L;

        assignAgendamentoStatusId (itemAgendamento);

        itemAgendamento.A03_DATACADASTRO = AppUtils.reformatDate(itemAgendamento.A03_DATACADASTRO, "yyyy-MM-dd", "yyyy-MM-dd HH:mm" );
        itemAgendamento.A02_DATARESPOSTA = AppUtils.reformatDate(itemAgendamento.A02_DATARESPOSTA, "yyyy-MM-dd", "yyyy-MM-dd HH:mm" );
        itemAgendamento.A03_DATAAGENDADA = AppUtils.reformatDate(itemAgendamento.A03_DATAAGENDADA, "yyyy-MM-dd", "yyyy-MM-dd HH:mm" );
        // The scheduled time is parsed with the HH:mm pattern instead of yyyy-MM-dd, then written
        // in the same output pattern as the dates.
        itemAgendamento.A03_HORAAGENDADA = AppUtils.reformatDate(itemAgendamento.A03_HORAAGENDADA, "HH:mm", "yyyy-MM-dd HH:mm" );
    }

    private void onAgendamentoMigrated (Long oldIdAgendamento, Resource resource) {
        if (resource instanceof Resource.Success) {
            // Appointments upload no photo, so a success goes straight to their sales.
            migrateVendas (oldIdAgendamento, resource);
        } else if (resource instanceof Resource.Error) {
            AppUtils.logDebug("migrateAgendamentoResource Error: " + resource.getMessage ());
            countFailedRecord();
        }
    }

    private void migrateVendas (Long oldIdAgendamento, Resource resource) {
        try {
            List<VendaTattooDadosA05> vendas = TattooDao.getVendasByAgendamento( getApplicationContext(), oldIdAgendamento);
            totalItemCount += vendas.size();
            itemCount++;

            if (vendas.isEmpty()) {
                updateProgressNotification (itemCount, totalItemCount);
                MigrationBroadcaster.sendMigrationFinished(getApplicationContext(), itemCount, totalItemCount);
            }

            for (VendaTattooDadosA05 itemVenda : vendas) {
                // Each sale is linked to the appointment's server ID, read from the insert result
                // as IdAgendamentoResponse.
                insertVenda (itemVenda, ((IdAgendamentoResponse) resource.getData()).A03_ID());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void insertVenda (VendaTattooDadosA05 itemVenda, Long idAgendamentoServidor) {
        // prepareVendaForInsert runs first, so the payment IDs are derived from the rewritten
        // amounts. Sales have no children, so no old ID is kept.
        prepareVendaForInsert (itemVenda);
        List<Long> idsParcela = getVendaPaymentMethodIds (itemVenda);
        vendaViewModel.updateVenda (itemVenda, idsParcela, idAgendamentoServidor, "")
                .observe (lifecycleOwner, resource -> onVendaMigrated (itemVenda, (Resource) resource));
    }

    /**
     * The sale form's IDs: cash maps to 3 (Dinheiro), credit or debit to 1 (Cartão) once, other
     * amounts to 5; 2 and 4 are never added. If all four equal "0.00", the list is empty.
     */
    private List getVendaPaymentMethodIds (VendaTattooDadosA05 itemVenda) {
        List<Long> idsParcela = new ArrayList<>();
        if (!itemVenda.A05_VALORDINHEIRO.equals ("0.00")) {
            idsParcela.add(AppConstants.PAGAMENTO_DINHEIRO);
        }
        if (!itemVenda.A05_VALORCREDITO.equals ("0.00") || !itemVenda.A05_VALORDEBITO.equals ("0.00")) {
            idsParcela.add(AppConstants.PAGAMENTO_CARTAO);
        }
        if (!itemVenda.A05_VALOROUTROS.equals ("0.00")) {
            idsParcela.add(AppConstants.PAGAMENTO_CHEQUE);
        }
        return idsParcela;
    }

    private void onVendaMigrated (VendaTattooDadosA05 itemVenda, Resource resource) {
        // Only this branch and countFailedRecord count a sale. Its photo upload runs separately
        // and does not affect completion.
        if (resource instanceof Resource.Success) {
            uploadVendaPhoto (itemVenda, ((VendaInsertUpdateResponse) resource.getData()).A05_ID());
            // A sale is always a leaf. sendMigrationFinished goes out at every leaf with the
            // running counts, not just once at the end.
            itemCount++;
            MigrationBroadcaster.sendMigrationFinished(getApplicationContext(), itemCount, totalItemCount);
            updateProgressNotification (itemCount, totalItemCount);
        } else if (resource instanceof Resource.Error) {
            AppUtils.logDebug("migrateVendaResource Error: " + resource.getMessage ());
            countFailedRecord();
        }
    }

    /**
     * A failed record still counts as handled so the counts can meet. Its children were never
     * added to the total, so they need no count. The flag stays set until the next run resets it.
     */
    private void countFailedRecord() {
        MigrationBroadcaster.setRecordFailed(getApplicationContext(), true);
        itemCount++;
        MigrationBroadcaster.sendMigrationFinished(getApplicationContext(), itemCount, totalItemCount);
        updateProgressNotification (itemCount, totalItemCount);
    }

    private void prepareVendaForInsert (VendaTattooDadosA05 itemVenda) {
        itemVenda.A05_ID = 0L;
        // Every migrated sale gets STATUS_DONE, whatever status it had locally.
        itemVenda.A10_ID = AppConstants.STATUS_DONE;
        itemVenda.A05_VALORDINHEIRO = String.valueOf(AppUtils.parseCurrency(itemVenda.A05_VALORDINHEIRO));
        itemVenda.A05_VALORCREDITO = String.valueOf(AppUtils.parseCurrency(itemVenda.A05_VALORCREDITO));
        itemVenda.A05_VALORDEBITO = String.valueOf(AppUtils.parseCurrency(itemVenda.A05_VALORDEBITO));
        itemVenda.A05_VALOROUTROS = String.valueOf(AppUtils.parseCurrency(itemVenda.A05_VALOROUTROS));
        // An empty installment count becomes "0".
        if (itemVenda.A05_NUMEROPARCELAS.isEmpty()){
            itemVenda.A05_NUMEROPARCELAS = String.valueOf(0);
        }
        // The total is recomputed from the four rewritten amounts rather than taken from the
        // stored value.
        itemVenda.A05_VALOR = calculateVendaTotal(itemVenda);
        itemVenda.A05_DATACADASTRO = AppUtils.reformatDate(itemVenda.A05_DATACADASTRO, "yyyy-MM-dd", "yyyy-MM-dd HH:mm" );
        itemVenda.A05_DATAVENDA = AppUtils.reformatDate(itemVenda.A05_DATAVENDA, "yyyy-MM-dd", "yyyy-MM-dd HH:mm" );
        itemVenda.A03_DATAAGENDADA = AppUtils.reformatDate(itemVenda.A03_DATAAGENDADA, "yyyy-MM-dd", "yyyy-MM-dd HH:mm" );
        itemVenda.A02_DATARESPOSTA = AppUtils.reformatDate(itemVenda.A02_DATARESPOSTA, "yyyy-MM-dd", "yyyy-MM-dd HH:mm" );
    }

    private void uploadClientePhoto(ClienteDadosA04 itemCliente, long idClienteServidor) {
        byte[] photoBytes = itemCliente.A04_PHOTO;
        // Null or empty photo bytes mean no upload. Otherwise the bytes are sent under "clientes"
        // with the client's server ID, and on success the returned URL is written back.
        if (photoBytes != null && photoBytes.length > 0) {
            uploadViewModel.uploadAsLiveData(FotoUploader.buildUploadRequest(getApplicationContext(), "clientes", idClienteServidor, photoBytes))
                    .observe(lifecycleOwner, resource -> onClientePhotoUploaded(idClienteServidor, (Resource) resource));
        }
    }

    private void onClientePhotoUploaded (long idClienteServidor, Resource resource) {
        if (resource instanceof Resource.Success) {
            // The upload's URL is saved onto the server-side client. Upload errors are only logged
            // and never counted as failed records.
            updateClientePhotoUrl (idClienteServidor,((UploadResponse) resource.getData()).url());
        } else if (resource instanceof Resource.Error) {
            AppUtils.logDebug("Upload Photo Cliente Error: " + resource.getMessage ());
        }
    }

    private void uploadOrcamentoPhoto (OrcamentoDadosA02 itemOrcamento, Long idOrcamentoServidor) {
        byte[] photoBytes = itemOrcamento.A02_PHOTO;
        if (photoBytes != null && photoBytes.length > 0) {
            // Same flow as the client photo, under "referencias" with the quote's server ID.
            uploadViewModel.uploadAsLiveData(FotoUploader.buildUploadRequest(getApplicationContext(), "referencias", idOrcamentoServidor, photoBytes))
                    .observe(lifecycleOwner, resource -> onOrcamentoPhotoUploaded(idOrcamentoServidor, (Resource) resource));
        }
    }

    private void onOrcamentoPhotoUploaded (Long idOrcamentoServidor, Resource resource) {
        if (resource instanceof Resource.Success) {
            AppUtils.logDebug("Upload Photo Orcamento Success");
            updateOrcamentoPhotoUrl (idOrcamentoServidor, ((UploadResponse) resource.getData()).url());
        } else if (resource instanceof Resource.Error ){
            AppUtils.logDebug("Upload Photo Orcamento Error: " + resource.getMessage ());
        }
    }

    private void uploadVendaPhoto (VendaTattooDadosA05 itemVenda, long idVendaServidor) {
        byte[] photoBytes = itemVenda.A05_PHOTO;
        if (photoBytes != null && photoBytes.length > 0) {
            // Same flow again, under "tattoos" with the sale's server ID.
            uploadViewModel.uploadAsLiveData(FotoUploader.buildUploadRequest(getApplicationContext(), "tattoos", idVendaServidor, photoBytes))
                    .observe(lifecycleOwner, resource -> onVendaPhotoUploaded (idVendaServidor, (Resource) resource));
        }
    }

    private void onVendaPhotoUploaded (long idVendaServidor, Resource resource) {
        if (resource instanceof Resource.Success) {
            updateVendaPhotoUrl (idVendaServidor, ((UploadResponse) resource.getData()).url());
        } else if (resource instanceof Resource.Error ){
            AppUtils.logDebug("Upload Photo Venda Error: " + resource.getMessage ());
        }
    }

    private void updateClientePhotoUrl (long idClienteServidor, String urlPhoto) {
        // The result of the URL update only goes to the debug log.
        clienteViewModel.updatePhotoUrl (idClienteServidor, urlPhoto).observe (lifecycleOwner, MigrationService :: logClientePhotoResult);
    }

    private static void logClientePhotoResult (Resource resource) {
        if (resource instanceof Resource.Success) {
            AppUtils.logDebug("Update Cliente Photo Success");
        } else if (resource instanceof Resource.Error) {
            AppUtils.logDebug("Update Cliente Photo Error: " + resource.getMessage ());
        }
    }

    private void updateOrcamentoPhotoUrl (long idOrcamentoServidor, String urlPhoto) {
        orcamentoViewModel.updatePhotoUrl (idOrcamentoServidor, urlPhoto).observe (lifecycleOwner, MigrationService :: logOrcamentoPhotoResult);
    }

    private static void logOrcamentoPhotoResult (Resource resource) {
        if (resource instanceof Resource.Success) {
            AppUtils.logDebug("Update Orcamento Photo Success");
        } else if (resource instanceof Resource.Error) {
            AppUtils.logDebug("Update Orcamento Photo Error: " + resource.getMessage ());
        }
    }

    private void updateVendaPhotoUrl (long idVendaServidor, String urlPhoto) {
        vendaViewModel.updateUrlPhoto (idVendaServidor, urlPhoto).observe (lifecycleOwner, MigrationService :: logVendaPhotoResult);
    }

    private static void logVendaPhotoResult (Resource resource) {
        if (resource instanceof Resource.Success) {
            AppUtils.logDebug("Update Venda Photo Success " + ((VendaInsertUpdateResponse) resource.getData()).A05_ID());
        } else if (resource instanceof Resource.Error) {
            AppUtils.logDebug("Update Venda Photo Error: " + resource.getMessage ());
        }
    }

    private void assignOrcamentoStatusId(OrcamentoDadosA02 itemOrcamento) {
        // Compares the status text with the localized Aprovado and Cancelado strings. Aprovado
        // maps to STATUS_SCHEDULED, Cancelado to STATUS_DONE, and any other text, null included,
        // to STATUS_CANCELED.
        itemOrcamento.A10_ID = Objects.equals ( itemOrcamento.A02_STATUS, getApplicationContext().getString (R.string.txtAprovado) ) ? AppConstants.STATUS_SCHEDULED : Objects.equals ( itemOrcamento.A02_STATUS, getApplicationContext().getString (R.string.txtCancelado) ) ? AppConstants.STATUS_DONE : AppConstants.STATUS_CANCELED;
    }

    private void assignAgendamentoStatusId(AgendamentoDadosA03 itemAgendamento) {
        // Same mapping as for quotes, read from A10_STATUS.
        itemAgendamento.A10_ID = Objects.equals ( itemAgendamento.A10_STATUS, getApplicationContext().getString (R.string.txtAprovado) ) ? AppConstants.STATUS_SCHEDULED : Objects.equals ( itemAgendamento.A10_STATUS, getApplicationContext().getString (R.string.txtCancelado) ) ? AppConstants.STATUS_DONE : AppConstants.STATUS_CANCELED;
    }

    private void createProgressNotification() {
        // Built on the channel created in onCreate and marked ongoing, so it stays pinned while
        // the run lasts.
        notificationBuilder = new NotificationCompat.Builder(this, "migration_service_channel")
        .setSmallIcon(R.drawable.ic_app)
        .setContentTitle("Migração Iniciada")
        .setContentText("Para a migração ser realizada é necessário deixar o Tattoo Manager aberto")
        .setPriority(0)
        .setAutoCancel(true)
        .setOngoing(true);
    }

    private void updateProgressNotification(int itemCount, int totalItemCount) {

        // Saved before the notification changes, so the stored counts match every update that is
        // shown.
        saveProgress(itemCount, totalItemCount);

        // Needed when an empty client list finishes before onStartCommand has built the
        // notification.
        if (notificationBuilder == null) {
            createProgressNotification();
        }

        // Atualiza o progresso
        notificationBuilder.setProgress(totalItemCount, itemCount, false);

        // Atualiza a notificação
        notificationManager.notify(1, notificationBuilder.build());

        // Every path that raises itemCount calls this method, so the run ends here. The final
        // notification is shown, counters and saved progress are zeroed, stopForeground(false)
        // leaves the notification visible, and the service stops itself.
        if (itemCount == totalItemCount) {
            showMigrationComplete(itemCount, totalItemCount);
            resetProgress();
            stopForeground(false);
            stopSelf();
        }
    }

    private void showMigrationComplete(int itemCount, int totalItemCount) {
        notificationBuilder.setContentTitle("Migração Concluída")
                .setContentText(totalItemCount + " registros migrados com sucesso.")
        .setProgress(0, 0, false)
        .setOngoing(false)
        .setAutoCancel(true);
        // This setProgress overrides the cleared bar set just above. At completion the counts are
        // equal, so the bar shows full.
        notificationBuilder.setProgress(totalItemCount, itemCount, false);

        notificationManager.notify(1, notificationBuilder.build());
    }

    private void saveProgress(int itemCount, int totalItemCount) {
        // apply writes in the background. The two keys always hold the latest counts under
        // DialogMigracaoPrefs.
        SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("DialogMigracaoPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("key_item_count", itemCount);
        editor.putInt("key_total_item_count", totalItemCount);
        editor.apply();
    }

    private void resetProgress() {
        // Writes zeros under the same keys that saveProgress uses.
        itemCount = 0;
        totalItemCount = 0;
        SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("DialogMigracaoPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("key_item_count", itemCount);
        editor.putInt("key_total_item_count", totalItemCount);
        editor.apply();
    }

    private String calculateVendaTotal(VendaTattooDadosA05 itemVenda) {
        // Adds the four amounts exactly with BigDecimal and rounds half up to two decimals.
        // Example: "10.5", "20", "" and "abc" give 10.5 + 20 + 0 + 0 = 30.50.
        BigDecimal total = BigDecimal.ZERO;
        total = total
                .add(parseMoney(itemVenda.A05_VALORDINHEIRO))
                .add(parseMoney(itemVenda.A05_VALORCREDITO))
                .add(parseMoney(itemVenda.A05_VALORDEBITO))
                .add(parseMoney(itemVenda.A05_VALOROUTROS))
                .setScale(2, RoundingMode.HALF_UP);

        return total.toString();
    }

    private BigDecimal parseMoney(String value) {
        // Null, blank or non-numeric text counts as zero, so one bad field never stops the total.
        // Surrounding spaces are trimmed before parsing.
        if (value == null || value.trim().isEmpty()) return BigDecimal.ZERO;
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
