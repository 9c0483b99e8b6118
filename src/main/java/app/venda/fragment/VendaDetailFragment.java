/*
 * Shows one sale read from the host activity's intent, fills the detail views from it, and offers
 * edit, delete and share actions from an options menu. onCreateView unwraps the sale and wires the
 * three cards. onViewCreated then binds the fields, creates the delete view model and registers
 * the menu, and every later method reads the shared vendaDados field set there. Edit and a
 * successful delete both finish the host activity and raise VendaListFragment.reloadPending. Card
 * taps open search screens keyed by the sale's client id.
 */
package app.venda.fragment;

import app.base.BaseFragment;
import app.dialog.ConfirmDialog;
import app.factory.VendaViewModelFactory;
import app.util.AppUtils;
import app.vendas.VendaDeleteViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.R;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaAgendamento03;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaCliente04;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaOrcamento02;
import com.br.lanvelia.view.activity.venda.ActInsertUpdateVendaTattooA05;
import com.br.lanvelia.viewmodel.repository.Resource;

import org.parceler.Parcels;

import java.util.Objects;

public class VendaDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The sale on display. It is set once in onCreateView from the activity intent and read by
     * every binding, menu and click method, so none of them may run before that.
     */
    private VendaTattooDadosA05 vendaDados;
    CardView clienteCard, orcamentoCard, agendamentoCard;
    private VendaDeleteViewModel vendaViewModel;

    /**
     * Builds the delete view model scoped to this fragment. ViewModelProvider keeps one instance
     * per owner, so the factory and its sale apply only on the first call. The fields are bound
     * again afterwards.
     */
    private void initViewModel(VendaTattooDadosA05 vendaDados){
        VendaDeleteViewModel.Factory factory = VendaViewModelFactory.provideDeleteFactory(requireContext(), vendaDados);
        vendaViewModel = new ViewModelProvider(this, factory).get(VendaDeleteViewModel.class);
        bindFields();
    }

    /**
     * Adds the details menu to the host activity. Passing the view lifecycle owner removes the
     * provider with the view, so items are not added twice when the view is recreated.
     */
    private void registerMenuProvider(){
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.menu_tela_detalhes, menu);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                return handleMenuItem(menuItem);
            }

        }, getViewLifecycleOwner());
    }

    /**
     * Fills the shareVendaData format, whose placeholders must match this argument order. Total,
     * payment method and paid status are read back from the TextViews, so this must run after
     * bindFields has filled them.
     */
    private String buildShareText() {
        String fmt = getString(R.string.shareVendaData);
        return String.format(
                fmt,
                vendaDados.A04_NOME,
                getTextViewText(R.id.txtTotalValue),
                AppUtils.formatDateMonthYear(vendaDados.A05_DATAVENDA),
                getTextViewText(R.id.txtPaymentMethod),
                getTextViewText(R.id.txtRevenuePaidStatus),
                vendaDados.A05_NUMEROSESSAO,
                vendaDados.A05_TEMPOESTIMADO
        );
    }

    /**
     * Returns true for the edit, delete and share items it handles and false for any other id,
     * leaving those to other menu handlers.
     */
    private boolean handleMenuItem(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menuEdit) {
            // The sale is wrapped with Parceler under the same "venda" key that onCreateView
            // unwraps. This screen is then closed and the static reloadPending flag is raised, as
            // on a successful delete.
            Intent intent = new Intent(getContext(), ActInsertUpdateVendaTattooA05.class);
            intent.putExtra("venda", Parcels.wrap(vendaDados));
            startActivity(intent);
            requireActivity().finish();
            VendaListFragment.reloadPending = true;
            return true;
        }

        if (menuItem.getItemId() == R.id.menuDelete) {
            // The delete itself runs in deleteVenda, which is handed to the dialog as its action
            // together with the delete prompt text.
            ConfirmDialog.show(
                    getParentFragmentManager(),
                    getString(R.string.text_delete_venda),
                    this::deleteVenda
            );
            return true;
        }

        if (menuItem.getItemId() == R.id.txtShare) {
            logUserEvent("share_orcamento");
            String subject = getString(R.string.titleAppName);
            // The share task gets the client's email, the app name as subject, the built text and
            // the sale's photo URL. It is started under the key compartilhaVenda with the
            // layoutShareVenda view.
            ShareTask task = new ShareTask(vendaDados.A04_EMAIL, subject, buildShareText(), vendaDados.A05_URL_PHOTO);
            startTaskWithViewId("compartilhaVenda", task, R.id.layoutShareVenda);
            return true;
        }

        return false;
    }

    /**
     * Success finishes the host activity and raises the list reload flag, like the edit path.
     * Error only shows a toast and keeps the screen open. Any other Resource type is ignored.
     */
    private void handleSaveResult(Resource result){
        if(result instanceof Resource.Success){
            showToastMessage(getString(R.string.msg_remove_success));
            requireActivity().finish();
            VendaListFragment.reloadPending = true;
        }else if(result instanceof Resource.Error){
            showToastMessage(getString(R.string.msg_delete_error));
        }
    }

    /**
     * Observing with the view lifecycle owner means results arriving after the view is destroyed
     * are not delivered.
     */
    private void deleteVenda(){
        vendaViewModel.deleteVenda(vendaDados).observe(getViewLifecycleOwner(), result -> {
            handleSaveResult(result);
        });
    }

    /**
     * Runs after every setTextViewText in bindFields, so the placeholders for installments, note,
     * sessions and estimated time are not overwritten by the raw values.
     */
    private void bindOptionalFields() {
        showPlaceholderIfEmpty(vendaDados.A05_NUMEROPARCELAS, R.id.txtInstallmentStatus);
        showPlaceholderIfEmpty(vendaDados.A05_OBSERVACAO, R.id.txtNoteValue);
        showPlaceholderIfEmpty(vendaDados.A05_NUMEROSESSAO, R.id.txtNumberSessions);
        showPlaceholderIfEmpty(vendaDados.A05_TEMPOESTIMADO, R.id.txtEstimatedTime);
    }

    /**
     * Fills each detail TextView from vendaDados. Dates go through formatDateMonthYear, and the
     * paid flag picks the paid or not-paid string.
     */
    private void bindFields(){
        setTextViewText(R.id.txtSaleDate, AppUtils.formatDateMonthYear(vendaDados.A05_DATAVENDA));
        setTextViewText(R.id.txtRevenuePaidStatus, getString(vendaDados.A05_PAGO ? R.string.txtPago : R.string.txtNaoPago));
        // The payment method list is joined into a single view by AppUtils.setJoinedText.
        // requireView means this needs the fragment's view to exist already.
        AppUtils.setJoinedText(vendaDados.A12_FORMA_PAGAMENTO, requireView().findViewById(R.id.txtPaymentMethod));
        setTextViewText(R.id.txtInstallmentStatus, vendaDados.A05_NUMEROPARCELAS);
        setTextViewText(R.id.txtSaleRegistrationDate, AppUtils.formatDateMonthYear(vendaDados.A05_DATACADASTRO));
        setTextViewText(R.id.txtNoteValue, vendaDados.A05_OBSERVACAO);
        setTextViewText(R.id.txtNumberSessions, vendaDados.A05_NUMEROSESSAO);
        setTextViewText(R.id.txtEstimatedTime, vendaDados.A05_TEMPOESTIMADO);
        setTextViewText(R.id.txtAppointmentDate, AppUtils.formatDateMonthYear(vendaDados.A03_DATAAGENDADA));
        setTextViewText(R.id.txtClientName, vendaDados.A04_NOME);
        // A02_ID and A03_ID are numbers, converted with String.valueOf before display.
        setTextViewText(R.id.txtOrcamentoID, String.valueOf(vendaDados.A02_ID));
        setTextViewText(R.id.txtAppointmentID, String.valueOf(vendaDados.A03_ID));
        setTextViewText(R.id.txtQuotationDate, AppUtils.formatDateMonthYear(vendaDados.A02_DATARESPOSTA));
        setTextViewText(R.id.txtTotalValue, vendaDados.A05_VALOR);
        setTextViewText(R.id.txtPendingAmount, vendaDados.A05_RESTANTEPAGAR);
        setTextViewText(R.id.txtDiscount, vendaDados.A05_DESCONTO);
        setTextViewText(R.id.txtNetWorth, vendaDados.A05_TAXAS);
        bindOptionalFields();
    }

    @Override
    public void onClick(View mView) {
        Intent intent;

        // Each of the three cards opens its search list. Any other view id returns before the
        // intent is used, so intent is assigned on every path that reaches startActivity.
        if (mView.getId() == R.id.detailsClientCard) {
            intent = new Intent(getContext(), ActListaBuscaAvancadaCliente04.class);
        } else if (mView.getId() == R.id.detailsOrcamentoCard) {
            intent = new Intent(getContext(), ActListaBuscaAvancadaOrcamento02.class);
        } else if (mView.getId() != R.id.detailsAppointmentCard) {
            return;
        } else {
            intent = new Intent(getContext(), ActListaBuscaAvancadaAgendamento03.class);
        }

        // All three targets get the sale's client id A04_ID under "a04_id", not an id of their own
        // record.
        intent.putExtra("a04_id", vendaDados.A04_ID);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_venda_detalhe, container, false);
        // Unwraps the sale from the host activity's "venda" extra. It must be set here, before
        // onViewCreated binds the fields.
        vendaDados = (VendaTattooDadosA05) Parcels.unwrap(requireActivity().getIntent().getParcelableExtra("venda"));
        clienteCard = rootView.findViewById(R.id.detailsClientCard);
        orcamentoCard = rootView.findViewById(R.id.detailsOrcamentoCard);
        agendamentoCard = rootView.findViewById(R.id.detailsAppointmentCard);
        clienteCard.setOnClickListener(this);
        orcamentoCard.setOnClickListener(this);
        agendamentoCard.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are bound first, then initViewModel builds the view model, and the menu is
        // registered last so its actions find both the sale and the view model ready.
        bindFields();
        Objects.requireNonNull(vendaDados);
        initViewModel(vendaDados);
        registerMenuProvider();
    }
}
