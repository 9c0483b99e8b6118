/*
 * Shows the sales list inside the shared list layout, with toolbar, navigation drawer and a button
 * that opens the sale insert screen. On first creation it hands the launching intent's extras to a
 * new VendaListFragment; on each resume it marks the sales drawer item and finishes the schedule
 * list through that class's static field, while back starts the schedule list again.
 */
package com.br.lanvelia.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.activity.insertupdate.ActInsertUpdateVendaTattooA05;
import com.br.lanvelia.ui.list.VendaListFragment;

public class ActListaVendaA05 extends BaseActivity {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
        // Back reopens the schedule list instead of only closing, since onResume here may already
        // have finished that screen.
        Intent iBack = new Intent(ActListaVendaA05.this, ActListaAgendamentoA03.class);
        ActListaVendaA05.this.startActivity(iBack);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lista);
		
        //Toolbar e NavigationView:
        setupToolbar();
        setupNavigationView();

		// Built only on first creation; after recreation the framework restores the existing
		// fragment, and building here again would stack a second list.
		if (savedInstanceState == null) {
			Fragment FragVenda = new VendaListFragment();
			// Extras from the launching intent, possibly null, become the fragment's arguments.
			FragVenda.setArguments(getIntent().getExtras());
			loadFragment(FragVenda, R.id.containerListas);

		}

        //Gerar Adapter:
        setupListAdapter();

	}

	@Override
	protected void onResume() {
		super.onResume();
		getSupportActionBar().a(getResources().getString(R.string.vendas));

		//Coloca o status bar na cor correta:
		applyStatusBarColor(null);

		navigationView.setCheckedItem(R.id.nav_item_vendas); //FAZER O MOVED ITEM FICAR MARCADO MESMO APOS CHAMAR ESTA ACTIVITY

		//Finish Activity Agendamento:
		if(ActListaAgendamentoA03.agendamentoActivity != null){
            // Pairs with the back handler above, which starts the schedule list again.
            ActListaAgendamentoA03.agendamentoActivity.finish();
		};

		//FAB
		final View fabVenda = findViewById(R.id.fab);
		// Attached on every resume; each setOnClickListener call replaces the previous listener,
		// so only one stays registered.
		fabVenda.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent iAddAgendamento = new Intent(getContext(), ActInsertUpdateVendaTattooA05.class);
				ActListaVendaA05.this.startActivity(iAddAgendamento);
			}
		});

	}

	//MOSTRAR ACTIVITY:
	@Override protected void onStart() {
		super.onStart();

		verifyColor();
	}

}
