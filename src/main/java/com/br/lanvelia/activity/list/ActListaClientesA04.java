package com.br.lanvelia.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.core.util.AppPreferences;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.activity.insertupdate.ActInsertUpdateClienteA04;
import com.br.lanvelia.activity.login.IntroActivity;
import com.br.lanvelia.database.DatabaseHelper;
import com.br.lanvelia.ui.common.lifecycle.LifecycleTracker;
import com.br.lanvelia.ui.list.ClienteListFragment;
import com.br.lanvelia.utils.AppSetup;

/**
 * Root of the list chain and the only list screen whose back press closes the app.
 * ActListaOrcamentosA02 finishes it when that screen resumes.
 */
public class ActListaClientesA04 extends BaseActivity {

    //FINISH ACTIVITY:
    public static Activity clientesActivity;

    //ESSENCIAIS E CICLO DA ACTIVITY:
     //CRIAR ACTIVITY
    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lista);

        //Toolbar e NavigationView:
        setupToolbar();
        setupNavigationView();

        //FinishActivity:
        clientesActivity = this;

        //Mostrar tour inicial:
        showIntroIfFirstRun();

        LifecycleTracker.track(this, savedInstanceState);

        //System Setup:
        AppSetup.init(getContext());

        //Gerar Adapter da lista:
        setupListAdapter();

        //Gerar primeiro backup:
        if (!AppPreferences.isFirstBackupDone(getContext())) {

            // Opening a writable database makes it exist before the flag is stored. If the open
            // throws, the flag stays unset and the next launch tries again.
            DatabaseHelper db = new DatabaseHelper(getContext());

            db.getWritableDatabase();
            db.close();

            AppPreferences.setFirstBackupDone(getContext());
        }
		
		//Carregar Lista:
		if (savedInstanceState == null) {
	        // The system restores fragments on recreation. Adding only when savedInstanceState is
	        // null avoids a second copy in the container.
	        ClienteListFragment fragClientes = new ClienteListFragment();
	        loadFragment(fragClientes, R.id.containerListas);
		}

        //FAB
        final View fabAddNewClient = findViewById(R.id.fab);
        fabAddNewClient.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent iAddCli = new Intent(getContext(), ActInsertUpdateClienteA04.class);
                ActListaClientesA04.this.startActivity(iAddCli);
            }
        });

    }

    //MOSTRAR TOUR DE INTRODUÇÃO:
    private void showIntroIfFirstRun(){

        // The flag is stored right after starting the intro, so leaving the tour early still
        // counts as shown. The rest of onCreate keeps running underneath.
        if (!AppPreferences.isIntroShown(getContext())){
            Intent iIntro = new Intent(getContext(), IntroActivity.class);
            this.startActivity(iIntro);

            AppPreferences.setIntroShown(getContext());

        }

    }

    //VOLTAR ACTIVITY:
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // finishAffinity closes every activity of the task. From API 21 the task is also removed
        // from the recents list.
        ActListaClientesA04.this.finishAffinity();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ActListaClientesA04.this.finishAndRemoveTask();
        }
    }

    //RETOMAR ACTIVITY:
    @Override
    protected void onResume() {

        super.onResume();

        //Coloca o status bar na cor correta:
        applyStatusBarColor(null);
		
        //Titulo da activity:
        getSupportActionBar().a(getResources().getString(R.string.clientes));

        //Titulo do itemMenu em destaque:
        navigationView.setCheckedItem(R.id.nav_item_clientes); //FAZER O MOVED ITEM FICAR MARCADO MESMO APOS CHAMAR ESTA ACTIVITY

        //Verificar Cor:
        verifyColor();

    }

}
