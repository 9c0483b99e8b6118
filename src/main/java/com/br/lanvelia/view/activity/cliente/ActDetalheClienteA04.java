/*
 * Shows one client's details. It reads the Parceler-wrapped client from the "cliente" intent
 * extra, puts the client's name in the toolbar and the photo or a placeholder in the header image,
 * then passes the same extras to a ClienteDetailFragment.
 */
package com.br.lanvelia.view.activity.cliente;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.cliente.lista.ClienteDetailFragment;
import app.mainscreen.BaseDrawerActivity;
import app.util.ImageLoader;

import com.br.lanvelia.R;
import com.br.lanvelia.model.cliente.ClienteDadosA04;

import java.util.Objects;

import org.parceler.Parcels;

//Activity que exibe o fragment de detalhe do cliente
public class ActDetalheClienteA04 extends BaseDrawerActivity {

    ClienteDadosA04 cliente;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.act_detalhe_cliente);
        setupToolbar();

        // If this unwraps to null, requireNonNull on the next line throws before any field of the
        // client is read.
        cliente = Parcels.unwrap( getIntent().getParcelableExtra( "cliente" ));

        Objects.requireNonNull (getSupportActionBar ()).setTitle( Objects.requireNonNull (cliente).A04_NOME );
        Objects.requireNonNull (getSupportActionBar ()).setDisplayHomeAsUpEnabled(true);

        ImageView img = this.findViewById( R.id.imgCliente );
        // Without a photo URL the person drawable is set directly and scaled CENTER_INSIDE. With a
        // URL, ImageLoader gets the URL together with the same drawable.
        if (cliente.A04_URL_PHOTO != null) {
            ImageLoader.loadImage(cliente.A04_URL_PHOTO, img, R.drawable.person);
        } else {
            img.setImageResource( R.drawable.person);
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }


        // The fragment is added only on first creation, because after a configuration change the
        // FragmentManager restores it on its own.
        if (savedInstanceState == null) {
            Fragment fragment = new ClienteDetailFragment();
            fragment.setArguments (getIntent().getExtras());
            replaceFragment (fragment, R.id.frmClienteDetail);
        }
    }
}
