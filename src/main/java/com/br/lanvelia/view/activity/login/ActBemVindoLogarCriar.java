/*
 * Hosts the welcome screen: it inflates the shared sign layout and adds WelcomeFragment into its
 * container on first creation only.
 */
package com.br.lanvelia.view.activity.login;

import app.view.login.WelcomeFragment;

import android.os.Bundle;

import com.br.lanvelia.R;

import app.mainscreen.BaseDrawerActivity;

public class ActBemVindoLogarCriar extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_sign);
        if (savedInstanceState == null) {
            replaceFragment(new WelcomeFragment(), R.id.fl_login_activity);
        }
    }
}
