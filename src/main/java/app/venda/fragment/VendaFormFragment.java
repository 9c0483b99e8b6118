/*
 * Creates or edits a tattoo sale from an Android form and saves it through VendaEditViewModel.
 * onCreateView binds the widgets and input masks, then onViewCreated reads the arguments to choose
 * one of three starts: edit a sale that was passed in, start from a given appointment, or ask the
 * user to link an appointment or a client. On save, lerCampos copies the widgets into member
 * fields and preencherVendaDoFormulario copies those onto the venda model, so lerCampos must run
 * first. SalvaVendaTask or AtualizaVendaTask then does the database and photo work; on the client
 * path the insert first creates a budget and an appointment. Photos come from the camera or a
 * picker, are cropped with UCrop and held as JPEG bytes in foto, and whether foto is null, empty
 * or filled decides between upload, delete or no change.
 */
package app.venda.fragment;

import app.cliente.lista.ClienteListFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.Purchase;
import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.user.UsuarioDados01;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.model.venda.response.VendaLoadResponse;
import com.br.lanvelia.utils.FirebaseMessagingService;
import com.br.lanvelia.view.activity.agendamento.ActDialogGetAgendamentoVenda;
import com.br.lanvelia.view.activity.orcamento.ActDialogGetClienteOrcamento;
import com.br.lanvelia.view.activity.venda.ActDetalheVendaTattooA05;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.yalantis.ucrop.UCrop;

import factory.AgendamentoViewModelFactory;
import factory.OrcamentoViewModelFactory;
import app.factory.VendaViewModelFactory;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CurrencyMaskWatcher;
import app.util.DateMaskWatcher;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.StorageFiles;
import app.util.UserDataSync;

import app.base.BaseFragment;
import agenda.lista.AgendamentoListFragment;
import app.orcamento.OrcamentoEditViewModel;
import app.vendas.VendaEditViewModel;
import appointment.viewmodel.AppointmentDetailViewModel;
import app.mapper.VendaMapper;
import app.photo.FotoUploader;
import app.dialog.ConfirmDialog;

import org.parceler.Parcels;

/**
 * Every clickable widget uses this class as its listener, and onClick branches on the view id.
 * setRetainInstance in onCreate keeps this instance across configuration changes, so its fields
 * still hold the form state after recreation.
 */
public class VendaFormFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Copies the member fields that lerCampos filled onto the venda model; venda must already be
     * non-null. update is true when editing: the registration date already on venda is kept and
     * only checked. update is false for a new sale: the date is built from dataCadastro. Money
     * strings go through AppUtils.parseCurrency, and dates are rewritten from the dd/MM/yyyy form
     * pattern to the yyyy-MM-dd HH:mm storage pattern.
     */
    public void preencherVendaDoFormulario(boolean update){
        venda.A05_VALOR = String.valueOf(AppUtils.parseCurrency(valorTotal));
        venda.A05_RESTANTEPAGAR = String.valueOf(AppUtils.parseCurrency(valorRestante));
        venda.A05_TAXAS = String.valueOf(AppUtils.parseCurrency(valorTaxas));
        venda.A05_DESCONTO = String.valueOf(AppUtils.parseCurrency(valorDesconto));
        venda.A03_ID = idAgendamento;
        venda.A05_PAGO = pago;
        // A12_ID receives the list of payment constants from montarFormasPagamento, and
        // A12_FORMA_PAGAMENTO receives the label list that came from a loaded sale (empty for a
        // new one).
        venda.A12_ID = formasPagamento;
        venda.A12_FORMA_PAGAMENTO = formasSelecionadas;
        venda.A05_NUMEROPARCELAS = String.valueOf(numeroParcelas);
        venda.A05_PHOTO = foto;
        venda.A05_NUMEROSESSAO = numeroSessao;
        venda.A05_TEMPOESTIMADO = tempoEstimado;
        venda.A05_OBSERVACAO = observacao;
        venda.A05_DATAVENDA = AppUtils.reformatDate(dataVenda,"dd/MM/yyyy","yyyy-MM-dd HH:mm");
        // The radio button decides the stored paid flag and replaces the pago value assigned a few
        // lines above.
        venda.A05_PAGO = radioPago.isChecked();
        if(!update){
            // On insert, an unparseable registration date is stored as an empty string, not as the
            // raw text.
            venda.A05_DATACADASTRO = AppUtils.reformatDate(dataCadastro,"dd/MM/yyyy","yyyy-MM-dd HH:mm");
            if(!AppUtils.isValidDate(venda.A05_DATACADASTRO)) {
                venda.A05_DATACADASTRO = "";
            }
        }
        // Runs for both modes, so after this method A05_DATACADASTRO is never null: a null or
        // invalid value becomes an empty string.
        if(venda.A05_DATACADASTRO == null || !AppUtils.isValidDate(venda.A05_DATACADASTRO)) {
            venda.A05_DATACADASTRO = "";
        }
    }

    /**
     * Shows a two-entry list dialog. Position 0 opens the camera and any other position opens the
     * gallery.
     */
    public void mostrarOpcoesFoto() {
        // Opening the chooser leaves foto as it is, so a pick that is cancelled keeps the current photo.
        String[] items = {getString(R.string.b_take_photo), getString(R.string.b_app_gallery)};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.select_dialog_item, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.b_photo_tattoo);
        builder.setAdapter(adapter, (dialog, which) -> {
            // A fresh target file and FileProvider uri are made before either branch. The camera
            // writes into this uri; the gallery branch later replaces uriFoto with the picked uri
            // in onActivityResult.
            uriFoto = criarArquivoFoto();
            if (which == 0) {
                abrirCamera();
            } else {
                abrirGaleria();
            }
        });
        builder.create().show();
    }


    /**
     * The resulting whole-number string is what registrarCompra stores as the sold value.
     */
    public String calcularValorVenda(VendaTattooDadosA05 venda) {
        // A05_VALOR is a plain decimal ("800.00"). A ParseException yields 0. longValue drops any
        // fraction, so 10.99 becomes 10.
        return String.valueOf(parseMoeda(venda.A05_VALOR, NumberFormat.getNumberInstance(Locale.US)));
    }

    /**
     * Builds a user record from the signed-in Firebase user and one Play Billing purchase: the
     * purchase time and order id, the device locale's country, the static FCM token and this
     * sale's value. It then hands the record to UserDataSync.fillMissingFields under the user's
     * uid. registrarCompras calls it once for each matching subscription purchase.
     */
    private void registrarCompra(FirebaseUser user, String email, String nome, VendaTattooDadosA05 venda, Purchase purchase) {
        String dataCadastroUsuario = AppUtils.getCurrentDate();
        String dataCompra = AppUtils.formatTimestamp(purchase.getPurchaseTime());
        Locale locale = Locale.getDefault();
        UsuarioDados01 dados = new UsuarioDados01();
        dados.setDataCadastro(dataCadastroUsuario);
        dados.setNome(nome);
        dados.setEmail(email);
        dados.setFcm_token(FirebaseMessagingService.token);
        dados.setDataDaCompra(dataCompra);
        dados.setNumeroOrdem(purchase.getOrderId());
        dados.setVendido(calcularValorVenda(venda));
        dados.setPais(locale.getCountry());
        new UserDataSync().fillMissingFields(user.getUid(), dados);
    }

    private EditText valor;
    private EditText restantePagar;
    private EditText taxas;
    private EditText desconto;
    private EditText parcelas;
    private EditText dataField;
    private EditText campoAgendamentoId;
    private EditText campoTempo;
    private EditText campoObservacao;
    private EditText campoCliente;
    private EditText campoTitulo;
    private Spinner spinnerSessao;

    private CheckBox checkCartao;
    private CheckBox checkDinheiro;
    private CheckBox checkParcelado;
    private CheckBox checkBoleto;
    private CheckBox checkCheque;

    private ImageView imagemFoto;
    private ImageView imagemCliente;
    private ImageView imagemDesenho;
    private ImageButton botaoRemoverFoto;
    private ImageButton botaoData;
    private ImageButton botaoFoto;

    private TextView textoMais;
    private TextView labelParcelas;

    private RadioGroup grupoPago;
    private RadioButton radioPago;
    private RadioButton radioNaoPago;
    private RadioButton radioAgendado;
    private RadioButton radioOutro;
    private CardView cardDetalhes;
    private TextView labelAgendamento;

    private VendaEditViewModel vendaViewModel;
    private OrcamentoEditViewModel orcamentoViewModel;

    /**
     * Photo state drives the save tasks. null means no photo, or that the user removed it. An
     * empty array is set when an existing sale is opened and means the stored photo is still in
     * use. Non-empty bytes come from definirFoto after a crop.
     */
    private byte[] foto = null;
    private byte[] fotoCliente;
    private byte[] fotoDesenho;

    /**
     * arquivoFoto is the camera target file, deleted after the crop finishes. arquivoCrop is where
     * UCrop writes its output, and uriFoto is the source uri handed to the crop.
     */
    private File arquivoFoto;
    private File arquivoCrop;
    private Uri uriFoto;

    /**
     * True only after definirFoto stores new bytes, and reset when carregarFoto loads a URL. The
     * update task uploads only when this is true, and restaurarFotos uses it to choose between the
     * bytes and the URL.
     */
    private boolean fotoAlterada;

    private VendaTattooDadosA05 venda;
    private AgendamentoDadosA03 agendamento;
    private ClienteDadosA04 cliente;
    private AppointmentDetailViewModel agendamentoViewModel;

    /**
     * Set by setAgendamento or by a loaded sale, and passed to insertVenda unless the client path
     * creates a new appointment.
     */
    private long idAgendamento;
    private long idCliente;

    private String dataCadastro;
    private String observacao;
    private String valorTotal;
    /**
     * These defaults matter only until lerCampos runs; after that getTextoOuZero replaces empty
     * fields with "0".
     */
    private String valorRestante = "0";
    private String valorTaxas = "0";
    private String valorDesconto = "0";
    private String numeroSessao;
    private String dataVenda;
    private String tempoEstimado;

    /**
     * pago follows clicks on the paid and not-paid radios. flagOpcao is set by the scheduled
     * radio.
     */
    boolean pago;
    boolean flagOpcao;

    int numeroParcelas;

    /**
     * formasPagamento holds AppConstants payment values built from the checkboxes;
     * formasSelecionadas holds the label list of a loaded sale.
     */
    List formasPagamento;
    List formasSelecionadas = new ArrayList<>();

    Animation animacaoEntrada;
    Animation animacaoSaida;

    /**
     * Set to true when the user chooses the client path. SalvaVendaTask then creates a budget and
     * an appointment before inserting the sale.
     */
    private boolean orcamentoNecessario = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All the lookups below come from the inflated view, so they are valid only from here
        // until the view is destroyed.
        View view = inflater.inflate(R.layout.fragment_venda_cadastro, container, false);
        configurarMenu();

        valor = view.findViewById(R.id.et_valor);
        restantePagar = view.findViewById(R.id.et_valor_restante);
        taxas = view.findViewById(R.id.et_taxas);
        desconto = view.findViewById(R.id.et_desconto);
        parcelas = view.findViewById(R.id.et_parcelas);
        dataField = view.findViewById(R.id.et_data);
        campoAgendamentoId = view.findViewById(R.id.et_id_desenho);
        campoTempo = view.findViewById(R.id.et_tempo);
        campoObservacao = view.findViewById(R.id.et_observacao);
        campoCliente = view.findViewById(R.id.et_cliente);
        campoTitulo = view.findViewById(R.id.et_titulo);
        spinnerSessao = view.findViewById(R.id.spinner_sessao);
        botaoRemoverFoto = view.findViewById(R.id.ib_delete_photo);
        botaoData = view.findViewById(R.id.ib_date);
        imagemFoto = view.findViewById(R.id.iv_photo);
        botaoFoto = view.findViewById(R.id.ib_photo);
        checkCartao = view.findViewById(R.id.cb_card);
        checkDinheiro = view.findViewById(R.id.cb_cash);
        checkParcelado = view.findViewById(R.id.cb_installment);
        checkBoleto = view.findViewById(R.id.cb_ticket);
        checkCheque = view.findViewById(R.id.cb_check);
        imagemCliente = view.findViewById(R.id.iv_client_photo);
        imagemDesenho = view.findViewById(R.id.iv_desenho_photo);
        grupoPago = view.findViewById(R.id.rg_paid);
        radioPago = view.findViewById(R.id.rb_paid);
        radioNaoPago = view.findViewById(R.id.rb_not_paid);
        radioAgendado = view.findViewById(R.id.rb_date);
        radioOutro = view.findViewById(R.id.rb_other);
        textoMais = view.findViewById(R.id.id_plus);
        cardDetalhes = view.findViewById(R.id.card_details);
        labelParcelas = view.findViewById(R.id.tv_label_parcels);
        labelAgendamento = view.findViewById(R.id.tv_id_desenho);

        botaoFoto.setOnClickListener(this);
        textoMais.setOnClickListener(this);

        checkCartao.setOnClickListener(this);
        checkDinheiro.setOnClickListener(this);
        checkParcelado.setOnClickListener(this);
        checkBoleto.setOnClickListener(this);
        checkCheque.setOnClickListener(this);

        radioPago.setOnClickListener(this);
        radioNaoPago.setOnClickListener(this);
        radioAgendado.setOnClickListener(this);
        radioOutro.setOnClickListener(this);

        botaoData.setOnClickListener(this);
        imagemFoto.setOnClickListener(this);
        campoCliente.setOnClickListener(this);
        campoAgendamentoId.setOnClickListener(this);
        // The appointment id field acts as a button: a click opens the appointment picker, and
        // long-press is disabled so the text is not edited by hand.
        campoAgendamentoId.setLongClickable(false);

        // New sales start with today's date. Because of this, temAlteracoes counts the date as
        // input unless the user clears it.
        dataField.setText(AppUtils.getCurrentDate());

        // Máscara de data
        dataField.addTextChangedListener(new DateMaskWatcher(dataField));

        // Máscara de moeda
        valor.addTextChangedListener(new CurrencyMaskWatcher(valor));
        restantePagar.addTextChangedListener(new CurrencyMaskWatcher(restantePagar));
        taxas.addTextChangedListener(new CurrencyMaskWatcher(taxas));
        desconto.addTextChangedListener(new CurrencyMaskWatcher(desconto));

        // The spinner gets its fifteen session items here, before any loaded sale calls
        // selecionarSessao.
        configurarSpinner();

        return view;
    }

    private void configurarMenu() {
        // Registered against the view lifecycle owner, so the save menu is removed when this
        // fragment's view is destroyed and is not added twice on recreation.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.menu_save, menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem item) {
                return onOpcaoMenu(item);
            }
        }, getViewLifecycleOwner());
    }

    private boolean onOpcaoMenu(MenuItem item) {
        // Save reads and validates the form, then inserts or updates.
        if (item.getItemId() == R.id.action_save) {
            salvarVenda();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // Going Up from an existing sale reads the form with lerCampos and runs the update
            // task, without validarFormulario. A new sale asks for confirmation only if
            // temAlteracoes finds input.
            if (venda != null) {
                lerCampos();
                startTaskWithViewId("atualizaVenda", new AtualizaVendaTask(), R.id.snackbar_container);
            } else {
                if(temAlteracoes()){
                    ConfirmDialog.show(getParentFragmentManager(), getString(R.string.msg_confirm_exit_registration), () -> fecharTela());
                } else {
                    requireActivity().finish();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * lerCampos must run before validation and before either task, because the tasks build the
     * model only from the member fields it fills. A null venda means a new sale, which goes to
     * SalvaVendaTask.
     */
    private void salvarVenda() {
        lerCampos();
        if (validarFormulario()) {
            if (venda != null) {
                startTaskWithViewId("atualizaVenda", new AtualizaVendaTask(), R.id.snackbar_container);
            } else {
                startTaskWithViewId("salvaVenda", new SalvaVendaTask(), R.id.snackbar_container);
            }
        }
    }

    private boolean validarFormulario(){
        // At least one payment checkbox must be ticked, or the save stops with a payment message
        // before any other check runs.
        boolean forma = checkCartao.isChecked() || checkParcelado.isChecked() || checkBoleto.isChecked() || checkDinheiro.isChecked() || checkCheque.isChecked();
        if (forma) {
            // The value field is required only when it is visible.
            if (valor.getVisibility() == View.VISIBLE && valor.getText().toString().trim().isEmpty()) {
                showToastShort(getString(R.string.err_enter_item_value));
                valor.requestFocus();
                return false;
            }
            if (dataField.getVisibility() == View.VISIBLE && dataField.getText().toString().trim().isEmpty()) {
                showToastShort(getString(R.string.err_enter_date));
                return false;
            }
            // The date format check runs even when the date field is hidden, so a blank or badly
            // masked date blocks the save in every case.
            if (!AppUtils.isValidDateDdMmYyyy(dataField.getText().toString())) {
                showToastShort(getString(R.string.err_enter_valid_date));
                return false;
            }
            // On the client path mostrarCamposCliente hides this field, so no appointment is
            // required there.
            if (campoAgendamentoId.getVisibility() == View.VISIBLE && campoAgendamentoId.getText().toString().trim().isEmpty()) {
                showToastShort(getString(R.string.dialog_get_appointments_title));
                campoAgendamentoId.requestFocus();
                return false;
            }
        } else {
            showToastShort(getString(R.string.err_enter_payment_option));
            return false;
        }
        return true;
    }

    private boolean temAlteracoes(){
        // Counts any ticked payment box, non-empty date, appointment id, time or note, or any
        // photo as unsaved input that needs an exit confirmation.
        boolean possuioDadosNovos = checkCartao.isChecked() ||
                checkParcelado.isChecked() ||
                checkBoleto.isChecked() ||
                checkDinheiro.isChecked() ||
                checkCheque.isChecked();
        if (!dataField.getText().toString().trim().isEmpty()){
            possuioDadosNovos = true;
        }
        if (!campoAgendamentoId.getText().toString().trim().isEmpty()){
            possuioDadosNovos = true;
        }
        if (!campoTempo.getText().toString().trim().isEmpty()){
            possuioDadosNovos = true;
        }
        if (!campoObservacao.getText().toString().trim().isEmpty()){
            possuioDadosNovos = true;
        }
        if (foto != null){
            possuioDadosNovos = true;
        }
        return possuioDadosNovos;
    }

    private void fecharTela() {
        requireActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps venda, foto, the flags and the ids when the activity is
        // recreated. restaurarFotos and carregarArgumentos rely on this.
        setRetainInstance(true);
    }

    /**
     * Updates an existing sale. Its field initializers run when the task is constructed: the
     * detail intent is built then, and fotoUrl takes the photo URL the sale had before the edit.
     */
    private class AtualizaVendaTask implements BackgroundJob {
        Intent intent = new Intent(requireContext(), ActDetalheVendaTattooA05.class);
        String fotoUrl = venda.A05_URL_PHOTO;

        @Override
        public Long execute() {
            dataCadastro = venda.A05_DATACADASTRO;
            preencherVendaDoFormulario(true);
            // When the scheduled radio is chosen, the appointment status update is started from
            // the UI thread through BaixaAgendamentoTask.
            if (radioAgendado.isChecked()) {
                requireActivity().runOnUiThread(() -> baixarAgendamento(venda.A03_ID));
            }
            if (foto != null && foto.length > 0 && fotoAlterada) {
                // The old file goes only once the upload has given the new URL.
                String novaUrl = vendaViewModel.uploadFile(FotoUploader.buildUploadRequest(requireContext(), "tattoos", venda.A05_ID, foto));
                if (!novaUrl.isEmpty()) {
                    vendaViewModel.deleteFile(FotoUploader.buildDeleteRequest(fotoUrl));
                    fotoUrl = novaUrl;
                }
            } else if (foto == null && venda.A05_URL_PHOTO != null && !venda.A05_URL_PHOTO.isEmpty()) {
                vendaViewModel.deleteFile(FotoUploader.buildDeleteRequest(venda.A05_URL_PHOTO));
                fotoUrl = "";
            }
            // The same insertVenda call used for new sales saves the edit; a positive id counts as
            // success.
            return vendaViewModel.insertVenda(venda, formasPagamento, idAgendamento, fotoUrl);
        }

        @Override
        public void onSuccess(Object result) {
            tratarResultado((Long) result);
        }

        /**
         * A positive id opens the detail screen; zero or a negative value only shows a save error
         * and keeps the form open.
         */
        public void tratarResultado(Long resultado) {
            if (resultado > 0) {
                abrirDetalhe();
            } else {
                showToastShort(getString(R.string.err_save_sale));
            }
        }

        /**
         * The final URL is put on venda before wrapping, so the detail screen shows the new or
         * removed photo. reloadPending tells the list to reload, and finish removes the form from
         * the back stack.
         */
        private void abrirDetalhe() {
            showToastShort(getString(R.string.msg_record_updated));
            venda.A05_URL_PHOTO = fotoUrl;
            intent.putExtra("venda", Parcels.wrap(venda));
            VendaListFragment.reloadPending = true;
            startActivity(intent);
            requireActivity().finish();
        }

        @Override
        public void onError(Exception e) {
            showToastMessage(getString(R.string.err_showing_data));
            requireActivity().finish();
        }

        @Override
        public void onTaskCancelled(String progress) {}
    }

    /**
     * Inserts a new sale, optionally creating a budget and an appointment first, then uploads the
     * photo. fotoUrl stays empty when there is no photo.
     */
    private class SalvaVendaTask implements BackgroundJob {
        String fotoUrl = "";

        @Override
        public Long execute() {
            // A new model is built on each run, so nothing from an earlier attempt carries over.
            // dataCadastro is set to today and becomes the registration date.
            venda = new VendaTattooDadosA05();
            dataCadastro = AppUtils.getCurrentDate();
            preencherVendaDoFormulario(false);
            // Unlike the update path, the appointment status is updated only when a real
            // appointment id (greater than zero) is linked.
            if (radioAgendado.isChecked() && venda.A03_ID > 0L) {
                requireActivity().runOnUiThread(() -> baixarAgendamento(venda.A03_ID));
            }
            // Subscription purchases are recorded before the sale is inserted; if the purchases
            // value is null, requireNonNull throws and the task's onError runs.
            registrarCompras();
            Long idVenda;
            Long idAgendamentoCriado = 0L;
            // Client path: the budget id feeds the new appointment, and the sale is linked to that
            // appointment instead of idAgendamento.
            if(orcamentoNecessario){
                Long idOrcamento = criarOrcamento();
                idAgendamentoCriado = criarAgendamento(idOrcamento);
                idVenda = vendaViewModel.insertVenda(venda, formasPagamento, idAgendamentoCriado, "");
            } else {
                idVenda = vendaViewModel.insertVenda(venda, formasPagamento, idAgendamento, "");
            }
            // The upload request needs the sale id, so the sale is inserted first with an empty
            // URL. A second insertVenda call then carries A05_ID and the URL, and its result is
            // what the task returns.
            if (foto != null && foto.length > 0) {
                fotoUrl = vendaViewModel.uploadFile(FotoUploader.buildUploadRequest(requireContext(), "tattoos", idVenda, foto));
                venda.A05_ID = idVenda;
                if(orcamentoNecessario){
                    return vendaViewModel.insertVenda(venda, formasPagamento, idAgendamentoCriado, fotoUrl);
                }
                return vendaViewModel.insertVenda(venda, formasPagamento, idAgendamento, fotoUrl);
            }
            return idVenda;
        }

        /**
         * Builds a finished, in-person budget for the chosen client from the sale value, the sale
         * date, the title field and the instalment count. Unused text fields are set to empty
         * strings and the note to a fixed resource text.
         */
        private Long criarOrcamento(){
            OrcamentoDadosA02 orcamento = new OrcamentoDadosA02();
            orcamento.A02_VALORORCADO = String.valueOf(AppUtils.parseCurrency(valorTotal));
            orcamento.A10_ID = AppConstants.STATUS_DONE;
            orcamento.A02_DATACADASTRO = AppUtils.reformatDate(dataCadastro,"dd/MM/yyyy","yyyy-MM-dd HH:mm");
            orcamento.A02_DATASOLICITACAO = AppUtils.reformatDate(dataVenda,"dd/MM/yyyy","yyyy-MM-dd HH:mm");
            orcamento.A02_DATARESPOSTA = AppUtils.reformatDate(dataVenda,"dd/MM/yyyy","yyyy-MM-dd HH:mm");
            orcamento.A02_TITULODESENHO = campoTitulo.getText().toString();
            orcamento.A02_IS_PRESENCIAL = 1;
            orcamento.A02_DATAVALIDADE = AppUtils.reformatDate(dataVenda,"dd/MM/yyyy","yyyy-MM-dd HH:mm");
            orcamento.A02_ESPECIFICACOES = "";
            orcamento.A02_LOCALCORPO = "";
            orcamento.A02_TAMANHO = "";
            orcamento.A02_TAMANHOLARGURA = "";
            orcamento.A02_FORMAPAGAMENTO = "";
            orcamento.A02_PARCELAS = numeroParcelas;
            orcamento.A02_COLORACAO = "";
            orcamento.A02_URL_PHOTO = "";
            orcamento.A02_OBSERVACAO = getString(R.string.msg_obs_budget);
            return orcamentoViewModel.insertOrcamento(orcamento, idCliente, "");
        }

        /**
         * The scheduled date, the time and the registration date all come from the same
         * reformatted sale date. The appointment is marked done and linked to the new budget id.
         */
        private Long criarAgendamento(Long idOrcamento){
            AgendamentoDadosA03 agendamento = new AgendamentoDadosA03();
            agendamento.A03_DATAAGENDADA = AppUtils.reformatDate(dataVenda,"dd/MM/yyyy","yyyy-MM-dd HH:mm");
            agendamento.A03_HORAAGENDADA = AppUtils.reformatDate(dataVenda,"dd/MM/yyyy","yyyy-MM-dd HH:mm");
            agendamento.A03_DATACADASTRO = AppUtils.reformatDate(dataVenda,"dd/MM/yyyy","yyyy-MM-dd HH:mm");
            agendamento.A03_IS_PRESENCIAL = 1;
            agendamento.A03_OBSERVACAO = getString(R.string.msg_obs_appointment);
            agendamento.A10_ID = AppConstants.STATUS_DONE;
            return agendamentoViewModel.insertAppointment(agendamento,idOrcamento);
        }

        /**
         * Runs only for a signed-in user. Each purchase whose product list contains either of the
         * two subscription ids is sent to registrarCompra with this sale.
         */
        private void registrarCompras() {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                String email = user.getEmail();
                String nome = user.getDisplayName();
                List<Purchase> compras = (List<Purchase>) appViewModel.purchases.getValue();
                Objects.requireNonNull(compras);
                compras.forEach(compra -> {
                    if (compra.getProducts().contains("tattoo_manager_mensal") || compra.getProducts().contains("tattoo_manager_anual")) {
                        registrarCompra(user, email, nome, venda, compra);
                    }
                });
            }
        }

        @Override
        public void onSuccess(Object result) {
            tratarResultado((Long) result);
        }

        /**
         * On success, shows a toast, logs the event, flags the list to reload and closes the
         * screen. A non-positive id keeps the form open with an error.
         */
        public void tratarResultado(Long resultado) {
            if (resultado > 0L) {
                showToastShort(getString(R.string.msg_record_saved));
                logUserEvent("salvou_venda");
                VendaListFragment.reloadPending = true;
                requireActivity().finish();
            } else {
                showToastShort(getString(R.string.err_save_sale));
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            showToastResId(R.string.err_load_sale);
            requireActivity().finish();
        }

        @Override
        public void onTaskCancelled(String progress) {}
    }

    /**
     * Sets an appointment's status in the background. Nothing happens on success, and errors are
     * only printed.
     */
    private class BaixaAgendamentoTask implements BackgroundJob {
        long idAgendamento;

        public BaixaAgendamentoTask(long idAgendamento) {
            this.idAgendamento = idAgendamento;
        }

        @Override
        public Void execute() {
            // The status update goes by venda.A03_ID, which preencherVendaDoFormulario set from
            // idAgendamento.
            vendaViewModel.updateStatus(venda.A03_ID);
            return null;
        }

        @Override
        public void onSuccess(Object result) {
            tratarBaixa((Void) result);
        }

        public void tratarBaixa(Void resultado) {
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onTaskCancelled(String progress) {}
    }

    /**
     * Starts the status task under the tag shown, through the base class's task runner.
     */
    private void baixarAgendamento(long idAgendamento) {
        startTask("baixaagendamneto", new BaixaAgendamentoTask(idAgendamento));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: animations first, then the instalment field state, then the arguments
        // (which may attach LiveData observers to the view lifecycle), and last the restored
        // photos.
        super.onViewCreated(view, savedInstanceState);
        carregarAnimacoes();
        atualizarParcelas();
        carregarArgumentos(savedInstanceState);
        restaurarFotos(savedInstanceState);
    }

    private void carregarAnimacoes() {
        // setFillAfter keeps each view at the animation's end state; fade-in takes 800 ms and
        // fade-out 300 ms.
        animacaoEntrada = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        animacaoSaida = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animacaoEntrada.setFillAfter(true);
        animacaoEntrada.setDuration(800);
        animacaoSaida.setFillAfter(true);
        animacaoSaida.setDuration(300);
    }

    // Carrega argumentos ao criar o fragmento.
    private void carregarArgumentos(Bundle savedInstanceState) {
        // With no arguments, or after recreation, the sale is not reloaded: the retained fields and
        // the restored views keep it. Only a new sale asks whether to link an appointment or a client.
        if (getArguments() == null || savedInstanceState != null) {
            // A null venda here means a new sale, so the user is asked to link an appointment or a
            // client. Otherwise the extra sale fields are shown again.
            if (venda == null) mostrarDialogoFoto();
            else mostrarCamposVenda();
            iniciarViewModels(0L);
            return;
        }
        // Edit mode needs a "venda" argument and no "agendamento" argument. With an appointment
        // argument, the form starts a new sale already linked to that appointment.
        venda = Parcels.unwrap(getArguments().getParcelable("venda"));
        Parcelable agendamentoArg = requireArguments().getParcelable("agendamento");
        if (agendamentoArg == null) {
            if (venda != null) {
                // The empty array marks that the sale's stored photo is in use, so an update
                // without a new photo neither uploads nor deletes it.
                foto = new byte[0];
                // Passing the sale id makes the view model load it and attaches the observer that
                // fills the form.
                iniciarViewModels(venda.A05_ID);
                mostrarCamposVenda();
            }
        } else {
            setAgendamento(Parcels.unwrap(requireArguments().getParcelable("agendamento")));
            iniciarViewModels(0L);
        }
    }

    /**
     * A null load response means the sale could not be read, so a toast is shown and the screen
     * closes.
     */
    private void onVendaCarregada(VendaLoadResponse response){
        if(response != null){
            preencherVenda(VendaMapper.fromResponse(response));
        }else {
            showToastMessage(getString(R.string.err_load_sale));
            requireActivity().finish();
        }
    }

    // Preenche o formulário de venda a partir de uma instância de VendaTattooDadosA05.
    private void preencherVenda(VendaTattooDadosA05 venda) {
        // The parameter shadows the field: this fills the form and the member state but leaves the
        // venda field as it came from the arguments.
        if (venda == null) return;
        preencherDadosVenda(venda);
        selecionarPago(venda.A05_PAGO);
        selecionarSessao(venda.A05_NUMEROSESSAO);
        carregarFoto(venda.A05_URL_PHOTO);
        preencherCampos(venda);
    }

    private void preencherDadosVenda(VendaTattooDadosA05 vendaModelo) {
        // The member fields are copied so that a save without changes writes the loaded values
        // back. preencherCampos later reads idAgendamento, so this must run first.
        marcarFormasPagamento(vendaModelo.A12_FORMA_PAGAMENTO);
        dataCadastro = vendaModelo.A05_DATACADASTRO;
        numeroSessao = vendaModelo.A05_NUMEROSESSAO;
        idAgendamento = vendaModelo.A03_ID;
        formasSelecionadas = vendaModelo.A12_FORMA_PAGAMENTO;
        formasPagamento = vendaModelo.A12_ID;
        pago = vendaModelo.A05_PAGO;
        dataVenda = vendaModelo.A05_DATAVENDA;
    }

    /**
     * Marca as formas de pagamento já selecionadas.
     */
    private void marcarFormasPagamento(List formas) {
        // Checkboxes are matched by the localized label text from resources, each one checked on
        // its own, and a label that is absent leaves its box unchanged.
        if (formas.contains(getString(R.string.b_cash))) {
            checkDinheiro.setChecked(true);
        }
        if (formas.contains(getString(R.string.b_installment))) {
            checkParcelado.setChecked(true);
        }
        if (formas.contains(getString(R.string.b_ticket))) {
            checkBoleto.setChecked(true);
        }
        if (formas.contains(getString(R.string.b_check))) {
            checkCheque.setChecked(true);
        }
        if (formas.contains(getString(R.string.b_card))) {
            checkCartao.setChecked(true);
        }
        // Runs after the boxes are set, so a stored instalment payment shows the instalment field.
        atualizarParcelas();
    }

    /**
     * Seleciona o tipo de pagamento (pago/não pago).
     */
    private void selecionarPago(boolean pago) {
        (pago ? radioPago : radioNaoPago).setChecked(true);
    }

    /**
     * Seleciona o número da sessão no Spinner.
     */
    private void selecionarSessao(String numeroSessaoStr) {
        // The session string is compared with "0°" through "15°", and the spinner index is the
        // number minus one because the items start at "1°". For example, "3°" selects index 2. A
        // null string throws NullPointerException.
        for (int i = 0; i <= 15; i++) {
            if (numeroSessaoStr.equals(i + "°")) {
                spinnerSessao.setSelection(i - 1);
            }
        }
    }

    /**
     * Carrega a foto da venda a partir de uma URL.
     */
    private void carregarFoto(String urlFoto) {
        // A stored URL is loaded into the image and fotoAlterada is reset. A null URL clears the
        // photo and sets foto to null.
        if (urlFoto != null) {
            ImageLoader.loadImage(urlFoto, imagemFoto, R.drawable.ic_image_24dp);
            fotoAlterada = false;
        } else {
            limparFoto();
        }
        // Runs after limparFoto too, so the remove button ends visible in both branches.
        mostrarBotaoFoto();
    }

    private void mostrarBotaoFoto() {
        // The remove button gets its listener only here, so it does nothing until a photo has been
        // shown.
        botaoRemoverFoto.setVisibility(View.VISIBLE);
        botaoRemoverFoto.setOnClickListener(this);
    }

    private void preencherCampos(VendaTattooDadosA05 vendaModelo) {

        // Null money values leave the field as it is, so the currency mask is not given a null.
        if(vendaModelo.A05_VALOR != null){
            valor.setText(vendaModelo.A05_VALOR);
        }
        if(vendaModelo.A05_RESTANTEPAGAR != null){
            restantePagar.setText(vendaModelo.A05_RESTANTEPAGAR);
        }
        if(vendaModelo.A05_TAXAS != null){
            taxas.setText(vendaModelo.A05_TAXAS);
        }
        if(vendaModelo.A05_DESCONTO != null){
            desconto.setText(vendaModelo.A05_DESCONTO);
        }

        // Runs before the instalment count is written, because it empties that field when
        // instalments are not ticked.
        atualizarParcelas();
        parcelas.setText(vendaModelo.A05_NUMEROPARCELAS);
        // The stored yyyy-MM-dd HH:mm date is shown in the dd/MM/yyyy form that the date mask and
        // the validation expect.
        dataField.setText(AppUtils.reformatDate(vendaModelo.A05_DATAVENDA,"yyyy-MM-dd HH:mm","dd/MM/yyyy"));
        campoAgendamentoId.setText(String.valueOf(idAgendamento));
        campoTempo.setText(vendaModelo.A05_TEMPOESTIMADO);
        campoObservacao.setText(vendaModelo.A05_OBSERVACAO);
    }

    private void atualizarParcelas() {
        // Reloading gives fresh Animation objects, so a fade-in can start again on views that ran
        // the old one.
        carregarAnimacoes();

        boolean parceladoSelecionado = checkParcelado.isChecked();

        if (parceladoSelecionado) {
            labelParcelas.setVisibility(View.VISIBLE);
            parcelas.setVisibility(View.VISIBLE);
            labelParcelas.startAnimation(animacaoEntrada);
            parcelas.startAnimation(animacaoEntrada);
        } else {
            // When instalments are unticked, the label and field are hidden and the count is
            // emptied, so lerCampos reads 0 instalments.
            labelParcelas.clearAnimation();
            parcelas.clearAnimation();
            labelParcelas.setVisibility(View.GONE);
            parcelas.setVisibility(View.GONE);
            parcelas.setText("");
        }
    }

    /**
     * All three view models are scoped to this fragment through their factories; only the sale
     * factory gets an id. The budget and appointment models are built with id 0 and used only for
     * inserts.
     */
    private void iniciarViewModels(long idVenda) {
        VendaEditViewModel.Factory idFactory;

        //Criação do ViewModel
        idFactory = VendaViewModelFactory.create(requireContext(), idVenda);
        vendaViewModel = new ViewModelProvider(this, idFactory).get(VendaEditViewModel.class);

        AppointmentDetailViewModel.AppointmentDetailViewModelFactory factory = AgendamentoViewModelFactory.create(requireContext(), 0);
        agendamentoViewModel = new ViewModelProvider(this, factory).get(AppointmentDetailViewModel.class);
        OrcamentoEditViewModel.OrcamentoEditViewModelFactory orcamentoFactory = OrcamentoViewModelFactory.create(requireContext(), 0);
        orcamentoViewModel = new ViewModelProvider(this, orcamentoFactory).get(OrcamentoEditViewModel.class);

        // Only an existing sale (id above zero) is observed. The observer uses the view lifecycle
        // owner, so this must run after the view exists, as onViewCreated ensures.
        if (idVenda > 0L && vendaViewModel.vendaLiveData != null) {
            vendaViewModel.vendaLiveData.observe(getViewLifecycleOwner(), response -> onVendaCarregada((VendaLoadResponse) response));
        }
    }

    private void restaurarFotos(Bundle savedInstanceState) {
        // Only runs after recreation. Because the instance is retained, foto still holds its old
        // value and decides whether the saved bytes are read back.
        if (savedInstanceState != null) {
            if (foto != null) {
                foto = savedInstanceState.getByteArray("photoOriginal");
                // New bytes are shown directly; otherwise the image is loaded again from the
                // sale's stored URL.
                if (fotoAlterada) ImageLoader.loadFromBytes(foto, imagemFoto);
                else ImageLoader.loadImage(venda.A05_URL_PHOTO, imagemFoto, R.drawable.ic_image_24dp);
                mostrarBotaoFoto();
            }
            // A null foto, either never set or not in the bundle, resets the image to the
            // placeholder.
            if (foto == null) {
                limparFoto();
            }
            if (fotoDesenho != null) {
                fotoDesenho = savedInstanceState.getByteArray("photoDesenhoOriginal");
                ImageLoader.loadFromBytes(fotoDesenho, imagemDesenho);
                cardDetalhes.setVisibility(View.VISIBLE);
            }
            if (fotoCliente != null) {
                fotoCliente = savedInstanceState.getByteArray("photoClienteOriginal");
                ImageLoader.loadFromBytes(fotoCliente, imagemCliente);
                cardDetalhes.setVisibility(View.VISIBLE);
            }
        }
    }

    private void mostrarDialogoFoto() {
        // The positive choice opens the appointment picker and the negative choice opens the
        // client picker.
        DialogUtils.showChoiceDialog(requireContext(), R.string.title_photo_requirded, R.string.msg_photo_optional, R.string.b_attach_photo, R.string.b_no_thanks, this::abrirSelecaoAgendamento, this::abrirSelecaoCliente, false);
    }

    private void abrirSelecaoAgendamento() {
        // The picker screen reports its choice through this static listener, so the listener is
        // set before the activity starts.
        AgendamentoListFragment.selectionListener = agendamento -> {
            setAgendamento(agendamento);
        };
        Intent act = new Intent(getContext(), ActDialogGetAgendamentoVenda.class);
        startActivity(act);
    }

    /**
     * Switches the form to the client layout, opens the client picker, and sets the flag that
     * makes the insert create a budget and an appointment.
     */
    private void abrirSelecaoCliente() {
        mostrarCamposCliente();

        ClienteListFragment.selectionListener = cliente -> {
            setCliente(cliente);
        };
        Intent act = new Intent(getContext(), ActDialogGetClienteOrcamento.class);
        startActivity(act);
        orcamentoNecessario = true;
    }

    /**
     * Looks the views up through the activity, so it works only while this fragment's layout is
     * attached. It reveals the full sale fields and hides the "more" toggle and its layout.
     */
    private void mostrarCamposVenda() {
        requireActivity().findViewById(R.id.tv_id_desenho).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.rb_date).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.rb_other).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.label_tempo).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.et_tempo).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.label_observacao).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.et_observacao).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.label_foto).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.iv_photo).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.ib_photo).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.et_desconto).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.label_desconto).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.et_valor_restante).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.label_valor_restante).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.et_taxas).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.label_taxas).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.label_sessao).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.label_sessao).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.spinner_sessao).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.rg_paid).setVisibility(View.VISIBLE);

        requireActivity().findViewById(R.id.id_plus).setVisibility(View.GONE);
        requireActivity().findViewById(R.id.layout_more).setVisibility(View.GONE);

    }

    /**
     * Shows the client and title fields and hides the appointment id, which validarFormulario then
     * skips.
     */
    private void mostrarCamposCliente() {
        campoCliente.setVisibility(View.VISIBLE);
        requireView().findViewById(R.id.label_entity).setVisibility(View.VISIBLE);
        requireView().findViewById(R.id.label_titulo).setVisibility(View.VISIBLE);
        requireView().findViewById(R.id.layout_titulo).setVisibility(View.VISIBLE);
        requireView().findViewById(R.id.label_cliente).setVisibility(View.VISIBLE);
        requireView().findViewById(R.id.et_titulo).setVisibility(View.VISIBLE);
        requireView().findViewById(R.id.label_details).setVisibility(View.GONE);
        requireView().findViewById(R.id.label_id_agendamento).setVisibility(View.GONE);
        requireView().findViewById(R.id.et_id_desenho).setVisibility(View.GONE);
    }

    private void mostrarCamposAgendamento() {
        // Reveals the details card that preencherAgendamento filled.
        cardDetalhes.setVisibility(View.VISIBLE);
        labelAgendamento.setVisibility(View.VISIBLE);
        grupoPago.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the linked appointment's client name, budget id and scheduled date (reformatted from
     * yyyy-MM-dd). The drawing image falls back to a centered icon when the budget has no photo.
     */
    private void preencherAgendamento(AgendamentoDadosA03 agendamento) {
        setTextViewText(R.id.tv_desenho, agendamento.A04_NOME);
        setTextViewText(R.id.tv_desenho_id, String.valueOf(agendamento.A02_ID));
        setTextViewText(R.id.tv_data_agendamento, AppUtils.reformatDate(agendamento.A03_DATAAGENDADA, "yyyy-MM-dd", "dd/MM/yyyy"));

        if (agendamento.A02_URL_PHOTO != null) {
            ImageLoader.loadImage(agendamento.A02_URL_PHOTO, imagemDesenho, R.drawable.ic_version_light_24dp);
        } else {
            imagemDesenho.setImageResource(R.drawable.ic_version_light_24dp);
            imagemDesenho.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        if (agendamento.A04_URL_PHOTO != null) {
            ImageLoader.loadImage(agendamento.A04_URL_PHOTO, imagemCliente, R.drawable.ic_people_24dp);
        }
        mostrarCamposAgendamento();
    }

    /**
     * The field always takes the argument; the form and idAgendamento change only for a non-null
     * appointment.
     */
    private void setAgendamento(AgendamentoDadosA03 agendamento) {
        this.agendamento = agendamento;
        if (agendamento != null) {
            campoAgendamentoId.setText(String.valueOf(agendamento.A03_ID));
            idAgendamento = agendamento.A03_ID;
            preencherAgendamento(agendamento);
        }
    }

    /**
     * Expects a non-null client; its id becomes the owner of the budget made by the client path.
     */
    private void setCliente(ClienteDadosA04 cliente) {
        campoCliente.setVisibility(View.VISIBLE);
        campoCliente.setText(cliente.A04_NOME);
        this.cliente = cliente;
        idCliente = cliente.A04_ID;
    }

    /**
     * The camera writes the full image to uriFoto; the read/write flags grant the camera app
     * access to that FileProvider uri. Request code 1 routes the result to cropping, and a missing
     * camera app is only logged.
     */
    private void abrirCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriFoto);
            cameraIntent.putExtra("return-data", true);
            startActivityForResult(cameraIntent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent's action ends up as ACTION_PICK, or ACTION_OPEN_DOCUMENT on API 24 and 25,
     * filtered to images and shown in a chooser. Request code 3 routes the picked uri to cropping.
     */
    private void abrirGaleria() {
        try {
            Intent galleryIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_PICK);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                galleryIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            }
            startActivityForResult(Intent.createChooser(galleryIntent, getString(R.string.select_image)), 3);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cropped file through the uri's path, which works because the crop output uri is a
     * file uri. The bytes are marked as changed so the update task uploads them.
     */
    private void definirFoto(Uri uri) {
        Bitmap imageBitmap = BitmapFactory.decodeFile(uri.getPath());
        foto = AppUtils.bitmapToJpeg(imageBitmap);
        fotoAlterada = true;
        ImageLoader.loadFromBytes(foto, imagemFoto);
        if (foto != null) {
            mostrarBotaoFoto();
        }
    }

    /**
     * The resource is reset to 0 before the placeholder is set, and foto becomes null. On update,
     * the null makes the task delete the stored photo.
     */
    private void limparFoto() {
        imagemFoto.setImageResource(0);
        imagemFoto.setImageResource(R.drawable.ic_image_24dp);
        botaoRemoverFoto.setVisibility(View.INVISIBLE);
        foto = null;
    }

    /**
     * The crop is square and capped at 525 by 525 pixels, saved as JPEG at quality 100. The result
     * comes back to this fragment with request code 69.
     */
    private void iniciarCrop(Uri origem, Uri destino) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);

        UCrop.of(origem, destino).withAspectRatio(1, 1).withMaxResultSize(525, 525).withOptions(options).start(requireContext(), this, 69);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, so the current photo stays.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Camera result: the image is already in uriFoto, so cropping starts from it.
            case 1:
                iniciarCrop(uriFoto, criarArquivoCrop());
                return;
            case 3:
                // Gallery result: the picked content uri becomes the crop source.
                uriFoto = intent.getData();
                iniciarCrop(uriFoto, criarArquivoCrop());
                return;
            case 69:
                final Uri uriCrop = UCrop.getOutput(intent);
                if (uriCrop != null) {
                    definirFoto(uriCrop);
                }
                // The camera file is deleted after every successful crop, including when the
                // picture came from the gallery.
                FileUtils.deleteFile(arquivoFoto);
        }
    }

    /**
     * The file name uses the current time in milliseconds, so each call makes a new name. The
     * FileProvider authority is the package name. A null file from StorageFiles throws
     * NullPointerException.
     */
    private Uri criarArquivoFoto() {
        final String nomeArquivo = "img_" + (System.currentTimeMillis()) + ".jpg";
        File arquivo = StorageFiles.getExternalFile(requireContext(), nomeArquivo, Environment.DIRECTORY_PICTURES);
        Objects.requireNonNull(arquivo);
        arquivoFoto = arquivo;
        return FileProvider.getUriForFile(requireContext(), requireContext().getApplicationContext().getPackageName(), arquivoFoto);
    }

    private Uri criarArquivoCrop() {
        final String fileName = "crop_" + (System.currentTimeMillis()) + ".jpg";
        arquivoCrop = StorageFiles.getExternalFile(requireContext(), fileName, Environment.DIRECTORY_PICTURES);
        // A plain file uri is returned; definirFoto later reads its path with
        // BitmapFactory.decodeFile.
        return Uri.fromFile(arquivoCrop);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the main photo bytes are written to the bundle; restaurarFotos reads them back with
        // the same key.
        outState.putByteArray("photoOriginal", foto);
    }

    @Override
    public void onClick(View view) {
        final int itemId = view.getId();
        Intent act;
        if (itemId == R.id.ib_delete_photo) {
            limparFoto();
        } else if (itemId == R.id.ib_date) {
            AppUtils.showDatePicker(getActivity(), dataField, getString(R.string.input_date_info));
        } else if (itemId == R.id.rb_paid) {
            pago = true;
        } else if (itemId == R.id.id_plus) {
            mostrarCamposVenda();
        } else if (itemId == R.id.rb_date) {
            flagOpcao = true;
        } else if (itemId == R.id.et_cliente) {
            ClienteListFragment.selectionListener = cliente -> {
                setCliente(cliente);
            };
            act = new Intent(getContext(), ActDialogGetClienteOrcamento.class);
            startActivity(act);
        } else if (itemId == R.id.rb_not_paid) {
            // Choosing not paid reveals the full sale fields and moves the focus to the
            // remaining-amount field.
            pago = false;
            mostrarCamposVenda();
            requireView().findViewById(R.id.et_valor_restante).requestFocus();
        } else if (itemId == R.id.et_id_desenho) {
            AgendamentoListFragment.selectionListener = agendamento -> {
                setAgendamento(agendamento);
            };
            act = new Intent(getContext(), ActDialogGetAgendamentoVenda.class);
            startActivity(act);
        } else if (itemId == R.id.cb_installment) {
            atualizarParcelas();
        } else if (itemId == R.id.iv_photo || itemId == R.id.ib_photo) {
            // The photo options dialog opens only after camera permission has been granted.
            runWithCameraPermission(this::mostrarOpcoesFoto);
        }
    }

    private void lerCampos() {
        // Stores the spinner's label text, such as "2°", and selecionarSessao matches that form
        // when a sale is loaded.
        numeroSessao = spinnerSessao.getSelectedItem().toString();
        String numeroParcelasTexto = getTextViewText(R.id.et_parcelas);
        // An empty count gives 0; non-numeric text would make Integer.parseInt throw
        // NumberFormatException.
        numeroParcelas = (numeroParcelasTexto != null && !numeroParcelasTexto.isEmpty()) ? Integer.parseInt(numeroParcelasTexto) : 0;
        dataVenda = getTextViewText(R.id.et_data);
        tempoEstimado = getTextViewText(R.id.et_tempo);
        observacao = getTextViewText(R.id.et_observacao);
        // Empty money fields become "0" before AppUtils.parseCurrency sees them.
        valorTotal = getTextoOuZero(R.id.et_valor);
        valorDesconto = getTextoOuZero(R.id.et_desconto);
        valorRestante = getTextoOuZero(R.id.et_valor_restante);
        valorTaxas = getTextoOuZero(R.id.et_taxas);
        formasPagamento = montarFormasPagamento();

    }

    private String getTextoOuZero(int id) {
        String texto = getTextViewText(id);
        return texto.isEmpty() ? "0" : texto;
    }

    private List montarFormasPagamento() {
        // The list always follows the order cash, instalments, card, ticket, cheque, whatever
        // order the boxes were ticked in.
        List formas = new ArrayList<>();
        if (checkDinheiro.isChecked()) formas.add(AppConstants.PAGAMENTO_DINHEIRO);
        if (checkParcelado.isChecked()) formas.add(AppConstants.PAGAMENTO_PARCELADO);
        if (checkCartao.isChecked()) formas.add(AppConstants.PAGAMENTO_CARTAO);
        if (checkBoleto.isChecked()) formas.add(AppConstants.PAGAMENTO_BOLETO);
        if (checkCheque.isChecked()) formas.add(AppConstants.PAGAMENTO_CHEQUE);
        return formas;
    }

    private void configurarSpinner() {
        // Fifteen sessions, where item index equals session number minus one.
        String[] sessoes = {"1°", "2°", "3°", "4°", "5°", "6°", "7°", "8°", "9°", "10°", "11°", "12°", "13°", "14°", "15°"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, sessoes);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinnerSessao.setAdapter(adapter);
    }

    /**
     * Converte uma string formatada como moeda para um valor long.
     */
    private long parseMoeda(String valor, NumberFormat format) {
        try {
            // NumberFormat.parse reads the longest number at the start of the text. With
            // Locale.US, "1,234.50" becomes 1234.5, and longValue then gives 1234. A null result
            // throws NullPointerException rather than ParseException.
            return Objects.requireNonNull(format.parse(valor)).longValue();
        } catch (ParseException e) {
            return 0; // Retorna 0 se houver erro
        }
    }
}
