/*
 * Shows one client record from the hosting activity's intent and offers actions on it: dial,
 * e-mail, map, social link, budget and sales lists, edit, delete and share. onCreateView unwraps
 * the client and wires the click listeners. onViewCreated then builds the view model and observes
 * the report, whose arrival triggers bindClienteData to fill every view and rebuild the address.
 * The fields cliente and endereco are shared by all actions. Deleting goes through a confirm
 * dialog, then the view model, then onSaveResult, which finishes the activity and flags the list
 * for reload.
 */
package app.cliente.lista;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.R;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.cliente.response.LoadClienteReportResponse;
import com.br.lanvelia.view.activity.cliente.ActInsertUpdateClienteA04;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaOrcamento02;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaVenda05;
import com.br.lanvelia.view.activity.orcamento.ActInsertUpdateOrcamentoA02;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.util.Objects;

import org.parceler.Parcels;

import app.base.BaseFragment;
import app.cliente.viewmodel.ClienteDetailViewModel;
import app.util.AppUtils;
import app.dialog.ConfirmDialog;
import factory.ClientFactoryProvider;

public class ClienteDetailFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Set once in onCreateView from the activity intent and read by every action below.
     */
    private ClienteDadosA04 cliente;
    /**
     * Set only by buildAddress while binding a report, so openMap and buildShareText use the
     * address from the latest bound report.
     */
    private String endereco;

    /**
     * Assigned in loadReport during onViewCreated; observeSaveResult and showReport depend on that
     * having run.
     */
    private ClienteDetailViewModel viewModel;
    TextView countOrcamentosView;

    /**
     * Fills the positional placeholders of task_share_message in this exact argument order, so the
     * order must match the resource string. endereco is the composed address, not a raw field.
     */
    private String buildShareText() {
        return String.format(
                getString(R.string.task_share_message),
                cliente.A04_NOME,
                cliente.A04_EMAIL,
                cliente.A04_CELULAR,
                cliente.A04_TELEFONE,
                cliente.A04_LINKMIDIASOCIAL,
                cliente.A04_COMOCONHECEU,
                endereco,
                cliente.A04_CEP,
                cliente.A04_COMPLEMENTO,
                cliente.A04_DATANASCIMENTO,
                cliente.A04_SEXO,
                cliente.A04_CPF,
                cliente.A04_DOCUMENTO,
                cliente.A04_OBSERVACAO,
                cliente.A04_DATACADASTRO
        );
    }

    /**
     * Returns true for the five handled ids so the menu host stops dispatching; any other id
     * returns false. The home id simply finishes the activity.
     */
    private boolean handleMenuItem(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.nav_editCliente) {
            openEditCliente();
            return true;
        }
        if (menuItem.getItemId() == R.id.deleteCliente) {
            showConfirmDialog();
            return true;
        }
        if (menuItem.getItemId() == R.id.shareCliente) {
            shareCliente();
            return true;
        }
        if (menuItem.getItemId() == R.id.nav_editOrcamento) {
            openEditOrcamento();
            return true;
        }
        if (menuItem.getItemId() == android.R.id.home) {
            requireActivity().finish();
            return true;
        }
        return false;
    }

    /**
     * Success shows a toast, finishes the activity and sets ClienteListFragment.pendingReload.
     * Error only shows a toast. Any other Resource state does nothing.
     */
    private void onSaveResult(Resource result) {
        if (result instanceof Resource.Success) {
            showToastMessage(getString(R.string.message_cliente_deleted_success));
            requireActivity().finish();
            ClienteListFragment.pendingReload = true;
        } else if (result instanceof Resource.Error) {
            showToastMessage(getString(R.string.message_cliente_deleted_error));
        }
    }

    /**
     * Asks the view model to delete the current client and observes the returned LiveData with the
     * view lifecycle, so the observer stops when the view is destroyed.
     */
    private void observeSaveResult() {
        viewModel.delete(cliente).observe(getViewLifecycleOwner(), this::onSaveResult);
    }

    /**
     * Binds viewModel.cliente, not the fragment's own field, together with the report.
     */
    private void showReport(LoadClienteReportResponse loadClienteReportResponse) {
        bindClienteData(viewModel.cliente, loadClienteReportResponse);
    }


    /**
     * A number of length 0 or 1 is skipped. ACTION_DIAL only opens the dialer with the number
     * prefilled, so no call is placed.
     */
    private void dialCelular() {
        String celular = cliente.A04_CELULAR;
        if (celular.length() > 1) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + celular));
            startActivity(intent);
        }
    }

    private void dialTelefone() {
        String telefone = cliente.A04_TELEFONE ;
        if (telefone.length() > 1) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + telefone));
            startActivity(intent);
        }
    }

    /**
     * Passes the client wrapped with Parceler under the "cliente" extra, then finishes this
     * activity so Back does not return here.
     */
    private void openEditOrcamento() {
        Intent intent = new Intent(requireContext(), ActInsertUpdateOrcamentoA02.class);
        intent.putExtra("cliente", Parcels.wrap(cliente));
        startActivity(intent);
        requireActivity().finish();
    }

    /**
     * Deletion only starts from the dialog's confirm callback.
     */
    private void showConfirmDialog() {
        ConfirmDialog.show(
                getParentFragmentManager(),
                getString(R.string.dialog_delete_cliente_message),
                () -> this.observeSaveResult());
    }

    /**
     * Sends the client under the same "cliente" extra used on entry, finishes this screen and
     * flags the list fragment for reload.
     */
    private void openEditCliente() {
        Intent intent = new Intent(getContext(), ActInsertUpdateClienteA04.class);
        intent.putExtra("cliente", Parcels.wrap(cliente));
        startActivity(intent);
        requireActivity().finish();
        ClienteListFragment.pendingReload = true;
    }

    /**
     * Runs at the end of bindClienteData, after the texts are set, handing each raw field and its
     * view id to showPlaceholderIfEmpty. Name, ID and address are not in this list.
     */
    private void bindFieldLabels() {
        showPlaceholderIfEmpty(cliente.A04_EMAIL,             R.id.textClienteEmail);
        showPlaceholderIfEmpty(cliente.A04_CELULAR,           R.id.textClienteCelular);
        showPlaceholderIfEmpty(cliente.A04_TELEFONE,          R.id.textClienteTelefone);
        showPlaceholderIfEmpty(cliente.A04_LINKMIDIASOCIAL,   R.id.textClienteLinkMidia);
        showPlaceholderIfEmpty(cliente.A04_COMOCONHECEU,      R.id.textClienteComoConheceu);
        showPlaceholderIfEmpty(cliente.A04_CEP,               R.id.textClienteCEP);
        showPlaceholderIfEmpty(cliente.A04_DATANASCIMENTO,    R.id.textClienteDataNascimento);
        showPlaceholderIfEmpty(cliente.A04_SEXO,              R.id.textClienteSexo);
        showPlaceholderIfEmpty(cliente.A04_CPF,               R.id.textClienteCPF);
        showPlaceholderIfEmpty(cliente.A04_DOCUMENTO,         R.id.textClienteRG);
        showPlaceholderIfEmpty(cliente.A04_OBSERVACAO,        R.id.textClienteObservacao);
    }



    /**
     * Only the street falls back to "-"; the other parts are just left out. Example: street "Rua
     * A", number "10", empty district, city "Recife" gives "Rua A, 10, Recife". An empty street
     * with number "10" gives "-, 10".
     */
    private void buildAddress() {
        // Endereço montado dinamicamente, omitindo partes que estiverem vazias.
        String rua = (cliente.A04_RUA != null && !cliente.A04_RUA.isEmpty())
                ? cliente.A04_RUA : "-";

        String numero = (cliente.A04_NUMERO != null && !cliente.A04_NUMERO.isEmpty())
                ? ", " + cliente.A04_NUMERO : "";

        String bairro = (cliente.A04_BAIRRO != null && !cliente.A04_BAIRRO.isEmpty())
                ? " - " + cliente.A04_BAIRRO : "";

        String cidade = (cliente.A04_CIDADE != null && !cliente.A04_CIDADE.isEmpty())
                ? ", " + cliente.A04_CIDADE : "";

        endereco = rua + numero + bairro + cidade;
    }

    /**
     * Any sex value containing "F" shows pref_generoF; anything else, including null or "M", shows
     * pref_generoM.
     */
    private void bindClienteData(ClienteDadosA04 clienteDadosA04, LoadClienteReportResponse clienteReport) {

        String sexo;
        if (clienteDadosA04.A04_SEXO != null && clienteDadosA04.A04_SEXO.contains("F")) {
            sexo = getResources().getString(R.string.pref_generoF);
        } else {
            sexo = getResources().getString(R.string.pref_generoM);
        }

        // With a null report the three count views keep their previous text.
        if (clienteReport != null) {
            setTextViewText(R.id.textClienteCountOrcamento, String.valueOf(clienteReport.countOrcamentosDoCliente()));
            setTextViewText(R.id.textClienteCountVenda, String.valueOf(clienteReport.countVendasDoCliente()));
            setTextViewText(R.id.textClienteCountValorTotalVenda, AppUtils.formatCurrency(clienteReport.valorTotalVendasDoCliente()));
        }
        setTextViewText(R.id.textClienteID, String.valueOf(clienteDadosA04.A04_ID));
        setTextViewText(R.id.textClienteNome, clienteDadosA04.A04_NOME);
        setTextViewText(R.id.textClienteIdade, AppUtils.calculateAge(clienteDadosA04.A04_DATANASCIMENTO));
        setTextViewText(R.id.textClienteDataNascimento, AppUtils.formatDateMonthYear(clienteDadosA04.A04_DATANASCIMENTO));
        setTextViewText(R.id.textClienteSexo, sexo);
        setTextViewText(R.id.textClienteCPF, clienteDadosA04.A04_CPF);
        setTextViewText(R.id.textClienteRG, clienteDadosA04.A04_DOCUMENTO);
        setTextViewText(R.id.textClienteCelular, clienteDadosA04.A04_CELULAR);
        setTextViewText(R.id.textClienteTelefone, clienteDadosA04.A04_TELEFONE);
        setTextViewText(R.id.textClienteEmail, clienteDadosA04.A04_EMAIL);
        setTextViewText(R.id.textClienteLinkMidia, clienteDadosA04.A04_LINKMIDIASOCIAL);
        setTextViewText(R.id.textClienteComoConheceu, clienteDadosA04.A04_COMOCONHECEU);
        // Must run before the next line, otherwise the address view would show a stale or null
        // endereco.
        buildAddress();
        setTextViewText(R.id.textClienteEndereco, endereco);
        setTextViewText(R.id.textClienteCEP, clienteDadosA04.A04_CEP);
        setTextViewText(R.id.textClienteDataCadastro, AppUtils.formatDateMonthYear(clienteDadosA04.A04_DATACADASTRO));
        setTextViewText(R.id.textClienteObservacao, clienteDadosA04.A04_OBSERVACAO);


        // Called last so it acts after all texts above are set.
        bindFieldLabels();
    }


    /**
     * Logs the event, then hands startTaskWithViewId a ShareTask built from the e-mail, title,
     * composed text and photo URL, keyed "compartilhaCliente" and tied to the shareContainer view.
     */
    private void shareCliente() {
        logUserEvent("share_cliente");

        startTaskWithViewId("compartilhaCliente",
                new ShareTask(
                        cliente.A04_EMAIL,
                        getString(R.string.task_share_title),
                        buildShareText(),
                        cliente.A04_URL_PHOTO
                ),
                R.id.shareContainer
        );
    }

    /**
     * The provider is scoped to this fragment, so an existing view model is reused and the
     * factory, which receives the client, is used only on first creation. Observing with the view
     * lifecycle means showReport runs only while views exist.
     */
    private void loadReport(ClienteDadosA04 cliente) {
        ClienteDetailViewModel.ClienteDetailViewModelFactory factory = ClientFactoryProvider.createDetailFactory(requireContext(), cliente);

        this.viewModel = new ViewModelProvider(this, factory).get(ClienteDetailViewModel.class);

        viewModel.getReport().observe(getViewLifecycleOwner(), this::showReport);
    }

    /**
     * The address goes in as the query. Example: "geo:0,0?q=Rua A, 10, Recife". setPackage limits
     * the intent to the Google Maps app instead of showing a chooser.
     */
    private void openMap() {
        Uri addressUri = Uri.parse("geo:0,0?q=" + endereco);
        Intent intent = new Intent(Intent.ACTION_VIEW, addressUri);
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);
    }

    /**
     * The client ID is passed under "a04_id" for the list screen.
     */
    private void openOrcamentosList() {
        Intent intent = new Intent(getContext(), ActListaBuscaAvancadaOrcamento02.class);
        intent.putExtra("a04_id", cliente.A04_ID);
        startActivity(intent);
    }

    /**
     * Uses the same "a04_id" extra as the budget list.
     */
    private void openVendasList() {
        Intent intent = new Intent(getContext(), ActListaBuscaAvancadaVenda05.class);
        intent.putExtra("a04_id", cliente.A04_ID);
        startActivity(intent);
    }

    private void openSocialLink() {
        String socialLink = cliente.A04_LINKMIDIASOCIAL;
        if (socialLink.length() > 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://" + socialLink));
            startActivity(intent);
        }
    }



    /**
     * Binding the provider to the view lifecycle removes the menu when the view is destroyed, so
     * recreating the view does not add the items twice.
     */
    private void registerMenuProvider() {
        requireActivity().addMenuProvider(new MenuProvider() {

            /**
             * Método que infla o menu com as opções disponíveis.
             * Esse método é chamado automaticamente pelo Android quando o menu precisa ser criado.
             */
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.menu_registro, menu);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                return handleMenuItem(menuItem);
            }

        }, getViewLifecycleOwner());
    }
    /**
     *🔹 Dispara a Intent para chamar o app de e-mail
     * 🔹 Não exige permissão no AndroidManifest.xml
     * 🔹 O usuário será redirecionado para um app compatível (Gmail, Outlook, etc.).
     */
    private void sendEmail() {
        // Only a value passing AppUtils.isValidEmail opens anything. The "mailto:" data with no
        // address limits targets to e-mail apps, and the recipient travels in EXTRA_EMAIL.
        String email = cliente.A04_EMAIL ;
        if (AppUtils.isValidEmail(email)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

            // Inicia o app compatível para enviar o e-mail
            requireActivity().startActivity(Intent.createChooser(intent, getString(R.string.email)));
        }
    }

    /**
     * Routes the seven listeners set in onCreateView; any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        int idView = view.getId();
        if (idView == R.id.clienteContainerListOrcamento) {
            openOrcamentosList();
        } else if (idView == R.id.clienteContainerVenda) {
            openVendasList();
        } else if (idView == R.id.clienteBtnEmail) {
            sendEmail();
        } else if (idView == R.id.clienteBtnCelular) {
            dialCelular();
        } else if (idView == R.id.clienteBtnTelefone) {
            dialTelefone();
        } else if (idView == R.id.clienteBtnLinkMidia) {
            openSocialLink();
        } else if (idView == R.id.clienteBtnEndereco) {
            openMap();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.fragment_cliente_detail, viewGroup, false);

        // Read from the activity's intent rather than fragment arguments, so the activity must
        // carry the Parceler-wrapped "cliente" extra.
        cliente = (ClienteDadosA04) Parcels.unwrap(requireActivity().getIntent().getParcelableExtra("cliente"));


        countOrcamentosView = view.findViewById(R.id.textClienteCountOrcamento);

        // Every listener is this fragment, and onClick tells them apart by view id.
        view.findViewById(R.id.clienteContainerListOrcamento).setOnClickListener(this);
        view.findViewById(R.id.clienteContainerVenda).setOnClickListener(this);
        view.findViewById(R.id.clienteBtnEmail).setOnClickListener(this);
        view.findViewById(R.id.clienteBtnCelular).setOnClickListener(this);
        view.findViewById(R.id.clienteBtnTelefone).setOnClickListener(this);
        view.findViewById(R.id.clienteBtnLinkMidia).setOnClickListener(this);
        view.findViewById(R.id.clienteBtnEndereco).setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After this, requireNonNull makes a missing client throw before any view model is built.
        super.onViewCreated(view, savedInstanceState);

        // Carrega os dados do cliente e relatório
        loadReport(Objects.requireNonNull(cliente));

        // Registered here because the view lifecycle owner it binds to exists only once the view
        // is created.
        registerMenuProvider();

    }

}
