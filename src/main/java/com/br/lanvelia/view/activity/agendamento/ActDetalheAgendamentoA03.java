/*
 * Shows a single appointment that arrives as a Parceler-wrapped object in the "agendamento" extra.
 * It sets the action bar title to include the appointment id and fills the client and drawing
 * images from their photo URLs, or uses icons when a URL is null. On first creation it hosts an
 * AppointmentDetailFragment, which gets the same extras.
 */
package com.br.lanvelia.view.activity.agendamento;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;

import java.util.Objects;

import app.util.ImageLoader;

import org.parceler.Parcels;

import app.mainscreen.BaseDrawerActivity;

import agenda.lista.AppointmentDetailFragment;

public class ActDetalheAgendamentoA03 extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        // chama a toolbar onCreate da Base drawer
        setupToolbar();
        // get main view components
        ImageView appointmentImage = findViewById(R.id.drawing_appointment_image);
        ImageView clientImage = findViewById(R.id.client_appointment_image);
        // get data from intent
        AgendamentoDadosA03 agendamento =Parcels.unwrap(getIntent().getParcelableExtra("agendamento"));
        // set actionbar text
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.appoitment_title_app_bar) + " " + Objects.requireNonNull(agendamento).A03_ID);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // set appointment and client imagem
        if(agendamento.A04_URL_PHOTO != null){
            ImageLoader.loadImage(agendamento.A04_URL_PHOTO,clientImage,R.drawable.person_icon);
        }else{
            clientImage.setImageResource(R.drawable.person_icon);
            clientImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        if(agendamento.A02_URL_PHOTO != null){
            ImageLoader.loadImage(agendamento.A02_URL_PHOTO,appointmentImage,R.drawable.ic_brush_ink_24dp);
        }else{
            appointmentImage.setImageResource(R.drawable.ic_brush_ink_24dp);
            appointmentImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // After recreation the fragment manager restores the earlier fragment, so adding one again
        // would duplicate it.
        if (savedInstanceState == null) {
            Fragment fragment = new AppointmentDetailFragment();
            // The fragment receives the whole extras bundle, including "agendamento".
            fragment.setArguments(getIntent().getExtras());
            this.replaceFragment(fragment, R.id.detail_container);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
