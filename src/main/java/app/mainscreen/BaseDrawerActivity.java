/*
 * Base activity for the main screens: it sets up the toolbar, the side navigation drawer and its
 * header, and a three-page ViewPager. It routes drawer menu choices to other activities, external
 * apps or a dialog. Subclasses call setupToolbar before setupDrawer, because setupDrawer needs the
 * support action bar that setupToolbar installs, and handleMenuItem needs the toggle that
 * setupDrawer creates. Most menu choices are stored on the drawer toggle as a pending action and
 * run only once the closing drawer comes to rest. A logout broadcast, registered in onCreate and
 * unregistered in onDestroy, clears the task and returns to the welcome screen; several fields are
 * static and so shared by every instance of every subclass.
 */
package app.mainscreen;

import app.calendar.AgendamentoSelectionUtil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.br.lanvelia.R;
import com.br.lanvelia.model.user.UsuarioDados01;
import com.br.lanvelia.utils.FirebaseMessagingService;
import com.br.lanvelia.view.activity.agendamento.ActListaAgendamentoA03;
import com.br.lanvelia.view.activity.cliente.ActListaClientesA04;
import com.br.lanvelia.view.activity.home.ActHome;
import com.br.lanvelia.view.activity.login.ActBemVindoLogarCriar;
import com.br.lanvelia.view.activity.orcamento.ActListaOrcamentosA02;
import com.br.lanvelia.view.activity.sidemenu.ActAjudaTopico;
import com.br.lanvelia.view.activity.sidemenu.ActConfiguraApp;
import com.br.lanvelia.view.activity.sidemenu.ActConfiguraConta;
import com.br.lanvelia.view.activity.sidemenu.ActPoliticaPrivacidade;
import com.br.lanvelia.view.activity.venda.ActListaVendaA05;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.ImageLoader;
import app.util.PermissionChecker;
import app.util.AppPrefs;
import app.util.DialogUtils;
import app.util.AppConstants;

import app.calendar.CalendarSearchFragment;
import app.calendar.ReportCardFragment;
import app.ui.InfoDialog;
import broadcast.AppBroadcasts;

public abstract class BaseDrawerActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Static, so a listener set through setPageListener stays set until replaced and is called by
     * whichever activity's pager reaches page 0.
     */
    private static BaseDrawerActivity.PageListener pageListener;
    protected DrawerLayout drawerLayout;
    private FirebaseAnalytics analytics;
    public Toolbar toolbar;


    BaseDrawerActivity.DrawerToggle drawerToggle;
    /**
     * Static and reassigned in each onCreate; onDestroy uses it to unregister this instance's
     * logout receiver.
     */
    public static AppBroadcasts broadcastManager;
    protected FirebaseMessagingService messaging;
    private final boolean isSubscribed = false;
    private final boolean isAdmin = false;
    /**
     * Static; written by MainPagerAdapter.getItem, so it holds the page fragment created most
     * recently, not necessarily the one on screen.
     */
    public static Fragment currentFragment;
    /**
     * Static; assigned by setupDrawer and loadUserHeader, so it refers to the navigation view of
     * whichever activity looked it up last.
     */
    public static NavigationView navigationView;
    private final Map values = new HashMap<>();

    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // The receiver stays registered from here until onDestroy, so logout is handled for the
        // activity's whole life, including while it is in the background.
        broadcastManager = AppBroadcasts.getInstance(this.getContextSelf());
        broadcastManager.registerReceiver(logoutReceiver, new IntentFilter("com.br.lanvelia.ACTION_LOGOUT"));
    }

    /**
     * finishAffinity closes this activity and those below it in the task sharing its affinity; the
     * welcome screen is then started as the new entry point.
     */
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ao receber o broadcast de logout, encerra a atividade e volta para a tela de boas-vindas
            getActivity().finishAffinity();
            getActivity().finish();
            startActivity(new Intent(getContextSelf(), ActBemVindoLogarCriar.class));
        }
    };


    static BaseDrawerActivity.PageListener getPageListener() {
        return BaseDrawerActivity.pageListener;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home button is handled here, and only when setupDrawer found a drawer
        // layout; every other item, and the home button without a drawer, falls through to the
        // superclass.
        switch(item.getItemId()){
            case android.R.id.home:
                if(drawerLayout != null) {
                    closeDrawer();
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(String paramString, Context paramContext, AttributeSet paramAttributeSet) {
        // Called for each view the layout inflater creates through this activity, so the analytics
        // instance is fetched, collection enabled and initMessaging run on every such call.
        // logAnalyticsEvent relies on analytics having been set here first.
        analytics=FirebaseAnalytics.getInstance(paramContext);
        initMessaging();
        analytics.setAnalyticsCollectionEnabled(true);
        return super.onCreateView(paramString, paramContext, paramAttributeSet);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in onCreate so a destroyed activity no longer reacts to
        // logout.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(logoutReceiver);
        }
    }

    /**
     * getActivity and getContextSelf both return this; the rest of the class goes through them for
     * its Activity and Context.
     */
    protected Activity getActivity() {
        return this;
    }

    protected Context getContextSelf() {
        return this;
    }

    private void openSubscriptions(){
        // ACTION_VIEW on the store's subscription-management address, handled by whichever app
        // claims that URL.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
        startActivity(browserIntent);
    }


    private void initMessaging(){
        // A new messaging service object is created on every call, replacing the one held in
        // messaging.
        messaging = new FirebaseMessagingService();
        messaging.subscribeToNotifications();
    }


    private void openHome(){
        // Each list opener uses the same custom animation resources and FLAG_ACTIVITY_SINGLE_TOP,
        // so choosing the screen already on top of the task reuses it instead of stacking a copy.
        androidx.core.app.ActivityOptionsCompat options = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(this.getContextSelf(), 2130771999, 2130772000);
        Intent intent;
        intent = new Intent(getActivity(), ActHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ContextCompat.startActivity(this.getContextSelf(), intent, options.toBundle());
    }


    private void openClientList(){
        androidx.core.app.ActivityOptionsCompat options = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(this.getContextSelf(), 2130771999, 2130772000);
        Intent intent;
        intent = new Intent(getActivity(), ActListaClientesA04.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // tipoLista carries the string resource id itself, so it travels as an int extra, not as
        // resolved text.
        intent.putExtra("tipoLista", R.string.LISTA_CLIENTES);
        ContextCompat.startActivity(this.getContextSelf(), intent, options.toBundle());
    }

    private void openBudgetList() {

        androidx.core.app.ActivityOptionsCompat options = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(this.getContextSelf(), 2130771999, 2130772000);
        Intent intent;
        intent = new Intent(getActivity(), ActListaOrcamentosA02.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tipoLista", R.string.LISTA_ORCAMENTOS);
        ContextCompat.startActivity(this.getContextSelf(), intent, options.toBundle());
    }

    private void openAgendamentoList(){
        androidx.core.app.ActivityOptionsCompat options = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(this.getContextSelf(), 2130771999, 2130772000);
        Intent intent;
        intent = new Intent(getActivity(), ActListaAgendamentoA03.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tipoLista", R.string.LISTA_AGENDAMENTOS);
        ContextCompat.startActivity(this.getContextSelf(), intent, options.toBundle());
    }

    private void openSalesList(){
        androidx.core.app.ActivityOptionsCompat options = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(this.getContextSelf(), 2130771999, 2130772000);
        Intent intent;
        intent = new Intent(getActivity(), ActListaVendaA05.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tipoLista", R.string.LISTA_AGENDAMENTOS);
        ContextCompat.startActivity(this.getContextSelf(), intent, options.toBundle());
    }

    private void openAccountSettings(){
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing account-settings instance in this task
        // forward instead of creating a second one.
        Intent intent = new Intent(getActivity(), ActConfiguraConta.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

    }

    private void goToPermissionSettings(){
        // Permissions are reached through the system details page for this app, where they can be
        // changed by hand.
        openAppDetails();
    }

    private void requestPermissionsThenRun(Runnable onGranted) {
        // Asks for the notification permission set from AppConstants and passes onGranted on to
        // PermissionChecker.
        requestPermissions(onGranted, AppConstants.notificationPermissions);
    }

    /**
     * Static counterpart of openAccountSettings for the header click, which only has the Activity
     * passed into bindNavHeader.
     */
    private static void openAccountSettingsClick(Activity activity, View view) {
        Intent intent = new Intent(activity, ActConfiguraConta.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * Fills the first header view of navView: nome goes to the name text and uid to the e-mail
     * text. The photo is loaded only when urlFoto is not null, and the decorative image only when
     * the header layout contains that view. Tapping anywhere on the header opens account settings
     * from the given activity; being static, it can bind any navigation view.
     */
    public static void bindNavHeader(NavigationView navView, String nome, String uid, String urlFoto, Context context, Activity activity) {
        View noMenuView = navView.getHeaderView(0);

        TextView navNome = noMenuView.findViewById(R.id.dnavMenuLateral_txtUsuarioNome);
        TextView navEmail = noMenuView.findViewById(R.id.dnavMenuLateral_txtEmail);
        ImageView navFoto = noMenuView.findViewById(R.id.dnavMenuLateral_imgLogo);
        ImageView imgDrawer = noMenuView.findViewById(R.id.dnavMenuLateral_imgUser);

        navNome.setText(nome);
        navEmail.setText(uid);
        if (urlFoto != null) {
            ImageLoader.loadImage(urlFoto, navFoto, R.drawable.img_perfil_placeholder);
        }
        if (imgDrawer != null) {
            ImageLoader.loadResource(context, R.drawable.img_drawer_header, imgDrawer);
        }

        noMenuView.setOnClickListener(header -> openAccountSettingsClick(activity, header));
    }

    /**
     * Closes the drawer first, then lets handleMenuItem queue or perform the action; returning
     * true shows the item as selected.
     */
    private boolean onNavigationItem(MenuItem item) {
        drawerLayout.closeDrawers();
        handleMenuItem(item);
        return true;
    }
    private static void onContextMenuCreated(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    /**
     * Replaces the single static listener; passing null stops onFirstPage calls.
     */
    public static void setPageListener(BaseDrawerActivity.PageListener pl) {
        pageListener = pl;
    }

    /**
     * Reads the language of the resources' current configuration, for example "pt" when the app
     * runs in Portuguese.
     */
    public String getLanguageCode() {
        Resources resources = getContextSelf().getResources();
        Configuration configuration = resources.getConfiguration();
        return configuration.locale.getLanguage();
    }

    public void setupViewPager() {
        ViewPager viewPager = findViewById(R.id.vpPrincipal_conteudo);
        // With three pages, an offscreen limit of 3 keeps all of them attached once created, so
        // swiping back does not tear a page down.
        viewPager.setOffscreenPageLimit(3);
        //setAdapter
        BaseDrawerActivity.MainPagerAdapter mainPagerAdapter = new BaseDrawerActivity.MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mainPagerAdapter);
        //Set PagerListener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //Vazio
            }
            @Override
            public void onPageSelected(int position) {
                // Entering page 1 broadcasts ReiniciaCalendario through AppBroadcasts; entering
                // page 0 notifies the static page listener if one is set; page 2 triggers nothing.
                AppBroadcasts localBroadcastManager;
                localBroadcastManager = AppBroadcasts.getInstance(getContextSelf());
                if (position == 1) {
                    localBroadcastManager.sendBroadcast(new Intent("ReiniciaCalendario"));
                }else if (position == 0) {
                    if(BaseDrawerActivity.getPageListener() != null){
                        BaseDrawerActivity.getPageListener().onFirstPage();
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
                //Vazio
            }
        });

        // CirclePageIndicator needs the pager to already have an adapter, so it is bound only
        // after setAdapter.
        CirclePageIndicator indicator = findViewById(R.id.pcirclePrincipal_page);
        indicator.setViewPager(viewPager);
    }

    /**
     * Most items store their navigation as the drawer toggle's pending action and close the
     * drawer, so the next screen opens only after the close has settled. About shows a dialog and
     * Contact opens an e-mail chooser at once. drawerToggle exists only after setupDrawer found
     * both the navigation view and the drawer layout. Item ids not listed do nothing.
     */
    public void handleMenuItem(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.menuPrincipal_itemAgenda:
                this.drawerToggle.setPendingAction(new Runnable() {
                    @Override
                    public void run() {
                        openAgendamentoList();
                    }
                });
                drawerLayout.closeDrawers();
                break;

            case R.id.menuPrincipal_itemMeusPedidos:
                this.drawerToggle.setPendingAction(new Runnable() {
                    @Override
                    public void run() {
                        openSalesList();
                    }
                });
                drawerLayout.closeDrawers();
                break;

            case R.id.menuPrincipal_itemClientes:
                this.drawerToggle.setPendingAction(new Runnable() {
                    @Override
                    public void run() {
                        openClientList();
                    }
                });
                drawerLayout.closeDrawers();
                break;

            case R.id.menuPrincipal_itemHome:
                this.drawerToggle.setPendingAction(new Runnable() {
                    @Override
                    public void run() {
                        openHome();
                    }
                });
                drawerLayout.closeDrawers();
                break;

            //Assinatura
            case R.id.menuPrincipal_itemLoja:
                this.drawerToggle.setPendingAction(new Runnable() {
                    @Override
                    public void run() {
                        openSubscriptions();
                    }
                });
                drawerLayout.closeDrawers();
                break;
            case R.id.menuPrincipal_itemOrcamentos:
                this.drawerToggle.setPendingAction(new Runnable() {
                    @Override
                    public void run() {
                        openBudgetList();
                    }
                });
                drawerLayout.closeDrawers();
                break;
            case R.id.menuPrincipal_itemSobre:
                // Shown immediately, with no pending action and no drawer call in this method.
                InfoDialog.show(getSupportFragmentManager());
                return;

            case R.id.menuPrincipal_itemConfiguracoes:
                this.drawerToggle.setPendingAction(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), ActConfiguraApp.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                });
                drawerLayout.closeDrawers();
                break;

            case R.id.menuPrincipal_itemContaConfiguracoes:
                this.drawerToggle.setPendingAction(new Runnable() {
                    @Override
                    public void run() {
                        openAccountSettings();
                    }
                });
                drawerLayout.closeDrawers();
                break;
            case R.id.menuPrincipal_itemPrivacidade:
                this.drawerToggle.setPendingAction(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), ActPoliticaPrivacidade.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                });
                drawerLayout.closeDrawers();
                break;

            case R.id.menuPrincipal_itemAjuda:
                this.drawerToggle.setPendingAction(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), ActAjudaTopico.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                });
                drawerLayout.closeDrawers();
                break;

            // Handled immediately like About, with no pending action.
            case R.id.menuPrincipal_itemContato:
                // Criar Intent (ACTION_SENDTO) para abrir um app de e-mail
                Intent i = new Intent(Intent.ACTION_SENDTO);
                // type define o tipo deste Intent
                i.setType("text/plain");
                // URI "mailto:" para restringir a apps de e-mail
                i.setData(Uri.parse("mailto:"));
                // Adiciona o email para o campo ExtraEmail
                i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
                // define o titulo para o campo Titulo
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.assunto_contato));
                // Deixa o usuario escolher o app para enviar o email
                getActivity().startActivity(Intent.createChooser(i, getString(R.string.enviar_email_com)));
                return;
        }

    }

    /**
     * Used by the home button; does nothing until setupDrawer has found a drawer layout, otherwise
     * calls openDrawer with gravity 8388611.
     */
    protected void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(8388611);
        }
    }

    /**
     * Adds the signed-in user's e-mail and the device locale's country; with no signed-in user the
     * event goes out with an empty bundle. analytics is assigned in onCreateView, so this needs a
     * view to have been inflated first.
     */
    protected void logAnalyticsEvent(String eventName) {
        Bundle params = new Bundle();
        //Configura Firebase
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = auth.getCurrentUser();
        // current system/phone language
        Locale locale = Locale.getDefault();
        // custom params
        if (currentUser != null) {
            params.putString("email", currentUser.getEmail());
            params.putString("pais", locale.getCountry());
        }
        analytics.logEvent(eventName, params);
    }

    protected void checkNotificationPermission(Runnable onGranted) {
        // Below API 33, where notification permission is not requested at runtime, onGranted is
        // run directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above a granted permission runs onGranted at once. Otherwise a choice
            // dialog offers a runtime request, which hands onGranted to PermissionChecker, or,
            // through its second callback, the app's settings page, where onGranted is not run.
            if (PermissionChecker.hasPermissions(this, AppConstants.notificationPermissions)) {
                onGranted.run();
            } else {
                DialogUtils.showChoiceDialog(this.getContextSelf(), R.string.titulo_permissao_notificacao, R.string.msg_permissao_notificacao, R.string.continuar, 0,
                        () -> requestPermissionsThenRun(onGranted),
                        () -> goToPermissionSettings(),
                        true
                );
            }
        } else {
            onGranted.run();
        }
    }

    public void loadUserHeader() {
        UsuarioDados01 userData = AppPrefs.getLoggedUser(this.getContextSelf());
        // The static navigationView is refreshed before the null check, so it is set even when no
        // user is stored.
        navigationView = findViewById(R.id.main_menu);
        if (userData != null) {
            String name = userData.getUserName();
            String username = userData.getNome();
            String urlProfile = userData.getUrlFoto();
            // getNome is shown as the name and getUserName in the header's e-mail field; with no
            // stored user the header keeps its layout defaults.
            BaseDrawerActivity.bindNavHeader(navigationView, username, name, urlProfile, this.getContextSelf(), this.getActivity());
        }
    }

    /**
     * Must run before setupDrawer, which does nothing while getSupportActionBar is null; nothing
     * is installed when the layout has no toolbar view.
     */
    protected void setupToolbar(){
        toolbar = findViewById(R.id.toolbar);
        if(toolbar != null){
            setSupportActionBar(toolbar);
        }
    }



    /**
     * Drawer toggle that also holds one deferred action, set by handleMenuItem and consumed on the
     * next idle state.
     */
    private class DrawerToggle extends androidx.appcompat.app.ActionBarDrawerToggle {

        // Action run once the drawer has finished closing
        private Runnable pendingAction;

        public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openResId, int closeResId) {
            super(activity, drawerLayout, toolbar, openResId, closeResId);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
            // STATE_IDLE follows any drawer motion coming to rest; since handleMenuItem sets the
            // action just before closing, that is the end of the close. Clearing afterwards runs
            // each action at most once.
            if (this.pendingAction != null && newState == DrawerLayout.STATE_IDLE) {
                this.pendingAction.run();
                this.pendingAction = null;
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            // Rebuilds the options menu so toolbar items can differ between the open and closed
            // drawer.
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            invalidateOptionsMenu();
        }

        public void setPendingAction(Runnable runnable) {
            this.pendingAction = runnable;
        }
    };

    /**
     * Runs only when an action bar exists; the menu icon replaces the up arrow. The item listener
     * and toggle are installed only when both the navigation view and drawer layout are found, and
     * the toolbar is looked up again so the toggle binds to the current one.
     */
    protected void setupDrawer(){
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //Configure Action Bar
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_drawer);
            actionBar.setDisplayHomeAsUpEnabled(true);

            //Setup Drawer Layout
            drawerLayout = findViewById(R.id.drawer_layout);

            //Setup NavigationView
            BaseDrawerActivity.navigationView = findViewById(R.id.main_menu);
            BaseDrawerActivity.navigationView.getMenu();

            BaseDrawerActivity.navigationView.setOnCreateContextMenuListener((ContextMenu contextMenu, View v,
                                                          ContextMenu.ContextMenuInfo menuInfo) -> onContextMenuCreated(contextMenu, v, menuInfo));

            //For Menu Behaviour.
            if (BaseDrawerActivity.navigationView != null && drawerLayout != null) {
                BaseDrawerActivity.navigationView.setNavigationItemSelectedListener((MenuItem item) -> onNavigationItem(item));
                //Create Drawer Toggle Object First
                this.toolbar = findViewById(R.id.toolbar);
                this.drawerToggle = this.new DrawerToggle(this, drawerLayout, this.toolbar, R.string.abrir_menu, R.string.fechar_menu);
                drawerLayout.setDrawerListener(this.drawerToggle);
            }

        }

    }

    protected void requestPermissions(final Runnable onGranted, final String[] permissionSet) {
        PermissionChecker.requestPermissions(this.getContextSelf(), this.getActivity(), permissionSet, onGranted);
    }

    public void replaceFragment(Fragment newFragment, int containerViewId) {
        // A plain commit is applied asynchronously and throws IllegalStateException if called
        // after the activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(containerViewId, newFragment).commit();
    }

    public void openAppDetails() {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI built from this app's package name opens the system details page for
        // this app.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    protected void showShortToast(final String message) {
        Toast.makeText(this.getContextSelf(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(final String message) {
        Toast.makeText(this.getContextSelf(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Callback for the pager reaching page 0, registered statically through setPageListener.
     */
    public interface PageListener {
        void onFirstPage();
    }

    /**
     * Builds the pages on demand; FragmentPagerAdapter keeps created fragments in the fragment
     * manager and asks getItem only for positions it has not built yet.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // currentFragment is cleared first, so a position outside 0 to 2 returns null; with
            // getCount at 3 the adapter asks only for 0, 1 and 2, each time getting a new
            // fragment.
            BaseDrawerActivity.this.currentFragment = null;
            if (i == 0) {
                AgendamentoSelectionUtil fragmentInit = new AgendamentoSelectionUtil();
                BaseDrawerActivity.this.currentFragment = fragmentInit;
                return BaseDrawerActivity.this.currentFragment;
            }
            else if (i == 1) {
                CalendarSearchFragment fragmentInit = new CalendarSearchFragment();
                BaseDrawerActivity.this.currentFragment = fragmentInit;
                return BaseDrawerActivity.this.currentFragment;
            }
            else if (i == 2) {
                ReportCardFragment fragmentInit = new ReportCardFragment();
                BaseDrawerActivity.this.currentFragment = fragmentInit;
                return BaseDrawerActivity.this.currentFragment;
            }
            else {
                return BaseDrawerActivity.this.currentFragment;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles; every position gets an empty string.
            return "";
        }
    }

}
