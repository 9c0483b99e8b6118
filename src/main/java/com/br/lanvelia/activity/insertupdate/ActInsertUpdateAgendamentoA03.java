/*
 * Opens the form for a scheduling record in either insert or edit mode. A record under
 * "agendamento" means edit, and the update label plus a space and its A03_ID go to the action bar;
 * with no such extra, the insert label's resource id is used. The form lives in
 * AgendamentoInsertUpdateFragment, which gets the whole extras bundle on first creation.
 */
package com.br.lanvelia.activity.insertupdate;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.domain.data.AgendamentoDadosA03;
import com.br.lanvelia.fragment.insertupdate.AgendamentoInsertUpdateFragment;

import e.a.f;

public class ActInsertUpdateAgendamentoA03 extends BaseActivity {

    /**
     * Only onCreate reads this field, to pick between the update and insert labels.
     */
    private AgendamentoDadosA03 agendamento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_insertupdate);

        setupToolbar();

        agendamento = f.a(getIntent().getParcelableExtra("agendamento"));

        if(agendamento != null) {
            // forma alternativa de inserir o valor parametros no texto (caso nao utilize o placeholder)
            getSupportActionBar().a(getString(R.string.atualizar_agendamento) + " " + agendamento.A03_ID);

        }else {

            getSupportActionBar().d(R.string.inserir_agendamento);

        }

        getSupportActionBar().d(true);


        if(savedInstanceState == null) {

            Fragment fragment = new AgendamentoInsertUpdateFragment();
            fragment.setArguments(getIntent().getExtras());

            addFragment(fragment, R.id.containerInsertUpdate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
