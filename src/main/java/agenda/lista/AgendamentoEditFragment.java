/*
 * Drives a form screen that creates or edits an appointment tied either to a chosen budget or to a
 * chosen client. onCreateView binds the views and listeners. onViewCreated unwraps the arguments
 * and sets up the view models, and a loaded appointment is copied into the fields. The save menu
 * item reads the fields, validates them and runs one of two background jobs, chosen by whether
 * agendamento is set. The new-appointment job can first insert a placeholder budget, then offers
 * the sale screen and may share the budget as a calendar event, while picker screens report back
 * through static selection listeners set just before they are launched.
 */
package agenda.lista;

import app.cliente.lista.ClienteListFragment;

import app.budget.view.OrcamentoListFragment;

import app.base.BaseFragment;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.TimeMaskWatcher;
import app.util.DateMaskWatcher;
import app.util.DialogUtils;
import app.util.ImageLoader;

import appointment.viewmodel.AppointmentDetailViewModel;

import app.orcamento.OrcamentoEditViewModel;

import app.mapper.AgendamentoMapper;

import factory.AgendamentoViewModelFactory;
import factory.OrcamentoViewModelFactory;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LiveData;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoResponse;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoResponse;
import com.br.lanvelia.view.activity.agendamento.ActDetalheAgendamentoA03;
import com.br.lanvelia.view.activity.agendamento.ActDialogGetOrcamentoAgendamento;
import com.br.lanvelia.view.activity.orcamento.ActDialogGetClienteOrcamento;
import com.br.lanvelia.view.activity.venda.ActInsertUpdateVendaTattooA05;

import app.dialog.ConfirmDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.parceler.Parcels;

/**
 * Acts as the click listener for the date and time buttons and for the budget id and client
 * fields.
 */
public class AgendamentoEditFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Name of the launching screen, read from the activity intent's actDeOrigem extra; when it
     * equals ActDialogGetAgendamentoVenda, a saved appointment closes the screen instead of
     * offering the sale flow.
     */
    private String actOrigem;
    private EditText campoCliente, campoData, campoOrcamentoId, campoHora, campoObservacao;
    private ImageView imagemOrcamento, imagemCliente;
    private Spinner spinnerStatus;
    /**
     * The first two and observacao are raw form text copied by readFields just before saving;
     * dataCadastro is set by the save jobs, from the current date or from the existing record.
     */
    private String dataAgendada, horaAgendada, dataCadastro, observacao;
    /**
     * cliente comes from the arguments alongside a budget; clienteSelecionado is the one picked in
     * the client picker and feeds openVendaActivity when no budget is chosen.
     */
    private ClienteDadosA04 cliente, clienteSelecionado;
    /**
     * The appointment being edited, or null for a new one; the save job assigns a fresh object, so
     * after a first save the menu and home button take the update path.
     */
    private AgendamentoDadosA03 agendamento;
    private AppointmentDetailViewModel agendamentoViewModel;
    private OrcamentoEditViewModel orcamentoViewModel;
    private RadioButton radioCompartilhar;
    private CardView cardOrcamento;
    /**
     * Budget shown in the card, set by showOrcamento; observeOrcamento and openVendaActivity read
     * it.
     */
    private OrcamentoDadosA02 orcamento;
    /**
     * Set only by onClienteSelected and stays 0 when no client was picked.
     */
    private long clienteId;
    /**
     * orcamentoId follows the shown budget's A02_ID or the loaded appointment's A02_ID, with 0
     * meaning none; statusId comes from the spinner or from the loaded appointment.
     */
    long orcamentoId, statusId;
    /**
     * Turned on once the client picker is opened, which makes the save job create a placeholder
     * budget for the appointment.
     */
    private boolean novoOrcamento = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its state fields are kept across configuration changes; restoreImages
        // relies on orcamento surviving this way when savedInstanceState is present.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.activity_editar, menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_a03_edit_agendamento, container, false);
        // Enables the save and home items handled in onOptionsItemSelected.
        setHasOptionsMenu(true);

        cardOrcamento = view.findViewById(R.id.card_orcamento_a03a);

        campoData = view.findViewById(R.id.campo_data_agendada);
        campoHora = view.findViewById(R.id.campo_hora_agendada);
        campoCliente = view.findViewById(R.id.campo_cliente_agenda);
        spinnerStatus = view.findViewById(R.id.spinner_a03_situacao);
        campoOrcamentoId = view.findViewById(R.id.campo_orcamento_id);
        campoObservacao = view.findViewById(R.id.campo_observacao);
        imagemCliente = view.findViewById(R.id.imagem_perfil_cliente_a03);
        imagemOrcamento = view.findViewById(R.id.imagem_perfil_orcamento_a03);

        ImageButton gerarAgendamentoButton = view.findViewById(R.id.btn_data_agendamento);
        ImageButton gerarHoraButton = view.findViewById(R.id.btn_hora_agendamento);

        TextView adicionadoPor = view.findViewById(R.id.adicionado_por_text_a03);
        radioCompartilhar = view.findViewById(R.id.radio_compartilhar_agenda);
        RadioButton radioAgendar = view.findViewById(R.id.radio_agendar);

        campoOrcamentoId.setOnClickListener(this);
        // The budget id is filled only by the picker; long press is turned off, leaving a plain
        // click to open the picker.
        campoOrcamentoId.setLongClickable(false);
        gerarAgendamentoButton.setOnClickListener(this);
        gerarHoraButton.setOnClickListener(this);
        campoCliente.setOnClickListener(this);

        // Mask watchers shape typed input; validateFields later checks the date as dd/MM/yyyy and
        // the hour with isValidTime.
        campoData.addTextChangedListener(new DateMaskWatcher(campoData));
        campoHora.addTextChangedListener(new TimeMaskWatcher(campoHora));

        // Spinner positions 0, 1 and 2 are the ones fillAgendamento selects from the status id.
        populateStatusSpinner(spinnerStatus);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for every menu item, so the snapshot is current both for saving and for the home
        // path's update job.
        readFields();
        if (item.getItemId() == R.id.action_salvar) {
            if (validateFields()) {
                BackgroundJob backgroundJob;
                String jobId;

                // A non-null agendamento means an edit, or a record already saved from this
                // screen.
                if (agendamento != null) {
                    backgroundJob = new UpdateAgendamentoTask();
                    jobId = "atualizaAgendamento";
                } else {
                    backgroundJob = new SaveAgendamentoTask();
                    jobId = "salvaAgendamneto";
                }

                startTaskWithViewId(jobId, backgroundJob, R.id.progress_task);
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // Going back while editing saves through the update job without running
            // validateFields.
            if (agendamento != null) {
                startTaskWithViewId("atualizaOrcamento", new UpdateAgendamentoTask(), R.id.progress_task);
            } else if (hasUnsavedData()) {
                ConfirmDialog.show(this.getFragmentManager(),
                        getString(R.string.perguntaDeixarSemSalvar), this::finishActivity);
            } else {
                requireActivity().finish();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void readFields() {
        // Reads the text by view id; these snapshots, not the views, feed fillAgendamentoFromForm.
        dataAgendada = getTextViewText(R.id.campo_data_agendada);
        horaAgendada = getTextViewText(R.id.campo_hora_agendada);
        statusId = getSelectedStatus(spinnerStatus);
        observacao = getTextViewText(R.id.campo_observacao);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before images are restored, and both need the views bound in
        // onCreateView.
        loadArguments(savedInstanceState);
        restoreImages(savedInstanceState);
    }

    private void loadArguments(Bundle savedInstanceState) {
        // Only a first creation with arguments reads them; a recreation with saved state, or no
        // arguments at all, shows the choice dialog and relies on retained fields.
        if (getArguments() != null && savedInstanceState == null) {
            agendamento = Parcels.unwrap(getArguments().getParcelable("agendamento"));
            actOrigem = requireActivity().getIntent().getStringExtra("actDeOrigem");

            // A budget argument fills the card and then falls through to the zero-id view models,
            // so no appointment is loaded.
            if (requireArguments().getParcelable("orcamento") != null) {
                showOrcamento(Parcels.unwrap(requireArguments().getParcelable("orcamento")));
                cliente = Parcels.unwrap(requireArguments().getParcelable("cliente"));
            } else if (!"ActDialogGetAgendamentoVenda".equals(actOrigem)) {
                if (agendamento != null) {
                    initViewModels(agendamento.A03_ID);
                }
                return;
            }
        } else {
            showChoiceDialog();
        }
        // Reached after a budget argument, from the sale dialog origin, or after the choice
        // dialog; id 0 means nothing is observed.
        initViewModels(0);
    }

    /**
     * One choice leads to the budget picker and the other to the client picker, which also
     * switches the form to the client layout.
     */
    private void showChoiceDialog() {
        DialogUtils.showChoiceDialog(
                requireContext(),
                R.string.qual_opcao_voce_gostaria,
                R.string.configuracaoCompartilhar,
                R.string.continuar,
                R.string.nao_mostrar_novamente,
                this::openOrcamentoPicker,
                this::openClientePicker,
                false);
    }

    private void openOrcamentoPicker() {
        // The picker screen reports the chosen budget through this static listener, so it has to
        // be set before the activity starts.
        OrcamentoListFragment.selectionListener = this::showOrcamento;
        startActivity(new Intent(getContext(), ActDialogGetOrcamentoAgendamento.class));
    }

    private void openClientePicker() {
        // Hides the budget and sharing controls before the client picker opens, so validateFields
        // skips the hidden budget id.
        configureVendaLayout();
        ClienteListFragment.selectionListener = this::onClienteSelected;
        startActivity(new Intent(getContext(),
                ActDialogGetClienteOrcamento.class));
        novoOrcamento = true;
    }

    private void finishActivity() {
        requireActivity().finish();
    }

    private void shareAgenda(LoadOrcamentoResponse orcamento) {
        // Shares only when the budget response arrived and the share radio is checked, using its
        // own progress view.
        if (orcamento != null && radioCompartilhar.isChecked()) {
            startTaskWithViewId("compartilharagenda", new ShareOrcamentoTask(orcamento), R.id.pb_compartilhar_agenda);
        }
    }

    private void onClienteSelected(ClienteDadosA04 cliente) {
        campoCliente.setVisibility(View.VISIBLE);
        campoCliente.setText(cliente.A04_NOME);
        clienteSelecionado = cliente;
        // clienteId is what buildOrcamento sends as the placeholder budget's client.
        clienteId = cliente.A04_ID;
    }

    /**
     * Keeps the chosen budget and its id, fills the card texts with the request date converted
     * from yyyy-MM-dd to dd/MM/yyyy, and loads both photos; a null URL shows the default drawable
     * scaled CENTER_INSIDE instead.
     */
    private void showOrcamento(OrcamentoDadosA02 orcamento) {
        this.orcamento = orcamento;
        orcamentoId = orcamento.A02_ID;
        campoOrcamentoId.setText(String.valueOf(orcamentoId));
        cardOrcamento.setVisibility(View.VISIBLE);
        cardOrcamento.setVisibility(View.VISIBLE);

        setTextViewText(R.id.txt_orcamento_cliente_a03, this.orcamento.A04_NOME);
        setTextViewText(R.id.txt_orcamento_data_a03, AppUtils.reformatDate(this.orcamento.A02_DATASOLICITACAO, "yyyy-MM-dd", "dd/MM/yyyy"));
        setTextViewText(R.id.txt_orcamento_valor_a03, this.orcamento.A02_VALORORCADO);

        if (this.orcamento.A02_URL_PHOTO != null) {
            ImageLoader.loadImage(this.orcamento.A02_URL_PHOTO, imagemOrcamento, R.drawable.tatuador2);
        } else {
            imagemOrcamento.setImageResource(R.drawable.tatuador2);
            imagemOrcamento.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        if (this.orcamento.A04_URL_PHOTO != null) {
            ImageLoader.loadImage(this.orcamento.A04_URL_PHOTO, imagemCliente, R.drawable.cliente);
        } else {
            imagemCliente.setImageResource(R.drawable.cliente);
            imagemCliente.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

    }

    private void restoreImages(Bundle savedInstanceState) {
        // Needed only for a recreated view holding a retained budget; each photo that has a URL is
        // reloaded and the card is shown again.
        if (savedInstanceState != null && orcamento != null) {
            if (orcamento.A02_URL_PHOTO != null) {
                ImageLoader.loadImage(orcamento.A02_URL_PHOTO, imagemOrcamento, R.drawable.tatuador2);
                cardOrcamento.setVisibility(View.VISIBLE);
            }
            if (orcamento.A04_URL_PHOTO != null) {
                ImageLoader.loadImage(orcamento.A04_URL_PHOTO, imagemCliente, R.drawable.cliente);
                cardOrcamento.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onAgendamentoLoaded(LoadAgendamentoResponse agendamento) {
        // A null response means the appointment could not be loaded, so the screen closes after
        // the error toast.
        if (agendamento != null) {
            fillAgendamento(AgendamentoMapper.toAgendamento(agendamento));
        } else {
            showToastMessage(getString(R.string.msgerroinesperado));
            requireActivity().finish();
        }
    }

    /**
     * Status ids map to fixed spinner positions: STATUS_SCHEDULED to 1, STATUS_FINISHED to 2, and any
     * other id to 0. Stored dates in "yyyy-MM-dd" are shown as "dd/MM/yyyy".
     */
    private void fillAgendamento(AgendamentoDadosA03 agendamento) {
        if (agendamento != null) {
            // These fields, not the views, hold the ids the save jobs send, so they follow the
            // loaded record.
            dataCadastro = agendamento.A03_DATACADASTRO;
            statusId = agendamento.A10_ID;
            orcamentoId = agendamento.A02_ID;

            if (statusId == AppConstants.STATUS_SCHEDULED) {
                spinnerStatus.setSelection(1);
            } else if (statusId == AppConstants.STATUS_FINISHED) {
                spinnerStatus.setSelection(2);
            } else {
                spinnerStatus.setSelection(0);
            }
            setTextViewText(R.id.campo_data_agendada,
                    AppUtils.reformatDate(agendamento.A03_DATAAGENDADA, "yyyy-MM-dd", "dd/MM/yyyy"));
            setTextViewText(R.id.campo_hora_agendada, AppUtils.formatTime(agendamento.A03_HORAAGENDADA));
            setTextViewText(R.id.campo_orcamento_id, String.valueOf(agendamento.A02_ID));
            setTextViewText(R.id.campo_observacao, agendamento.A03_OBSERVACAO);
        }
    }

    /**
     * Only an appointment linked to a budget is shared. The budget is loaded by the id of the
     * orcamento field, so orcamento must be set whenever orcamentoId is above 0. The fragment, not
     * its view, is the lifecycle owner here.
     */
    private void observeOrcamento() {
        if (orcamentoId > 0) {
            LiveData<LoadOrcamentoResponse> response = agendamentoViewModel.loadBudget(orcamento.A02_ID);
            // Each emission of the budget goes to shareAgenda, which shares only if the share
            // radio is checked at that moment.
            response.observe(this, this::shareAgenda);
        }
    }

    /**
     * Builds a calendar event intent from the saved appointment and the loaded budget, then shows
     * a chooser on success; execute returns null, which onSuccess casts to Void.
     */
    private class ShareOrcamentoTask implements BackgroundJob {
        Intent intent;
        LoadOrcamentoResponse orcamento;

        public ShareOrcamentoTask(LoadOrcamentoResponse agendamento) {
            this.orcamento = agendamento;
        }

        @Override
        public void onError(Exception e) {
            showToastMessage(getString(R.string.msgerroinesperado));
        }

        @Override
        public void onSuccess(Object result) {
            showChooser((Void) result);
        }

        @Override
        public void onTaskCancelled(String logTag) {
        }

        @Override
        public Void execute() {
            String clienteNome = "";
            String mensagemShareAgenda = "";

            // The description is built only when the outer agendamento is set; each label is
            // followed by its value on the next line, and the size label is joined directly to the
            // width.
            if (agendamento != null) {
                clienteNome = orcamento.clienteInfo().clienteNome();
                mensagemShareAgenda = getString(R.string.cliente_a02) + " \n"
                        + clienteNome + "\n"
                        + getString(R.string.email) + " \n"
                        + orcamento.clienteInfo().email() + "\n"
                        + getString(R.string.celular) + " \n"
                        + orcamento.clienteInfo().celular() + "\n"
                        + getString(R.string.valor_orcado) + " \n"
                        + orcamento.valorOrcado() + "\n"
                        + getString(R.string.titulo_desenho_a02) + " \n"
                        + orcamento.tituloDesenho() + "\n"
                        + getString(R.string.especificacoes) + " \n"
                        + orcamento.especificacoes() + "\n"
                        + getString(R.string.local_corpo_a02) + " \n"
                        + orcamento.localCorpo() + "\n"
                        + getString(R.string.tamanho) + orcamento.tamanhoLargura();
            }

            // The day of the date and the HH:mm of the hour are joined with a space and parsed as
            // "yyyy-MM-dd HH:mm". A ParseException leaves intent null, so no chooser is shown.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            String dataAgendamento = AppUtils.reformatDate(agendamento.A03_DATAAGENDADA, "yyyy-MM-dd", "yyyy-MM-dd") + " " +
                    AppUtils.formatTime(agendamento.A03_HORAAGENDADA);

            try {
                Date date = df.parse(dataAgendamento);
                if (date != null) {
                    calendar.setTime(date);
                }
                // The event item type with ACTION_EDIT targets calendar apps; the start is the
                // parsed moment, or the current time if parse returned null, and the event is not
                // all-day.
                intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(CalendarContract.Events.TITLE, getString(R.string.prazo_desenho) + " " + clienteNome);
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getTimeInMillis());
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
                intent.putExtra(CalendarContract.Events.DESCRIPTION, mensagemShareAgenda);
                intent.putExtra(Intent.EXTRA_EMAIL, orcamento.clienteInfo().email());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void showChooser(Void result) {
            if (intent != null) {
                startActivity(Intent.createChooser(intent,
                        getResources().getString(R.string.share_design)));
            }
        }
    }

    /**
     * Tarefa assíncrona para salvar um novo agendamento no banco de dados.
     * <p> Responsável por criar e inserir o objeto {@link AgendamentoDadosA03} e associá-lo
     * ao {@link OrcamentoDadosA02} selecionado. Também atualiza o status do orçamento
     * quando aplicável.</p>
     */
    private class SaveAgendamentoTask implements BackgroundJob {

        /**
         * Creates a new record, replacing any agendamento, and stamps the registration date first,
         * since fillAgendamentoFromForm(false) converts dataCadastro from dd/MM/yyyy.
         */
        @Override
        public Long execute() {
            agendamento = new AgendamentoDadosA03();
            dataCadastro = AppUtils.getCurrentDate();

            fillAgendamentoFromForm(false);

            // A chosen budget has its status updated before the appointment is inserted.
            if (orcamentoId > 0) {
                agendamentoViewModel.updateBudgetStatus(orcamentoId);
            }

            // With novoOrcamento, the appointment is linked to the id of the placeholder budget
            // built below. Otherwise it is linked to the budget chosen in the picker, or 0 if none
            // was chosen, which the server refuses.
            if (novoOrcamento) {
                Long novoOrcamentoId = buildOrcamento();
                return agendamentoViewModel.insertAppointment(agendamento, novoOrcamentoId);
            } else {
                return agendamentoViewModel.insertAppointment(agendamento, orcamentoId);
            }

        }

        @Override
        public void onSuccess(Object result) {
            onSaved((Long) result);
        }

        /**
         * The argument is the id returned by the insert; only a positive value counts as saved.
         */
        public void onSaved(Long budgetId) {
            if (budgetId > 0) {
                showToastShort(getString(R.string.agendamento_salvo_sucesso));

                if ("ActDialogGetAgendamentoVenda".equals(actOrigem)) {
                    finishActivity();
                } else {
                    // Offers either a sale for this appointment, using the returned id, or closing
                    // the screen.
                    DialogUtils.showChoiceDialog(
                            requireContext(),
                            R.string.agendamento_salvo_sucesso,
                            R.string.deseja_agora_para_vender_tattoo_ou_deseja_continuar_olhando_seus_agendamentos,
                            R.string.continuar,
                            0, () -> openVendaWithId(budgetId), () -> finishActivity(), false);
                }

                // Runs for both origins after a save; the budget load and calendar share happen
                // only when orcamentoId is above 0.
                observeOrcamento();
                logUserEvent("salvou_agendamento");
                // Tells the appointment list to reload when it resumes.
                AgendamentoListFragment.refreshOnResume = true;
            } else {
                showToastShort(getString(R.string.msgnaosalvo));
            }
        }

        private void openVendaWithId(Long budgetId) {
            // budgetId is the insert's return value, which openVendaActivity writes into A03_ID.
            AgendamentoEditFragment.this.openVendaActivity(agendamento, budgetId);
        }

        @Override
        public void onError(Exception e) {
            // Any failure logs, shows the toast and closes the screen, so the form is not kept.
            AppUtils.logDebug(e.getMessage());
            e.printStackTrace();
            showToastResId(R.string.msgerroinesperado);
            finishActivity();
        }

        @Override
        public void onTaskCancelled(String logTag) {

        }

        /**
         * Placeholder budget for a client chosen without a budget: value zero, status 6, every
         * date set to the registration date, and text fields empty. clienteId comes from
         * onClienteSelected and stays 0 if no client was picked; the server then refuses the
         * budget, so onError runs and nothing is saved.
         */
        private Long buildOrcamento() {
            OrcamentoDadosA02 budget = new OrcamentoDadosA02();
            budget.A02_VALORORCADO = String.valueOf(AppUtils.parseCurrency("0"));
            budget.A10_ID = AppConstants.STATUS_DONE;
            // Each date is dataCadastro read as dd/MM/yyyy and written as yyyy-MM-dd HH:mm, the
            // same conversion fillAgendamentoFromForm applies.
            budget.A02_DATACADASTRO = AppUtils.reformatDate(dataCadastro, "dd/MM/yyyy",
                    "yyyy-MM-dd HH:mm");
            budget.A02_DATASOLICITACAO = AppUtils.reformatDate(dataCadastro, "dd/MM/yyyy",
                    "yyyy-MM-dd HH:mm");
            budget.A02_DATARESPOSTA = AppUtils.reformatDate(dataCadastro, "dd/MM/yyyy",
                    "yyyy-MM-dd HH:mm");
            budget.A02_TITULODESENHO = getString(R.string.design_type);
            budget.A02_IS_PRESENCIAL = 1;
            budget.A02_DATAVALIDADE = AppUtils.reformatDate(dataCadastro, "dd/MM/yyyy",
                    "yyyy-MM-dd HH:mm");
            budget.A02_ESPECIFICACOES = getString(R.string.msg_orcamento);
            budget.A02_LOCALCORPO = "";
            budget.A02_TAMANHO = "";
            budget.A02_TAMANHOLARGURA = "";
            budget.A02_FORMAPAGAMENTO = "";
            budget.A02_PARCELAS = 0;
            budget.A02_COLORACAO = "";
            budget.A02_URL_PHOTO = "";
            budget.A02_OBSERVACAO = "";

            // Returns the new budget's id, which the caller passes straight to insertAppointment.
            return orcamentoViewModel.insertOrcamento(budget, clienteId, "");
        }
    }


    /**
     * Tarefa assíncrona para atualizar um agendamento existente no banco de dados.
     *
     * <p>Responsável por atualizar o objeto {@link AgendamentoDadosA03}
     * com os dados atualizados do formulário.
     * Também atualiza o status do orçamento associado e exibe mensagens
     * informativas após a conclusão da operação, como sucesso ou erro.</p>
     */
    private class UpdateAgendamentoTask implements BackgroundJob {
        /**
         * Built when the job is constructed, so the fragment must be attached to a context at that
         * moment.
         */
        Intent intent = new Intent(requireContext(), ActDetalheAgendamentoA03.class);

        @Override
        public Long execute() {
            // The original registration date is kept, and isEditar true stops
            // fillAgendamentoFromForm from rewriting it.
            dataCadastro = agendamento.A03_DATACADASTRO;
            fillAgendamentoFromForm(true);
            // Unlike the save job, the budget status update runs even when orcamentoId is 0, and
            // the same insert call stores the edited record.
            agendamentoViewModel.updateBudgetStatus(orcamentoId);
            return agendamentoViewModel.insertAppointment(agendamento, orcamentoId);
        }

        @Override
        public void onSuccess(Object result) {
            onSaved((Long) result);
        }

        public void onSaved(Long budgetId) {
            if (budgetId > 0) {
                showDetail();
            } else {
                showToastShort(getString(R.string.msgnaosalvo));
            }
        }

        private void showDetail() {
            showToastShort(getString(R.string.alteracoessalvas));
            // The detail screen receives the edited appointment before this screen closes, and the
            // list is flagged to reload.
            intent.putExtra("agendamento", Parcels.wrap(agendamento));
            AgendamentoListFragment.refreshOnResume = true;

            startActivity(intent);

            requireActivity().finish();
        }

        @Override
        public void onError(Exception e) {
            AppUtils.logDebug(e.getMessage());
            e.printStackTrace();
            showToastResId(R.string.msgerroinesperado);
            requireActivity().finish();
        }

        @Override
        public void onTaskCancelled(String logTag) {
            // Não implementado

        }
    }

    /**
     * The names and photos come from the chosen budget, or from the chosen client when there is
     * none. agendamentoId is the value returned by the insert and is written into A03_ID before
     * the sale screen receives the appointment.
     */
    private void openVendaActivity(AgendamentoDadosA03 agendamento, long agendamentoId) {
        Intent intent = new Intent(requireContext(), ActInsertUpdateVendaTattooA05.class);
        agendamento.A03_ID = agendamentoId;
        // When orcamento is null, clienteSelecionado has to be set, since its name and photo are
        // read here.
        agendamento.A04_NOME = orcamento != null ? orcamento.A04_NOME : clienteSelecionado.A04_NOME;
        agendamento.A02_URL_PHOTO = orcamento != null ? orcamento.A02_URL_PHOTO : null;
        agendamento.A04_URL_PHOTO = orcamento != null ? orcamento.A04_URL_PHOTO : clienteSelecionado.A04_URL_PHOTO;
        intent.putExtra("agendamento", Parcels.wrap(agendamento));
        startActivity(intent);
        // Closing this screen means going back from the sale screen does not return to the form.
        requireActivity().finish();
    }

    /**
     * Checks in order a visible blank date, a date that fails dd/MM/yyyy, a visible blank or
     * invalid hour, then a visible blank budget id; the first failure shows a toast, focuses that
     * field and returns false. A hidden budget id, as after configureVendaLayout, is not required.
     */
    private boolean validateFields() {
        if (campoData.getVisibility() == View.VISIBLE && campoData.getText().toString().trim().isEmpty()) {
            showToastShort(getString(R.string.data_agendada_sem_data));
            campoData.requestFocus();
            return false;
        } else if (AppUtils.isValidDateDdMmYyyy(campoData.getText().toString())) {
            if (campoHora.getVisibility() == View.VISIBLE && campoHora.getText().toString().trim().isEmpty()) {
                showToastShort(getString(R.string.hora_agendada_sem_hora));
                campoHora.requestFocus();
                return false;
            } else if (!AppUtils.isValidTime(campoHora.getText().toString())) {
                showToastShort(getString(R.string.data_invalida));
                campoHora.requestFocus();
                return false;
            }
            if (campoOrcamentoId.getVisibility() == View.VISIBLE && campoOrcamentoId.getText().toString().trim().isEmpty()) {
                showToastShort(getString(R.string.selecione_orcamento));
                campoOrcamentoId.requestFocus();
                return false;
            }
        } else {
            showToastShort(getString(R.string.data_invalida));
            campoData.requestFocus();
            return false;
        }
        return true;
    }

    private void configureVendaLayout() {
        // Hiding campo_orcamento_id below is what lets validateFields pass without a budget on the
        // client path.
        campoCliente.setVisibility(View.VISIBLE);
        requireView().findViewById(R.id.cliente_agenda_text_6).setVisibility(View.VISIBLE);
        requireView().findViewById(R.id.img_cliente_agenda).setVisibility(View.VISIBLE);
        requireView().findViewById(R.id.layoutCompartilhar).setVisibility(View.GONE);
        requireView().findViewById(R.id.layoutEscolherOrcamento).setVisibility(View.GONE);
        requireView().findViewById(R.id.campo_orcamento_id).setVisibility(View.GONE);
    }

    /**
     * Both view models are scoped to this fragment; id selects the appointment to load, and the
     * budget view model always gets 0. Must run after the view exists, since the observer is tied
     * to the view lifecycle and is removed with it.
     */
    private void initViewModels(long id) {

        AppointmentDetailViewModel.AppointmentDetailViewModelFactory factory = AgendamentoViewModelFactory.create(requireContext(), id);
        agendamentoViewModel = new ViewModelProvider(this, factory).get(AppointmentDetailViewModel.class);

        OrcamentoEditViewModel.OrcamentoEditViewModelFactory orcamentoViewModelFactory = OrcamentoViewModelFactory.create(requireContext(), 0);

        orcamentoViewModel = new ViewModelProvider(this, orcamentoViewModelFactory).get(OrcamentoEditViewModel.class);

        if (id > 0 && agendamentoViewModel.appointment != null) {
            agendamentoViewModel.appointment.observe(getViewLifecycleOwner(), this::onAgendamentoLoaded);
        }
    }

    /**
     * Only the date, hour, budget id and note count; a picked client alone does not trigger the
     * leave confirmation.
     */
    private boolean hasUnsavedData() {
        return !campoData.getText().toString().trim().isEmpty() ||
                !campoHora.getText().toString().trim().isEmpty() ||
                !campoOrcamentoId.getText().toString().trim().isEmpty() ||
                !campoObservacao.getText().toString().trim().isEmpty();
    }

    @Override
    public void onClick(View v) {
        // Only the budget and client branches set an intent and open a screen; the other branches
        // act in place.
        Intent intent = null;
        int id = v.getId();

        if (id == R.id.btn_data_agendamento) {
            AppUtils.showDatePicker(getActivity(), campoData, getString(R.string.selecione_data_agendamento));
        } else if (id == R.id.radio_compartilhar_agenda) {
            radioCompartilhar.setChecked(true);
        } else if (id == R.id.btn_hora_agendamento) {
            AppUtils.showTimePicker(getActivity(), campoHora);
        } else if (id == R.id.campo_orcamento_id) {
            // Each picker branch sets its static listener before the launch, as the choice dialog
            // path does.
            OrcamentoListFragment.selectionListener = this::showOrcamento;
            intent = new Intent(getContext(), ActDialogGetOrcamentoAgendamento.class);
        } else if (id == R.id.campo_cliente_agenda) {
            ClienteListFragment.selectionListener = this::onClienteSelected;
            intent = new Intent(getContext(), ActDialogGetClienteOrcamento.class);
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Copies the readFields snapshot into agendamento, which must already be set. The date is read
     * as dd/MM/yyyy and the hour as HH:mm, each rewritten as yyyy-MM-dd HH:mm, and a null or
     * invalid result is stored as an empty string. With isEditar false the registration date gets
     * the same conversion; with true it stays as on the record.
     */
    public void fillAgendamentoFromForm(boolean isEditar) {
        agendamento.A03_DATAAGENDADA = dataAgendada;
        agendamento.A03_HORAAGENDADA = horaAgendada;
        agendamento.A10_ID = statusId;
        agendamento.A03_OBSERVACAO = observacao;

        // Overwrites the raw text assigned just above with the stored format.
        agendamento.A03_DATAAGENDADA = AppUtils.reformatDate(dataAgendada, "dd/MM/yyyy", "yyyy-MM-dd HH:mm");
        agendamento.A03_HORAAGENDADA = AppUtils.reformatDate(horaAgendada, "HH:mm", "yyyy-MM-dd HH:mm");

        if (!isEditar) {
            agendamento.A03_DATACADASTRO = AppUtils.reformatDate(dataCadastro, "dd/MM/yyyy", "yyyy-MM-dd HH:mm");
            if (!AppUtils.isValidDate(agendamento.A03_DATACADASTRO)) {
                agendamento.A03_DATACADASTRO = "";
            }
        }

        if (agendamento.A03_DATAAGENDADA == null || !AppUtils.isValidDate(agendamento.A03_DATAAGENDADA)) {
            agendamento.A03_DATAAGENDADA = "";
        }

        if (agendamento.A03_HORAAGENDADA == null || !AppUtils.isValidDate(agendamento.A03_HORAAGENDADA)) {
            agendamento.A03_HORAAGENDADA = "";
        }

    }

}
