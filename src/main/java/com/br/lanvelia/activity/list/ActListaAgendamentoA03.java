package com.br.lanvelia.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.activity.insertupdate.ActInsertUpdateAgendamentoA03;
import com.br.lanvelia.ui.list.AgendamentoListFragment;

/**
 * Agendamentos list screen. Back goes to ActListaOrcamentosA02, and resuming here finishes the
 * Orcamentos screen, so only one list screen of the chain stays open.
 */
public class ActListaAgendamentoA03 extends BaseActivity {
	
	/**
	 * Holds the live instance so ActListaVendaA05 can finish it from its own onResume. It is
	 * reassigned on every onCreate.
	 */
	public static Activity agendamentoActivity;

    //ESSENCIAIS E CICLO DA ACTIVITY:
     //CRIAR ACTIVITY
    @Override protected void onCreate(Bundle savedInstanceState) {

        //Essenciais
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lista);

        //Toolbar e NavigationView:
        setupToolbar();
        setupNavigationView();

        //FinishActivity:
        agendamentoActivity = this;

        //Carregar Lista
		if (savedInstanceState == null) {
	        AgendamentoListFragment fragAgendamento = new AgendamentoListFragment();
            // The field is static, so it must be cleared before the fragment loads. This happens
            // only on a fresh start, not when the activity is recreated.
            AgendamentoListFragment.uri = null;//Zera o Uri do Fragment de agendamentos toda vez que o pressiona a guia agendamentos
	        loadFragment(fragAgendamento, R.id.containerListas);
		}

        //Gerar Adapter:
        setupListAdapter();

        //FAB
        final View fabAgendamento = findViewById(R.id.fab);
        fabAgendamento.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent iAddAgendamento = new Intent(getContext(), ActInsertUpdateAgendamentoA03.class);
                ActListaAgendamentoA03.this.startActivity(iAddAgendamento);
            }
        });

    }

    //VOLTAR ACTIVITY:
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The Orcamentos screen was finished when this one resumed, so it is started again here
        // instead of being returned to.
        Intent iBack = new Intent(ActListaAgendamentoA03.this, ActListaOrcamentosA02.class);
        ActListaAgendamentoA03.this.startActivity(iBack);
    }

    //RETOMAR ACTIVITY:
    @Override
    protected void onResume() {
		
        super.onResume();
        getSupportActionBar().a(getResources().getString(R.string.agendamentos));
		
		//Coloca o status bar na cor correta:
        applyStatusBarColor(null);

        navigationView.setCheckedItem(R.id.nav_item_agendamento); //FAZER O MOVED ITEM FICAR MARCADO MESMO APOS CHAMAR ESTA ACTIVITY
		
		//Finish Activity Orcamento:
		if(ActListaOrcamentosA02.orcamentosActivity != null){
			ActListaOrcamentosA02.orcamentosActivity.finish();
		};

    }

    //MOSTRAR ACTIVITY:
    @Override protected void onStart() {

        super.onStart();
        verifyColor();

    }

}
