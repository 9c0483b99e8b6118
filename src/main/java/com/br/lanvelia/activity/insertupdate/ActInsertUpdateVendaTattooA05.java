/*
 * Opens the tattoo-sale form in insert or edit mode, chosen by whether a sale arrives under
 * "venda". In edit mode the update label followed directly by A05_ID goes to the action bar;
 * otherwise the insert label's resource id is used. VendaTattooInsertUpdateFragment gets all the
 * extras and is added once, when there is no saved state.
 */
package com.br.lanvelia.activity.insertupdate;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.domain.data.VendaTattooDadosA05;
import com.br.lanvelia.fragment.insertupdate.VendaTattooInsertUpdateFragment;

import e.a.f;

public class ActInsertUpdateVendaTattooA05 extends BaseActivity {

    /**
     * Read only in onCreate; a null value selects insert mode.
     */
    private VendaTattooDadosA05 venda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_insertupdate);

        setupToolbar();

        venda = f.a(getIntent().getParcelableExtra("venda"));

        if(venda != null) {
            // forma alternativa de inserir o valor parametros no texto (caso nao utilize o placeholder)
            getSupportActionBar().a(getString(R.string.atualizar_venda) + venda.A05_ID);

        }else {

            getSupportActionBar().d(R.string.inserir_venda);
        }

        getSupportActionBar().d(true);

        if(savedInstanceState == null) {

            Fragment fragment = new VendaTattooInsertUpdateFragment();
            fragment.setArguments(getIntent().getExtras());

            addFragment(fragment, R.id.containerInsertUpdate);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
