/*
 * Hosts BackupFragment in containerListas under a toolbar. The fragment is added only on a first
 * creation, so a recreated screen keeps the instance the fragment manager restores.
 */
package com.br.lanvelia.activity.sidemenu;

import android.os.Bundle;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.fragment.sidemenu.BackupFragment;

public class ActBackup extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lista_no_view_pager);
        setupToolbar();
        getSupportActionBar().d(true);


        if (savedInstanceState == null) {
            addFragment(new BackupFragment(), R.id.containerListas);
        }
    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
