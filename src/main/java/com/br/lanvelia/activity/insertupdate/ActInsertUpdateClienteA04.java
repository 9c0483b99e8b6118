/*
 * Opens the client form in insert or edit mode, depending on whether a client arrives under
 * "cliente". In edit mode the update label plus a space and the client's A04_NOME go to the action
 * bar; otherwise the insert label's resource id is used. ClienteInsertUpdateFragment receives the
 * extras and is added on first creation only.
 */
package com.br.lanvelia.activity.insertupdate;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.domain.data.ClienteDadosA04;
import com.br.lanvelia.fragment.insertupdate.ClienteInsertUpdateFragment;

import e.a.f;

public class ActInsertUpdateClienteA04 extends BaseActivity {

    /**
     * Null means insert mode; it is read only while choosing the action bar text.
     */
    private ClienteDadosA04 cliente;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_insertupdate);

        setupToolbar();

        cliente = f.a(getIntent().getParcelableExtra("cliente"));

        if(cliente != null) {
            // forma alternativa de inserir o valor parametros no texto (caso nao utilize o placeholder)
            getSupportActionBar().a(getString(R.string.atualizar_2p) + " " + cliente.A04_NOME);

        }else {

            getSupportActionBar().d(R.string.inserir_cliente);
        }

        getSupportActionBar().d(true);

        if(savedInstanceState == null) {

            Fragment fragment = new ClienteInsertUpdateFragment();
            fragment.setArguments(getIntent().getExtras());

            addFragment(fragment, R.id.containerInsertUpdate);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
