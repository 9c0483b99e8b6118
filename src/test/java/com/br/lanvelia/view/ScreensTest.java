/*
 * Drives the app past its welcome screen under Robolectric, against the backend that
 * FreshApp.start brings up before each test. The first test creates an account through
 * DataViewModel, signs in with the ActLogarConta form and follows the started intent to
 * ActSejaPro. The second signs in with FreshApp.signIn and consumes the intro intent that ActHome
 * fires on its first start. It then opens the drawer and invokes each menu entry in turn, checking
 * which activity each one starts. Results that come later, such as the login answer and the sales
 * summary, are polled with waitFor rather than read at once.
 */
package com.br.lanvelia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.br.lanvelia.R;
import com.br.lanvelia.model.user.request.SignUpRequest;
import com.br.lanvelia.view.activity.agendamento.ActListaAgendamentoA03;
import com.br.lanvelia.view.activity.cliente.ActListaClientesA04;
import com.br.lanvelia.view.activity.home.ActHome;
import com.br.lanvelia.view.activity.login.ActLogarConta;
import com.br.lanvelia.view.activity.login.IntroActivity;
import com.br.lanvelia.view.activity.orcamento.ActListaOrcamentosA02;
import com.br.lanvelia.view.activity.sidemenu.ActAjudaTopico;
import com.br.lanvelia.view.activity.sidemenu.ActConfiguraApp;
import com.br.lanvelia.view.activity.sidemenu.ActConfiguraConta;
import com.br.lanvelia.view.activity.sidemenu.ActPoliticaPrivacidade;
import com.br.lanvelia.view.activity.sidemenu.ActSejaPro;
import com.br.lanvelia.view.activity.venda.ActListaVendaA05;

import org.junit.Before;
import static app.util.FreshApp.signIn;
import static app.util.FreshApp.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import app.factory.DataFactoryProvider;
import app.util.AppPrefs;
import app.util.FreshApp;
import app.util.SecureTokenStore;
import app.viewmodel.DataViewModel;

/**
 * The program past its welcome screen: sign-in against the backend stand-in (unpaid, so it ends on
 * the subscription screen), and, behind the gate, home and the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        FreshApp.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void signingInWithoutSubscriptionEndsOnTheSubscriptionScreen() throws Exception {
        DataViewModel data = DataFactoryProvider.provideFactory().create(DataViewModel.class);
        data.signUp(new SignUpRequest("eva@example.com", "segredo1", "segredo1", "eva@example.com", "Eva", "", null, "BR", "", "", ""));
        Activity login = Robolectric.buildActivity(ActLogarConta.class).setup().get();

        ((EditText) login.findViewById(R.id.etEmail)).setText("eva@example.com");
        ((EditText) login.findViewById(R.id.etSenha)).setText("segredo1");
        login.findViewById(R.id.btnConfirmarConta).performClick();

        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // after the wait still returns it; waitFor keeps polling until the sign-in answer has led
        // to a start.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActSejaPro.class.getName(), next.getComponent().getClassName());
        // Signing in must leave a positive user id in AppPrefs and a non-empty token in
        // SecureTokenStore, not just change the screen.
        assertTrue(AppPrefs.getUserId(context) > 0);
        assertTrue(!SecureTokenStore.getToken(context).isEmpty());
        Activity sejaPro = Robolectric.buildActivity(ActSejaPro.class, next).setup().get();
        sejaPro.findViewById(R.id.btnAssinarMensal).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!sejaPro.isFinishing());
    }

    @Test
    public void homeShowsTheReportsAndTheDrawerOpensEachScreen() throws Exception {
        signIn("gil@example.com");
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
        // The first home start shows the intro slides once.
        Intent intro = shadowOf(home).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // getNextStartedActivity above has already taken the intro intent off the queue, so the
        // drawer loop's peeks see only the starts that the menu entries cause.
        Robolectric.buildActivity(IntroActivity.class, intro).setup();

        TextView vendas = home.findViewById(R.id.textVendasSummary);
        // The summary starts empty and is filled once the reports load; a new account has no
        // sales, so the filled text must be the empty-state string.
        waitFor(() -> vendas.getText().length() > 0);
        assertEquals(home.getString(R.string.report_vendas_empty_state), vendas.getText().toString());

        // items and screens are parallel arrays: the entry at index i must start the activity at
        // the same index, so a new drawer entry needs an addition to both at the same position.
        int[] items = {R.id.menuPrincipal_itemClientes, R.id.menuPrincipal_itemOrcamentos, R.id.menuPrincipal_itemAgenda,
                R.id.menuPrincipal_itemMeusPedidos, R.id.menuPrincipal_itemContaConfiguracoes,
                R.id.menuPrincipal_itemConfiguracoes, R.id.menuPrincipal_itemPrivacidade, R.id.menuPrincipal_itemAjuda};
        Class<?>[] screens = {ActListaClientesA04.class, ActListaOrcamentosA02.class, ActListaAgendamentoA03.class,
                ActListaVendaA05.class, ActConfiguraConta.class, ActConfiguraApp.class, ActPoliticaPrivacidade.class,
                ActAjudaTopico.class};
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(android.view.Gravity.START);
            waitFor(() -> drawFrame(drawer) && drawer.isDrawerOpen(android.view.Gravity.START));
            ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.main_menu))
                    .getMenu().performIdentifierAction(items[i], 0);
            // Frames keep being advanced while waiting for the selected entry's start, and the
            // intent is then consumed, so the next iteration's peek sees only its own start.
            waitFor(() -> drawFrame(drawer) && shadowOf(home).peekNextStartedActivity() != null);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertNotNull(Robolectric.buildActivity((Class<? extends Activity>) screens[i], next).setup().get());
        }
    }


    /**
     * Robolectric draws no frames, so the drawer's slide is advanced here as each frame would.
     */
    private static boolean drawFrame(DrawerLayout drawer) {
        // Always returns true, so it can sit first in a waitFor condition joined with && and run
        // one computeScroll step on each poll without changing the result.
        drawer.computeScroll();
        return true;
    }


}
