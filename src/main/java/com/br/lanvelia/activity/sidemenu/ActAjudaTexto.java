/*
 * Shows a help text page. The toolbar title comes from the "titulo" intent extra, and
 * HelpTextFragment receives all of the intent's extras as its arguments. The options menu adds a
 * contact action that opens an email chooser with a fixed recipient and a feedback subject. Any
 * other menu item goes straight to the superclass.
 */
package com.br.lanvelia.activity.sidemenu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.fragment.help.HelpTextFragment;

public class ActAjudaTexto extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ajuda_texto);
        setupToolbar();

        getSupportActionBar().d(true);
        // define titulo da toolbar com recebiemento da intent
        getSupportActionBar().a(getIntent().getStringExtra("titulo"));

        Fragment fragment = null;
        if (savedInstanceState == null) {
            fragment = new HelpTextFragment();
            fragment.setArguments(getIntent().getExtras());

            addFragment(fragment, R.id.container_ajuda_texto);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_texto, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Entrar em contato por Email
        if (item.getItemId() == R.id.action_contato_email){
            // ACTION_SENDTO with a "mailto:" URI limits the handlers to email apps, and the
            // chooser lets the user pick one of them.
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setType("text/plain");
            email.setData(Uri.parse("mailto:"));
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{ "contact@support.example" });
            email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feeback_sobre_tattoo_manager));
            getActivity().startActivity(Intent.createChooser(email, getString(R.string.enviar_email)));
        }


        // The email item also falls through to the superclass, so every item, home included, still
        // reaches BaseActivity's handling.
        return super.onOptionsItemSelected(item);
    }
}
