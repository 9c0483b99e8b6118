package com.br.lanvelia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.br.lanvelia.R;
import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.ClienteApiDao;
import com.br.lanvelia.model.auth.request.LoginRequest;
import com.br.lanvelia.model.auth.response.LoginResponse;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.cliente.request.LoadClienteRequest;
import com.br.lanvelia.model.cliente.response.LoadClienteResponse;
import com.br.lanvelia.model.user.request.SignUpRequest;
import com.br.lanvelia.view.activity.cliente.ActListaClientesA04;
import com.br.lanvelia.viewmodel.repository.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.factory.ClienteRequestFactory;
import app.factory.DataFactoryProvider;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.FreshApp;
import app.util.SecureTokenStore;
import app.viewmodel.DataViewModel;

/**
 * The client screens against the backend stand-in: list, picker, advanced search, detail, form,
 * contact import and report.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        FreshApp.start();
        context = RuntimeEnvironment.getApplication();
        signIn("cli" + System.nanoTime() + "@example.com");
    }

    @Test
    public void listSearchesFiltersByDatePagesRefreshesAndDeletes() throws Exception {
        for (int i = 1; i <= 11; i++) cadastra(String.format("Cliente %02d", i), AppUtils.getNowDateTime());
        cadastra("Zuleica", AppUtils.daysFromNow(1) + " 09:00");
        ActListaClientesA04 lista = Robolectric.buildActivity(ActListaClientesA04.class).setup().get();
        RecyclerView rows = lista.findViewById(R.id.list_cliente);
        waitFor(() -> count(rows) == 10);

        // Scrolling to the last row loads the next page of 10.
        rows.scrollToPosition(9);
        waitFor(() -> count(rows) == 12);
        assertEquals("Zuleica", nome(rows, 0));
        assertEquals("Cliente 01", nome(rows, 11));

        // The calendar page filters by its selected day (today), the first page clears it.
        ViewPager pager = lista.findViewById(R.id.vpPrincipal_conteudo);
        pager.setCurrentItem(1);
        waitFor(() -> count(rows) == 10 && !nomes(rows).contains("Zuleica"));
        pager.setCurrentItem(0);
        waitFor(() -> "Zuleica".equals(nome(rows, 0)));

        // Typing a name searches as you type.
        MenuItem search = ((Toolbar) lista.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("zule", false);
        waitFor(() -> count(rows) == 1 && "Zuleica".equals(nome(rows, 0)));
        search.collapseActionView();

        // Pulling the list down reloads it from the backend.
        cadastra("Yara", AppUtils.daysFromNow(2) + " 09:00");
        puxaParaAtualizar(lista.findViewById(R.id.swipeRefresh));
        waitFor(() -> count(rows) == 10 && "Yara".equals(nome(rows, 0)));

        // Long press starts the selection, a tap adds to it, Excluir asks and deletes both.
        String primeiro = nome(rows, 0), segundo = nome(rows, 1);
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        actionItem(lista, R.id.cabecalho_remover).performClick();
        ShadowLooper.idleMainLooper();
        confirma();
        waitFor(() -> !nomes(rows).contains(primeiro) && !nomes(rows).contains(segundo));
        List<String> noBackend = nomesNoBackend("");
        assertFalse(noBackend.contains(primeiro));
        assertFalse(noBackend.contains(segundo));
        assertEquals(11, noBackend.size());
    }

    // ------------------------------------------------------------------ helpers

    private long cadastra(String nome, String dataCadastro) throws IOException {
        ClienteDadosA04 cliente = new ClienteDadosA04();
        cliente.A04_NOME = nome;
        cliente.A04_DATACADASTRO = dataCadastro;
        return api().insert(ClienteRequestFactory.createInsertClienteRequest(cliente, "")).execute().body().A04_ID();
    }

    private List<String> nomesNoBackend(String nome) throws IOException {
        List<String> nomes = new ArrayList<>();
        LoadClienteRequest request = new LoadClienteRequest(0, 0L, nome, "", "", "", "");
        request.setPageSize(100);
        for (LoadClienteResponse c : api().getAllClientes(request).execute().body()) nomes.add(c.nome());
        return nomes;
    }

    private ClienteApiDao api() {
        return TattooManagerApiClient.getApi(ClienteApiDao.class, context);
    }

    /** A finger dragging the view down from its top. */
    private static void puxaParaAtualizar(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 20; y <= 600; y += 20) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 620, android.view.MotionEvent.ACTION_UP, x, 600, 0));
    }

    /** Taps OK on the confirmation dialog on screen. */
    private static void confirma() {
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static int count(RecyclerView rows) {
        return rows.getAdapter() == null ? -1 : rows.getAdapter().getItemCount();
    }

    private static String nome(RecyclerView rows, int position) {
        ClienteDadosA04 c = (ClienteDadosA04) ((app.list.ClientAdapter) rows.getAdapter()).getItems().get(position);
        return c == null ? null : c.A04_NOME;
    }

    private static List<String> nomes(RecyclerView rows) {
        List<String> nomes = new ArrayList<>();
        for (int i = 0; i < count(rows); i++) nomes.add(nome(rows, i));
        return nomes;
    }

    /** The shown action button of a menu item (toolbar or action mode bar). */
    private static View actionItem(android.app.Activity activity, int itemId) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), itemId, found);
        if (found.isEmpty()) throw new AssertionError("menu item not shown");
        return found.get(0);
    }

    private static void collect(View view, int itemId, List<View> found) {
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == itemId && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), itemId, found);
        }
    }

    private void signIn(String email) throws Exception {
        DataViewModel data = DataFactoryProvider.provideFactory().create(DataViewModel.class);
        data.signUp(new SignUpRequest(email, "segredo1", "segredo1", email, "", "Nome", null, "BR", "", "", ""));
        LiveData<Resource<LoginResponse>> result = data.login(new LoginRequest(email, "segredo1"));
        waitFor(() -> result.getValue() instanceof Resource.Success);
        LoginResponse login = result.getValue().getData();
        SecureTokenStore.saveToken(context, login.accessToken());
        SecureTokenStore.saveRefreshToken(context, login.refreshToken());
        AppPrefs.setUserId(context, login.A01_ID());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the screen did not get there in time");
    }
}
