/*
 * Runs the appointment and sale screens in Robolectric against a backend started anew for each
 * test, with a user signed in. Each test first seeds clients, budgets, appointments and sales
 * through the edit view models, whose insert calls return the new ids, then builds activities,
 * taps views and menu items, and waits with FreshApp.waitFor until the asynchronous loads show.
 * Results are checked on the screen, in the intents the screens start, and by reading the stored
 * data back through the list view models. Dialogs, toasts and started intents are reached through
 * the Robolectric shadows.
 */
package com.br.lanvelia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.br.lanvelia.R;
import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.OrcamentoApiDao;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoRequest;
import com.br.lanvelia.model.agendamento.request.UpdateStatusAgendamentoRequest;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoRequest;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoResponse;
import com.br.lanvelia.model.user.UsuarioDados01;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.model.venda.request.VendaLoadRequest;
import com.br.lanvelia.view.activity.agendamento.ActDetalheAgendamentoA03;
import com.br.lanvelia.view.activity.agendamento.ActDialogGetAgendamentoVenda;
import com.br.lanvelia.view.activity.agendamento.ActDialogGetOrcamentoAgendamento;
import com.br.lanvelia.view.activity.agendamento.ActInsertUpdateAgendamentoA03;
import com.br.lanvelia.view.activity.agendamento.ActListaAgendamentoA03;
import com.br.lanvelia.view.activity.home.ActHome;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaAgendamento03;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaVenda05;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosAgendamento03;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosVendas05;
import com.br.lanvelia.view.activity.orcamento.ActDialogGetClienteOrcamento;
import com.br.lanvelia.view.activity.venda.ActDetalheVendaTattooA05;
import com.br.lanvelia.view.activity.venda.ActInsertUpdateVendaTattooA05;
import com.br.lanvelia.view.activity.venda.ActListaVendaA05;
import com.br.lanvelia.viewmodel.repository.Resource;
import com.android.billingclient.api.Purchase;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import agenda.lista.AgendamentoListFragment;
import app.budget.view.OrcamentoListFragment;
import app.cliente.lista.ClienteListFragment;
import app.cliente.viewmodel.ClienteEditViewModel;
import app.factory.VendaViewModelFactory;
import app.list.AgendamentoAdapter;
import app.list.VendaAdapter;
import app.mapper.AgendamentoMapper;
import app.mapper.VendaMapper;
import app.orcamento.OrcamentoEditViewModel;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FreshApp;
import app.vendas.VendaEditViewModel;
import app.vendas.VendaListViewModel;
import appointment.viewmodel.AppointmentDetailViewModel;
import appointment.viewmodel.AppointmentListViewModel;
import backend.BackendServer;
import factory.AgendamentoViewModelFactory;
import factory.ClientFactoryProvider;
import factory.OrcamentoViewModelFactory;
import viewmodel.AppViewModel;

/**
 * Appointments and sales through their screens, against the backend stand-in: lists with the
 * calendar and report pages, advanced searches, details, forms and reports, and the home charts.
 * The screen is phone-sized, so a list shows several rows at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AgendamentosVendasTest {

    /**
     * Application context, set in setUp and used by every seeding and reading helper.
     */
    private Context context;

    /**
     * Signing in comes last, after the backend is up and the static picker listeners are cleared.
     */
    @Before
    public void setUp() throws Exception {
        FreshApp.start();
        context = RuntimeEnvironment.getApplication();
        // A picker left by an earlier test was never destroyed, so its list would still pick.
        AgendamentoListFragment.selectionListener = null;
        OrcamentoListFragment.selectionListener = null;
        ClienteListFragment.selectionListener = null;
        signIn("ana@example.com");
    }

    @Test
    public void listaDeAgendamentosPaginaEBuscaPeloNome() throws Exception {
        // Eleven appointments for one client and one for another make twelve, two more than the
        // ten rows the first page shows.
        long orcamentoBia = novoOrcamento(novoCliente("Bia Souza"));
        long orcamentoCaio = novoOrcamento(novoCliente("Caio Lima"));
        for (int i = 0; i < 11; i++) novoAgendamento(orcamentoBia, i + 1);
        novoAgendamento(orcamentoCaio, 20);

        Activity lista = Robolectric.buildActivity(ActListaAgendamentoA03.class).setup().get();
        RecyclerView rv = lista.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        // Scrolling to the last row loads the next page; Selecionar todos meanwhile skips its
        // loading row (the backend, held, answers after).
        rv.getChildAt(0).performLongClick();
        synchronized (BackendServer.startShared()) {
            rv.scrollToPosition(9);
            ShadowLooper.idleMainLooper();
            clickAction(lista, R.id.action_select_all);
        }
        // Twelve once the second page, carrying the other two rows, arrives after the lock is
        // released.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);

        MenuItem busca = shadowOf(lista).getOptionsMenu().findItem(R.id.item_procurar);
        busca.expandActionView();
        ((SearchView) busca.getActionView()).setQuery("caio", true);
        // The adapter count changes first; waiting on the child count too makes sure row 0 is laid
        // out before its name is read.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("Caio Lima", ((TextView) rv.getChildAt(0).findViewById(R.id.nameView)).getText().toString());
        // Closing the search shows the whole list again.
        busca.collapseActionView();
        // Ten, not twelve: after the search closes the list starts again from its first page.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
    }

    /**
     * The calendar page filters by day, the first page shows everything, and the report page
     * counts and links to the reports.
     */
    @Test
    public void calendarioFiltraOsAgendamentosDoDiaEORelatorioAbreOsRelatorios() throws Exception {
        long orcamento = novoOrcamento(novoCliente("Bia Souza"));
        novoAgendamento(orcamento, 0);
        // Another day of this month: the 14th or the 15th, which the month grid shows once.
        int hoje = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Example: on the 15th the other day is the 14th, so the offset passed below is -1; on any
        // other day it is 15 minus today.
        int outroDia = hoje == 15 ? 14 : 15;
        long outro = novoAgendamento(orcamento, outroDia - hoje);

        Activity lista = Robolectric.buildActivity(ActListaAgendamentoA03.class).setup().get();
        RecyclerView rv = lista.findViewById(R.id.recycler_view);
        // Both appointments fit on the first page.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        ViewPager pager = lista.findViewById(R.id.vpPrincipal_conteudo);
        // Page 1 is the calendar; it opens on today, where only the day-0 appointment falls.
        pager.setCurrentItem(1);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);

        // The day cell is found by its text among the CheckedTextViews in the calendar's view
        // tree.
        View dia = find(lista.findViewById(R.id.calendarView), v -> v instanceof CheckedTextView
                && ((TextView) v).getText().toString().equals(String.valueOf(outroDia)));
        dia.performClick();
        // Picking the other day leaves only that appointment, recognized by the id shown in its
        // row.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1
                && ((TextView) rv.getChildAt(0).findViewById(R.id.idView)).getText().toString().equals(String.valueOf(outro)));

        pager.setCurrentItem(0);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        pager.setCurrentItem(2);
        TextView cartao = lista.findViewById(R.id.textview_first);
        waitFor(() -> cartao.getText().length() > 0);
        // Quantity 2 selects the plural form, and both arguments are that same count.
        assertEquals(lista.getResources().getQuantityString(R.plurals.label_result__agendamentos, 2, "2", "2"),
                cartao.getText().toString());
        lista.findViewById(R.id.cardView).performClick();
        // Tapping the card starts the appointment reports screen.
        assertEquals(ActRelatoriosAgendamento03.class.getName(),
                shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buscaAvancadaDeAgendamentosFiltraPorPeriodoEStatusNaOrdemAlfabetica() throws Exception {
        long bia = novoOrcamento(novoCliente("Bia Souza"));
        long caio = novoOrcamento(novoCliente("Caio Lima"));
        // Offsets 2 and 3 are finished and inside the thirty-day window set below, offset 4 is
        // inside it but still scheduled, and offset 60 is finished but outside it; only the first
        // two should match.
        concluir(novoAgendamento(caio, 2));
        concluir(novoAgendamento(bia, 3));
        novoAgendamento(bia, 4);
        concluir(novoAgendamento(bia, 60));

        ActivityController<ActListaAgendamentoA03> controle = Robolectric.buildActivity(ActListaAgendamentoA03.class).setup();
        Activity lista = controle.get();
        RecyclerView todos = lista.findViewById(R.id.recycler_view);
        waitFor(() -> todos.getAdapter() != null && todos.getAdapter().getItemCount() == 4);
        // Opens the advanced search; idling the looper commits its dialog fragment so it can be
        // found by its tag.
        shadowOf(lista).getOptionsMenu().performIdentifierAction(R.id.item_busca_avancada, 0);
        ShadowLooper.idleMainLooper();
        Dialog busca = ((DialogFragment) ((FragmentActivity) lista).getSupportFragmentManager()
                .findFragmentByTag("dialog")).getDialog();
        ((EditText) busca.findViewById(R.id.et_inicio)).setText(AppUtils.getCurrentDate());
        ((EditText) busca.findViewById(R.id.et_fim)).setText(
                AppUtils.reformatDate(AppUtils.daysFromNow(30), "yyyy-MM-dd", "dd/MM/yyyy"));
        // The second status option together with the window leaves the two finished appointments
        // inside it; alphabetical picks the order.
        busca.findViewById(R.id.rb_status_segundo).performClick();
        busca.findViewById(R.id.rb_alfabetica).performClick();
        busca.findViewById(R.id.btn_buscar_).performClick();

        Intent resultado = shadowOf(lista).getNextStartedActivity();
        assertEquals(ActListaBuscaAvancadaAgendamento03.class.getName(), resultado.getComponent().getClassName());
        // Paused as a real start of another activity would pause it, so tapAfterResume can resume
        // it later.
        controle.pause();
        Activity avancada = Robolectric.buildActivity(ActListaBuscaAvancadaAgendamento03.class, resultado).setup().get();
        RecyclerView rv = avancada.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 2);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The name sorting first comes first although the other client's appointment is a day
        // earlier, so rows are ordered by name rather than by date.
        assertEquals("Bia Souza", ((TextView) rv.getChildAt(0).findViewById(R.id.nameView)).getText().toString());
        assertEquals("Caio Lima", ((TextView) rv.getChildAt(1).findViewById(R.id.nameView)).getText().toString());

        // Back on the whole list, a tap opens that list's own row, past the search's two.
        AgendamentoDadosA03 aberto = FreshApp.tapAfterResume(controle, todos, 3, "agendamento");
        // Index 3 is the fourth row of the full list, beyond the two the search showed, so a row
        // taken from the search's list could not match.
        assertEquals(((AgendamentoDadosA03) ((AgendamentoAdapter) todos.getAdapter()).getItems().get(3)).A03_ID, aberto.A03_ID);
    }

    /**
     * Selection mode marking rows finished, then deleting one through the confirmation dialog.
     */
    @Test
    public void selecaoMarcaAgendamentosComoConcluidosEExcluiOutros() throws Exception {
        long orcamento = novoOrcamento(novoCliente("Bia Souza"));
        // The first inserted appointment, one day out; it ends up in the last row and is the one
        // deleted below.
        long terceiro = novoAgendamento(orcamento, 1);
        novoAgendamento(orcamento, 2);
        novoAgendamento(orcamento, 3);

        Activity lista = Robolectric.buildActivity(ActListaAgendamentoA03.class).setup().get();
        RecyclerView rv = lista.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 3);
        // The long click starts selection with row 0; the plain click on row 1 adds it to the
        // selection.
        rv.getChildAt(0).performLongClick();
        rv.getChildAt(1).performClick();
        clickAction(lista, R.id.action_mark_concluded);
        // Waits for the reload after marking: the two selected rows read Finalizada and the
        // unselected third stays Agendada.
        waitFor(() -> rv.getChildCount() == 3 && status(rv, 0).equals("Finalizada") && status(rv, 1).equals("Finalizada"));
        assertEquals("Agendada", status(rv, 2));

        rv.getChildAt(2).performLongClick();
        clickAction(lista, R.id.action_delete);
        // Deleting waits on the ConfirmDialog; nothing is sent before OK.
        confirmar(lista);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Read back from the backend rather than the screen, to show the deletion is stored.
        List<AgendamentoDadosA03> restantes = AgendamentoMapper.map(dados(agendamentos().loadAppointments(todos())));
        assertEquals(2, restantes.size());
        assertTrue(restantes.stream().noneMatch(a -> a.A03_ID == terceiro));
    }

    @Test
    public void detalheDoAgendamentoCompartilhaNaAgendaLembraPorEmailEExclui() throws Exception {
        // Three days out, so the dates checked below are this appointment's.
        long id = novoAgendamento(novoOrcamento(novoCliente("Bia Souza")), 3);
        Activity lista = Robolectric.buildActivity(ActListaAgendamentoA03.class).setup().get();
        RecyclerView rv = lista.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        // A row tap starts the detail screen with the appointment parcel under the agendamento
        // extra, which is reused further down.
        Intent aberto = shadowOf(lista).getNextStartedActivity();
        assertEquals(ActDetalheAgendamentoA03.class.getName(), aberto.getComponent().getClassName());

        Activity detalhe = Robolectric.buildActivity(ActDetalheAgendamentoA03.class, aberto).setup().get();
        assertEquals(String.valueOf(id), ((TextView) detalhe.findViewById(R.id.idagendamento)).getText().toString());
        assertEquals("Bia Souza", ((TextView) detalhe.findViewById(R.id.nomecliente)).getText().toString());

        shadowOf(detalhe).getOptionsMenu().performIdentifierAction(R.id.action_share, 0);
        waitFor(() -> shadowOf(detalhe).peekNextStartedActivity() != null);
        // The started intent wraps the calendar intent in EXTRA_INTENT, so the inner one is
        // unpacked.
        Intent evento = shadowOf(detalhe).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, evento.getAction());
        Calendar inicio = Calendar.getInstance();
        inicio.setTimeInMillis(evento.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // The begin time is the appointment's date with the 14:30 that novoAgendamento sets.
        assertEquals(AppUtils.daysFromNow(3) + " 14:30",
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(inicio.getTime()));

        shadowOf(detalhe).getOptionsMenu().performIdentifierAction(R.id.action_reminder, 0);
        Intent email = shadowOf(detalhe).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        // The address is the one novoCliente derived from the name: lower case, with the space
        // turned into a dot.
        assertEquals("bia.souza@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The message carries the design title novoOrcamento set, the date in dd/MM/yyyy and the
        // hour.
        assertEquals(detalhe.getString(R.string.information_of_hire, "Bia Souza", "Rosa",
                AppUtils.reformatDate(AppUtils.daysFromNow(3), "yyyy-MM-dd", "dd/MM/yyyy"), "14:30"), email.getStringExtra(Intent.EXTRA_TEXT));
        // A client without e-mail: the toast only.
        AgendamentoDadosA03 semEmail = Parcels.unwrap(aberto.getParcelableExtra("agendamento"));
        // A second detail screen, built directly from an intent, for a copy whose address is
        // empty.
        semEmail.A04_EMAIL = "";
        Activity outro = Robolectric.buildActivity(ActDetalheAgendamentoA03.class,
                new Intent().putExtra("agendamento", Parcels.wrap(semEmail))).setup().get();
        shadowOf(outro).getOptionsMenu().performIdentifierAction(R.id.action_reminder, 0);
        assertEquals(outro.getString(R.string.empty_email), ShadowToast.getTextOfLatestToast());
        // No e-mail intent is started when the address is empty.
        assertNull(shadowOf(outro).getNextStartedActivity());

        shadowOf(detalhe).getOptionsMenu().performIdentifierAction(R.id.action_delete, 0);
        confirmar(detalhe);
        // Deleting finishes the detail screen and leaves no appointments stored.
        waitFor(detalhe::isFinishing);
        assertTrue(this.<List<?>>dados(agendamentos().loadAppointments(todos())).isEmpty());
    }

    @Test
    public void novoAgendamentoDeUmOrcamentoEscolhidoVaiParaAAgendaEOfereceAVenda() throws Exception {
        long orcamento = novoOrcamento(novoCliente("Bia Souza"));
        ActivityController<ActListaAgendamentoA03> telaDaLista = Robolectric.buildActivity(ActListaAgendamentoA03.class).setup();
        Activity lista = telaDaLista.get();
        RecyclerView agenda = lista.findViewById(R.id.recycler_view);
        // Waiting for the adapter makes sure the list's first load ran before the form is opened.
        waitFor(() -> agenda.getAdapter() != null);
        lista.findViewById(R.id.floating_new_register_button).performClick();
        Activity form = Robolectric.buildActivity(ActInsertUpdateAgendamentoA03.class,
                shadowOf(lista).getNextStartedActivity()).setup().get();

        // Scheduling from a budget: the picker lists the budgets and the tapped one fills the form.
        escolher(DialogInterface.BUTTON_POSITIVE);
        // The positive button of the form's opening choice dialog is the budget route; it starts
        // the budget picker.
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(ActDialogGetOrcamentoAgendamento.class.getName(), picker.getComponent().getClassName());
        Activity orcamentos = Robolectric.buildActivity(ActDialogGetOrcamentoAgendamento.class, picker).setup().get();
        RecyclerView rv = orcamentos.findViewById(R.id.lst_pesquisa);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        // A tap finishes the picker, and the chosen budget's id is already in the form.
        assertTrue(orcamentos.isFinishing());
        assertEquals(String.valueOf(orcamento), ((EditText) form.findViewById(R.id.campo_orcamento_id)).getText().toString());

        String dia = AppUtils.daysFromNow(5);
        ((EditText) form.findViewById(R.id.campo_data_agendada)).setText(AppUtils.reformatDate(dia, "yyyy-MM-dd", "dd/MM/yyyy"));
        ((EditText) form.findViewById(R.id.campo_hora_agendada)).setText("16:45");
        ((Spinner) form.findViewById(R.id.spinner_a03_situacao)).setSelection(1);
        // With sharing to the calendar chosen, saving starts a calendar intent before the sale
        // offer appears.
        form.findViewById(R.id.radio_compartilhar_agenda).performClick();
        shadowOf(form).getOptionsMenu().performIdentifierAction(R.id.action_salvar, 0);
        // Saving is asynchronous, so the test waits until an intent has been started.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent evento = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, evento.getAction());
        assertEquals(dia + " 16:45", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(evento.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)));
        // After the calendar intent, the latest alert dialog is the offer to go on to a sale.
        assertEquals(form.getString(R.string.deseja_agora_para_vender_tattoo_ou_deseja_continuar_olhando_seus_agendamentos),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        AgendamentoDadosA03 salvo = AgendamentoMapper.map(dados(agendamentos().loadAppointments(todos()))).get(0);
        assertEquals(orcamento, salvo.A02_ID);
        // The date is stored at midnight; the hour lives in its own field.
        assertEquals(dia + " 00:00", salvo.A03_DATAAGENDADA);
        assertEquals("16:45", AppUtils.formatTime(salvo.A03_HORAAGENDADA));
        assertEquals(AppConstants.STATUS_SCHEDULED, (long) salvo.A10_ID);
        // Scheduling also moves the chosen budget to STATUS_SCHEDULED.
        assertEquals(AppConstants.STATUS_SCHEDULED, statusDoOrcamento(orcamento));

        // The sale is offered with the new appointment.
        escolher(DialogInterface.BUTTON_POSITIVE);
        // Positive on the offer opens the sale form carrying the saved appointment as a parcel.
        Intent venda = shadowOf(form).getNextStartedActivity();
        assertEquals(ActInsertUpdateVendaTattooA05.class.getName(), venda.getComponent().getClassName());
        AgendamentoDadosA03 levado = Parcels.unwrap(venda.getParcelableExtra("agendamento"));
        assertEquals(salvo.A03_ID, levado.A03_ID);
        assertEquals("Bia Souza", levado.A04_NOME);

        // Back on the list, it reloads with the new appointment.
        telaDaLista.pause().resume();
        // Resuming after the pause reloads the list, which now holds the new appointment.
        waitFor(() -> agenda.getAdapter().getItemCount() == 1);
    }

    @Test
    public void novoAgendamentoDeUmClienteCriaOrcamentoParaEle() throws Exception {
        // Saved with no client chosen: the backend refuses the budget, nothing is stored and the list opens.
        Activity semCliente = Robolectric.buildActivity(ActInsertUpdateAgendamentoA03.class).setup().get();
        // Negative picks the client route; the client picker it starts is left unanswered, so no
        // client is set.
        escolher(DialogInterface.BUTTON_NEGATIVE);
        ((EditText) semCliente.findViewById(R.id.campo_data_agendada)).setText(AppUtils.getCurrentDate());
        ((EditText) semCliente.findViewById(R.id.campo_hora_agendada)).setText("10:00");
        shadowOf(semCliente).getOptionsMenu().performIdentifierAction(R.id.action_salvar, 0);
        // The refused save still finishes the form, and shows the generic error toast.
        waitFor(semCliente::isFinishing);
        assertEquals(semCliente.getString(R.string.msgerroinesperado), ShadowToast.getTextOfLatestToast());
        // Nothing was stored: the budget list is empty, and so is the appointment list below.
        assertTrue(TattooManagerApiClient.getApi(OrcamentoApiDao.class, context).getAllOrcamentos(
                new LoadOrcamentoRequest(0, 0L, "", "", "", 0L, "")).execute().body().isEmpty());
        assertTrue(this.<List<?>>dados(agendamentos().loadAppointments(todos())).isEmpty());
        // The appointment list still opens and loads after the failure.
        RecyclerView agenda = Robolectric.buildActivity(ActListaAgendamentoA03.class).setup().get().findViewById(R.id.recycler_view);
        waitFor(() -> agenda.getAdapter() != null);

        long bia = novoCliente("Bia Souza");
        Activity form = Robolectric.buildActivity(ActInsertUpdateAgendamentoA03.class).setup().get();
        escolher(DialogInterface.BUTTON_NEGATIVE);
        // This time the client picker is built and one of its rows tapped.
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(ActDialogGetClienteOrcamento.class.getName(), picker.getComponent().getClassName());
        Activity clientes = Robolectric.buildActivity(ActDialogGetClienteOrcamento.class, picker).setup().get();
        RecyclerView rv = clientes.findViewById(R.id.list_cliente);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        assertEquals("Bia Souza", ((EditText) form.findViewById(R.id.campo_cliente_agenda)).getText().toString());

        ((EditText) form.findViewById(R.id.campo_data_agendada)).setText(AppUtils.reformatDate(AppUtils.daysFromNow(2), "yyyy-MM-dd", "dd/MM/yyyy"));
        ((EditText) form.findViewById(R.id.campo_hora_agendada)).setText("10:00");
        shadowOf(form).getOptionsMenu().performIdentifierAction(R.id.action_salvar, 0);
        // Saving creates a budget first and only then shows the offer; waiting on that dialog's
        // message skips any dialog shown before it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getMessage().toString().equals(form.getString(R.string.deseja_agora_para_vender_tattoo_ou_deseja_continuar_olhando_seus_agendamentos)));
        // Negative on the offer finishes the form without opening a sale.
        escolher(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(form.isFinishing());

        AgendamentoDadosA03 salvo = AgendamentoMapper.map(dados(agendamentos().loadAppointments(todos()))).get(0);
        assertEquals(bia, (long) salvo.A04_ID);
        // With no design title typed, the created budget takes the design_type string.
        assertEquals(form.getString(R.string.design_type), salvo.A02_TITULODESENHO);
        // A budget created this way ends in STATUS_DONE, unlike a chosen budget, which became
        // STATUS_SCHEDULED in the previous test.
        assertEquals(AppConstants.STATUS_DONE, statusDoOrcamento(salvo.A02_ID));
    }

    @Test
    public void edicaoDoAgendamentoCarregaOSalvoEGravaAMudanca() throws Exception {
        long id = novoAgendamento(novoOrcamento(novoCliente("Bia Souza")), 3);
        // The detail screen gets the appointment as loaded from the backend, as a list tap would
        // hand it over.
        AgendamentoDadosA03 lido = AgendamentoMapper.map(dados(agendamentos().loadAppointments(todos()))).get(0);
        Activity detalhe = Robolectric.buildActivity(ActDetalheAgendamentoA03.class,
                new Intent().putExtra("agendamento", Parcels.wrap(lido))).setup().get();
        shadowOf(detalhe).getOptionsMenu().performIdentifierAction(R.id.action_edit, 0);
        Intent edicao = shadowOf(detalhe).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(ActInsertUpdateAgendamentoA03.class, edicao).setup().get();
        EditText hora = form.findViewById(R.id.campo_hora_agendada);
        // The form loads the saved appointment asynchronously; the hour appearing is the sign that
        // it arrived.
        waitFor(() -> hora.getText().toString().equals("14:30"));
        assertEquals(AppUtils.reformatDate(AppUtils.daysFromNow(3), "yyyy-MM-dd", "dd/MM/yyyy"),
                ((EditText) form.findViewById(R.id.campo_data_agendada)).getText().toString());

        hora.setText("18:15");
        ((EditText) form.findViewById(R.id.campo_observacao)).setText("Trazer referência");
        shadowOf(form).getOptionsMenu().performIdentifierAction(R.id.action_salvar, 0);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // Saving an edit opens the detail screen again.
        assertEquals(ActDetalheAgendamentoA03.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        AgendamentoDadosA03 salvo = AgendamentoMapper.map(dados(agendamentos().loadAppointments(todos()))).get(0);
        assertEquals(id, salvo.A03_ID);
        assertEquals("18:15", AppUtils.formatTime(salvo.A03_HORAAGENDADA));
        assertEquals("Trazer referência", salvo.A03_OBSERVACAO);
        // Still one appointment with the same id: the save updated it instead of adding another.
        assertEquals(1, this.<List<?>>dados(agendamentos().loadAppointments(todos())).size());
    }

    @Test
    public void relatorioDeAgendamentosResumeEDesenhaOsGraficos() throws Exception {
        // One finished and two scheduled appointments in the coming days.
        long orcamento = novoOrcamento(novoCliente("Bia Souza"));
        concluir(novoAgendamento(orcamento, 1));
        novoAgendamento(orcamento, 2);
        novoAgendamento(orcamento, 3);

        Activity relatorio = Robolectric.buildActivity(ActRelatoriosAgendamento03.class).setup().get();
        TextView resumo = relatorio.findViewById(R.id.txtReportSummary);
        // Formatted in the default locale, so the decimal separator matches what the screen
        // writes.
        String media = new DecimalFormat("#0.0").format(3.0);
        // The report loads asynchronously, so the summary text is waited for; quantity 2 selects
        // the plural form.
        waitFor(() -> resumo.getText().toString().equals(relatorio.getResources()
                .getQuantityString(R.plurals.totalAgendamentosNoPeriodo, 2, "30", "3", "1", media)));
        assertTrue(resumo.isShown() && relatorio.findViewById(R.id.tvReportPeriod).isShown());
        BarChart barras = relatorio.findViewById(R.id.gaficoRelatorios);
        waitFor(() -> barras.getData() != null);
        // A single bar holding all three appointments.
        assertEquals(1, barras.getData().getEntryCount());
        assertEquals(3f, barras.getData().getDataSets().get(0).getValues().get(0).getY(), 0f);
        PieChart pizza = relatorio.findViewById(R.id.chart);
        waitFor(() -> pizza.getData() != null);
        List<PieEntry> fatias = pizza.getData().getDataSet().getValues();
        assertEquals(1f, fatias.get(0).getValue(), 0f);
        // Slices of 1 and 2 match the one finished and the two scheduled appointments.
        assertEquals(2f, fatias.get(1).getValue(), 0f);

        // Choosing all periods switches to the all-time summary, whose arguments no longer include
        // a period length.
        relatorio.findViewById(R.id.raAllPeriods).performClick();
        waitFor(() -> resumo.getText().toString().equals(relatorio.getResources()
                .getQuantityString(R.plurals.totalAgendamentosNoPeriodoAllTime, 2, "3", media)));
    }

    @Test
    public void listaDeVendasBuscaMarcaComoPagaEExclui() throws Exception {
        long bia = novoOrcamento(novoCliente("Bia Souza"));
        // Two sales for one client and one for another; the first client's ids are checked at the
        // end.
        long primeira = novaVenda(novoAgendamento(bia, 1), "100.00");
        long segunda = novaVenda(novoAgendamento(bia, 2), "200.00");
        novaVenda(novoAgendamento(novoOrcamento(novoCliente("Caio Lima")), 3), "300.00");

        Activity lista = Robolectric.buildActivity(ActListaVendaA05.class).setup().get();
        RecyclerView rv = lista.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);

        MenuItem busca = shadowOf(lista).getOptionsMenu().findItem(R.id.action_pesquisar_vendas);
        busca.expandActionView();
        ((SearchView) busca.getActionView()).setQuery("bia", true);
        // The search keeps the first client's two sales; the child count is awaited so both rows
        // exist before they are tapped.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2);

        rv.getChildAt(0).performLongClick();
        rv.getChildAt(1).performClick();
        clickAction(lista, R.id.action_marcar_como_pagas);
        // Both are paid in the backend before the screen is checked.
        waitFor(() -> vendas().stream().filter(v -> v.A05_PAGO).count() == 2);
        String paga = lista.getString(R.string.sale_status_completed);
        // Row 0 then shows the completed status text.
        waitFor(() -> rv.getChildCount() > 0 && paga.equals(((TextView) rv.getChildAt(0).findViewById(R.id.saleStatusView)).getText().toString()));

        // Both of Bia's sales deleted at once: one reload after both answers, and it finds none left.
        int[] recargas = {0};
        // Counts removal notifications, to show the two deletions cause one reload rather than one
        // per answer.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int inicio, int quantos) {
                recargas[0]++;
            }
        });
        // Toast count before deleting; one toast per deletion answer is expected on top of it.
        int avisos = ShadowToast.shownToastCount();
        rv.getChildAt(0).performLongClick();
        rv.getChildAt(1).performClick();
        clickAction(lista, R.id.excluir_venda);
        confirmar(lista);
        waitFor(() -> ShadowToast.shownToastCount() == avisos + 2);
        assertEquals(1, recargas[0]);
        TextView vazia = lista.findViewById(R.id.tvMessage);
        waitFor(() -> vazia.isShown() && vazia.getText().toString().equals(lista.getString(R.string.msg_lista_vendas_vazia)));
        assertEquals(0, rv.getAdapter().getItemCount());
        // Only the other client's sale is left in the backend.
        assertEquals(1, vendas().size());
        assertTrue(vendas().stream().noneMatch(v -> v.A05_ID == segunda || v.A05_ID == primeira));
    }

    @Test
    public void buscaAvancadaDeVendasFiltraAsPagasNaOrdemAlfabetica() throws Exception {
        // Three clients with one sale each; two of the sales are paid below.
        long caio = novaVenda(novoAgendamento(novoOrcamento(novoCliente("Caio Lima")), 1), "300.00");
        long bia = novaVenda(novoAgendamento(novoOrcamento(novoCliente("Bia Souza")), 2), "200.00");
        novaVenda(novoAgendamento(novoOrcamento(novoCliente("Duda Reis")), 3), "100.00");
        VendaListViewModel pagamento = VendaViewModelFactory.provideListFactory(context,
                new VendaLoadRequest(0, 0L, "", "", "", null, "")).create(VendaListViewModel.class);
        // markPaid is called on a view model directly, not through the screen.
        pagamento.markPaid(caio);
        pagamento.markPaid(bia);

        ActivityController<ActListaVendaA05> controle = Robolectric.buildActivity(ActListaVendaA05.class).setup();
        Activity lista = controle.get();
        RecyclerView todas = lista.findViewById(R.id.recycler_view);
        waitFor(() -> todas.getAdapter() != null && todas.getAdapter().getItemCount() == 3);
        shadowOf(lista).getOptionsMenu().performIdentifierAction(R.id.action_busca_avancada_vendas, 0);
        ShadowLooper.idleMainLooper();
        Dialog busca = ((DialogFragment) ((FragmentActivity) lista).getSupportFragmentManager()
                .findFragmentByTag("dialog")).getDialog();
        ((EditText) busca.findViewById(R.id.et_inicio)).setText(AppUtils.getCurrentDate());
        ((EditText) busca.findViewById(R.id.et_fim)).setText(AppUtils.getCurrentDate());
        // A one-day window on today plus the paid option and alphabetical order leaves the two
        // paid sales, sorted by name.
        busca.findViewById(R.id.rb_sim).performClick();
        busca.findViewById(R.id.rb_alfabetica).performClick();
        busca.findViewById(R.id.btn_buscar_).performClick();

        Intent resultado = shadowOf(lista).getNextStartedActivity();
        assertEquals(ActListaBuscaAvancadaVenda05.class.getName(), resultado.getComponent().getClassName());
        // Paused as in the appointment search test, so tapAfterResume can bring the list back.
        controle.pause();
        Activity avancada = Robolectric.buildActivity(ActListaBuscaAvancadaVenda05.class, resultado).setup().get();
        RecyclerView rv = avancada.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2);
        assertEquals("Bia Souza", ((TextView) rv.getChildAt(0).findViewById(R.id.saleNameView)).getText().toString());
        assertEquals("Caio Lima", ((TextView) rv.getChildAt(1).findViewById(R.id.saleNameView)).getText().toString());

        // Back on the whole list, a tap opens that list's own row, past the search's two.
        VendaTattooDadosA05 aberta = FreshApp.tapAfterResume(controle, todas, 2, "venda");
        // Row 2 exists only in the full list of three.
        assertEquals(((VendaTattooDadosA05) ((VendaAdapter) todas.getAdapter()).getItems().get(2)).A05_ID, aberta.A05_ID);
    }

    @Test
    public void detalheDaVendaCompartilhaAbreOsAgendamentosDoClienteEExclui() throws Exception {
        long bia = novoOrcamento(novoCliente("Bia Souza"));
        // The sale's client has a second appointment without a sale, and another client has one,
        // so the appointment card must pick exactly two.
        long venda = novaVenda(novoAgendamento(bia, 1), "250.00");
        novoAgendamento(bia, 2);
        novoAgendamento(novoOrcamento(novoCliente("Caio Lima")), 3);

        Activity lista = Robolectric.buildActivity(ActListaVendaA05.class).setup().get();
        RecyclerView rv = lista.findViewById(R.id.recycler_view);
        // Only one sale exists, so the list shows a single row.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        Intent aberto = shadowOf(lista).getNextStartedActivity();
        assertEquals(ActDetalheVendaTattooA05.class.getName(), aberto.getComponent().getClassName());
        Activity detalhe = Robolectric.buildActivity(ActDetalheVendaTattooA05.class, aberto).setup().get();
        assertEquals("Bia Souza", ((TextView) detalhe.findViewById(R.id.txtClientName)).getText().toString());

        shadowOf(detalhe).getOptionsMenu().performIdentifierAction(R.id.txtShare, 0);
        waitFor(() -> shadowOf(detalhe).peekNextStartedActivity() != null);
        // The share intent is wrapped like the others; it is a send to the client's derived
        // address with the name in its text.
        Intent envio = shadowOf(detalhe).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("bia.souza@example.com", envio.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains("Bia Souza"));

        // The appointment card lists the appointments of the sale's client.
        detalhe.findViewById(R.id.detailsAppointmentCard).performClick();
        Intent cartao = shadowOf(detalhe).getNextStartedActivity();
        assertEquals(ActListaBuscaAvancadaAgendamento03.class.getName(), cartao.getComponent().getClassName());
        Activity agendamentos = Robolectric.buildActivity(ActListaBuscaAvancadaAgendamento03.class, cartao).setup().get();
        RecyclerView doCliente = agendamentos.findViewById(R.id.recycler_view);
        // Two rows: both appointments of the sale's client and none of the other client's.
        waitFor(() -> doCliente.getAdapter() != null && doCliente.getAdapter().getItemCount() == 2);

        shadowOf(detalhe).getOptionsMenu().performIdentifierAction(R.id.menuDelete, 0);
        confirmar(detalhe);
        waitFor(detalhe::isFinishing);
        // Deleting removes the sale from the backend.
        assertTrue(vendas().stream().noneMatch(v -> v.A05_ID == venda));
    }

    @Test
    public void novaVendaDeUmAgendamentoEscolhidoComFotoEPagamento() throws Exception {
        // Scheduled for today, offset 0.
        long agendamento = novoAgendamento(novoOrcamento(novoCliente("Bia Souza")), 0);
        // Camera permission is granted before the photo button is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity lista = Robolectric.buildActivity(ActListaVendaA05.class).setup().get();
        lista.findViewById(R.id.fab_insert).performClick();
        Activity form = Robolectric.buildActivity(ActInsertUpdateVendaTattooA05.class,
                shadowOf(lista).getNextStartedActivity()).setup().get();

        // Selling an appointment: the picker lists the appointments and the tapped one fills the form.
        escolher(DialogInterface.BUTTON_POSITIVE);
        // Positive on the form's choice dialog is the appointment route and starts the appointment
        // picker.
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(ActDialogGetAgendamentoVenda.class.getName(), picker.getComponent().getClassName());
        Activity agendamentos = Robolectric.buildActivity(ActDialogGetAgendamentoVenda.class, picker).setup().get();
        RecyclerView rv = agendamentos.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        assertTrue(agendamentos.isFinishing());
        assertEquals(String.valueOf(agendamento), ((EditText) form.findViewById(R.id.et_id_desenho)).getText().toString());
        assertEquals("Bia Souza", ((TextView) form.findViewById(R.id.tv_desenho)).getText().toString());

        ((EditText) form.findViewById(R.id.et_valor)).setText("45000");
        // The value field takes its digits as cents: the 45000 typed above is stored as 450.00.
        // Cash and card are both ticked, then paid and the date option.
        form.findViewById(R.id.cb_cash).performClick();
        form.findViewById(R.id.cb_card).performClick();
        form.findViewById(R.id.rb_paid).performClick();
        form.findViewById(R.id.rb_date).performClick();
        form.findViewById(R.id.ib_photo).performClick();
        ShadowLooper.idleMainLooper();
        // Item 1 of the photo dialog starts a gallery pick for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        Intent galeria = shadowOf(form).getNextStartedActivityForResult().intent;
        // The picked image is the 800 by 600 PNG from imagem; its result makes the form start the
        // crop screen for a result.
        shadowOf(form).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(imagem(800, 600)));
        ShadowLooper.idleMainLooper();
        Intent corte = shadowOf(form).getNextStartedActivityForResult().intent;
        // Creating the crop activity lets it set a result code and intent, which are fed back to
        // the form.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, corte).create().get();
        shadowOf(form).receiveResult(corte, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ShadowLooper.idleMainLooper();

        shadowOf(form).getOptionsMenu().performIdentifierAction(R.id.action_save, 0);
        waitFor(form::isFinishing);
        VendaTattooDadosA05 salva = vendas().get(0);
        assertEquals(agendamento, salva.A03_ID);
        assertEquals("450.00", salva.A05_VALOR);
        // Both ticked options are stored, cash before card.
        assertEquals(List.of("Dinheiro", "Cartão"), salva.A12_FORMA_PAGAMENTO);
        assertTrue(salva.A05_PAGO);
        Bitmap foto = BitmapFactory.decodeStream(new URL(salva.A05_URL_PHOTO).openStream());
        // 525 wide rather than the picked 800, so the stored photo is the processed image and not
        // the picked file.
        assertEquals(525, foto.getWidth());
        // Selling moves the appointment to STATUS_DONE; it is waited for because it may be stored
        // after the form finishes.
        waitFor(() -> AgendamentoMapper.map(dados(agendamentos().loadAppointments(todos()))).get(0).A10_ID == AppConstants.STATUS_DONE);
    }

    @Test
    public void edicaoDaVendaCarregaASalvaEGravaAMudanca() throws Exception {
        long agendamento = novoAgendamento(novoOrcamento(novoCliente("Bia Souza")), 1);
        long id = novaVenda(agendamento, "250.00");
        // The detail screen gets the sale as the backend returned it.
        Activity detalhe = Robolectric.buildActivity(ActDetalheVendaTattooA05.class,
                new Intent().putExtra("venda", Parcels.wrap(vendas().get(0)))).setup().get();
        shadowOf(detalhe).getOptionsMenu().performIdentifierAction(R.id.menuEdit, 0);
        Activity form = Robolectric.buildActivity(ActInsertUpdateVendaTattooA05.class,
                shadowOf(detalhe).getNextStartedActivity()).setup().get();
        EditText valor = form.findViewById(R.id.et_valor);
        // The form loads the sale asynchronously and shows its value as currency; that text is the
        // sign the load is done.
        waitFor(() -> valor.getText().toString().equals(AppUtils.formatCurrency(new BigDecimal("250.00"))));
        // Cash is ticked from the single payment novaVenda stored.
        assertTrue(((CheckBox) form.findViewById(R.id.cb_cash)).isChecked());
        assertEquals(String.valueOf(agendamento), ((EditText) form.findViewById(R.id.et_id_desenho)).getText().toString());

        // 32000 typed as cents is stored as 320.00.
        valor.setText("32000");
        form.findViewById(R.id.cb_card).performClick();
        ((EditText) form.findViewById(R.id.et_observacao)).setText("Retoque incluso");
        shadowOf(form).getOptionsMenu().performIdentifierAction(R.id.action_save, 0);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(ActDetalheVendaTattooA05.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        List<VendaTattooDadosA05> salvas = vendas();
        assertEquals(1, salvas.size());
        // One sale with the same id: the edit updated it.
        assertEquals(id, salvas.get(0).A05_ID);
        assertEquals("320.00", salvas.get(0).A05_VALOR);
        assertEquals(List.of("Dinheiro", "Cartão"), salvas.get(0).A12_FORMA_PAGAMENTO);
        assertEquals("Retoque incluso", salvas.get(0).A05_OBSERVACAO);

        // Rotating keeps the sale and the typed text without asking for a new sale's link; Up then
        // saves what the form shows.
        ActivityController<ActInsertUpdateVendaTattooA05> volta = Robolectric.buildActivity(ActInsertUpdateVendaTattooA05.class,
                new Intent().putExtra("venda", Parcels.wrap(salvas.get(0)))).setup();
        // Waits for the sale to load into the form before typing over its observation.
        waitFor(() -> ((EditText) volta.get().findViewById(R.id.et_observacao)).getText().toString().equals("Retoque incluso"));
        ((EditText) volta.get().findViewById(R.id.et_observacao)).setText("Sem retoque");
        // The latest dialog before recreation; if recreation opened the choice dialog of a new
        // sale, the latest one would differ afterwards.
        Dialog antes = ShadowDialog.getLatestDialog();
        volta.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(antes, ShadowDialog.getLatestDialog());
        // Up on the recreated activity saves the form as it is shown.
        shadowOf(volta.get()).clickMenuItem(android.R.id.home);
        waitFor(volta.get()::isFinishing);
        // The value from the earlier edit and the observation typed before rotating are both
        // stored, so the typed text survived recreation.
        assertEquals("320.00", vendas().get(0).A05_VALOR);
        assertEquals("Sem retoque", vendas().get(0).A05_OBSERVACAO);
    }

    @Test
    @Config(qualifiers = "pt-rBR-w411dp-h891dp")
    public void relatorioDeVendasMostraQuantidadeReceitaEGraficos() throws Exception {
        // The pt-BR qualifier sets the locale the mean and the currency amounts are formatted in.
        long orcamento = novoOrcamento(novoCliente("Bia Souza"));
        long paga = novaVenda(novoAgendamento(orcamento, 1), "100.00");
        novaVenda(novoAgendamento(orcamento, 2), "300.00");
        // Only the 100.00 sale is paid; the 300.00 one stays unpaid.
        VendaViewModelFactory.provideListFactory(context, new VendaLoadRequest(0, 0L, "", "", "", null, ""))
                .create(VendaListViewModel.class).markPaid(paga);

        Activity relatorio = Robolectric.buildActivity(ActRelatoriosVendas05.class).setup().get();
        TextView quantidade = relatorio.findViewById(R.id.txtPeriodRevenueCount);
        TextView receita = relatorio.findViewById(R.id.txtPeriodRevenueTotal);
        String media = new DecimalFormat("#0.0").format(2.0);
        waitFor(() -> quantidade.getText().toString().equals(relatorio.getResources()
                .getQuantityString(R.plurals.lblQuantidadeVendasPeriodoDias, 2, "30", "2", "1", media)));
        // The currency arguments follow from the two sales: 400 is 100 plus 300, and 200 is half
        // of that.
        assertEquals(String.format(relatorio.getString(R.string.lblTotalVendaReceitaPeriodo), "30",
                AppUtils.formatCurrency(new BigDecimal("200")), AppUtils.formatCurrency(new BigDecimal("300")),
                AppUtils.formatCurrency(new BigDecimal("100")), AppUtils.formatCurrency(new BigDecimal("400"))),
                receita.getText().toString());
        BarChart barras = relatorio.findViewById(R.id.gaficoRelatorios);
        waitFor(() -> barras.getData() != null);
        // The bar holds both sales.
        assertEquals(2f, barras.getData().getDataSets().get(0).getValues().get(0).getY(), 0f);
        PieChart pizza = relatorio.findViewById(R.id.chart);
        waitFor(() -> pizza.getData() != null);
        assertEquals(1f, pizza.getData().getDataSet().getValues().get(0).getValue(), 0f);
        // One slice for the paid sale and one for the unpaid, each of 1.
        assertEquals(1f, pizza.getData().getDataSet().getValues().get(1).getValue(), 0f);
    }

    @Test
    public void inicioMostraProximosAgendamentosVendasEOGraficoAbreOsRelatorios() throws Exception {
        // One appointment a day out with one sale, so every count on the home screen is one.
        long agendamento = novoAgendamento(novoOrcamento(novoCliente("Bia Souza")), 1);
        novaVenda(agendamento, "100.00");

        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
        RecyclerView proximos = home.findViewById(R.id.recyclerAgendamento);
        // The upcoming-appointments list shows the seeded appointment.
        waitFor(() -> proximos.getAdapter() != null && proximos.getChildCount() == 1);
        assertEquals("Bia Souza", ((TextView) proximos.getChildAt(0).findViewById(R.id.nameView)).getText().toString());
        TextView vendas = home.findViewById(R.id.textVendasSummary);
        waitFor(() -> vendas.getText().toString().equals(home.getResources().getQuantityString(
                R.plurals.report_vendas_summary_title, 1, "1", AppUtils.formatCurrency(new BigDecimal("100.00")))));
        // The tap can start more than one activity; the loop skips ahead to the sales report among
        // them.
        home.findViewById(R.id.cardTotal03).performClick();
        Intent relatorioDeVendas = shadowOf(home).getNextStartedActivity();
        while (relatorioDeVendas != null && !ActRelatoriosVendas05.class.getName().equals(relatorioDeVendas.getComponent().getClassName())) {
            relatorioDeVendas = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(relatorioDeVendas);

        // Sales, appointments, budgets and clients, one of each; the appointments bar opens their report.
        HorizontalBarChart grafico = home.findViewById(R.id.graphicVendas);
        waitFor(() -> grafico.getData() != null && grafico.getData().getEntryCount() == 4);
        for (BarEntry barra : grafico.getData().getDataSets().get(0).getValues()) assertEquals(1f, barra.getY(), 0f);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The started intents are drained first, so the next one read is the tap's. Drawing onto a
        // bitmap makes the chart lay out its bars, so a touch can be mapped to one.
        grafico.draw(new Canvas(Bitmap.createBitmap(grafico.getWidth(), grafico.getHeight(), Bitmap.Config.ARGB_8888)));
        float dp = home.getResources().getDisplayMetrics().density;
        // Both are converted from dp with the screen density.
        float topo = 5 * dp, base = grafico.getHeight() - 21 * dp;
        // The bars stand at x = 0..3 from the bottom up; x = 1 is the appointments bar.
        float y = base - (base - topo) * (1 + 0.45f) / 3.9f;
        // A lone ACTION_UP at 80% of the width and the computed height is enough for the chart to
        // take it as a tap on that bar.
        grafico.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, grafico.getWidth() * 0.8f, y, 0));
        assertEquals(ActRelatoriosAgendamento03.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void novaVendaDeUmClienteCriaOrcamentoEAgendamentoParaEla() throws Exception {
        // The client route: only the client exists, no budget or appointment.
        long bia = novoCliente("Bia Souza");
        Activity form = Robolectric.buildActivity(ActInsertUpdateVendaTattooA05.class).setup().get();
        escolher(DialogInterface.BUTTON_NEGATIVE);
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(ActDialogGetClienteOrcamento.class.getName(), picker.getComponent().getClassName());
        Activity clientes = Robolectric.buildActivity(ActDialogGetClienteOrcamento.class, picker).setup().get();
        RecyclerView rv = clientes.findViewById(R.id.list_cliente);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        // The picker fills the form's client field with the chosen name.
        assertEquals("Bia Souza", ((EditText) form.findViewById(R.id.et_cliente)).getText().toString());

        ((EditText) form.findViewById(R.id.et_titulo)).setText("Fênix");
        ((EditText) form.findViewById(R.id.et_valor)).setText("80000");
        // 80000 as cents is 800.00, and cb_ticket is the only payment ticked.
        form.findViewById(R.id.cb_ticket).performClick();
        // An earlier record of this user that holds no sale total yet.
        FirebaseDatabase.getInstance().getReference().child("users/uid-ana").setValue(java.util.Map.of("telefone", "11 5555-0000"));
        // With a subscription purchase and a Firebase user, the sale is added to the purchase record.
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser() {
            public String getUid() { return "uid-ana"; }
            public String getEmail() { return "ana@example.com"; }
            public String getDisplayName() { return "Ana"; }
        });
        // The purchases LiveData is reached through the fragment in container_body, so the view
        // model comes from that fragment's store and is the instance the form reads.
        new ViewModelProvider(((FragmentActivity) form).getSupportFragmentManager().findFragmentById(R.id.container_body))
                .get(AppViewModel.class).purchases.setValue(List.of(new Purchase("{\"productId\":\"tattoo_manager_mensal\"}", "")));
        shadowOf(form).getOptionsMenu().performIdentifierAction(R.id.action_save, 0);
        waitFor(form::isFinishing);
        // Signed out before reading, so later tests start without a Firebase user.
        FirebaseAuth.getInstance().signOut();
        UsuarioDados01[] registro = new UsuarioDados01[1];
        // Reads the record once; waitFor polls until the listener has filled the array.
        FirebaseDatabase.getInstance().getReference().child("users/uid-ana").addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dados) { registro[0] = dados.getValue(UsuarioDados01.class); }
            public void onCancelled(DatabaseError erro) { }
        });
        waitFor(() -> registro[0] != null);
        // The record now holds the sale total next to the field written before.
        assertEquals("800", registro[0].getVendido());

        VendaTattooDadosA05 salva = vendas().get(0);
        assertEquals("800.00", salva.A05_VALOR);
        assertEquals(List.of("Boleto"), salva.A12_FORMA_PAGAMENTO);
        // The sale created a budget and an appointment for the client: the appointment id is the
        // one the sale refers to, the title is the one typed, and the status is STATUS_DONE.
        AgendamentoDadosA03 criado = AgendamentoMapper.map(dados(agendamentos().loadAppointments(todos()))).get(0);
        assertEquals(salva.A03_ID, criado.A03_ID);
        assertEquals(bia, (long) criado.A04_ID);
        assertEquals("Fênix", criado.A02_TITULODESENHO);
        assertEquals(AppConstants.STATUS_DONE, (long) criado.A10_ID);
    }

    @Test
    public void formulariosEBuscaRecusamDadosIncompletos() throws Exception {
        // One stored appointment, the source for both forms below.
        novoAgendamento(novoOrcamento(novoCliente("Bia Souza")), 1);
        AgendamentoDadosA03 lido = AgendamentoMapper.map(dados(agendamentos().loadAppointments(todos()))).get(0);

        // An appointment needs its date and a valid hour.
        Activity agenda = Robolectric.buildActivity(ActInsertUpdateAgendamentoA03.class,
                new Intent().putExtra("orcamento", Parcels.wrap(orcamentoDe(lido)))).setup().get();
        // Saving at once, with no date typed, gives the missing-date toast.
        shadowOf(agenda).getOptionsMenu().performIdentifierAction(R.id.action_salvar, 0);
        assertEquals(agenda.getString(R.string.data_agendada_sem_data), ShadowToast.getTextOfLatestToast());
        ((EditText) agenda.findViewById(R.id.campo_data_agendada)).setText(AppUtils.getCurrentDate());
        ((EditText) agenda.findViewById(R.id.campo_hora_agendada)).setText("25:00");
        // The date is set now, but the hour 25:00 is refused as invalid.
        shadowOf(agenda).getOptionsMenu().performIdentifierAction(R.id.action_salvar, 0);
        assertEquals(agenda.getString(R.string.data_invalida), ShadowToast.getTextOfLatestToast());

        // A sale needs a payment option.
        Activity venda = Robolectric.buildActivity(ActInsertUpdateVendaTattooA05.class,
                new Intent().putExtra("agendamento", Parcels.wrap(lido))).setup().get();
        ((EditText) venda.findViewById(R.id.et_valor)).setText("10000");
        // A value is typed but no payment box is ticked.
        shadowOf(venda).getOptionsMenu().performIdentifierAction(R.id.action_save, 0);
        assertEquals(venda.getString(R.string.err_enter_payment_option), ShadowToast.getTextOfLatestToast());

        // A search whose start comes after its end is refused and its dates emptied.
        Activity lista = Robolectric.buildActivity(ActListaAgendamentoA03.class).setup().get();
        shadowOf(lista).getOptionsMenu().performIdentifierAction(R.id.item_busca_avancada, 0);
        ShadowLooper.idleMainLooper();
        Dialog busca = ((DialogFragment) ((FragmentActivity) lista).getSupportFragmentManager()
                .findFragmentByTag("dialog")).getDialog();
        ((EditText) busca.findViewById(R.id.et_inicio)).setText("20/03/2030");
        ((EditText) busca.findViewById(R.id.et_fim)).setText("05/03/2030");
        // Start after end: refused with a toast, the start field emptied and no result screen
        // started.
        busca.findViewById(R.id.btn_buscar_).performClick();
        assertEquals(lista.getString(R.string.txt_lancamento_erro_data_final_maior_inicial), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) busca.findViewById(R.id.et_inicio)).getText().toString());
        assertEquals(null, shadowOf(lista).getNextStartedActivity());

        // Only the seeded appointment and no sale: none of the refused saves stored anything.
        assertEquals(1, this.<List<?>>dados(agendamentos().loadAppointments(todos())).size());
        assertTrue(vendas().isEmpty());
    }

    // ---------------------------------------------------------------- data the screens start from

    private long novoCliente(String nome) {
        // A client whose address is derived from the name: lower case, space turned into a dot, at
        // example.com.
        ClienteDadosA04 cliente = new ClienteDadosA04();
        cliente.A04_NOME = nome;
        cliente.A04_SEXO = "F";
        cliente.A04_EMAIL = nome.toLowerCase().replace(' ', '.') + "@example.com";
        cliente.A04_DATACADASTRO = AppUtils.getNowDateTime();
        // Returns the new id rather than LiveData, so the id is known and the client stored before
        // the next seeding call.
        return ClientFactoryProvider.create(context, 0).create(ClienteEditViewModel.class).insertClienteGetId(cliente, "");
    }

    private long novoOrcamento(long clienteId) {
        OrcamentoDadosA02 orcamento = new OrcamentoDadosA02();
        // New budgets start available; scheduling or selling later changes this status.
        orcamento.A10_ID = AppConstants.STATUS_AVAILABLE;
        // The title shows up in the reminder e-mail text checked in the detail test.
        orcamento.A02_TITULODESENHO = "Rosa";
        orcamento.A02_VALORORCADO = "150.00";
        orcamento.A02_DATACADASTRO = orcamento.A02_DATASOLICITACAO = AppUtils.getNowDateTime();
        return ((OrcamentoEditViewModel) OrcamentoViewModelFactory.create(context, 0).create(OrcamentoEditViewModel.class))
                .insertOrcamento(orcamento, clienteId, "");
    }

    /** A pending appointment at 14:30, {@code dias} days from now. */
    private long novoAgendamento(long orcamentoId, int dias) {
        AgendamentoDadosA03 a03 = new AgendamentoDadosA03();
        // Example: dias 3 gives the date three days from now at 00:00; the hour is kept in its own
        // field.
        a03.A03_DATAAGENDADA = AppUtils.daysFromNow(dias) + " 00:00";
        // Only the hour part is read back, through AppUtils.formatTime.
        a03.A03_HORAAGENDADA = AppUtils.reformatDate("14:30", "HH:mm", "yyyy-MM-dd HH:mm");
        a03.A03_DATACADASTRO = AppUtils.getNowDateTime();
        a03.A10_ID = AppConstants.STATUS_SCHEDULED;
        return ((AppointmentDetailViewModel) AgendamentoViewModelFactory.create(context, 0)
                .create(AppointmentDetailViewModel.class)).insertAppointment(a03, orcamentoId);
    }

    private void concluir(long agendamentoId) {
        // Moves the appointment to STATUS_FINISHED through the list view model.
        agendamentos().updateStatus(new UpdateStatusAgendamentoRequest(agendamentoId, AppConstants.STATUS_FINISHED));
    }

    private AppointmentListViewModel agendamentos() {
        // A new view model on each call, set up to load every appointment.
        return (AppointmentListViewModel) AgendamentoViewModelFactory.provideListFactory(context, todos())
                .create(AppointmentListViewModel.class);
    }

    private static LoadAgendamentoRequest todos() {
        // Zero ids and empty strings; every read of all appointments in this class uses this
        // request.
        return new LoadAgendamentoRequest(0, 0L, "", "", "", 0L, "");
    }

    /** The data of the Resource.Success that a load ends with. */
    @SuppressWarnings("unchecked")
    private static <T> T dados(LiveData<?> data) {
        // The empty observer keeps the LiveData active until its answer arrives; it is never
        // removed.
        data.observeForever(v -> { });
        // Waits for Success or Error, so a failed load ends in the assertion below rather than a
        // timeout.
        waitFor(() -> data.getValue() instanceof Resource.Success || data.getValue() instanceof Resource.Error);
        assertTrue(data.getValue() instanceof Resource.Success);
        return ((Resource<T>) data.getValue()).getData();
    }

    private static String status(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.statusView)).getText().toString();
    }

    /** Taps a button of the choice dialog on the screen. */
    private static void escolher(int botao) {
        // Clicks on the newest alert dialog, so it must be called while the wanted dialog is the
        // newest; idling then runs what the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(botao).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers OK to the ConfirmDialog on the screen. */
    private static void confirmar(Activity activity) {
        // Idling first lets the dialog fragment's transaction commit, so the tag lookup finds it.
        ShadowLooper.idleMainLooper();
        DialogFragment confirma = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("ConfirmDialog");
        ((AlertDialog) confirma.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps an item of the action mode's bar, as shown on the screen. */
    private static void clickAction(Activity activity, int id) {
        // One-element array so the lambda can hand out the view it found.
        View[] item = new View[1];
        // Polls until an action-bar item with that id is in the window and shown, since the action
        // mode may appear only after a later pass of the looper.
        waitFor(() -> (item[0] = find(activity.getWindow().getDecorView(), v -> v instanceof ActionMenuItemView
                && v.isShown() && ((ActionMenuItemView) v).getItemData().getItemId() == id)) != null);
        item[0].performClick();
    }

    private long novaVenda(long agendamentoId, String valor) {
        VendaTattooDadosA05 venda = new VendaTattooDadosA05();
        venda.A05_VALOR = valor;
        // The remaining amounts are zero, so the given value is the only amount.
        venda.A05_RESTANTEPAGAR = venda.A05_DESCONTO = venda.A05_TAXAS = "0.00";
        venda.A05_NUMEROPARCELAS = "1";
        venda.A05_NUMEROSESSAO = "1°";
        venda.A05_DATAVENDA = venda.A05_DATACADASTRO = AppUtils.getNowDateTime();
        // Cash is the only payment; the new id comes back directly.
        return VendaViewModelFactory.create(context, 0).create(VendaEditViewModel.class)
                .insertVenda(venda, List.of(AppConstants.PAGAMENTO_DINHEIRO), agendamentoId, "");
    }

    private List<VendaTattooDadosA05> vendas() {
        // A fresh list view model that loads every sale; VendaMapper turns the answer into data
        // objects.
        VendaListViewModel lista = VendaViewModelFactory.provideListFactory(context,
                new VendaLoadRequest(0, 0L, "", "", "", null, "")).create(VendaListViewModel.class);
        return VendaMapper.mapAll(dados(lista.loadVendas(new VendaLoadRequest(0, 0L, "", "", "", null, ""))));
    }

    private Uri imagem(int width, int height) throws IOException {
        // The same file name on every call, so a later call overwrites it.
        File file = new File(context.getCacheDir(), "tattoo.png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The budget of an appointment, as the budget screens pass it on. */
    private static OrcamentoDadosA02 orcamentoDe(AgendamentoDadosA03 agendamento) {
        // Only the id, the client name and the budgeted value are copied from the appointment.
        OrcamentoDadosA02 orcamento = new OrcamentoDadosA02();
        orcamento.A02_ID = agendamento.A02_ID;
        orcamento.A04_NOME = agendamento.A04_NOME;
        orcamento.A02_VALORORCADO = agendamento.A02_VALORORCADO;
        return orcamento;
    }

    private long statusDoOrcamento(long orcamentoId) {
        AppointmentDetailViewModel detalhe = (AppointmentDetailViewModel) AgendamentoViewModelFactory.create(context, 0)
                .create(AppointmentDetailViewModel.class);
        // Loads the budget and returns its status once the value has arrived.
        LiveData<LoadOrcamentoResponse> orcamento = detalhe.loadBudget(orcamentoId);
        orcamento.observeForever(v -> { });
        waitFor(() -> orcamento.getValue() != null);
        return orcamento.getValue().statusInfo().a10_id();
    }


    /**
     * Depth-first, the root before its children; returns the first match, or null when none
     * matches.
     */
    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

}
