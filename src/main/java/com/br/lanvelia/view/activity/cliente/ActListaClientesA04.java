/*
 * Main client list screen, reached from the navigation drawer. It hosts ClienteListFragment,
 * publishes itself through the static currentActivity and opens the insert screen from the
 * floating button. Back leads to the home activity, and each resume re-marks the Clientes drawer
 * entry and restores the title.
 */
package com.br.lanvelia.view.activity.cliente;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.cliente.lista.ClienteListFragment;
import app.mainscreen.BaseDrawerActivity;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.home.ActHome;

import java.util.Objects;

//Lista com todos os clientes
public class ActListaClientesA04 extends BaseDrawerActivity {

    /**
     * Assigned in every onCreate and never cleared here, so it points at whichever list screen
     * instance was created last.
     */
    public static Activity currentActivity;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.act_lista_clientes);
        setupToolbar();
        setupDrawer();

        currentActivity = this;

        // The list fragment is added only on first creation; after recreation the FragmentManager
        // restores it.
        if (savedInstanceState == null) {
            Fragment fragment = new ClienteListFragment();
            fragment.setArguments (getIntent ().getExtras ());
            replaceFragment (fragment, R.id.frmListCliente);
        }

        setupViewPager();

        findViewById ( R.id.fabAddCliente ).setOnClickListener (this :: onAddClienteClick);

    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first, and then the home activity is started explicitly as
        // the destination of back.
        super.onBackPressed();
        Intent intent = new Intent( this, ActHome.class );
        startActivity (intent);
    }

    //ao resumir a activity, volta a escolher o menu "Clientes" do Drawer.
    @Override
    protected void onResume () {
        // Runs on every return to the screen, so the title and the checked drawer item are
        // restored after another screen changed them.
        super.onResume ();
        Objects.requireNonNull (getSupportActionBar()).setTitle(getResources ().getString (R.string.titleMenuClientes));
        navigationView.setCheckedItem ( R.id.menuPrincipal_itemClientes );
    }

    @Override
    protected void onStart () {
        super.onStart ();
        loadUserHeader();
    }

    //evento clique botão fab add cliente
    private void onAddClienteClick (View view) {
        Intent i = new Intent(getContextSelf(), ActInsertUpdateClienteA04.class);
        startActivity(i);
        // Set right after the launch request, so the flag is already set when this screen resumes
        // once the form closes.
        ClienteListFragment.pendingReload = true;
    }
}
