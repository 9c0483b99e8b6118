/*
 * Shows the budget report by placing OrcamentoReportFragment in containerGraph under a toolbar
 * titled from a string resource. Unlike the list screens, this screen passes no intent extras, so
 * the report fragment starts without arguments.
 */
package com.br.lanvelia.activity.opcoeslista;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.fragment.report.graph.OrcamentoReportFragment;

public class ActRelatoriosOrcamento02 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_relatorio);
        setupToolbar();

        getSupportActionBar().d(true);
        // Define titulo do actionBar
        getSupportActionBar().a(getResources().getString(R.string.relatorio_de_orcamentos));

        Fragment fragment = null;
        // When state is being restored the add is skipped, because the fragment manager re-creates
        // the saved fragment and adding again would stack a second one.
        if (savedInstanceState == null) {
            fragment = new OrcamentoReportFragment();
            addFragment(fragment, R.id.containerGraph);
        }
    }
}
