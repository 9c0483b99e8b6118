/*
 * Hosts SejaProFragment and always routes the user to ActListaClientesA04 when they leave. Both
 * the back button and the toolbar home item start that list activity. The fragment is placed with
 * replace, and only on a first creation.
 */
package com.br.lanvelia.activity.sidemenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.activity.list.ActListaClientesA04;
import com.br.lanvelia.fragment.sidemenu.SejaProFragment;

public class ActSejaPro extends BaseActivity {
    @Override
    public void onBackPressed() {
        // The fragment transaction is not added to the back stack, so super finishes this screen,
        // and the client list is then started as a fresh activity.
        super.onBackPressed();
        startActivity(new Intent(this, ActListaClientesA04.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_configuracoes);
        setupToolbar();

        getSupportActionBar().d(true);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace clears anything already in the container before SejaProFragment is added.
            transaction.replace(R.id.container, new SejaProFragment());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item starts the list activity and is still passed to super, so any home
        // handling in the base class runs as well.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, ActListaClientesA04.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
