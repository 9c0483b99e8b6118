/*
 * Presents a six-page introduction built on MaterialIntroActivity, started by the client list only
 * while its intro-shown preference is unset. onCreate passes true to a(), attaches a fade
 * callback, then fills six SlideFragmentBuilder instances and appends each with addSlide in
 * display order; the override of b() closes the activity once super.b() returns.
 */
package com.br.lanvelia.activity.login;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.SlideFragmentBuilder;
import agency.tango.materialintroscreen.animations.IViewTranslation;

import android.os.Bundle;
import android.view.View;

import com.br.lanvelia.R;

/**
 * The client list sets the intro-shown flag right after starting this activity, so leaving the
 * intro midway does not bring it back on the next launch.
 */
public class IntroActivity extends MaterialIntroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        a(true);

        //Animação:
        a().b(new IViewTranslation() {
            @Override
            public void translate(View view, float position) {
                // Alpha equals the position value itself, so 1 draws the view fully opaque, 0.5
                // half transparent and 0 invisible.
                view.setAlpha(position);
            }
        });

        //SLIDE 1
        SlideFragmentBuilder newSlide1 = new SlideFragmentBuilder();
            // Each slide gets its own builder, and every slide passes R.color.colorAccent to
            // b(int).
            newSlide1.a(R.color.Intro1);
            newSlide1.b(R.color.colorAccent);
            newSlide1.c(R.drawable.tattoo_manager_icon);
            newSlide1.b(getResources().getString(R.string.bem_vindo_ao_tattoo_manager_free));
            newSlide1.a(getResources().getString(R.string.pronto_para_inovar));
                // addSlide takes the object built by a(); the order of these calls is the order of
                // the pages.
                addSlide(newSlide1.a());

        //SLIDE 2
        SlideFragmentBuilder newSlide2 = new SlideFragmentBuilder();
            newSlide2.a(R.color.Intro2);
            newSlide2.b(R.color.colorAccent);
            newSlide2.c(R.drawable.intro_2);
            newSlide2.b(getResources().getString(R.string.retenha_informacoes_importantes));
            newSlide2.a(getResources().getString(R.string.controle_informacoes_de_clientes_etc));
            addSlide(newSlide2.a());

        //SLIDE 3
        SlideFragmentBuilder newSlide3 = new SlideFragmentBuilder();
            newSlide3.a(R.color.Intro3);
            newSlide3.c(R.drawable.intro_3);
            newSlide3.b(R.color.colorAccent);
            newSlide3.b(getResources().getString(R.string.sincronizacao));
            newSlide3.a(getResources().getString(R.string.sincronize_seus_contatos));
            addSlide(newSlide3.a());

        //SLIDE 4
        SlideFragmentBuilder newSlide4 = new SlideFragmentBuilder();
            newSlide4.a(R.color.Intro4);
            newSlide4.c(R.drawable.intro4);
            newSlide4.b(R.color.colorAccent);
            newSlide4.b(getResources().getString(R.string.relatorios_completos));
            newSlide4.a(getResources().getString(R.string.acesse_relatorios_com_graficos));
            addSlide(newSlide4.a());

        //SLIDE 5
        SlideFragmentBuilder newSlide5 = new SlideFragmentBuilder();
            newSlide5.a(R.color.Intro5);
            newSlide5.c(R.drawable.intro5);
            newSlide5.b(R.color.colorAccent);
            newSlide5.b(getResources().getString(R.string.navegacao_facil));
            newSlide5.a(getResources().getString(R.string.todas_as_opcoes_dispniveis));
            addSlide(newSlide5.a());

        //SLIDE 6
        SlideFragmentBuilder newSlide6 = new SlideFragmentBuilder();
            // Unlike the first five slides, this one gets no drawable through c(int).
            newSlide6.a(R.color.colorPrimaryDark);
            newSlide6.b(R.color.colorAccent);
            newSlide6.b(getResources().getString(R.string.bons_negocios));
            newSlide6.a(getResources().getString(R.string.vamos_comecar_com_o_tattoo_manager));
            addSlide(newSlide6.a());

    }

    @Override
    public void b(){

        super.b();
        // Runs after super.b(), closing the intro and uncovering the activity that launched it.
        finish();

    }
}
