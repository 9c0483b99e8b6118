/*
 * Main appointment list with the navigation drawer, hosting an AgendamentoListFragment and a view
 * pager. It keeps the latest instance in a static field and, on resume, finishes the budget list
 * if that list exposes an instance, so only one of the two list screens stays open. Back goes to
 * the budget list, and the floating button opens a new appointment and marks the list for refresh.
 */
package com.br.lanvelia.view.activity.agendamento;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.orcamento.ActListaOrcamentosA02;

import app.mainscreen.BaseDrawerActivity;

import agenda.lista.AgendamentoListFragment;

public class ActListaAgendamentoA03 extends BaseDrawerActivity {

    /**
     * Points at the most recently created instance; it is set in onCreate and never cleared here.
     */
    public static Activity currentActivity;

    private void openNewAgendamento(View v) {
        Intent intent = new Intent(getContextSelf(), ActInsertUpdateAgendamentoA03.class);
        startActivity(intent);
        // Raises the fragment's static refreshOnResume flag while the insert screen opens.
        AgendamentoListFragment.refreshOnResume = true;
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, then the budget list is started, so back switches screens
        // instead of leaving the app.
        super.onBackPressed();
        Intent i = new Intent(this, ActListaOrcamentosA02.class);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_list);

        // chama a toolbar onCreate da Base drawer
        setupToolbar();
        setupDrawer();

        currentActivity = this;

        if (savedInstanceState == null) {
            Fragment fragment = new AgendamentoListFragment();
            // The static filter is cleared before the fragment is attached, but only on first
            // creation.
            AgendamentoListFragment.pendingFilter = null;
            this.replaceFragment(fragment, R.id.container);
        }
        // Runs on every creation, unlike the fragment setup above.
        setupViewPager();
        findViewById(R.id.floating_new_register_button).setOnClickListener(v -> openNewAgendamento(v));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().setTitle(getResources().getString(R.string.LISTA_AGENDAMENTOS));
        navigationView.setCheckedItem(R.id.menuPrincipal_itemAgenda);
        // ActListaOrcamentosA02.activity is a static field; when it is set, that screen is closed.
        if(ActListaOrcamentosA02.activity != null){
            ActListaOrcamentosA02.activity.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the drawer's user header on every start.
        loadUserHeader();
    }
}
