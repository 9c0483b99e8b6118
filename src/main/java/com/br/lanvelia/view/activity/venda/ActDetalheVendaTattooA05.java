/*
 * Shows the details of one sale. It reads the sale from the "venda" extra, puts its A05_ID in the
 * toolbar title, and loads its photo when there is a URL. It hosts the sale detail fragment, which
 * receives all intent extras.
 */
package com.br.lanvelia.view.activity.venda;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;

import app.mainscreen.BaseDrawerActivity;
import app.util.ImageLoader;
import app.venda.fragment.VendaDetailFragment;

import com.br.lanvelia.R;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;

import java.util.Objects;

import org.parceler.Parcels;

public class ActDetalheVendaTattooA05 extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detalhes);

        setupToolbar();

        // recebo os dados da venda a ser exibida
        Parcelable parcelable = getIntent().getParcelableExtra("venda");
        // The "venda" extra is required, because the title line reads A05_ID from this object
        // straight away.
        VendaTattooDadosA05 vendaDados = Parcels.unwrap(parcelable);

        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.act_venda_tattoo_detalhe_title) + " " + vendaDados.A05_ID);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView photoImageView = findViewById(R.id.image_view);
        String photoUrl = vendaDados.A05_URL_PHOTO;
        // With no URL nothing is loaded, so the image view keeps whatever the layout gives it.
        if (photoUrl != null) {
            ImageLoader.loadImage(photoUrl, photoImageView, R.drawable.bg_placeholder);
        }

        // fragments
        if (savedInstanceState == null) {
            VendaDetailFragment fragment = new VendaDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(fragment, R.id.content_frame_detalhes);
        }

    }



}
