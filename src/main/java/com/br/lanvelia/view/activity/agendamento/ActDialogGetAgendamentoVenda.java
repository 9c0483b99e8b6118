/*
 * Dialog-sized screen that lists appointments in an AgendamentoListFragment, with full width and
 * height fitted to content. Its floating button opens the appointment insert screen tagged with
 * this screen as origin. Up/home finishes it, and each resume shows the title as both a toast and
 * the action bar text.
 */
package com.br.lanvelia.view.activity.agendamento;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.br.lanvelia.R;

import app.mainscreen.BaseDrawerActivity;

import agenda.lista.AgendamentoListFragment;

public class ActDialogGetAgendamentoVenda extends BaseDrawerActivity {

    private void openInsertAgendamento(View v) {
        Intent intent = new Intent(getActivity(), ActInsertUpdateAgendamentoA03.class);
        // ActInsertUpdateAgendamentoA03 hands all its extras to AgendamentoEditFragment, so this
        // origin tag reaches that fragment.
        intent.putExtra("actDeOrigem", "ActDialogGetAgendamentoVenda");
        getActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_list_menu);
        // MATCH_PARENT and WRAP_CONTENT are the shared ViewGroup.LayoutParams constants (-1 and
        // -2), whichever class they are read from.
        getWindow().setLayout(NestedScrollView.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            Fragment fragment = new AgendamentoListFragment();
            this.replaceFragment(fragment, R.id.container);
        }

        findViewById(R.id.floating_new_register_button).setOnClickListener(v -> openInsertAgendamento(v));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so any other menu item is consumed without action.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume, including a return from the insert screen.
        showLongToast(getString(R.string.title_activity_list_appointment));
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_list_appointment));
    }
}
