/*
 * Shows the sales report under a titled toolbar with an up arrow, placing VendaReportFragment in
 * the report container.
 */
package com.br.lanvelia.view.activity.opcoeslista;

import app.venda.fragment.VendaReportFragment;

import android.os.Bundle;

import com.br.lanvelia.R;

import app.mainscreen.BaseDrawerActivity;

public class ActRelatoriosVendas05 extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_fragment_relatorio);
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.act_sales_report));

        // On first creation only, so recreation neither logs the event twice nor stacks a second
        // fragment.
        if (savedInstanceState == null) {
            logAnalyticsEvent("report_venda");
            replaceFragment(new VendaReportFragment(), R.id.flContentRelatorios);
        }
    }
}
