/*
 * Builds the detail screen for the tattoo sale in the "venda" intent extra. The venda string plus
 * a space and A05_ID go to the support action bar. The header image shows A05_PHOTO, or the
 * tattoo-machine vector when that is null. VendaTattooDetalheFragment gets the same extras and is
 * added only when there is no saved state.
 */
package com.br.lanvelia.activity.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.domain.data.VendaTattooDadosA05;
import com.br.lanvelia.fragment.detail.VendaTattooDetalheFragment;

import e.a.f;

public class ActDetalheVendaTattooA05 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detalhe);

        setupToolbar();

        // The sale must be present under "venda", since A05_ID and A05_PHOTO are read from it with
        // no null check.
        VendaTattooDadosA05 venda = f.a(getIntent().getParcelableExtra("venda"));

        // forma alternativa de inserir o valor parametros no texto (caso nao utilize o placeholder)
        getSupportActionBar().a(getString(R.string.venda) + " " + venda.A05_ID);
        getSupportActionBar().d(true);

        ImageView appBarImagem = (ImageView) findViewById(R.id.appBarImagemDetalhe);

        byte[] foto = venda.A05_PHOTO;

        if (foto != null) {

            b.b.a.d_2.a(foto, appBarImagem);
        } else {
            appBarImagem.setImageResource(R.drawable.img_vec_tattoo_machine_150dp);
            appBarImagem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Skipping the add on recreation lets the fragment manager's restored fragment stay the
        // only one in the container.
        if(savedInstanceState == null) {

            Fragment fragment = new VendaTattooDetalheFragment();
            fragment.setArguments(getIntent().getExtras());
            addFragment(fragment, R.id.container_detalhe);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
