/*
 * Account settings screen that shows the profile fragment under a toolbar with an up arrow.
 */
package com.br.lanvelia.view.activity.sidemenu;

import app.mainscreen.BaseDrawerActivity;
import app.ui.ProfileFragment;

import android.os.Bundle;

import com.br.lanvelia.R;

public class ActConfiguraConta extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_configura_conta);
        setupToolbar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // fragments
        if (savedInstanceState == null) {
            ProfileFragment fragment = new ProfileFragment();
            replaceFragment(fragment, R.id.content_frame);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
