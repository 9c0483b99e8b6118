/*
 * Runs the sign-in screen: a Google sign-in flow that ends in a Firebase session, plus buttons for
 * the account screen and the privacy policy. onCreate gets the shared FirebaseAuth and builds an
 * auto-managed GoogleApiClient; the sign-in button starts the sign-in intent with request code
 * 9001, onActivityResult turns the returned account into a Firebase credential, and updateUi opens
 * the client list and finishes this screen once a user exists. onStart takes the same exit when a
 * Firebase user is already present.
 */
package com.br.lanvelia.activity.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.Toast;

import app.core.util.ConectionVerify;
import b.d.a.a.d.b_2;
import b.d.a.a.i.c_2;
import b.d.a.a.i.g;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.activity.list.ActListaClientesA04;
import com.br.lanvelia.activity.sidemenu.ActPoliticaPrivacidade;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class ActLogin extends BaseActivity implements
		GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

	/**
	 * Static so signOut can reach it without an instance; it stays null until an ActLogin has been
	 * created.
	 */
	private static FirebaseAuth firebaseAuth;

	private static GoogleApiClient googleApiClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);

		//INSTANCIAR AUTENTICADOR FIREBASE:
		firebaseAuth = FirebaseAuth.getInstance();
		
		//SETAR AÇÕES AOS BOTÕES
		findViewById(R.id.sign_in_button).setOnClickListener(this);
		findViewById(R.id.logar_conta).setOnClickListener(this);

		// Below Lollipop the button keeps the background from the layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.logar_conta).setBackground(
					getResources().getDrawable(R.drawable.botao_laranja));
		}
		
		findViewById(R.id.txt_politica_privacidade).setOnClickListener(this);
		
		//CONFIGURAR OPÇÕES DE AUTENTICAÇÃO POR GOOGLE:
		 //Configure Google Sign In:
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.p)
                .a(getActivity().getString(R.string.web_client_id))
                .b()
                .a();

        //Build a GoogleApiClient with access to GoogleSignIn.API and the options above:
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(b.d.a.a.b.a.a_2.e, gso)
                .a();


	}
	
    
    //VERIFICA SE O USUÁRIO ESTÁ LOGADO:
    @Override public void onStart(){
    	
    	super.onStart();
    	
    	//Checar se o usuário já está logado:
    	FirebaseUser fUser = firebaseAuth.getCurrentUser();
    	
    	if(fUser != null){
    		//Iniciar Atividade e manter histórico de clientes como backup caso o user queira voltar
    		updateUi(fUser);
    	}

    }

	@Override protected void onResume() {
		super.onResume();

	}
    
	//ACTIVITY RESULT:
	//REAÇÃO DO CLICK EM LOGAR:
	 //Result returned from launching the Intent from GoogleSignInApi.getSignIntent(...):
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	    // 9001 must match the code passed in startGoogleSignIn; other results fall through
	    // untouched.
	    if (requestCode == 9001) {
	        g<GoogleSignInAccount> result = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
	        try {
				// getResult throws ApiException when sign-in did not succeed, which lands in the
				// catch below.
				GoogleSignInAccount account = result.getResult(com.google.android.gms.common.api.ApiException.class);
	          firebaseAuthWithGoogle(account);
	        } catch (com.google.android.gms.common.api.ApiException e) {
	        	// Hides the dialog opened in onClick; updateUi(null) then only hides it again and
	        	// leaves the user on this screen.
	        	hideProgressDialog();
	            e.printStackTrace();
	            updateUi(null);
	        }
	 	}
		
	}
	
	 //CARREGAR DADOS DA CONTA NO FIREBASE:
	private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
		
		// The credential is built from acct.q() alone, with null for the second argument.
		AuthCredential credential = GoogleAuthProvider.getCredential(acct.q(), null);
	  	firebaseAuth
				.signInWithCredential(credential)
				.a(
						this,
						new c_2<AuthResult>() {

							@Override
							public void a(
									g<AuthResult> task) {

								// Any outcome other than task.e() being true shows the failure
								// toast and keeps the user here.
								if (task.e()){
									FirebaseUser user = firebaseAuth.getCurrentUser();
									updateUi(user);

								} else {

									Toast.makeText(ActLogin.this,
											R.string.autenticacao_falhou,
											Toast.LENGTH_SHORT).show();
									updateUi(null);

								}

							}
						});
	}


	 //ATUALIZAR UI E OPÇÕES DE CONTA:
	private void updateUi(FirebaseUser user){

		hideProgressDialog();

		if(user != null){

			//Iniciar Atividade e manter histórico de clientes como backup caso o user queira voltar
			ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
			// The client list opens with a fade, and finishing afterwards takes the login screen
			// off the back stack, so back from the list does not return here.
			android.support.v4.content.ContextCompat.startActivity(ActLogin.this, new Intent(getContext(), ActListaClientesA04.class), options.toBundle());
			getActivity().finish();

		}//endIF

	}
	
	 //ABRIR ACTIVITY CRIAR CONTA:
	private void openCreateAccount() {

		Intent iCreate = new Intent(this, ActLogarCriar.class);
	    this.startActivity(iCreate);
		
	}

    //ABRIR ACTIVITY POLÍTICA DE PRIVACIDADE:
    private void openPrivacyPolicy() {
        Intent iPoliticaPrivacidade = new Intent(this, ActPoliticaPrivacidade.class);
        this.startActivity(iPoliticaPrivacidade);
    }

	 //ABRIR GOOGLE SIGN:
	private void startGoogleSignIn() {

		Intent signInIntent = b.d.a.a.b.a.a_2.f.b(googleApiClient);
		// The request code must stay equal to the one checked in onActivityResult.
		startActivityForResult(signInIntent, 9001);

	}
	
    //GOOGLE CONNECTION FAILED:
	@Override
	public void onConnectionFailed(b_2 connectionResult) {

		Toast.makeText(this,
                getString(R.string.falha_ao_logar_erro) + connectionResult.d(),
				1).show();
		
		// Hides the dialog shown in onClick when sign-in began.
		hideProgressDialog();

	}
	
	public static void signOut(){
		
		// Null until onCreate has run at least once in this process; until then the call is
		// skipped.
		if(firebaseAuth != null){
			firebaseAuth.b();
		}
		
	}

	 //REAÇÃO DE CLICK:
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
			case R.id.sign_in_button:

				// Without a connection no dialog is shown and sign-in never starts; only a message
				// appears.
				if(ConectionVerify.isConnected(getContext())){
					showProgressDialog(getContext());
					startGoogleSignIn();
				} else {
					showMessage(getString(R.string.error_conexao_indisponivel));
				}

				break;

			case R.id.logar_conta:
				openCreateAccount();
				break;

            case R.id.txt_politica_privacidade:
                openPrivacyPolicy();
                break;

		}
		
	}

    /**
     * Both orientations rebuild the activity, so onCreate runs again and re-registers the
     * listeners and the API client; any other orientation value is ignored.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //recreate() your Activity:
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                recreate();
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                recreate();
                break;

        }

    }

}
