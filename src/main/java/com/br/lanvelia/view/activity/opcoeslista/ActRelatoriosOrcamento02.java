/*
 * Shows the budget report under a titled toolbar with an up arrow, placing OrcamentoReportFragment
 * in the report container.
 */
package com.br.lanvelia.view.activity.opcoeslista;

import app.budget.view.OrcamentoReportFragment;

import android.os.Bundle;

import com.br.lanvelia.R;

import app.mainscreen.BaseDrawerActivity;

public class ActRelatoriosOrcamento02 extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_fragment_relatorio);
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.act_budget_report));

        // On first creation only, so recreation neither logs the event twice nor stacks a second
        // fragment.
        if (savedInstanceState == null) {
            logAnalyticsEvent("report_orcamento");
            replaceFragment(new OrcamentoReportFragment(), R.id.flContentRelatorios);
        }
    }
}
