package com.br.lanvelia.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.activity.insertupdate.ActInsertUpdateOrcamentoA02;
import com.br.lanvelia.ui.list.OrcamentoListFragment;

/**
 * Middle of the list chain. Back leads to ActListaClientesA04, and resuming here finishes the
 * Clientes screen.
 */
public class ActListaOrcamentosA02 extends BaseActivity{

	public static Activity orcamentosActivity;
	
	//ESSENCIAIS E CICLO DA ACTIVITY:
	 //CRIAR ACTIVITY
	@Override protected void onCreate(Bundle savedInstanceState) {
		
		//Essenciais:
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lista);

		//Toolbar e NavigationView:
		setupToolbar();
		setupNavigationView();

		//FinishActivity:
		orcamentosActivity = this;
		
		//Carregar Frament
		if (savedInstanceState == null) {
            OrcamentoListFragment fragOrcamentos = new OrcamentoListFragment();
            // The field is static, so it is cleared before loading. This happens only on a fresh
            // start, not on recreation.
            OrcamentoListFragment.uri = null;//Zera o Uri do Fragment de orcamentos toda vez que o pressiona a guia orcamentos
            loadFragment(fragOrcamentos, R.id.containerListas);

		}

		//Gerar Lista:
		setupListAdapter();
		
		//Fab:
        final View fabOrcamento = findViewById(R.id.fab);
        fabOrcamento.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent iOrcamentoNew = new Intent(getContext(), ActInsertUpdateOrcamentoA02.class);
                ActListaOrcamentosA02.this.startActivity(iOrcamentoNew);
            }
        });
		
	}

	//VOLTAR ACTIVITY:
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// Clientes was finished when this screen resumed, so it is launched anew instead of
		// returned to.
		Intent iBack = new Intent(ActListaOrcamentosA02.this, ActListaClientesA04.class);
		ActListaOrcamentosA02.this.startActivity(iBack);
		
	}

	//RETOMAR ACTIVITY:
	@Override
	protected void onResume() {
		
		super.onResume();
		getSupportActionBar().a(getResources().getString(R.string.orcamentos));
		
		//Coloca o status bar na cor correta:
		applyStatusBarColor(null);

		navigationView.setCheckedItem(R.id.nav_item_orcamento); //FAZER O MOVED ITEM FICAR MARCADO MESMO APOS CHAMAR ESTA ACTIVITY

		//Finish Activity CLientes:
		if(ActListaClientesA04.clientesActivity != null){
			// Null only when Clientes has not been created in this process.
			ActListaClientesA04.clientesActivity.finish();
		};
		
	}

	//MOSTRAR ACTIVITY:
	@Override protected void onStart() {
		super.onStart();

		verifyColor();
	}
	
}
