/*
 * Shows the settings fragment in the drawer screen's content frame, with an up arrow and the
 * settings title.
 */
package com.br.lanvelia.view.activity.sidemenu;

import app.mainscreen.BaseDrawerActivity;
import app.ui.NotificationSettingsFragment;

import android.os.Bundle;

import com.br.lanvelia.R;

/**
 * App settings screen (reminder notifications). The settings fragment is added only on first
 * creation.
 */
public class ActConfiguraApp extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_configura_app);
        setupToolbar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.lbl_configuracoes);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            replaceFragment(new NotificationSettingsFragment(), R.id.content_frame);
        }
    }
}
