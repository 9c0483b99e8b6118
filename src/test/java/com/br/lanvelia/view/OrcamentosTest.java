/*
 * Drives the budget screens end to end under Robolectric: each test seeds clients and budgets
 * through the app's view-model factories, opens activities with Robolectric.buildActivity, works
 * their views and menus the way a user would, and then checks both the screen and the stored
 * records read back through the remote API client. setUp restarts FreshApp and signs in before
 * every test, and the exact count assertions expect each test to begin with no stored budgets.
 * Loads that finish later are awaited with waitFor, which polls a condition, while dialogs and
 * posted work are flushed with ShadowLooper.idleMainLooper. The helpers at the end find views by
 * type, read RecyclerView rows, and create or fetch records.
 */
package com.br.lanvelia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Spinner;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.br.lanvelia.R;
import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.OrcamentoApiDao;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoRequest;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoResponse;
import com.br.lanvelia.view.activity.agendamento.ActInsertUpdateAgendamentoA03;
import com.br.lanvelia.view.activity.cliente.ActDetalheClienteA04;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaCliente04;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaOrcamento02;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosOrcamento02;
import com.br.lanvelia.view.activity.orcamento.ActDetalheOrcamentoA02;
import com.br.lanvelia.view.activity.orcamento.ActDialogGetClienteOrcamento;
import com.br.lanvelia.view.activity.orcamento.ActInsertUpdateOrcamentoA02;
import com.br.lanvelia.view.activity.orcamento.ActListaOrcamentosA02;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import static app.util.FreshApp.signIn;
import static app.util.FreshApp.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.parceler.Parcels;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.List;

import app.cliente.viewmodel.ClienteEditViewModel;
import app.list.OrcamentoAdapter;
import app.orcamento.OrcamentoEditViewModel;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FreshApp;
import factory.ClientFactoryProvider;
import factory.OrcamentoViewModelFactory;
import request.RequestFactory;

/**
 * The budget screens (orçamentos) against the backend stand-in: list, advanced search, form,
 * detail and report, each as the user works them, on a phone-sized screen (the list's rows must fit
 * below the calendar pages for the next page to load).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class OrcamentosTest {

    /**
     * The application context, used by the helpers to build the API client and the view-model
     * factories.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Runs first, before the context is read or anyone signs in.
        FreshApp.start();
        context = RuntimeEnvironment.getApplication();
        // Every test then runs signed in under this account.
        signIn("orcamentos@example.com");
    }

    /**
     * Covers a new budget from the client pick to the save, then the share and the offer to
     * schedule.
     */
    @Test
    public void theFormSavesABudgetForThePickedClientWithItsPhotoAndOffersToSchedule() throws Exception {
        // The picker needs a client to show; with only Ana stored, her row is the first child
        // clicked below.
        novoCliente("Ana Souza");
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept clicks.
        ActInsertUpdateOrcamentoA02 form = Robolectric.buildActivity(ActInsertUpdateOrcamentoA02.class).setup().get();

        // The client comes from the picker.
        form.findViewById(R.id.A04_NOME).performClick();
        // getNextStartedActivity takes the queued intent off the shadow, so a later call sees only
        // activities started after this one.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(ActDialogGetClienteOrcamento.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the intent the form sent, so it gets whatever extras the form
        // put there; the assertion below shows the picked name ends up in the form's name field.
        Activity picker = Robolectric.buildActivity(ActDialogGetClienteOrcamento.class, pick).setup().get();
        RecyclerView clientes = picker.findViewById(R.id.list_cliente);
        // The client rows arrive after the activity is set up, so this polls until at least one
        // row is laid out before clicking it.
        waitFor(() -> clientes.getChildCount() > 0);
        clientes.getChildAt(0).performClick();
        assertEquals("Ana Souza", ((EditText) form.findViewById(R.id.A04_NOME)).getText().toString());

        ((EditText) form.findViewById(R.id.A02_VALORORCADO)).setText("15050");
        // Typed digits are read as cents: "15050" becomes 150.50, and the field shows it as
        // currency in the same format moeda produces.
        assertEquals(moeda("150.50"), ((EditText) form.findViewById(R.id.A02_VALORORCADO)).getText().toString());
        ((EditText) form.findViewById(R.id.A02_TITULODESENHO)).setText("Rosa dos ventos");
        form.findViewById(R.id.btn_acm_orcamento).performClick();
        ((Spinner) form.findViewById(R.id.A10_NOME)).setSelection(1);

        // Photo: gallery, then the crop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.cameraPermissions);
        // Camera permission is granted first, so the button goes straight to the source dialog.
        // Spinner position 1, set just above, is the status that is later asserted as
        // STATUS_SCHEDULED.
        form.findViewById(R.id.img_button_camera).performClick();
        // The source dialog is posted, so the looper is idled before reading the latest dialog.
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog fonte = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the source list leads to a started-for-result intent whose answer is an image
        // URI.
        shadowOf(fonte).clickOnItem(1);
        ShadowActivity.IntentForResult galeria = shadowOf(form).getNextStartedActivityForResult();
        // Answers the gallery request with the PNG from imagem(); the form responds by starting
        // the crop activity checked next.
        shadowOf(form).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imagem())));
        ShadowActivity.IntentForResult corte = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), corte.intent.getComponent().getClassName());
        // The crop activity is really built, so the result code and intent passed back to the form
        // come from the crop itself.
        Activity ucrop = Robolectric.buildActivity(UCropActivity.class, corte.intent).setup().get();
        shadowOf(form).receiveResult(corte.intent, shadowOf(ucrop).getResultCode(), shadowOf(ucrop).getResultIntent());

        // Turns on sharing; this is what later makes the save start the chooser checked below.
        form.findViewById(R.id.A02_COMPARTILHAR).performClick();
        // Drops anything queued so far, so the next started activity peeked or read after the save
        // is the share chooser.
        shadowOf(form).clearNextStartedActivities();
        shadowOf(form).clickMenuItem(R.id.action_save);
        // Save is done when a dialog other than the photo-source one is showing and an activity
        // has started; both must hold before reading the stored data.
        waitFor(() -> ShadowDialog.getLatestDialog() != fonte && shadowOf(form).peekNextStartedActivity() != null);

        // A request of zeros and empty strings lists every stored budget; the tests use it as "all
        // budgets".
        List<LoadOrcamentoResponse> salvos = orcamentos(new LoadOrcamentoRequest(0, 0L, "", "", "", 0L, ""));
        assertEquals(1, salvos.size());
        LoadOrcamentoResponse salvo = salvos.get(0);
        assertEquals("Rosa dos ventos", salvo.tituloDesenho());
        // compareTo ignores scale, so 150.50 matches a stored value such as 150.5 or 150.500.
        assertEquals(0, new BigDecimal("150.50").compareTo(salvo.valorOrcado()));
        assertEquals(AppConstants.STATUS_SCHEDULED, (long) salvo.statusInfo().a10_id());
        // The uploaded crop is referred to by a photo URL that contains "referencias".
        assertTrue(salvo.urlPhoto().contains("referencias"));

        // Shared as the form asked, then it offers to schedule an appointment for this budget.
        Intent share = shadowOf(form).getNextStartedActivity();
        // The share goes through a chooser whose EXTRA_INTENT is the actual send intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The recipient is the email that novoCliente gives every client.
        assertEquals("cliente@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Rosa dos ventos"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the schedule offer posts the start of the appointment form, so the looper is
        // idled first.
        ShadowLooper.idleMainLooper();
        Intent agenda = shadowOf(form).getNextStartedActivity();
        assertEquals(ActInsertUpdateAgendamentoA03.class.getName(), agenda.getComponent().getClassName());
        // The budget travels as a Parceler-wrapped extra under "orcamento" and carries the id of
        // the saved record.
        OrcamentoDadosA02 doAgendamento = Parcels.unwrap(agenda.getParcelableExtra("orcamento"));
        assertEquals((long) salvo.a02_id(), doAgendamento.A02_ID);
        // The form finishes once it has handed over to the appointment form.
        assertTrue(form.isFinishing());
    }

    /**
     * Covers the list rows and the two actions of the selection bar.
     */
    @Test
    public void theListShowsTheBudgetsAndConfirmsAndDeletesTheSelectedOnes() throws Exception {
        long ana = novoCliente("Ana Souza");
        long agendado = novoOrcamento(ana, "Rosa", "150.00", AppConstants.STATUS_SCHEDULED);
        long disponivel = novoOrcamento(ana, "Leão", "300.00", AppConstants.STATUS_AVAILABLE);
        ActListaOrcamentosA02 lista = Robolectric.buildActivity(ActListaOrcamentosA02.class).setup().get();
        RecyclerView linhas = lista.findViewById(R.id.lst_pesquisa);
        waitFor(() -> linhas.getAdapter() != null && linhas.getAdapter().getItemCount() == 2);
        // The budget inserted last, "Leão", is at row 0.
        assertEquals("Leão", texto(linhas, 0, R.id.titleView));
        assertEquals("Rosa", texto(linhas, 1, R.id.titleView));
        // The scheduled budget shows its scheduled-status label.
        assertEquals(lista.getString(R.string.budget_status_agedamento), texto(linhas, 1, R.id.statusView));

        // Confirm the scheduled one: it becomes finished.
        linha(linhas, 1).performLongClick();
        // The long press above starts the selection; the action is run through the selection bar's
        // own menu, as acaoDaSelecao finds it.
        acaoDaSelecao(lista).performIdentifierAction(R.id.cab_confirmacao_agendamento_confirmar_menu_confirmar, 0);
        // Waits for the list to hold both rows again with row 1 showing the paid label, since the
        // change lands after a reload.
        waitFor(() -> linhas.getAdapter().getItemCount() == 2
                && lista.getString(R.string.budget_status_orcamento_paga).equals(texto(linhas, 1, R.id.statusView)));
        // Only the selected budget changed: the scheduled one is now finished, and the available
        // one keeps its status.
        assertEquals(AppConstants.STATUS_FINISHED, (long) orcamento(agendado).statusInfo().a10_id());
        assertEquals(AppConstants.STATUS_AVAILABLE, (long) orcamento(disponivel).statusInfo().a10_id());

        // Delete the other one, once confirmed.
        linha(linhas, 0).performLongClick();
        // The refuse action asks before deleting; the confirmation dialog is posted, hence the
        // idle that follows.
        acaoDaSelecao(lista).performIdentifierAction(R.id.cab_confirmacao_agendamento_confirmar_menu_recusar, 0);
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row goes away only after the delete is confirmed and the list reloads.
        waitFor(() -> linhas.getAdapter().getItemCount() == 1);
        assertEquals("Rosa", texto(linhas, 0, R.id.titleView));
        List<LoadOrcamentoResponse> restantes = orcamentos(new LoadOrcamentoRequest(0, 0L, "", "", "", 0L, ""));
        assertEquals(1, restantes.size());
        // The one left is the budget confirmed above.
        assertEquals(agendado, (long) restantes.get(0).a02_id());
    }

    /**
     * Covers paging and the toolbar search.
     */
    @Test
    public void theListLoadsTenAtATimeAndSearchesByClientName() throws Exception {
        long ana = novoCliente("Ana Souza");
        long bia = novoCliente("Bia Lima");
        // Eleven of Ana's plus one of Bia's gives 12 budgets, more than one page.
        for (int i = 1; i <= 11; i++) novoOrcamento(ana, "Ana " + i, "100.00", AppConstants.STATUS_AVAILABLE);
        novoOrcamento(bia, "Da Bia", "100.00", AppConstants.STATUS_AVAILABLE);
        ActListaOrcamentosA02 lista = Robolectric.buildActivity(ActListaOrcamentosA02.class).setup().get();
        RecyclerView linhas = lista.findViewById(R.id.lst_pesquisa);
        // The first page holds 10 rows.
        waitFor(() -> linhas.getAdapter() != null && linhas.getAdapter().getItemCount() == 10);

        // Reaching the last row loads the next page.
        linhas.scrollToPosition(9);
        // Bringing row 9, the last loaded row, on screen loads the second page: 10 + 2 = 12.
        waitFor(() -> linhas.getAdapter().getItemCount() == 12);

        // The search field is the action view of the toolbar's search item.
        SearchView busca = (SearchView) ((Toolbar) lista.findViewById(R.id.toolbar)).getMenu().findItem(R.id.btnPesquisar).getActionView();
        // The query is set without submitting; the filter still runs, and the lowercase "bia" has
        // to find Bia's budget.
        busca.setQuery("bia", false);
        waitFor(() -> linhas.getAdapter().getItemCount() == 1);
        assertEquals("Da Bia", texto(linhas, 0, R.id.titleView));
    }

    /**
     * Covers the advanced-search dialog opened from the list menu, and the main list afterwards.
     */
    @Test
    public void theAdvancedSearchFromTheListMenuShowsTheBudgetsWithTheChosenStatus() throws Exception {
        long ana = novoCliente("Ana Souza");
        novoOrcamento(ana, "Rosa", "150.00", AppConstants.STATUS_SCHEDULED);
        novoOrcamento(ana, "Leão", "300.00", AppConstants.STATUS_AVAILABLE);
        // The controller is kept so the main list can be paused and resumed later, as if the user
        // came back to it.
        ActivityController<ActListaOrcamentosA02> telaDaLista = Robolectric.buildActivity(ActListaOrcamentosA02.class).setup();
        ActListaOrcamentosA02 lista = telaDaLista.get();
        RecyclerView principal = lista.findViewById(R.id.lst_pesquisa);
        waitFor(() -> principal.getAdapter() != null && principal.getAdapter().getItemCount() == 2);

        // The menu item shows a dialog fragment tagged "dialog"; the idle lets it attach so its
        // view can be read.
        shadowOf(lista).clickMenuItem(R.id.item_busca_avancada);
        ShadowLooper.idleMainLooper();
        View busca = ((DialogFragment) lista.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        // The first status option, followed by the search button, starts the results activity
        // instead of filtering in place.
        busca.findViewById(R.id.rb_status_primeiro).performClick();
        busca.findViewById(R.id.btn_buscar_).performClick();
        Intent resultado = shadowOf(lista).getNextStartedActivity();
        assertEquals(ActListaBuscaAvancadaOrcamento02.class.getName(), resultado.getComponent().getClassName());

        // The results activity is built from the intent the dialog started, so it uses the chosen
        // status: only the scheduled "Rosa" matches.
        Activity achados = Robolectric.buildActivity(ActListaBuscaAvancadaOrcamento02.class, resultado).setup().get();
        RecyclerView linhas = achados.findViewById(R.id.lst_pesquisa);
        waitFor(() -> linhas.getAdapter() != null && linhas.getAdapter().getItemCount() == 1);
        assertEquals("Rosa", texto(linhas, 0, R.id.titleView));

        // Back on the main list, a long press selects the main list's own row.
        telaDaLista.pause().resume();
        // After the pause and resume, the long press must mark the item in the main list's
        // adapter, not in the results screen's adapter.
        linha(principal, 1).performLongClick();
        assertTrue(((OrcamentoDadosA02) ((OrcamentoAdapter) principal.getAdapter()).getItems().get(1)).selected);
    }

    /**
     * Covers the client detail's link to that client's budgets.
     */
    @Test
    public void theClientDetailOpensThatClientsBudgets() throws Exception {
        long ana = novoCliente("Ana Souza");
        novoOrcamento(ana, "Rosa", "150.00", AppConstants.STATUS_AVAILABLE);
        novoOrcamento(novoCliente("Bia Lima"), "Da Bia", "100.00", AppConstants.STATUS_AVAILABLE);
        // The client detail takes the client as a Parceler extra under "cliente"; the id is what
        // ties it to the budgets.
        ClienteDadosA04 cliente = new ClienteDadosA04();
        cliente.A04_ID = ana;
        cliente.A04_NOME = "Ana Souza";
        Activity detalhe = Robolectric.buildActivity(ActDetalheClienteA04.class,
                new Intent(context, ActDetalheClienteA04.class).putExtra("cliente", Parcels.wrap(cliente))).setup().get();

        // Opens the results screen for this client only, so Bia's budget must not appear.
        detalhe.findViewById(R.id.clienteContainerListOrcamento).performClick();
        Intent doCliente = shadowOf(detalhe).getNextStartedActivity();
        Activity achados = Robolectric.buildActivity(ActListaBuscaAvancadaOrcamento02.class, doCliente).setup().get();
        RecyclerView linhas = achados.findViewById(R.id.lst_pesquisa);
        waitFor(() -> linhas.getAdapter() != null && linhas.getAdapter().getItemCount() == 1);
        assertEquals("Rosa", texto(linhas, 0, R.id.titleView));
    }

    /**
     * Covers the detail screen's menu actions on one scheduled budget.
     */
    @Test
    public void theDetailConcludesSharesOpensTheClientSchedulesAndDeletes() throws Exception {
        long ana = novoCliente("Ana Souza");
        long id = novoOrcamento(ana, "Rosa", "150.00", AppConstants.STATUS_SCHEDULED);
        ActListaOrcamentosA02 lista = Robolectric.buildActivity(ActListaOrcamentosA02.class).setup().get();
        RecyclerView linhas = lista.findViewById(R.id.lst_pesquisa);
        waitFor(() -> linhas.getAdapter() != null && linhas.getAdapter().getItemCount() == 1);
        // A tap on the row opens the detail; the detail is built from that very intent.
        linha(linhas, 0).performClick();
        Intent aberto = shadowOf(lista).getNextStartedActivity();
        ActDetalheOrcamentoA02 detalhe = Robolectric.buildActivity(ActDetalheOrcamentoA02.class, aberto).setup().get();
        assertEquals("Rosa", ((TextView) detalhe.findViewById(R.id.tv_idea_value)).getText().toString());
        assertEquals("Ana Souza", ((TextView) detalhe.findViewById(R.id.text_view_client_name_a02)).getText().toString());

        // Concluding updates the status label and the answer date once the call returns, so the
        // check waits for the label.
        shadowOf(detalhe).clickMenuItem(R.id.menu_concluido_orc_02);
        waitFor(() -> detalhe.getString(R.string.status_concluida)
                .equals(((TextView) detalhe.findViewById(R.id.text_view_status_a02)).getText().toString()));
        assertEquals(AppConstants.STATUS_FINISHED, (long) orcamento(id).statusInfo().a10_id());
        // The answer date is set to today's date in the app's own format.
        assertEquals(AppUtils.getCurrentDate(), ((TextView) detalhe.findViewById(R.id.text_view_date_answer_a02)).getText().toString());

        // The share starts later, so the check polls for it before reading the chooser.
        shadowOf(detalhe).clickMenuItem(R.id.menu_share_orc_02);
        waitFor(() -> shadowOf(detalhe).peekNextStartedActivity() != null);
        Intent send = shadowOf(detalhe).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("cliente@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Rosa"));

        // The client card opens the client search screen with the client's id in the "a04_id"
        // extra.
        detalhe.findViewById(R.id.card_view_client_name_a02).performClick();
        Intent cliente = shadowOf(detalhe).getNextStartedActivity();
        assertEquals(ActListaBuscaAvancadaCliente04.class.getName(), cliente.getComponent().getClassName());
        assertEquals(ana, cliente.getLongExtra("a04_id", 0));

        // A new detail built from the same intent the list used, for the schedule action.
        ActDetalheOrcamentoA02 outro = Robolectric.buildActivity(ActDetalheOrcamentoA02.class, aberto).setup().get();
        // Scheduling starts the appointment form with this budget as a Parceler extra under
        // "orcamento".
        shadowOf(outro).clickMenuItem(R.id.menu_agend_orc_02);
        Intent agenda = shadowOf(outro).getNextStartedActivity();
        assertEquals(ActInsertUpdateAgendamentoA03.class.getName(), agenda.getComponent().getClassName());
        assertEquals(id, ((OrcamentoDadosA02) Parcels.unwrap(agenda.getParcelableExtra("orcamento"))).A02_ID);

        // Delete asks for confirmation; the idle lets that dialog appear before its positive
        // button is pressed.
        shadowOf(detalhe).clickMenuItem(R.id.men_delete_budget_a02);
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail finishes once the delete is done, and then no budgets are left.
        waitFor(detalhe::isFinishing);
        assertTrue(orcamentos(new LoadOrcamentoRequest(0, 0L, "", "", "", 0L, "")).isEmpty());
    }

    /**
     * Covers editing from the detail: the same record is updated and no new one is added.
     */
    @Test
    public void editingFromTheDetailSavesTheChangesToTheSameBudget() throws Exception {
        long id = novoOrcamento(novoCliente("Ana Souza"), "Rosa", "150.00", AppConstants.STATUS_SCHEDULED);
        // toBudget turns the API response into the model the detail expects in its "orcamento"
        // extra.
        OrcamentoDadosA02 budget = RequestFactory.toBudget(orcamento(id));
        ActDetalheOrcamentoA02 detalhe = Robolectric.buildActivity(ActDetalheOrcamentoA02.class,
                new Intent(context, ActDetalheOrcamentoA02.class).putExtra("orcamento", Parcels.wrap(budget))).setup().get();

        // The edit item starts the form with an intent that carries this budget.
        shadowOf(detalhe).clickMenuItem(R.id.menu_edit_orc_02);
        Intent editar = shadowOf(detalhe).getNextStartedActivity();
        ActInsertUpdateOrcamentoA02 form = Robolectric.buildActivity(ActInsertUpdateOrcamentoA02.class, editar).setup().get();
        EditText titulo = form.findViewById(R.id.A02_TITULODESENHO);
        // The form fills its fields after it is set up, so this waits for the stored title before
        // editing.
        waitFor(() -> "Rosa".equals(titulo.getText().toString()));
        // Position 1 is where a scheduled budget's status sits, the same position the first test
        // picked to save one as scheduled.
        assertEquals(1, ((Spinner) form.findViewById(R.id.A10_NOME)).getSelectedItemPosition());
        titulo.setText("Rosa e espinhos");
        ((EditText) form.findViewById(R.id.A02_LOCALCORPO)).setText("Braço");
        // An emptied installments field is saved as none.
        ((EditText) form.findViewById(R.id.A02_PARCELAS)).setText("");

        // After saving, the form opens the detail again, and that started activity marks the end
        // of the save.
        shadowOf(form).clickMenuItem(R.id.action_save);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(ActDetalheOrcamentoA02.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        LoadOrcamentoResponse salvo = orcamento(id);
        assertEquals("Rosa e espinhos", salvo.tituloDesenho());
        assertEquals("Braço", salvo.localCorpo());
        // The emptied installments field is stored as 0.
        assertEquals(0, salvo.parcelas());
        assertEquals(AppConstants.STATUS_SCHEDULED, (long) salvo.statusInfo().a10_id());
        // Still one budget: the edit updated the record instead of adding a new one.
        assertEquals(1, orcamentos(new LoadOrcamentoRequest(0, 0L, "", "", "", 0L, "")).size());
    }

    /**
     * Covers the report's period filter, its totals and its two charts.
     */
    @Test
    public void theReportShowsTheLastThirtyDaysAndThenAllTime() throws Exception {
        long ana = novoCliente("Ana Souza");
        novoOrcamento(ana, "Rosa", "150.00", AppConstants.STATUS_AVAILABLE);
        novoOrcamento(ana, "Leão", "300.00", AppConstants.STATUS_SCHEDULED);
        // Dated 60 days ago, so this budget is outside the 30-day period and only counts for all
        // time.
        novoOrcamento(ana, "Antigo", "50.00", AppConstants.STATUS_FINISHED, AppUtils.daysAgo(60) + " 10:00");
        ActivityController<ActRelatoriosOrcamento02> tela = Robolectric.buildActivity(ActRelatoriosOrcamento02.class).setup();
        Activity relatorio = tela.get();
        TextView quantos = relatorio.findViewById(R.id.text_count);
        TextView valores = relatorio.findViewById(R.id.text_valor_total);

        // In the last 30 days: 150.00 + 300.00 = 450.00.
        waitFor(() -> valores.getText().toString().contains(moeda("450.00")));
        // The count text names the 30-day period and a count of 2; the text is the failure message
        // so a mismatch shows what was there.
        assertTrue(quantos.getText().toString(), quantos.getText().toString().contains("30") && quantos.getText().toString().contains(": 2,"));
        // 450.00 over 2 budgets gives 225.00.
        assertTrue(valores.getText().toString().contains(moeda("225.00")));
        // The charts: budgets per day, and by status.
        BarChart porDia = achar(relatorio.findViewById(R.id.first_container), BarChart.class);
        // Both recent budgets were created today, so the bar chart has one entry.
        waitFor(() -> porDia.getData() != null && porDia.getData().getEntryCount() == 1);
        // Each chart is looked up by type inside its container.
        PieChart porStatus = achar(relatorio.findViewById(R.id.second_container), PieChart.class);
        waitFor(() -> porStatus.getData() != null);
        // The pie's second slice has the value 2.
        assertEquals(2f, porStatus.getData().getDataSet().getValues().get(1).getValue(), 0f);

        // All time adds the old budget: 450.00 + 50.00 = 500.00 over 3 budgets.
        relatorio.findViewById(R.id.radio_all_period_filter).performClick();
        waitFor(() -> valores.getText().toString().contains(moeda("500.00")));
        assertTrue(quantos.getText().toString(), quantos.getText().toString().contains(": 3,"));
        // The 50.00 of the old budget now shows in the values text.
        assertTrue(valores.getText().toString().contains(moeda("50.00")));

        // Back on the screen, the last 30 days load again under their own option and wording.
        tela.pause().resume();
        // After the pause and resume the totals are back to the 30-day 450.00, with the 30-day
        // option checked again.
        waitFor(() -> valores.getText().toString().contains(moeda("450.00")));
        assertTrue(((RadioButton) relatorio.findViewById(R.id.radio_30_days_filter)).isChecked());
        assertTrue(quantos.getText().toString(), quantos.getText().toString().contains("30"));
    }

    /**
     * Covers picking a day on the list's calendar, by tapping it and through the date dialog.
     */
    @Test
    public void tappingADayOnTheCalendarPageShowsTheBudgetsOfThatDay() throws Exception {
        long ana = novoCliente("Ana Souza");
        novoOrcamento(ana, "Hoje", "150.00", AppConstants.STATUS_AVAILABLE);
        // A fixed past date, so only the date dialog below can bring this budget up.
        novoOrcamento(ana, "Antigo", "50.00", AppConstants.STATUS_AVAILABLE, "2024-03-15 10:00");
        ActListaOrcamentosA02 lista = Robolectric.buildActivity(ActListaOrcamentosA02.class).setup().get();
        RecyclerView linhas = lista.findViewById(R.id.lst_pesquisa);
        waitFor(() -> linhas.getAdapter() != null && linhas.getAdapter().getItemCount() == 2);

        // Today is the calendar's selected day.
        MaterialCalendarView calendario = achar(lista.findViewById(R.id.vpPrincipal_conteudo), MaterialCalendarView.class);
        // hoje finds today's checked and shown day; tapping it narrows the list to today's budget.
        hoje(calendario).performClick();
        waitFor(() -> linhas.getAdapter().getItemCount() == 1);
        assertEquals("Hoje", texto(linhas, 0, R.id.titleView));

        // The month title (between the arrows) opens a date dialog; the day picked there lists its budgets.
        ((ViewGroup) calendario.getChildAt(0)).getChildAt(1).performClick();
        // The title between the month arrows opens a DatePickerDialog.
        DatePickerDialog dia = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: 2 is March, matching the seeded 2024-03-15.
        dia.updateDate(2024, 2, 15);
        dia.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the March budget is listed for that day.
        waitFor(() -> linhas.getAdapter().getItemCount() == 1 && texto(linhas, 0, R.id.titleView).equals("Antigo"));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void aBudgetWithoutItsValueIsNotSaved() throws Exception {
        // The form gets a title but no value.
        ActInsertUpdateOrcamentoA02 form = Robolectric.buildActivity(ActInsertUpdateOrcamentoA02.class).setup().get();
        ((EditText) form.findViewById(R.id.A02_TITULODESENHO)).setText("Rosa");
        shadowOf(form).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();
        // The save is refused with a toast asking for the value, and nothing is stored.
        assertEquals(form.getString(R.string.msg_informe_valor), ShadowToast.getTextOfLatestToast());
        assertTrue(orcamentos(new LoadOrcamentoRequest(0, 0L, "", "", "", 0L, "")).isEmpty());
    }

    @Test
    public void aRecreatedFormStillOpensThePhotoChoiceWhenTheCameraIsGranted() throws Exception {
        // recreate() destroys and rebuilds the activity, so the permission callback is tested on
        // the rebuilt instance.
        ActivityController<ActInsertUpdateOrcamentoA02> form = Robolectric.buildActivity(ActInsertUpdateOrcamentoA02.class).setup().recreate();
        // Request code 1 with the camera granted; the rebuilt form answers with the photo-source
        // dialog.
        form.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(form.get().getString(R.string.selecionar_imagem),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void onlyAScheduledBudgetCanBeConcluded() throws Exception {
        // Seeded as available, not scheduled.
        long id = novoOrcamento(novoCliente("Ana Souza"), "Rosa", "150.00", AppConstants.STATUS_AVAILABLE);
        ActDetalheOrcamentoA02 detalhe = Robolectric.buildActivity(ActDetalheOrcamentoA02.class,
                new Intent(context, ActDetalheOrcamentoA02.class).putExtra("orcamento", Parcels.wrap(RequestFactory.toBudget(orcamento(id))))).setup().get();
        // Concluding an available budget only shows a toast; the stored status stays as it was.
        shadowOf(detalhe).clickMenuItem(R.id.menu_concluido_orc_02);
        ShadowLooper.idleMainLooper();
        assertEquals(detalhe.getString(R.string.info_apenas_pode_concluir_budgets_pendentes), ShadowToast.getTextOfLatestToast());
        assertEquals(AppConstants.STATUS_AVAILABLE, (long) orcamento(id).statusInfo().a10_id());
    }

    @Test
    public void theAdvancedSearchRefusesAStartAfterTheEnd() throws Exception {
        // Covers the advanced-search date check.
        ActListaOrcamentosA02 lista = Robolectric.buildActivity(ActListaOrcamentosA02.class).setup().get();
        shadowOf(lista).clickMenuItem(R.id.item_busca_avancada);
        ShadowLooper.idleMainLooper();
        View busca = ((DialogFragment) lista.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        ((EditText) busca.findViewById(R.id.et_inicio)).setText("20/03/2024");
        ((EditText) busca.findViewById(R.id.et_fim)).setText("05/03/2024");
        // The start date, 20/03/2024, is after the end date, 05/03/2024.
        busca.findViewById(R.id.btn_buscar_).performClick();
        assertEquals(lista.getString(R.string.txt_lancamento_erro_data_final_maior_inicial), ShadowToast.getTextOfLatestToast());
        // No results screen is started, and the start field is cleared.
        assertNull(shadowOf(lista).getNextStartedActivity());
        assertEquals("", ((EditText) busca.findViewById(R.id.et_inicio)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static CheckedTextView hoje(ViewGroup calendario) {
        // Depth-first search for the first day view that is checked and shown; isShown skips the
        // calendar pages that are off screen. Returns null when no view matches.
        for (int i = 0; i < calendario.getChildCount(); i++) {
            View filho = calendario.getChildAt(i);
            if (filho instanceof CheckedTextView dia && dia.isChecked() && dia.isShown()) return dia;
            CheckedTextView dentro = filho instanceof ViewGroup grupo ? hoje(grupo) : null;
            if (dentro != null) return dentro;
        }
        return null;
    }

    private static String moeda(String valor) {
        // Expected amounts go through the app's own currency formatter, so they match what the
        // screens show.
        return AppUtils.formatCurrency(new BigDecimal(valor));
    }

    private static String texto(RecyclerView linhas, int linha, int id) {
        // Reads the text of one view inside the row at the given position.
        return ((TextView) linha(linhas, linha).findViewById(id)).getText().toString();
    }

    /**
     * The row at that position, scrolled into view.
     */
    private static View linha(RecyclerView linhas, int posicao) {
        // The view holder exists only once the row is laid out, so the list is scrolled and the
        // looper idled first; otherwise findViewHolderForAdapterPosition returns null.
        linhas.scrollToPosition(posicao);
        ShadowLooper.idleMainLooper();
        return linhas.findViewHolderForAdapterPosition(posicao).itemView;
    }

    /**
     * The menu of the selection's action bar, as the user sees it.
     */
    private static Menu acaoDaSelecao(Activity activity) {
        // The selection's action bar is searched for in the whole window's views, and its actions
        // are read from the ActionMenuView inside it.
        ActionBarContextView barra = achar(activity.getWindow().getDecorView(), ActionBarContextView.class);
        return achar(barra, ActionMenuView.class).getMenu();
    }

    private static <T extends View> T achar(View view, Class<T> tipo) {
        // Pre-order search: the view itself first, then each child in order, so the first match
        // found is returned, or null when there is none.
        if (tipo.isInstance(view)) return tipo.cast(view);
        if (view instanceof ViewGroup grupo) {
            for (int i = 0; i < grupo.getChildCount(); i++) {
                T achado = achar(grupo.getChildAt(i), tipo);
                if (achado != null) return achado;
            }
        }
        return null;
    }

    private LoadOrcamentoResponse orcamento(long id) throws Exception {
        // Runs the request synchronously on the test thread and returns the response body.
        return TattooManagerApiClient.getApi(OrcamentoApiDao.class, context).getOrcamentoById(id).execute().body();
    }

    private File imagem() throws Exception {
        // A small solid-colour 40x30 PNG in the cache directory, used as the gallery pick.
        File file = new File(context.getCacheDir(), "referencia.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private List<LoadOrcamentoResponse> orcamentos(LoadOrcamentoRequest request) throws Exception {
        // Sends the request synchronously and returns the listed budgets.
        return TattooManagerApiClient.getApi(OrcamentoApiDao.class, context).getAllOrcamentos(request).execute().body();
    }

    private long novoCliente(String nome) {
        ClienteDadosA04 cliente = new ClienteDadosA04();
        cliente.A04_NOME = nome;
        // Every client gets this email, which the share tests expect as the recipient.
        cliente.A04_EMAIL = "cliente@example.com";
        cliente.A04_DATACADASTRO = AppUtils.getNowDateTime();
        // Inserts through the client view model and returns the new client's id.
        return ClientFactoryProvider.create(context, 0).create(ClienteEditViewModel.class).insertClienteGetId(cliente, "");
    }

    private long novoOrcamento(long clienteId, String titulo, String valor, long status) {
        // Without a date, the budget is dated now.
        return novoOrcamento(clienteId, titulo, valor, status, AppUtils.getNowDateTime());
    }

    private long novoOrcamento(long clienteId, String titulo, String valor, long status, String cadastro) {
        OrcamentoDadosA02 orcamento = new OrcamentoDadosA02();
        orcamento.A10_ID = status;
        orcamento.A02_TITULODESENHO = titulo;
        orcamento.A02_VALORORCADO = valor;
        // Both the registration and request dates get the same value, so every date filter and
        // chart sees the budget on that day.
        orcamento.A02_DATACADASTRO = orcamento.A02_DATASOLICITACAO = cadastro;
        // Inserts through the budget view model, linked to the given client, and returns the new
        // budget's id.
        return ((OrcamentoEditViewModel) OrcamentoViewModelFactory.create(context, 0).create(OrcamentoEditViewModel.class))
                .insertOrcamento(orcamento, clienteId, "");
    }


}
