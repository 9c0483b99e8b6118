/*
 * Shows the client list with an up arrow in the toolbar, forwarding the launching intent's extras
 * as arguments to ClienteListFragment.
 */
package com.br.lanvelia.view.activity.opcoeslista;

import app.cliente.lista.ClienteListFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.br.lanvelia.R;

import app.mainscreen.BaseDrawerActivity;

public class ActListaBuscaAvancadaCliente04 extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_toolbar);
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Skipped after recreation, because the fragment manager restores the existing fragment
        // and adding another would duplicate it.
        if (savedInstanceState == null) {
            Fragment fragment = new ClienteListFragment();
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(fragment, R.id.frame_layout_main_id);
        }
    }
}
