/*
 * Builds the detail screen for one scheduling record that the caller puts in the "agendamento"
 * intent extra. The record's id goes to the support action bar. The budget it points to is looked
 * up, and then that budget's client, to fill the two header images; vector placeholders are used
 * where a photo is missing. The detail fragment gets the same extras and is added only on first
 * creation.
 */
package com.br.lanvelia.activity.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.domain.data.AgendamentoDadosA03;
import com.br.lanvelia.domain.data.ClienteDadosA04;
import com.br.lanvelia.domain.data.OrcamentoDadosA02;
import com.br.lanvelia.fragment.detail.AgendamentoDetalheFragment;
import com.br.lanvelia.repository.DataRepository;

import e.a.f;

public class ActDetalheAgendamentoA03 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detalhe_agendamento);

        setupToolbar();

        ImageView appBarImagem = (ImageView) findViewById(R.id.appBarImagemDetalhe);
        ImageView appBarImagem2 = (ImageView) findViewById(R.id.appBarImagemDetalhe2);

        // Callers must supply the record under this key, because its A03_ID and A02_ID fields are
        // read below without a check.
        AgendamentoDadosA03 agendamento = f.a(getIntent().getParcelableExtra("agendamento"));

        // forma alternativa de inserir o valor parametros no texto (caso nao utilize o placeholder)
        getSupportActionBar().a(getString(R.string.agendamento) + " " + agendamento.A03_ID);
        getSupportActionBar().d(true);

        // The budget is found by A02_ID. When none is found, the client image is left untouched
        // and the budget image falls to the palette placeholder below.
        OrcamentoDadosA02 orcamento = DataRepository.getOrcamento(getContext(), agendamento.A02_ID);

        if(orcamento != null) {

            ClienteDadosA04 cliente = DataRepository.getCliente(orcamento.A04_ID, getContext());

            // The second image holds the client's photo bytes; with none, the person vector is
            // shown with CENTER_INSIDE, so it is never scaled up.
            byte[] foto = cliente.A04_PHOTO;
            if (foto != null) {

                b.b.a.d_2.a(foto, appBarImagem2);
            } else {
                appBarImagem2.setImageResource(R.drawable.img_vec_person_150dp);
                appBarImagem2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        // A missing budget and a budget without a photo both end in the palette placeholder on the
        // first image.
        byte[] foto = orcamento != null ? orcamento.A02_PHOTO : null;

        if (foto != null) {

            b.b.a.d_2.a(foto, appBarImagem);
        } else {
            appBarImagem.setImageResource(R.drawable.img_vec_palette_150dp);
            appBarImagem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        if(savedInstanceState == null) {

            Fragment fragment = new AgendamentoDetalheFragment();
            fragment.setArguments(getIntent().getExtras());
            addFragment(fragment, R.id.container_detalhe);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
