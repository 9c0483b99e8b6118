/*
 * Builds the detail screen for the client in the "cliente" intent extra. Its name goes to the
 * support action bar, and its photo bytes go to the header image. A ClienteDetalheFragment built
 * from the same extras fills the detail container.
 */
package com.br.lanvelia.activity.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.domain.data.ClienteDadosA04;
import com.br.lanvelia.fragment.detail.ClienteDetalheFragment;

import e.a.f;

public class ActDetalheClienteA04 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detalhe);

        setupToolbar();

        ClienteDadosA04 cliente = f.a(getIntent().getParcelableExtra("cliente"));

        getSupportActionBar().a(cliente.A04_NOME);
        getSupportActionBar().d(true);

        ImageView appBarImagem = (ImageView) findViewById(R.id.appBarImagemDetalhe);

        // When the photo is null, the person vector is used with CENTER_INSIDE, so the placeholder
        // keeps its own size.
        byte[] foto = cliente.A04_PHOTO;

        if (foto != null) {

            b.b.a.d_2.a(foto, appBarImagem);
        } else {
            appBarImagem.setImageResource(R.drawable.img_vec_person_150dp);
            appBarImagem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // The fragment is added only without saved state, because after recreation the fragment
        // manager restores the earlier one and a second add would stack a copy.
        if(savedInstanceState == null) {

            Fragment fragment = new ClienteDetalheFragment();
            fragment.setArguments(getIntent().getExtras());

            addFragment(fragment, R.id.container_detalhe);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
