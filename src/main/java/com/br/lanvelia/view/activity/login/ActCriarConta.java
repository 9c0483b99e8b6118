/*
 * Hosts the sign-up screen: it inflates the shared sign layout and adds SignUpFragment into its
 * container on first creation only.
 */
package com.br.lanvelia.view.activity.login;

import app.view.login.SignUpFragment;

import android.os.Bundle;

import com.br.lanvelia.R;

import app.mainscreen.BaseDrawerActivity;

public class ActCriarConta extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_sign);
        if (savedInstanceState == null) {
            replaceFragment(new SignUpFragment(), R.id.fl_login_activity);
        }
    }
}
