/*
 * Hosts appointment creation and editing in an AgendamentoEditFragment. An "agendamento" extra
 * means an edit, and the action bar title then shows the appointment id; without it the title is
 * the appointment_switch text. All intent extras are forwarded to the fragment.
 */
package com.br.lanvelia.view.activity.agendamento;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;

import org.parceler.Parcels;

import app.mainscreen.BaseDrawerActivity;

import agenda.lista.AgendamentoEditFragment;

public class ActInsertUpdateAgendamentoA03 extends BaseDrawerActivity {
    /**
     * Null when the screen is opened without the extra, as the list and dialog screens do.
     */
    private AgendamentoDadosA03 agendamento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inserir_alterar_agendamento);
        // chama a toolbar onCreate da Base drawer
        setupToolbar();
        // Get di dados do intent
        agendamento = Parcels.unwrap(getIntent().getParcelableExtra("agendamento"));
        if (agendamento != null) {
            getSupportActionBar().setTitle(getString(R.string.str_change_appointment) + " " + agendamento.A03_ID);
        } else {
            getSupportActionBar().setTitle(R.string.appointment_switch);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            Fragment fragment = new AgendamentoEditFragment();
            // The fragment gets the same extras, so it can read the appointment and any origin
            // tag.
            fragment.setArguments(getIntent().getExtras());
            this.replaceFragment(fragment, R.id.edit_container);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
