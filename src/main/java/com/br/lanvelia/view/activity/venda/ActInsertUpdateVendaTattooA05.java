/*
 * Creates a sale, or edits one when the "venda" extra is present. In edit mode the title ends with
 * the sale's A05_ID; otherwise the insert title is used. The form fragment receives all intent
 * extras and does the work.
 */
package com.br.lanvelia.view.activity.venda;

import android.os.Bundle;
import android.os.Parcelable;

import app.mainscreen.BaseDrawerActivity;
import app.venda.fragment.VendaFormFragment;

import com.br.lanvelia.R;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;

import org.parceler.Parcels;

public class ActInsertUpdateVendaTattooA05 extends BaseDrawerActivity {

    private VendaTattooDadosA05 vendaDados;

    /**
     * Assigned only on first creation. After recreation it stays null here, and the restored
     * fragment is the one in container_body.
     */
    private VendaFormFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_insert_update);
        setupToolbar();

        // recebo o dado da venda quando a activity é chamada para ser uma atualização (edição)
        Parcelable parcelable = getIntent().getParcelableExtra("venda");
        // A null result means a new sale and selects the insert title below.
        vendaDados = Parcels.unwrap(parcelable);

        if (vendaDados != null) {
            getSupportActionBar().setTitle(getString(R.string.act_venda_tattoo_insere_atualiza_title) + vendaDados.A05_ID);
        } else {
            getSupportActionBar().setTitle(R.string.act_venda_tattoo_insere_title);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // fragments
        if (savedInstanceState == null) {
            fragment = new VendaFormFragment();
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(fragment, R.id.container_body);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
