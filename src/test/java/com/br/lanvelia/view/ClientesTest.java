/*
 * Robolectric tests that drive the client screens end to end: each test seeds clients through the
 * backend API with cadastra, builds the activities, works their views, menus and dialogs, and
 * checks both the screen and the backend through clientesNoBackend. Loads and saves finish
 * asynchronously, so every check on their outcome goes through waitFor, and clicks that open
 * dialogs are followed by idling the main looper. setUp signs in a new account per test, and the
 * counts asserted (one row after one insert, an empty backend after nothing saved) rely on it
 * starting with no clients. The Contatos provider serves the phone contacts from its static
 * pessoas list, which each import test clears and fills before registering the provider.
 */
package com.br.lanvelia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.br.lanvelia.R;
import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.ClienteApiDao;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.cliente.request.LoadClienteRequest;
import com.br.lanvelia.model.cliente.response.LoadClienteResponse;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.view.activity.cliente.ActDetalheClienteA04;
import com.br.lanvelia.view.activity.cliente.ActInsertUpdateClienteA04;
import com.br.lanvelia.view.activity.cliente.ActListaClientesA04;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaCliente04;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaOrcamento02;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaVenda05;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosClientesA04;
import com.br.lanvelia.view.activity.orcamento.ActDialogGetClienteOrcamento;
import com.br.lanvelia.view.activity.orcamento.ActInsertUpdateOrcamentoA02;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import static app.util.FreshApp.signIn;
import static app.util.FreshApp.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import app.factory.ClienteRequestFactory;
import app.factory.VendaViewModelFactory;
import app.orcamento.OrcamentoEditViewModel;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FreshApp;
import app.util.SecureTokenStore;
import app.vendas.VendaEditViewModel;
import appointment.viewmodel.AppointmentDetailViewModel;
import factory.AgendamentoViewModelFactory;
import factory.OrcamentoViewModelFactory;

/**
 * The client screens against the backend stand-in: list, picker, advanced search, detail, form,
 * contact import and report.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

    /**
     * The application context, set in setUp; the API client, the token store and the view-model
     * factories all take it.
     */
    private Context context;

    /**
     * FreshApp.start runs before the context is read and before signIn; the address carries
     * System.nanoTime, so each test signs in with an address no earlier test has used.
     */
    @Before
    public void setUp() throws Exception {
        FreshApp.start();
        context = RuntimeEnvironment.getApplication();
        signIn("cli" + System.nanoTime() + "@example.com");
    }

    @Test
    public void listSearchesFiltersByDatePagesRefreshesAndDeletes() throws Exception {
        // Eleven clients registered now plus one for tomorrow make 12, so the first page of 10
        // leaves exactly 2 for the second page.
        for (int i = 1; i <= 11; i++) cadastra(String.format("Cliente %02d", i), AppUtils.getNowDateTime());
        cadastra("Zuleica", AppUtils.daysFromNow(1) + " 09:00");
        // setup() runs create, start and resume, which starts the first page load.
        ActListaClientesA04 lista = Robolectric.buildActivity(ActListaClientesA04.class).setup().get();
        RecyclerView rows = lista.findViewById(R.id.list_cliente);
        // count returns -1 until the adapter is set, so this only passes once the first page of 10
        // is in.
        waitFor(() -> count(rows) == 10);

        // A page that fails leaves no loading row behind, and the next scroll asks for it again.
        String token = SecureTokenStore.getToken(context), renovacao = SecureTokenStore.getRefreshToken(context);
        // Both tokens are replaced, so the request and any refresh fail; the real values were kept
        // in token and renovacao to put back afterwards.
        SecureTokenStore.saveToken(context, "vencido");
        SecureTokenStore.saveRefreshToken(context, "vencido");
        rows.scrollToPosition(9);
        // Success means the failed refresh left the token store empty and the list still holds 10
        // rows, with no extra loading row left at the end.
        waitFor(() -> SecureTokenStore.getToken(context).isEmpty() && count(rows) == 10);
        // The valid tokens go back before the page is asked for again.
        SecureTokenStore.saveToken(context, token);
        SecureTokenStore.saveRefreshToken(context, renovacao);
        // Moving to the top and laying out first makes the following scrollToPosition(9) a real
        // scroll to the last row again, not a call for a position already shown.
        rows.scrollToPosition(0);
        ShadowLooper.idleMainLooper();

        // Scrolling to the last row loads the next page of 10.
        rows.scrollToPosition(9);
        // 10 from the first page plus the 2 left over gives 12.
        waitFor(() -> count(rows) == 12);
        // Newest registration comes first: Zuleica, dated tomorrow, is at 0 and Cliente 01 ends
        // the list at index 11.
        assertEquals("Zuleica", nome(rows, 0));
        assertEquals("Cliente 01", nome(rows, 11));

        // The calendar page filters by its selected day (today), the first page clears it.
        ViewPager pager = lista.findViewById(R.id.vpPrincipal_conteudo);
        // Page 1 is the calendar with today selected, so tomorrow's Zuleica drops out while the
        // eleven clients of today still fill a page of 10.
        pager.setCurrentItem(1);
        waitFor(() -> count(rows) == 10 && !nomes(rows).contains("Zuleica"));
        // Going back to page 0 drops the day filter and Zuleica is first again.
        pager.setCurrentItem(0);
        waitFor(() -> "Zuleica".equals(nome(rows, 0)));

        // Typing a name searches as you type.
        MenuItem search = ((Toolbar) lista.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The SearchView only exists as the item's action view, so the item is expanded before the
        // query is set.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("zule", false);
        // The lowercase "zule" still finds Zuleica, and it is the only match.
        waitFor(() -> count(rows) == 1 && "Zuleica".equals(nome(rows, 0)));
        search.collapseActionView();

        // Pulling the list down reloads it from the backend.
        cadastra("Yara", AppUtils.daysFromNow(2) + " 09:00");
        // The drag is dispatched to the refresh layout itself, not to the list inside it.
        puxaParaAtualizar(lista.findViewById(R.id.swipeRefresh));
        // Yara, registered for two days ahead, is now the newest and heads the reloaded first
        // page.
        waitFor(() -> count(rows) == 10 && "Yara".equals(nome(rows, 0)));

        // Long press starts the selection, taps add to it, Excluir asks and deletes the three:
        // a toast each, then one reload, after the last answer, shows exactly the clients left.
        List<String> excluidos = nomes(rows).subList(0, 3);
        // The long press starts the selection on row 0; plain taps on the next rows add to it.
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 2 may not be laid out yet, and findViewHolderForAdapterPosition gives null for rows
        // that are not, so the list is scrolled and idled first.
        rows.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // A one-slot array, since the anonymous observer can only capture effectively final locals
        // yet must increment the counter.
        int[] recargas = {0};
        // Every onItemRangeRemoved counts as one reload; the assertion at the end expects exactly
        // one after all three deletions.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int inicio, int quantos) {
                recargas[0]++;
            }
        });
        // Toasts already shown, so the wait below looks for exactly three more, one per deleted
        // client.
        int avisos = ShadowToast.shownToastCount();
        // Excluir is an action button of the selection bar, which actionItem finds anywhere in the
        // window.
        actionItem(lista, R.id.cabecalho_remover).performClick();
        ShadowLooper.idleMainLooper();
        confirma();
        waitFor(() -> ShadowToast.shownToastCount() == avisos + 3);
        // 12 first clients plus Yara make 13; less the 3 deleted leaves the 10 the backend must
        // return.
        List<String> noBackend = nomesNoBackend("");
        assertEquals(10, noBackend.size());
        assertTrue(noBackend.stream().noneMatch(excluidos::contains));
        // The list must match the backend list in the same order, not merely hold the same names.
        waitFor(() -> nomes(rows).equals(noBackend));
        assertEquals(1, recargas[0]);
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void formSavesANewClientWithPhotoCepAndFormattedPhone() throws Exception {
        // The permission is granted up front so the photo flow is not interrupted by a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActInsertUpdateClienteA04 form = Robolectric.buildActivity(ActInsertUpdateClienteA04.class).setup().get();
        ((EditText) form.findViewById(R.id.editTextName)).setText("Marta Souza");
        ((EditText) form.findViewById(R.id.editTextCellphone)).setText("11987654321");
        // This label is tapped before the CEP and address fields are filled.
        form.findViewById(R.id.label_exibir_campos).performClick();

        // The CEP fills street, neighbourhood and city from the lookup.
        ((EditText) form.findViewById(R.id.editTextCep)).setText("01310100");
        // The lookup is asynchronous, hence the wait on the street field below.
        form.findViewById(R.id.btnSearchCEP).performClick();
        waitFor(() -> "Avenida Paulista".equals(texto(form, R.id.editTextStreet)));
        assertEquals("Bela Vista", texto(form, R.id.editTextNeighborhood));
        assertEquals("São Paulo", texto(form, R.id.editTextCity));
        ((EditText) form.findViewById(R.id.editTextNumber)).setText("1000");

        // Gallery, then the crop, then the photo shows with its remove button.
        form.findViewById(R.id.btnAddPhoto).performClick();
        // The photo source choice is an AlertDialog list; item 1 is the gallery (formRules picks
        // item 0 for the camera).
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        // The gallery is opened through a chooser, so its action is ACTION_CHOOSER.
        Intent galeria = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, galeria.getAction());
        // An 800 by 600 picture is handed back as the gallery's result, which starts the crop.
        shadowOf(form).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(imagem(800, 600)));
        ShadowLooper.idleMainLooper();
        Intent corte = shadowOf(form).getNextStartedActivityForResult().intent;
        // UCropActivity is only created; its result code and intent, set by then, are read and
        // passed back to the form as its result.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, corte).create().get();
        shadowOf(form).receiveResult(corte, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The remove button shows once a cropped photo is set.
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnRemoveFoto).getVisibility());

        actionItem(form, R.id.action_save).performClick();
        // The question after a save is a framework AlertDialog, not the appcompat one that
        // confirma handles, so it is waited for and answered here directly.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // "Add a budget?" no: the form closes.
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Answering no finishes the form instead of going on to a budget.
        assertTrue(form.isFinishing());

        LoadClienteResponse salvo = clientesNoBackend("Marta").get(0);
        // Typed as 11987654321, the phone is stored formatted as (11) 98765-4321.
        assertEquals("(11) 98765-4321", salvo.celular());
        assertEquals("Avenida Paulista", salvo.rua());
        assertEquals("1000", salvo.numero());
        // The CEP typed as 01310100 is stored as 01310-100.
        assertEquals("01310-100", salvo.cep());
        // The saved photo is downloaded from its URL to check what was uploaded.
        Bitmap foto = BitmapFactory.decodeStream(new URL(salvo.urlPhoto()).openStream());
        // The cropped photo is square, 525 by 525, from the 800 by 600 source.
        assertEquals(525, foto.getWidth());
        assertEquals(525, foto.getHeight());

        // Editing shows the stored client; saving keeps the photo and opens the detail.
        Intent editar = new Intent().putExtra("cliente", Parcels.wrap(ClienteRequestFactory.fromResponse(salvo)));
        // The edit form gets the stored client as a Parceler-wrapped extra named cliente, the same
        // extra the detail's edit action sends.
        ActInsertUpdateClienteA04 edicao = Robolectric.buildActivity(ActInsertUpdateClienteA04.class, editar).setup().get();
        // The fields fill asynchronously, so the name is waited for.
        waitFor(() -> "Marta Souza".equals(texto(edicao, R.id.editTextName)));
        assertEquals("Avenida Paulista", texto(edicao, R.id.editTextStreet));
        ((EditText) edicao.findViewById(R.id.editTextName)).setText("Marta Souza Lima");
        // Backing out of the photo source choice leaves the photo as it is.
        edicao.findViewById(R.id.btnAddPhoto).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling the source dialog chooses nothing, so the photo must stay as it was.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Any activity already queued is dropped so the next one peeked is the one started by the
        // save.
        shadowOf(edicao).clearNextStartedActivities();
        actionItem(edicao, R.id.action_save).performClick();
        waitFor(() -> shadowOf(edicao).peekNextStartedActivity() != null);
        Intent detalhe = shadowOf(edicao).getNextStartedActivity();
        // Saving an edit opens the detail, where a new client instead got the budget question.
        assertEquals(ActDetalheClienteA04.class.getName(), detalhe.getComponent().getClassName());
        LoadClienteResponse editado = clientesNoBackend("Marta").get(0);
        assertEquals("Marta Souza Lima", editado.nome());
        // The same photo URL and registration date show the edit kept both fields rather than
        // replacing them.
        assertEquals(salvo.urlPhoto(), editado.urlPhoto());
        assertEquals(salvo.dataCadastro(), editado.dataCadastro());
    }

    @Test
    public void detailShowsTheBackendCountersAndItsActionsOpenTheirScreens() throws Exception {
        ClienteDadosA04 lia = new ClienteDadosA04();
        lia.A04_NOME = "Lia Prado";
        lia.A04_EMAIL = "lia@example.com";
        lia.A04_CELULAR = "(11) 98765-4321";
        lia.A04_LINKMIDIASOCIAL = "instagram.com/lia";
        lia.A04_RUA = "Rua Augusta";
        lia.A04_NUMERO = "10";
        lia.A04_CIDADE = "São Paulo";
        lia.A04_DATACADASTRO = AppUtils.getNowDateTime();
        // The insert goes straight to the API; A04_ID from the response is the id the detail's
        // intents must carry.
        long id = api().insert(ClienteRequestFactory.createInsertClienteRequest(lia, "")).execute().body().A04_ID();
        // Two budgets are made and the second gets the sale, so the detail must show 2 budgets, 1
        // sale and its total.
        novoOrcamento(id);
        novaVenda(novoOrcamento(id), "1234.56");

        // From the list: tapping the row opens the detail.
        ActListaClientesA04 lista = Robolectric.buildActivity(ActListaClientesA04.class).setup().get();
        RecyclerView rows = lista.findViewById(R.id.list_cliente);
        // Only Lia exists for this account, so the list has exactly one row.
        waitFor(() -> count(rows) == 1);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // This intent, carrying the tapped client, is reused to build three separate detail
        // screens below.
        Intent aberta = shadowOf(lista).getNextStartedActivity();
        ActDetalheClienteA04 detalhe = Robolectric.buildActivity(ActDetalheClienteA04.class, aberta).setup().get();
        // The counters arrive from the backend asynchronously, so the budget count is waited for
        // before the rest is checked.
        waitFor(() -> "2".equals(texto(detalhe, R.id.textClienteCountOrcamento)));
        assertEquals("1", texto(detalhe, R.id.textClienteCountVenda));
        assertEquals(AppUtils.formatCurrency(new BigDecimal("1234.56")), texto(detalhe, R.id.textClienteCountValorTotalVenda));
        // Street, number and city are joined with commas; this same text goes into the geo URI
        // below.
        assertEquals("Rua Augusta, 10, São Paulo", texto(detalhe, R.id.textClienteEndereco));

        // abre taps the view and takes the intent it started; calling opens a tel URI with the
        // phone as stored.
        assertEquals("tel:(11) 98765-4321", abre(detalhe, R.id.clienteBtnCelular).getData().toString());
        // The e-mail screen is sent inside a chooser, so the SENDTO intent is read from its
        // EXTRA_INTENT.
        Intent email = abre(detalhe, R.id.clienteBtnEmail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("lia@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("geo:0,0?q=Rua Augusta, 10, São Paulo", abre(detalhe, R.id.clienteBtnEndereco).getData().toString());
        assertEquals("http://instagram.com/lia", abre(detalhe, R.id.clienteBtnLinkMidia).getData().toString());
        // Both list screens get the client id under a04_id; 0 is the default only when the extra
        // is missing.
        Intent orcamentos = abre(detalhe, R.id.clienteContainerListOrcamento);
        assertEquals(ActListaBuscaAvancadaOrcamento02.class.getName(), orcamentos.getComponent().getClassName());
        assertEquals(id, orcamentos.getLongExtra("a04_id", 0));
        Intent vendas = abre(detalhe, R.id.clienteContainerVenda);
        assertEquals(ActListaBuscaAvancadaVenda05.class.getName(), vendas.getComponent().getClassName());
        assertEquals(id, vendas.getLongExtra("a04_id", 0));

        Menu menu = ((Toolbar) detalhe.findViewById(R.id.toolbar)).getMenu();
        // Sharing starts its chooser asynchronously, hence the wait before reading it.
        menu.performIdentifierAction(R.id.shareCliente, 0);
        waitFor(() -> shadowOf(detalhe).peekNextStartedActivity() != null);
        Intent share = shadowOf(detalhe).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Lia Prado"));

        menu.performIdentifierAction(R.id.nav_editCliente, 0);
        Intent editar = shadowOf(detalhe).getNextStartedActivity();
        assertEquals(ActInsertUpdateClienteA04.class.getName(), editar.getComponent().getClassName());
        // The edit intent carries the whole client, unwrapped here with Parceler, and it must be
        // Lia by id.
        assertEquals(id, ((ClienteDadosA04) Parcels.unwrap(editar.getParcelableExtra("cliente"))).A04_ID);
        menu.performIdentifierAction(R.id.nav_editOrcamento, 0);
        Intent orcamento = shadowOf(detalhe).getNextStartedActivity();
        assertEquals(ActInsertUpdateOrcamentoA02.class.getName(), orcamento.getComponent().getClassName());

        // Recreated while asking, the question closes rather than staying blank with a dead OK.
        ActivityController<ActDetalheClienteA04> girada = Robolectric.buildActivity(ActDetalheClienteA04.class, aberta).setup();
        ((Toolbar) girada.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.deleteCliente, 0);
        ShadowLooper.idleMainLooper();
        // The recreated activity restores its fragments but not ConfirmDialog's message and
        // callback, which ConfirmDialog.onCreate detects by the null callback.
        girada.recreate();
        ShadowLooper.idleMainLooper();
        // ConfirmDialog.show uses this tag, so the restored dialog must be gone.
        assertNull(girada.get().getSupportFragmentManager().findFragmentByTag("ConfirmDialog"));

        // Delete asks, then the backend no longer has the client and the screen closes.
        ActDetalheClienteA04 outro = Robolectric.buildActivity(ActDetalheClienteA04.class, aberta).setup().get();
        ((Toolbar) outro.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.deleteCliente, 0);
        // The delete question is a ConfirmDialog, an appcompat AlertDialog, which is what confirma
        // expects.
        confirma();
        // The screen finishes only after the backend delete answers, hence waitFor.
        waitFor(outro::isFinishing);
        assertTrue(nomesNoBackend("Lia").isEmpty());
    }

    @Test
    public void pickerRegistersANewClientAndHandsTheChosenOneToTheBudgetForm() throws Exception {
        cadastra("Rita", AppUtils.getNowDateTime());
        ActInsertUpdateOrcamentoA02 orcamento = Robolectric.buildActivity(ActInsertUpdateOrcamentoA02.class).setup().get();
        // Tapping the client name field of the budget form opens the picker.
        Intent escolher = abre(orcamento, R.id.A04_NOME);
        // The controller is kept so the picker's lifecycle can be driven while the form covers it.
        ActivityController<ActDialogGetClienteOrcamento> picker = Robolectric.buildActivity(ActDialogGetClienteOrcamento.class, escolher).setup();
        RecyclerView rows = picker.get().findViewById(R.id.list_cliente);
        waitFor(() -> count(rows) == 1);

        // The button registers a client, and the picker lists it on return.
        Intent novo = abre(picker.get(), R.id.fab_insert);
        // Pausing and stopping mimics the form opening on top of the picker.
        picker.pause().stop();
        // The form is built from the picker's intent, as if the picker had started it.
        ActInsertUpdateClienteA04 form = Robolectric.buildActivity(ActInsertUpdateClienteA04.class, novo).setup().get();
        ((EditText) form.findViewById(R.id.editTextName)).setText("Sara");
        actionItem(form, R.id.action_save).performClick();
        waitFor(form::isFinishing);
        // Restarting and resuming the picker must reload its list from the backend to show Sara.
        picker.restart().resume();
        waitFor(() -> count(rows) == 2);

        // Sara is found by name, because the test does not fix her position among the two rows.
        rows.findViewHolderForAdapterPosition(nomes(rows).indexOf("Sara")).itemView.performClick();
        assertTrue(picker.get().isFinishing());
        // The budget form only shows the chosen name after the picker has been torn down.
        picker.pause().stop().destroy();
        assertEquals("Sara", texto(orcamento, R.id.A04_NOME));
    }

    @Test
    public void advancedSearchFromTheListMenuFiltersByPeriodAndSexInNameOrder() throws Exception {
        // Three clients are registered now and Dora in 2020, outside the last-7-days window; of
        // the three, only Carla and Ana are F.
        cadastra("Carla", AppUtils.getNowDateTime(), "F");
        cadastra("Bruno", AppUtils.getNowDateTime(), "M");
        cadastra("Ana", AppUtils.getNowDateTime(), "F");
        cadastra("Dora", "2020-01-05 10:00", "F");
        // The controller is kept to pause the list while the results screen is open and to resume
        // it later.
        ActivityController<ActListaClientesA04> controle = Robolectric.buildActivity(ActListaClientesA04.class).setup();
        ActListaClientesA04 lista = controle.get();
        RecyclerView todos = lista.findViewById(R.id.list_cliente);
        waitFor(() -> count(todos) == 4);

        ((Toolbar) lista.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_busca_avancada, 0);
        ShadowLooper.idleMainLooper();
        // The search form is a DialogFragment under the tag dialog; its views come from
        // requireView.
        View busca = ((DialogFragment) lista.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        escolheData(busca.findViewById(R.id.et_inicio), LocalDate.now().minusDays(7));
        escolheData(busca.findViewById(R.id.et_fim), LocalDate.now());
        busca.findViewById(R.id.rb_feminino).performClick();
        busca.findViewById(R.id.rb_alfabetica).performClick();
        busca.findViewById(R.id.btn_buscar_).performClick();
        Intent resultado = shadowOf(lista).getNextStartedActivity();
        // The list is paused as the results screen opens over it.
        controle.pause();

        ActListaBuscaAvancadaCliente04 encontrados = Robolectric.buildActivity(ActListaBuscaAvancadaCliente04.class, resultado).setup().get();
        RecyclerView rows = encontrados.findViewById(R.id.list_cliente);
        waitFor(() -> count(rows) == 2);
        // Alphabetical order puts Ana before Carla, the reverse of registration order.
        assertEquals(List.of("Ana", "Carla"), nomes(rows));

        // Back on the whole list, a tap opens that list's own row, past the search's two.
        ClienteDadosA04 aberto = FreshApp.tapAfterResume(controle, todos, 3, "cliente");
        // Index 3 lies past the search's two rows, so this checks the tap is resolved against the
        // whole list's own rows.
        assertEquals(nome(todos, 3), aberto.A04_NOME);
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void importTakesTheChosenPhoneContactsAsClients() throws Exception {
        cadastra("Rita Moura", AppUtils.getNowDateTime());
        // pessoas is static and outlives each test, so it is emptied before contacts are added.
        Contatos.pessoas.clear();
        Contatos.adiciona(1, "Otávio Lima", "11912345678", null);
        ByteArrayOutputStream foto = new ByteArrayOutputStream();
        // A 96 by 96 JPEG, used as Paula's contact photo.
        Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, foto);
        Contatos.adiciona(2, "Paula Reis", "21987654321", "paula@example.com", foto.toByteArray());
        // Rita Moura is already a client, so the reload must not select her.
        Contatos.adiciona(3, "Rita Moura", "11900001111", null);
        // The provider is registered under the contacts authority, so the app's contact queries
        // reach it.
        Robolectric.setupContentProvider(Contatos.class, ContactsContract.AUTHORITY);
        // With the permission granted here, the import opens directly, without the request that
        // searchAndImportRules goes through.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActListaClientesA04 lista = Robolectric.buildActivity(ActListaClientesA04.class).setup().get();
        RecyclerView rows = lista.findViewById(R.id.list_cliente);
        waitFor(() -> count(rows) == 1);

        ((Toolbar) lista.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_importar_contatos, 0);
        ShadowLooper.idleMainLooper();
        View importar = ((DialogFragment) lista.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        ListView contatos = importar.findViewById(R.id.lista);
        // All three contacts are listed, whether or not they are already clients.
        waitFor(() -> contatos.getCount() == 3);

        // Reload selects every contact that is not a client yet; a tap leaves Otávio out.
        importar.findViewById(R.id.reload).performClick();
        // Reload asks for confirmation before selecting.
        confirma();
        // Otávio and Paula are selected and Rita, already a client, is not, so the total is 2.
        waitFor(() -> (lista.getString(R.string.total) + " 2").equals(texto(importar, R.id.count)));
        // Row 0 is Otávio, the first added; tapping a selected row deselects it, bringing the
        // total to 1.
        contatos.performItemClick(contatos.getAdapter().getView(0, null, contatos), 0, contatos.getAdapter().getItemId(0));
        assertEquals(lista.getString(R.string.total) + " 1", texto(importar, R.id.count));

        importar.findViewById(R.id.btnSyncContact).performClick();
        // The list grows from Rita alone to Rita and Paula.
        waitFor(() -> count(rows) == 2);
        assertEquals(List.of("Paula Reis", "Rita Moura"), nomesNoBackend("").stream().sorted().toList());
        LoadClienteResponse paula = clientesNoBackend("Paula").get(0);
        // The imported phone is formatted like one typed in the form.
        assertEquals("(21) 98765-4321", paula.celular());
        assertEquals("paula@example.com", paula.email());
        // The imported photo keeps the contact photo's width of 96.
        assertEquals(96, BitmapFactory.decodeStream(new URL(paula.urlPhoto()).openStream()).getWidth());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void reportShowsTheBackendTotalsForThePeriodAndInTotal() throws Exception {
        // Ana, Bia and Caio fall in the last 30 days and Duda in 2020 does not; only Ana and Bia
        // have a birth date.
        cadastra("Ana", AppUtils.getNowDateTime(), "F", "1990-01-01 00:00");
        cadastra("Bia", AppUtils.getNowDateTime(), "F", "2000-06-15 00:00");
        cadastra("Caio", AppUtils.daysAgo(3) + " 10:00", "M", null);
        cadastra("Duda", "2020-01-05 10:00", "F", null);
        // Ages in whole years as of today, the same way a birthday count gives them.
        int ana = Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears();
        int bia = Period.between(LocalDate.of(2000, 6, 15), LocalDate.now()).getYears();
        // The mean age with one decimal, as the report writes it.
        String media = new DecimalFormat("#0.0").format((ana + bia) / 2.0);

        ActRelatoriosClientesA04 relatorio = Robolectric.buildActivity(ActRelatoriosClientesA04.class).setup().get();
        waitFor(() -> texto(relatorio, R.id.countTextView).length() > 0);
        // Three clients in the period over 2 distinct days (today and three days ago) gives 3 / 2
        // = 1,5 per day.
        assertEquals("Clientes nos últimos 30 dias: 3, em 2 dias distintos, média de 1,5 clientes por dia.",
                texto(relatorio, R.id.countTextView));
        // Caio has no birth date, so only Ana and Bia count: Ana is the oldest, Bia the youngest.
        assertEquals("Idade dos clientes nos últimos 30 dias: média " + media + ", máxima " + ana + ", mínima " + bia + ".",
                texto(relatorio, R.id.ageTextView));
        BarChart barras = relatorio.findViewById(R.id.chartLayout).findViewById(R.id.gaficoRelatorios);
        waitFor(() -> barras.getData() != null);
        // One bar for each of the two registration days.
        assertEquals(2, barras.getData().getEntryCount());
        PieChart pizza = relatorio.findViewById(R.id.tableLayout).findViewById(R.id.chart);
        waitFor(() -> pizza.getData() != null);
        List<PieEntry> sexos = pizza.getData().getDataSets().get(0).getValues();
        // One entry of 1 and one of 2: Caio is the only M and Ana and Bia are the F clients of the
        // period.
        assertEquals(1f, sexos.get(0).getValue(), 0f);
        assertEquals(2f, sexos.get(1).getValue(), 0f);

        relatorio.findViewById(R.id.iv_expand_button).performClick();
        relatorio.findViewById(R.id.radioBtn_total).performClick();
        // In total, 4 clients over the 3 distinct registration days (today, three days ago and
        // 2020-01-05) give 4 / 3 = 1.33, shown as 1,3.
        waitFor(() -> texto(relatorio, R.id.countTextView).equals("Clientes cadastrados: 4, média de 1,3 clientes por dia."));
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void formRules() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActInsertUpdateClienteA04 form = Robolectric.buildActivity(ActInsertUpdateClienteA04.class).setup().get();
        form.findViewById(R.id.label_exibir_campos).performClick();

        // The name is required.
        actionItem(form, R.id.action_save).performClick();
        // With no name, saving only shows this toast.
        assertEquals(form.getString(R.string.plsInformTheName), ShadowToast.getTextOfLatestToast());

        // A CEP needs 8 digits; an unknown one is said so and fills nothing.
        ((EditText) form.findViewById(R.id.editTextCep)).setText("0131");
        form.findViewById(R.id.btnSearchCEP).performClick();
        // 0131 has 4 digits, so it is refused before any lookup.
        assertEquals(form.getString(R.string.cep_invalido), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.editTextCep)).setText("99999-999");
        // 99999-999 has 8 digits once the hyphen is left aside, so it passes the length check and
        // goes to the lookup, which finds nothing.
        form.findViewById(R.id.btnSearchCEP).performClick();
        waitFor(() -> form.getString(R.string.cep_not_found).equals(ShadowToast.getTextOfLatestToast()));
        // A failed lookup leaves the street empty.
        assertEquals("", texto(form, R.id.editTextStreet));

        // A camera photo goes through the crop too; removing it hides the remove button.
        form.findViewById(R.id.btnAddPhoto).performClick();
        ShadowLooper.idleMainLooper();
        // Item 0 is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written to the EXTRA_OUTPUT URI the form handed to the camera, as a camera
        // app would.
        try (OutputStream out = form.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data because the picture is already at the output URI.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Intent corte = shadowOf(form).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, corte).create().get();
        // The crop succeeds on the camera photo too.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(form).receiveResult(corte, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnRemoveFoto).getVisibility());
        form.findViewById(R.id.btnRemoveFoto).performClick();
        // Removing the photo hides the button with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.btnRemoveFoto).getVisibility());

        // Leaving a new client with data asks first.
        shadowOf(form).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();
        // With data typed in, Up does not finish the form at once but asks first.
        assertFalse(form.isFinishing());
        confirma();
        assertTrue(form.isFinishing());
        // Leaving discards the client; nothing reaches the backend.
        assertTrue(nomesNoBackend("").isEmpty());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void searchAndImportRules() throws Exception {
        Contatos.pessoas.clear();
        Contatos.adiciona(1, "Otávio Lima", "11912345678", null);
        Robolectric.setupContentProvider(Contatos.class, ContactsContract.AUTHORITY);
        ActListaClientesA04 lista = Robolectric.buildActivity(ActListaClientesA04.class).setup().get();
        Menu menu = ((Toolbar) lista.findViewById(R.id.toolbar)).getMenu();

        // The advanced search wants a start date before an end date, and does not search otherwise.
        menu.performIdentifierAction(R.id.action_busca_avancada, 0);
        ShadowLooper.idleMainLooper();
        View busca = ((DialogFragment) lista.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        // Only the end date is picked, so the start date is missing.
        escolheData(busca.findViewById(R.id.et_fim), LocalDate.now());
        busca.findViewById(R.id.btn_buscar_).performClick();
        assertEquals(lista.getString(R.string.txt_lancamento_erro_data_inicial), ShadowToast.getTextOfLatestToast());
        // A start date after the end date is the second case refused.
        escolheData(busca.findViewById(R.id.et_inicio), LocalDate.now().plusDays(1));
        busca.findViewById(R.id.btn_buscar_).performClick();
        assertEquals(lista.getString(R.string.txt_lancamento_erro_data_final_maior_inicial), ShadowToast.getTextOfLatestToast());
        // The refused start date is cleared from its field.
        assertEquals("", texto(busca, R.id.et_inicio));
        // No result screen was started by either refused search.
        assertEquals(null, shadowOf(lista).getNextStartedActivity());
        busca.findViewById(R.id.btn_fechar_).performClick();
        ShadowLooper.idleMainLooper();

        // Importing asks for the contacts permission first, and opens once it is allowed.
        menu.performIdentifierAction(R.id.action_importar_contatos, 0);
        ShadowLooper.idleMainLooper();
        // Without the permission, a framework AlertDialog explains why it is needed before the
        // system request.
        android.app.AlertDialog pedido = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(lista.getString(R.string.precisamos_permissao_contatos), shadowOf(pedido).getMessage());
        // Accepting the explanation makes the activity request READ_CONTACTS.
        pedido.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest sistema = shadowOf(lista).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_CONTACTS), List.of(sistema.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The grant is delivered to the activity by hand, matching the permission just granted on
        // the application.
        lista.onRequestPermissionsResult(sistema.requestCode, sistema.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        View importar = ((DialogFragment) lista.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        // After the grant the import dialog opens and lists the single contact.
        waitFor(() -> ((ListView) importar.findViewById(R.id.lista)).getCount() == 1);

        // Nothing selected: import says so, and Limpar closes the dialog.
        importar.findViewById(R.id.btnSyncContact).performClick();
        // Importing with nothing selected only shows this toast.
        assertEquals(lista.getString(R.string.clientes_import_msg_select_contact), ShadowToast.getTextOfLatestToast());
        importar.findViewById(R.id.btnClear).performClick();
        ShadowLooper.idleMainLooper();
        // Limpar removes the dialog fragment altogether.
        assertEquals(null, lista.getSupportFragmentManager().findFragmentByTag("dialog"));
        // Nothing was imported.
        assertTrue(nomesNoBackend("").isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The phone's contacts provider for the import tests (Robolectric has none): the contacts
     * list, each contact's data rows (name, phone, e-mail) and its photo, from the people a test
     * adds.
     */
    public static class Contatos extends ContentProvider {
        /**
         * Each entry is {id, name, phone, e-mail, photo bytes}; e-mail and photo may be null. The
         * list is static, so the provider instance Robolectric creates reads the same entries the
         * test added.
         */
        static final List<Object[]> pessoas = new ArrayList<>();

        /**
         * A contact without a photo.
         */
        static void adiciona(long id, String nome, String telefone, String email) {
            adiciona(id, nome, telefone, email, null);
        }

        /**
         * Entries are served in the order they are added.
         */
        static void adiciona(long id, String nome, String telefone, String email, byte[] foto) {
            pessoas.add(new Object[]{id, nome, telefone, email, foto});
        }

        /**
         * The URI picks the answer: the contact list, one contact's photo, or one contact's data
         * rows; projection, selection and sort order are ignored.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One row per contact, id and display name only.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                for (Object[] p : pessoas) c.addRow(new Object[]{p[0], p[1]});
                return c;
            }
            // A contact photo URI ends in the photo directory with the contact id as path segment
            // 1 (contacts, id, photo), so only a matching contact with photo bytes gives a row;
            // others give an empty cursor.
            if (uri.getLastPathSegment().equals(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts.Photo.PHOTO});
                for (Object[] p : pessoas) {
                    if (p[4] != null && String.valueOf(p[0]).equals(uri.getPathSegments().get(1))) c.addRow(new Object[]{p[4]});
                }
                return c;
            }
            // Data rows are filtered by the contact id in args[0], so the caller must pass it as
            // the first argument.
            if (uri.equals(ContactsContract.Data.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
                        ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.DATA1});
                for (Object[] p : pessoas) {
                    if (!String.valueOf(p[0]).equals(args[0])) continue;
                    // Each contact gets a phone row; an e-mail row follows only when it has an
                    // e-mail.
                    c.addRow(new Object[]{p[0], ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, p[1], p[2]});
                    if (p[3] != null) c.addRow(new Object[]{p[0], ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, p[1], p[3]});
                }
                return c;
            }
            // Any other URI gets null, not an empty cursor.
            return null;
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up; the data sits in pessoas.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider is read-only; any write fails.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    /** Taps the date field and picks the day in the date dialog. */
    private static void escolheData(View campo, LocalDate dia) {
        // Tapping the field opens its DatePickerDialog, found as the latest dialog once the looper
        // is idle.
        campo.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so a LocalDate in March (3) is set as month 2.
        dialog.updateDate(dia.getYear(), dia.getMonthValue() - 1, dia.getDayOfMonth());
        // OK applies the date to the field, and the idle lets its handlers run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view and returns the screen it started. */
    private static Intent abre(Activity activity, int viewId) {
        // getNextStartedActivity consumes the queued intent, so a second call would not return it
        // again; it is null when the tap started nothing.
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** An available budget of R$ 150,00 for the client, as the budget form saves it. */
    private long novoOrcamento(long clienteId) {
        // Fills the fields the budget form saves and inserts through the same view model,
        // returning the new budget's id.
        OrcamentoDadosA02 orcamento = new OrcamentoDadosA02();
        // The status id marks the budget available.
        orcamento.A10_ID = AppConstants.STATUS_AVAILABLE;
        orcamento.A02_TITULODESENHO = "Rosa";
        orcamento.A02_VALORORCADO = "150.00";
        orcamento.A02_DATACADASTRO = orcamento.A02_DATASOLICITACAO = AppUtils.getNowDateTime();
        return ((OrcamentoEditViewModel) OrcamentoViewModelFactory.create(context, 0).create(OrcamentoEditViewModel.class))
                .insertOrcamento(orcamento, clienteId, "");
    }

    /** A sale of the given value on an appointment made from the budget. */
    private void novaVenda(long orcamentoId, String valor) {
        // The sale is tied to an appointment, so an appointment on the budget is inserted first.
        AppointmentDetailViewModel agenda = (AppointmentDetailViewModel) AgendamentoViewModelFactory.create(context, 0)
                .create(AppointmentDetailViewModel.class);
        AgendamentoDadosA03 a03 = new AgendamentoDadosA03();
        a03.A03_DATAAGENDADA = AppUtils.daysFromNow(3) + " 00:00";
        // The 14:30 time is stored in the full date-time format, yyyy-MM-dd HH:mm.
        a03.A03_HORAAGENDADA = AppUtils.reformatDate("14:30", "HH:mm", "yyyy-MM-dd HH:mm");
        a03.A03_DATACADASTRO = AppUtils.getNowDateTime();
        a03.A10_ID = AppConstants.STATUS_SCHEDULED;
        // The appointment id links the sale to the budget, and through it to the client.
        long agendamento = agenda.insertAppointment(a03, orcamentoId);
        VendaTattooDadosA05 venda = new VendaTattooDadosA05();
        venda.A05_VALOR = valor;
        // No amount left to pay, discount or fees, so the sale counts only its value.
        venda.A05_RESTANTEPAGAR = venda.A05_DESCONTO = venda.A05_TAXAS = "0.00";
        venda.A05_NUMEROPARCELAS = "1";
        venda.A05_DATAVENDA = venda.A05_DATACADASTRO = AppUtils.getNowDateTime();
        // A single cash payment.
        VendaViewModelFactory.create(context, 0).create(VendaEditViewModel.class)
                .insertVenda(venda, List.of(AppConstants.PAGAMENTO_DINHEIRO), agendamento, "");
    }

    /**
     * No sex and no birth date.
     */
    private long cadastra(String nome, String dataCadastro) throws IOException {
        return cadastra(nome, dataCadastro, null);
    }

    private long cadastra(String nome, String dataCadastro, String sexo) throws IOException {
        return cadastra(nome, dataCadastro, sexo, null);
    }

    /**
     * Registers a client through the API directly and returns the A04_ID of the response; a null
     * sex or birth date is sent as null.
     */
    private long cadastra(String nome, String dataCadastro, String sexo, String nascimento) throws IOException {
        ClienteDadosA04 cliente = new ClienteDadosA04();
        cliente.A04_NOME = nome;
        cliente.A04_SEXO = sexo;
        cliente.A04_DATANASCIMENTO = nascimento;
        cliente.A04_DATACADASTRO = dataCadastro;
        return api().insert(ClienteRequestFactory.createInsertClienteRequest(cliente, "")).execute().body().A04_ID();
    }

    /**
     * Only the names, in the order the backend returns them.
     */
    private List<String> nomesNoBackend(String nome) throws IOException {
        List<String> nomes = new ArrayList<>();
        for (LoadClienteResponse c : clientesNoBackend(nome)) nomes.add(c.nome());
        return nomes;
    }

    private List<LoadClienteResponse> clientesNoBackend(String nome) throws IOException {
        // The name filter is the third argument; an empty one returns every client of the account,
        // as the tests that read the whole backend rely on.
        LoadClienteRequest request = new LoadClienteRequest(0, 0L, nome, "", "", "", "");
        // 100 per page covers every client these tests register, so one call is enough.
        request.setPageSize(100);
        return api().getAllClientes(request).execute().body();
    }

    /** A picture file, as the gallery gives it. */
    private Uri imagem(int width, int height) throws IOException {
        // The same file in the cache directory is overwritten on each call.
        File file = new File(context.getCacheDir(), "foto.png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid colour, so the picture is not all zero bytes.
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI, as a gallery result would give.
        return Uri.fromFile(file);
    }

    private static String texto(android.app.Activity activity, int id) {
        // Searches the whole window, which also covers views of the toolbar.
        return texto(activity.getWindow().getDecorView(), id);
    }

    private static String texto(View view, int id) {
        // The view must be a TextView, or EditText, which extends it.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private ClienteApiDao api() {
        // The same client the app uses, built from this test's context.
        return TattooManagerApiClient.getApi(ClienteApiDao.class, context);
    }

    /** A finger dragging the view down from its top. */
    private static void puxaParaAtualizar(View view) {
        // Every event shares downTime t, and each event's time follows its y position.
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Touches down 5 pixels below the top, at the horizontal centre.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        // Moves in 20-pixel steps down to 600, far enough for a pull to refresh.
        for (int y = 20; y <= 600; y += 20) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifts the finger at 600, ending the gesture.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 620, android.view.MotionEvent.ACTION_UP, x, 600, 0));
    }

    /** Taps OK on the confirmation dialog on screen. */
    private static void confirma() {
        // Idles first so the dialog is on screen, then taps its OK; the cast means it only handles
        // appcompat AlertDialogs such as ConfirmDialog, while framework dialogs are answered in
        // place.
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after the tap so what OK starts gets to run.
        ShadowLooper.idleMainLooper();
    }

    private static int count(RecyclerView rows) {
        // -1 before an adapter is set, so waiting for any count, 0 included, cannot pass too
        // early; nomes then returns an empty list.
        return rows.getAdapter() == null ? -1 : rows.getAdapter().getItemCount();
    }

    private static String nome(RecyclerView rows, int position) {
        // Reads the adapter's own items, not the views; a null item gives a null name.
        ClienteDadosA04 c = (ClienteDadosA04) ((app.list.ClientAdapter) rows.getAdapter()).getItems().get(position);
        return c == null ? null : c.A04_NOME;
    }

    private static List<String> nomes(RecyclerView rows) {
        List<String> nomes = new ArrayList<>();
        // count is read on each pass, so the names match the adapter as it is at that moment.
        for (int i = 0; i < count(rows); i++) nomes.add(nome(rows, i));
        return nomes;
    }

    /** The shown action button of a menu item (toolbar or action mode bar). */
    private static View actionItem(android.app.Activity activity, int itemId) {
        // Looks through the whole window, so it finds buttons both in the toolbar and in the
        // selection bar.
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), itemId, found);
        // An item sent to the overflow menu or hidden has no shown button and fails here.
        if (found.isEmpty()) throw new AssertionError("menu item not shown");
        return found.get(0);
    }

    private static void collect(View view, int itemId, List<View> found) {
        // Only a shown button counts, so a hidden bar's copy of the same item is skipped.
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == itemId && view.isShown()) {
            found.add(view);
        }
        // Depth first over the children in order, so the first match in the view tree is the one
        // returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), itemId, found);
        }
    }


}
