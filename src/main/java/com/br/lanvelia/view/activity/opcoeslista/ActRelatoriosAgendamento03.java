/*
 * Shows the booking report under a titled toolbar with an up arrow, placing
 * AgendamentoReportFragment in the report container.
 */
package com.br.lanvelia.view.activity.opcoeslista;

import android.os.Bundle;

import com.br.lanvelia.R;

import app.mainscreen.BaseDrawerActivity;

import agenda.lista.AgendamentoReportFragment;

public class ActRelatoriosAgendamento03 extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_fragment_relatorio);
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.lbScheduleReport));

        // The analytics event is logged only on first creation, so a rotation neither counts a
        // second view nor adds a duplicate fragment.
        if (savedInstanceState == null) {
            logAnalyticsEvent("report_agendamento");
            replaceFragment(new AgendamentoReportFragment(), R.id.flContentRelatorios);
        }
    }
}
