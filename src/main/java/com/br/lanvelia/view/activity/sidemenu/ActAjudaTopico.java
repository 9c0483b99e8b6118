/*
 * Lists help topics in a fragment under a toolbar with an up arrow. It offers the same support
 * email action as the help text screen, through its own menu resource.
 */
package com.br.lanvelia.view.activity.sidemenu;

import ajuda.AjudaTopicoFragment;
import app.mainscreen.BaseDrawerActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.br.lanvelia.R;

public class ActAjudaTopico extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ajuda_topico);
        setupToolbar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // fragments
        if (savedInstanceState == null) {
            AjudaTopicoFragment fragment = new AjudaTopicoFragment();
            replaceFragment(fragment, R.id.content_frame_ajuda_topico);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource differs from the help text screen's, but the contact item uses the
        // same id, item_entre_em_contato.
        getMenuInflater().inflate(R.menu.collapsing_toolbar_ajuda_topico, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Builds a mail-only intent: ACTION_SENDTO with "mailto:", recipient and subject as
        // extras, shown through a chooser.
        if (item.getItemId() == R.id.item_entre_em_contato) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);

            intent.setType("text/plain");
            intent.setData(Uri.parse("mailto:"));

            String[] para = {"suporte@app.example"};
            String assunto = getString(R.string.email_subject_marca_dupla);
            intent.putExtra(Intent.EXTRA_EMAIL, para);
            intent.putExtra(Intent.EXTRA_SUBJECT, assunto);

            getActivity().startActivity(Intent.createChooser(intent, getString(R.string.enviar_email)));
        }

        // The base class's answer is returned for every item.
        return super.onOptionsItemSelected(item);
    }
}
