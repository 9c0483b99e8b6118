/*
 * Full-screen upgrade screen. It hides the toolbar and adds the upgrade fragment to its container
 * on first creation. The home item starts the home screen and is then still passed to the base
 * class.
 */
package com.br.lanvelia.view.activity.sidemenu;

import app.mainscreen.BaseDrawerActivity;
import app.ui.SejaProFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.home.ActHome;

public class ActSejaPro extends BaseDrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_seja_pro);

        // The inherited toolbar field is looked up and hidden directly instead of calling
        // setupToolbar.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        if (savedInstanceState == null) {
            SejaProFragment fragment = new SejaProFragment();

            // Uses a plain add transaction rather than replaceFragment. The savedInstanceState
            // guard stops a recreated screen from adding a second fragment next to the restored
            // one.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container_seja_pro, fragment);
            fragmentTransaction.commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // ir para a ActHome
                startActivity(new Intent(ActSejaPro.this, ActHome.class));
                break;

        }

        return super.onOptionsItemSelected(item);
    }

}
