package com.br.lanvelia.activity.login;

import android.os.Bundle;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.ui.login.LoginFragment;

public class ActLogarCriar extends BaseActivity {
	
	//ESSENCIAIS E CICLO ATIVIDADE:
	 //CRIAR ACTIVITY
	@Override protected void onCreate(Bundle savedInstanceState){
		
		//Essenciais
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_logar_criar);
		
		//Toolbar:
		setupToolbar();
		
		//Habilitar botão de voltar:
		getSupportActionBar().d(true);
		
		//Carregar Fragment:
		if (savedInstanceState == null) {
			LoginFragment loginFragment = new LoginFragment();
	        loadFragment(loginFragment, R.id.container_logar);
		}
		
	}

}
