/*
 * Shows the budget list with an up arrow in the toolbar, forwarding the launching intent's extras
 * as arguments to OrcamentoListFragment.
 */
package com.br.lanvelia.view.activity.opcoeslista;

import app.budget.view.OrcamentoListFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.br.lanvelia.R;

import java.util.Objects;

import app.mainscreen.BaseDrawerActivity;

public class ActListaBuscaAvancadaOrcamento02 extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_toolbar);
        setupToolbar();
        // requireNonNull makes a layout without an action bar fail here with a clear exception.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Only on a fresh start; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            Fragment fragment = new OrcamentoListFragment();
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(fragment, R.id.frame_layout_main_id);
        }
    }
}
