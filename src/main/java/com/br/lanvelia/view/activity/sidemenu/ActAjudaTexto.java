/*
 * Shows one help text. The toolbar title comes from the "titulo" extra, and the text fragment
 * receives all intent extras. The menu holds a contact item that opens a chooser for an email to
 * support with a preset subject.
 */
package com.br.lanvelia.view.activity.sidemenu;

import ajuda.AjudaTextoFragment;
import app.mainscreen.BaseDrawerActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.br.lanvelia.R;

public class ActAjudaTexto extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ajuda_texto);
        setupToolbar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("titulo"));

        // fragments
        if (savedInstanceState == null) {
            AjudaTextoFragment fragment = new AjudaTextoFragment();
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(fragment, R.id.content_frame_ajuda_texto);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.collapsing_toolbas_entre_em_contato, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.item_entre_em_contato) {
            // ACTION_SENDTO with a bare "mailto:" URI limits the offered apps to email handlers.
            // The recipient and subject are added as extras.
            Intent intent = new Intent(Intent.ACTION_SENDTO);

            intent.setType("text/plain");
            intent.setData(Uri.parse("mailto:"));

            String[] para = {"suporte@app.example"};
            String assunto = getString(R.string.email_subject_marca_dupla);
            intent.putExtra(Intent.EXTRA_EMAIL, para);
            intent.putExtra(Intent.EXTRA_SUBJECT, assunto);

            // Wrapping the intent in createChooser lets the user pick the mail app each time.
            getActivity().startActivity(Intent.createChooser(intent, getString(R.string.enviar_email)));
        }

        // Every item, including the contact one, is still passed to the base class.
        return super.onOptionsItemSelected(item);
    }
}
