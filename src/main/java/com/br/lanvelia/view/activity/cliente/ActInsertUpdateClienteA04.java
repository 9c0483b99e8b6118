/*
 * Hosts ClienteFormFragment for both creating and editing a client. A Parceler-wrapped "cliente"
 * extra selects edit mode, and its absence selects a new client.
 */
package com.br.lanvelia.view.activity.cliente;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.cliente.lista.ClienteFormFragment;
import app.mainscreen.BaseDrawerActivity;

import com.br.lanvelia.R;
import com.br.lanvelia.model.cliente.ClienteDadosA04;

import org.parceler.Parcels;

//Activity para criar novo cliente ou editar cliente existente
public class ActInsertUpdateClienteA04 extends BaseDrawerActivity {

    private ClienteFormFragment clienteFragment;
    private ClienteDadosA04 cliente;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.act_insert_update_cliente);
        setupToolbar();

        // The title depends only on whether the extra unwrapped to a client. Edit mode shows the
        // edit label followed by the client's name; otherwise the new-client label is shown.
        cliente = Parcels.unwrap( getIntent().getParcelableExtra( "cliente" ));
        if (cliente != null) {
            getSupportActionBar ().setTitle( getString (R.string.txtEditarCliente) + " " + cliente.A04_NOME );
        } else {
            getSupportActionBar ().setTitle( R.string.txtNovoCliente );
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The form fragment receives the same extras, so it can read the client from them.
        // clienteFragment is assigned only in this first-creation branch, so after recreation it
        // stays null.
        if (savedInstanceState == null) {
            Fragment fragment = new ClienteFormFragment();
            fragment.setArguments (getIntent().getExtras());
            replaceFragment (fragment, R.id.frmClienteForm);
            this.clienteFragment = (ClienteFormFragment) fragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
