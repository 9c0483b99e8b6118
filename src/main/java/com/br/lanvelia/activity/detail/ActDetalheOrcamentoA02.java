/*
 * Builds the detail screen for the budget in the "orcamento" intent extra. The orcamento string
 * and the budget's A02_ID, joined by a space, go to the support action bar, and its photo bytes
 * fill the header image. OrcamentoDetalheFragment receives the same extras and is added to the
 * detail container on first creation only.
 */
package com.br.lanvelia.activity.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.domain.data.OrcamentoDadosA02;
import com.br.lanvelia.fragment.detail.OrcamentoDetalheFragment;

import e.a.f;

public class ActDetalheOrcamentoA02 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detalhe);

        setupToolbar();

        // Callers must put the budget under "orcamento"; both A02_ID and A02_PHOTO are read from
        // it directly.
        OrcamentoDadosA02 orcamento = f.a(getIntent().getParcelableExtra("orcamento"));

        // forma alternativa de inserir o valor parametros no texto (caso nao utilize o placeholder)
        getSupportActionBar().a(getString(R.string.orcamento) + " " + orcamento.A02_ID);
        getSupportActionBar().d(true);

        ImageView appBarImagem = (ImageView) findViewById(R.id.appBarImagemDetalhe);

        // With no photo bytes, the palette vector with CENTER_INSIDE stands in, the same fallback
        // the scheduling detail uses for its budget image.
        byte[] foto = orcamento.A02_PHOTO;

        if (foto != null) {

            b.b.a.d_2.a(foto, appBarImagem);
        } else {
            appBarImagem.setImageResource(R.drawable.img_vec_palette_150dp);
            appBarImagem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        if(savedInstanceState == null) {

            Fragment fragment = new OrcamentoDetalheFragment();
            fragment.setArguments(getIntent().getExtras());
            addFragment(fragment, R.id.container_detalhe);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
