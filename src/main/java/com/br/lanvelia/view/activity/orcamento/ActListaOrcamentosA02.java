/*
 * Top-level budget list reached through the drawer. It hosts the budget list fragment and checks
 * the budgets menu item. It finishes the client list screen if that is still recorded, and opens
 * the budget form from the FAB. Back runs the base handling and then starts the client list.
 */
package com.br.lanvelia.view.activity.orcamento;

import app.budget.view.OrcamentoListFragment;
import app.mainscreen.BaseDrawerActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.cliente.ActListaClientesA04;

public class ActListaOrcamentosA02 extends BaseDrawerActivity {

    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static Activity activity;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ActListaClientesA04.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lista_agendamento);
        setupToolbar();
        setupDrawer();

        activity = this;

        // fragments
        if (savedInstanceState == null) {
            OrcamentoListFragment fragment = new OrcamentoListFragment();
            replaceFragment(fragment, R.id.content_frame);
        }

        setupViewPager();

        //btn
        findViewById(R.id.fab_insert).setOnClickListener(this::openNovoOrcamento);

    }

    @Override
    protected void onStart() {
        super.onStart();
        loadUserHeader();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getSupportActionBar().setTitle(getResources().getString(R.string.orcamentos));

        navigationView.setCheckedItem(R.id.menuPrincipal_itemOrcamentos);

        // Closes the client list screen when its static reference is set, so it does not remain
        // behind this one.
        if (ActListaClientesA04.currentActivity != null) {
            ActListaClientesA04.currentActivity.finish();
        }
    }

    private void openNovoOrcamento(View view) {
        Intent intent = new Intent(this.getContextSelf(), ActInsertUpdateOrcamentoA02.class);
        startActivity(intent);

        // Sets the list fragment's static reload flag each time the form is opened.
        OrcamentoListFragment.reloadPending = true;
    }
}
