package app.budget.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.dialog.ConfirmDialog;
import factory.OrcamentoViewModelFactory;
import app.orcamento.OrcamentoStatusViewModel;
import app.util.AppConstants;
import app.util.AppUtils;

import com.br.lanvelia.R;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.request.UpdateStatusOrcamentoRequest;
import com.br.lanvelia.view.activity.agendamento.ActInsertUpdateAgendamentoA03;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaCliente04;
import com.br.lanvelia.view.activity.orcamento.ActInsertUpdateOrcamentoA02;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.util.Objects;

import org.parceler.Parcels;

public class OrcamentoDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Budget shown on this screen, unwrapped from the host activity's "orcamento" intent extra in
     * onCreateView; binding, menu actions, sharing and the status task all read it, so it must be
     * set before onViewCreated runs.
     */
    private OrcamentoDadosA02 orcamento;
    /**
     * Set in setupViewModel; the delete and the status update both go through it, so neither may
     * run before onViewCreated.
     */
    private OrcamentoStatusViewModel viewModel;

    // Constrói o texto compartilhável com os detalhes do orçamento
    private String buildShareText() {
        String template = getString(R.string.share_orcamento_detalhes);
        // Arguments are positional, so their order (client name, quoted value, request date,
        // design title, body location, size) must match the placeholder order in the
        // share_orcamento_detalhes template.
        return String.format(template,
                orcamento.A04_NOME,
                orcamento.A02_VALORORCADO,
                orcamento.A02_DATASOLICITACAO,
                orcamento.A02_TITULODESENHO,
                orcamento.A02_LOCALCORPO,
                orcamento.A02_TAMANHO);
    }

    // Processa o clique em um item do menu
    private boolean handleMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.menu_edit_orc_02) {
            // The budget goes out under the same "orcamento" key this fragment reads in
            // onCreateView, and the current activity is finished, so the detail screen is not left
            // behind the editor.
            Intent intent = new Intent(getContext(), ActInsertUpdateOrcamentoA02.class);
            intent.putExtra("orcamento", Parcels.wrap(orcamento));
            startActivity(intent);
            requireActivity().finish();
            // Raises the static reloadPending flag on OrcamentoListFragment; it is a shared class
            // field, not per-instance state.
            OrcamentoListFragment.reloadPending = true;
            return true;
        } else if (item.getItemId() == R.id.menu_concluido_orc_02) {
            // Only a pending budget (STATUS_SCHEDULED) can be concluded. Objects.equals keeps a null
            // status from throwing; a null status shows the toast instead.
            if (Objects.equals(orcamento.A10_ID, AppConstants.STATUS_SCHEDULED)) {
                startTask("marcarComoConcluido", new MarkConcludedTask());
            } else {
                showToastMessage(getString(R.string.info_apenas_pode_concluir_budgets_pendentes));
            }
            return true;
        } else if (item.getItemId() == R.id.men_delete_budget_a02) {
            // Pede confirmação antes de excluir o orçamento
            ConfirmDialog.show(getParentFragmentManager(), getString(R.string.msg_confirm_delete_orc_02), () -> observeSaveResult());
            return true;
        } else if (item.getItemId() == R.id.menu_share_orc_02) {
            logUserEvent("share_orcamento");
            // Runs the share through the base class with the loading overlay's view id, passing
            // recipient email, title, the formatted text from buildShareText and the photo URL.
            startTaskWithViewId(
                    "compartilhaOrcamento",
                    new ShareTask(
                            orcamento.A04_EMAIL,
                            getString(R.string.budget_title),
                            buildShareText(),
                            orcamento.A02_URL_PHOTO),
                    R.id.include_loading_overlay_01);
            // This branch and the scheduling branch return false, so the selection is reported to
            // the menu host as not consumed, unlike edit, conclude, delete and home.
            return false;
        } else if (item.getItemId() == R.id.menu_agend_orc_02) {
            Intent intent = new Intent(requireContext(), ActInsertUpdateAgendamentoA03.class);
            intent.putExtra("orcamento", Parcels.wrap(orcamento));
            startActivity(intent);
            requireActivity().finish();
            return false;
        } else if (item.getItemId() == android.R.id.home) {
            requireActivity().finish();
            return true;
        }
        return false;
    }

    // Trata o resultado da exclusão do orçamento
    private void handleSaveResult(Resource r) {
        // Only Success and Error are acted on; any other Resource state is ignored, so the screen
        // stays open until one of these two arrives.
        if (r instanceof Resource.Success) {
            showToastMessage(getString(R.string.msg_orc_02_excluido));
            requireActivity().finish();
            OrcamentoListFragment.reloadPending = true;
        } else if (r instanceof Resource.Error) {
            showToastMessage(getString(R.string.msg_err_mensagem_erro_servidor));
        }
    }

    // Exclui o orçamento e observa o resultado
    private void observeSaveResult() {
        // The observer is bound to the view lifecycle owner, so it is removed when the fragment's
        // view is destroyed and a late result is not delivered to a dead view.
        viewModel.deleteOrcamento(orcamento).observe(
                getViewLifecycleOwner(),
                r -> handleSaveResult(r));
    }

    // Aplica placeholder aos campos vazios
    private void bindTextFields() {
        // Campos com placeholder quando vazios
        showPlaceholderIfEmpty(orcamento.A02_TITULODESENHO,   R.id.tv_idea_value);
        // Each call checks the raw model value rather than the text already written, so for the
        // date fields the check is on the unformatted date even though bindFields wrote a
        // formatted one.
        showPlaceholderIfEmpty(orcamento.A02_ESPECIFICACOES,  R.id.tv_spec_value);
        showPlaceholderIfEmpty(orcamento.A02_LOCALCORPO,      R.id.text_view_bodylocation_a02);
        showPlaceholderIfEmpty(orcamento.A02_TAMANHO,         R.id.text_view_size_a02);
        showPlaceholderIfEmpty(orcamento.A02_DATARESPOSTA,    R.id.text_view_date_answer_a02);
        showPlaceholderIfEmpty(orcamento.A02_OBSERVACAO,      R.id.text_view_obs_a02);
        showPlaceholderIfEmpty(orcamento.A02_DATAVALIDADE,    R.id.tv_payment_due_date);
        showPlaceholderIfEmpty(orcamento.A02_TAMANHOLARGURA,  R.id.text_view_size_width_a02);
        showPlaceholderIfEmpty(orcamento.A02_COLORACAO,       R.id.text_view_coloracao_a02);
        showPlaceholderIfEmpty(orcamento.A02_FORMAPAGAMENTO,  R.id.text_view_payment_method_a02);
    }

    // Preenche todos os campos de texto com os dados do orçamento
    private void bindFields() {
        // The quoted value and installment count go through String.valueOf, so they are written as
        // their string form rather than through the placeholder check used for the text fields.
        setTextViewText(R.id.budget_value,                    String.valueOf(orcamento.A02_VALORORCADO));
        setTextViewText(R.id.text_view_status_a02,            getStatusLabel(orcamento.A10_ID));
        setTextViewText(R.id.date_request_a02,                AppUtils.formatDateMonthYear(orcamento.A02_DATASOLICITACAO));
        setTextViewText(R.id.text_view_date_answer_a02,       AppUtils.formatDateMonthYear(orcamento.A02_DATARESPOSTA));
        setTextViewText(R.id.text_view_client_name_a02,       orcamento.A04_NOME);

        // These plain text fields are written as-is first; bindTextFields then runs last so its
        // placeholders replace the empty values instead of being overwritten by them.
        setTextViewText(R.id.tv_idea_value,                   orcamento.A02_TITULODESENHO);
        setTextViewText(R.id.tv_spec_value,                   orcamento.A02_ESPECIFICACOES);
        setTextViewText(R.id.text_view_bodylocation_a02,      orcamento.A02_LOCALCORPO);
        setTextViewText(R.id.text_view_size_a02,              orcamento.A02_TAMANHO);
        setTextViewText(R.id.text_view_size_width_a02,        orcamento.A02_TAMANHOLARGURA);
        setTextViewText(R.id.text_view_coloracao_a02,         orcamento.A02_COLORACAO);
        setTextViewText(R.id.text_view_payment_method_a02,    orcamento.A02_FORMAPAGAMENTO);
        setTextViewText(R.id.tv_installments,                 String.valueOf(orcamento.A02_PARCELAS));
        setTextViewText(R.id.text_view_date_budget_a02,       AppUtils.formatDateMonthYear(orcamento.A02_DATACADASTRO));
        setTextViewText(R.id.tv_payment_due_date,             AppUtils.formatDateMonthYear(orcamento.A02_DATAVALIDADE));
        setTextViewText(R.id.text_view_obs_a02,               orcamento.A02_OBSERVACAO);

        // Must stay after the setTextViewText calls above; moving it earlier would let the raw
        // empty values erase the placeholders.
        bindTextFields();
    }

    // Inicializa o ViewModel e vincula os dados
    private void setupViewModel(OrcamentoDadosA02 data) {
        // The factory carries the budget into the ViewModel; because ViewModelProvider is scoped
        // to this fragment, an existing instance is reused on later calls and the factory is used
        // only on first creation.
        OrcamentoStatusViewModel.OrcamentoStatusViewModelFactory factory = OrcamentoViewModelFactory.create(requireContext(), data);
        viewModel = new ViewModelProvider(this, factory).get(OrcamentoStatusViewModel.class);
        bindFields();
    }

    // Registra o MenuProvider com as ações da tela
    private void setupMenuProvider() {
        // Registered against the view lifecycle owner, so the menu is removed with the view; this
        // needs the view to exist, which is why it is called from onViewCreated.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
                inflater.inflate(R.menu.menu_budget_detail, menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem item) {
                return handleMenuItem(item);
            }
        }, getViewLifecycleOwner());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.card_view_client_name_a02) {
            Intent intent = new Intent(getContext(), ActListaBuscaAvancadaCliente04.class);
            // Passes only the client id under "a04_id"; the client screen receives no other budget
            // data.
            intent.putExtra("a04_id", orcamento.A04_ID);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orcamentodetail, container, false);
        // The budget comes from the activity's intent, not from fragment arguments, so each
        // fragment in the same activity sees the same budget.
        orcamento = (OrcamentoDadosA02) Parcels.unwrap(requireActivity().getIntent().getParcelableExtra("orcamento"));
        // This fragment is the click listener, and onClick reacts only to this card's id.
        view.findViewById(R.id.card_view_client_name_a02).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViewModel already calls bindFields, so the next line writes the same values a
        // second time; both passes use the same orcamento.
        setupViewModel(orcamento);
        bindFields();
        setupMenuProvider();
    }

    private class MarkConcludedTask implements BackgroundJob<Void> {

        @Override
        public Void execute() {
            // Sends the status change using the budget id and AppConstants.STATUS_FINISHED.
            viewModel.updateStatus(new UpdateStatusOrcamentoRequest(orcamento.A02_ID, AppConstants.STATUS_FINISHED));
            return null;
        }

        @Override
        public void onSuccess(Void result) {
            // Delegates to onConcluded, which updates the visible fields by hand instead of
            // reloading the budget.
            onConcluded(result);
        }

        @Override
        public void onTaskCancelled(String message) {
        }

        @Override
        public void onError(Exception e) {
            // Any exception in the status update ends here with a generic record-error toast; the
            // status label is left unchanged.
            showToastMessage(getString(R.string.msg_error_record));
        }

        public void onConcluded(Void result) {
            showToastMessage(getString(R.string.info_incluido_sucessp));

            OrcamentoListFragment.reloadPending = true;
            // Status label and answer date are set directly in the views, with today's date from
            // AppUtils.getCurrentDate standing for the answer date, while A02_DATARESPOSTA in the
            // model is not updated.
            setTextViewText(R.id.text_view_status_a02,           getString(R.string.status_concluida));
            setTextViewText(R.id.text_view_date_answer_a02,      AppUtils.getCurrentDate());

        }
    }
}
