/*
 * Shows the details of one budget. It reads the budget passed in the "orcamento" extra, puts its
 * A02_ID in the toolbar title, and shows its photo or a placeholder. It then hosts a detail
 * fragment that receives the same intent extras.
 */
package com.br.lanvelia.view.activity.orcamento;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;

import app.budget.view.OrcamentoDetailFragment;
import app.mainscreen.BaseDrawerActivity;
import app.util.ImageLoader;

import com.br.lanvelia.R;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;

import java.util.Objects;

import org.parceler.Parcels;

public class ActDetalheOrcamentoA02 extends BaseDrawerActivity {

    /**
     * Set once in onCreate. The title line reads A02_ID from it straight away, so callers must
     * always pass the "orcamento" extra.
     */
    OrcamentoDadosA02 orcamentoDados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detalhes);
        setupToolbar();

        Parcelable parcelable = getIntent().getParcelableExtra("orcamento");
        orcamentoDados = Parcels.unwrap(parcelable);

        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.act_detalhe_orcamento_title) + " " + orcamentoDados.A02_ID);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView photoImageView = findViewById(R.id.image_view);
        String photoUrl = orcamentoDados.A02_URL_PHOTO;
        // When there is no URL, the placeholder is set directly and centred without upscaling.
        // When there is a URL, ImageLoader gets the same placeholder to use while loading.
        if (photoUrl != null) {
            ImageLoader.loadImage(photoUrl, photoImageView, R.drawable.bg_placeholder);
        } else {
            photoImageView.setImageResource(R.drawable.bg_placeholder);
            photoImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // fragments
        if (savedInstanceState == null) {
            OrcamentoDetailFragment fragment = new OrcamentoDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(fragment, R.id.content_frame_detalhes);
        }

    }


}
