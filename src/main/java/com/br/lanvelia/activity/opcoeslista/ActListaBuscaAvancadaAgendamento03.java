/*
 * Shows the appointment list inside this screen's toolbar layout. The screen forwards the
 * launching intent's extras to AgendamentoListFragment as its arguments. The fragment is added
 * only on a first creation, because after recreation the fragment manager restores it.
 */
package com.br.lanvelia.activity.opcoeslista;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.fragment.search.AgendamentoListFragment;

public class ActListaBuscaAvancadaAgendamento03 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lista_no_view_pager);
        setupToolbar();

        getSupportActionBar().d(true);

        if (savedInstanceState == null) {
            Fragment fragment = new AgendamentoListFragment();
            // The fragment gets the caller's extras unchanged, and an intent without extras gives
            // it null arguments.
            fragment.setArguments(getIntent().getExtras());
            addFragment(fragment, R.id.containerListas);
        }

    }

}
