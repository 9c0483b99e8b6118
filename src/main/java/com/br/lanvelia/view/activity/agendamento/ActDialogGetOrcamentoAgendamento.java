/*
 * Dialog-sized screen that lists budgets in an OrcamentoListFragment, at full width and with
 * height fitted to content. Its floating button opens the budget insert screen, tagged with this
 * screen's name in "actDeOrigem". Up/home finishes the screen, and each resume shows the budget
 * list title as both a toast and the action bar text.
 */
package com.br.lanvelia.view.activity.agendamento;

import app.budget.view.OrcamentoListFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.orcamento.ActInsertUpdateOrcamentoA02;

import app.mainscreen.BaseDrawerActivity;

public class ActDialogGetOrcamentoAgendamento extends BaseDrawerActivity {

    private void openInsertOrcamento(View v) {
        Intent intent = new Intent(getActivity(), ActInsertUpdateOrcamentoA02.class);
        // The origin tag tells ActInsertUpdateOrcamentoA02 which screen opened it.
        intent.putExtra("actDeOrigem", "ActDialogGetOrcamentoAgendamento");
        getActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_list_menu);
        getWindow().setLayout(NestedScrollView.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only on first creation, since a recreated activity gets its fragment back from the
        // fragment manager.
        if (savedInstanceState == null) {
            Fragment fragment = new OrcamentoListFragment();
            this.replaceFragment(fragment, R.id.container);
        }
        findViewById(R.id.floating_new_register_button).setOnClickListener(v -> {
            openInsertOrcamento(v);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Every item counts as handled, whether or not it was the home button.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats on each resume, including after returning from the insert screen.
        showLongToast(getString(R.string.title_activity_list_budget));
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_list_budget));
    }
}
