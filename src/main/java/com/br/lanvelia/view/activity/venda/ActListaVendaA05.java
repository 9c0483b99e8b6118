/*
 * Top-level sales list reached through the drawer. It hosts the sales list fragment with the
 * intent extras, checks the sales menu item, and finishes the scheduling list screen if one is
 * recorded. Its FAB opens the sale form. Back runs the base handling and then starts the
 * scheduling list.
 */
package com.br.lanvelia.view.activity.venda;

import app.mainscreen.BaseDrawerActivity;
import app.venda.fragment.VendaListFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.agendamento.ActListaAgendamentoA03;

public class ActListaVendaA05 extends BaseDrawerActivity {

    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static Activity activity;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Starting the scheduling list after the base back handling makes back land on that
        // screen.
        Intent intent = new Intent(this, ActListaAgendamentoA03.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lista_agendamento);
        setupToolbar();
        setupDrawer();

        activity = this;

        // fragment
        if (savedInstanceState == null) {
            VendaListFragment fragment = new VendaListFragment();
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(fragment, R.id.content_frame);
        }

        setupViewPager();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadUserHeader();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getSupportActionBar().setTitle(getResources().getString(R.string.menu_vendas));

        navigationView.setCheckedItem(R.id.menuPrincipal_itemMeusPedidos);

        // Closes the scheduling list screen when its static reference is set, so it does not
        // remain behind this one.
        if (ActListaAgendamentoA03.currentActivity != null) {
            ActListaAgendamentoA03.currentActivity.finish();
        }

        // The listener is set on every resume, and each call replaces the previous one, so one
        // listener stays attached. No "venda" extra is passed, so the form opens in insert mode.
        findViewById(R.id.fab_insert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActListaVendaA05.this.getContextSelf(), ActInsertUpdateVendaTattooA05.class);
                startActivity(intent);
            }
        });
    }
}
