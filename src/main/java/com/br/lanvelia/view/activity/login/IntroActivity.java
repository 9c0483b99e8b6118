/*
 * Runs the onboarding slideshow built on the AppIntro library: six slides introduce clients,
 * budgets, bookings, sales, reports and the calendar. Skip and done share one path: each opens
 * ActHome, logs a Firebase Analytics event under its own name and finishes this activity. The
 * event carries the user's email and country only when a Firebase user is signed in.
 */
package com.br.lanvelia.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.home.ActHome;
import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroFragment;
import com.github.appintro.AppIntroPageTransformerType;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Locale;

public class IntroActivity extends AppIntro {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each slide takes a title, a description, an image, a background color and the title and
        // description text colors, in that order.
        addSlide(AppIntroFragment.createInstance(getString(R.string.act_lista_cliente), getString(R.string.act_intro_desc_1), R.drawable.cliente, R.color.pastel_yellow, R.color.intro_titulo, R.color.intro_descricao));
        addSlide(AppIntroFragment.createInstance(getString(R.string.act_budget), getString(R.string.act_intro_desc_2), R.drawable.orcamento, R.color.SalmonPink, R.color.intro_titulo, R.color.intro_descricao));
        addSlide(AppIntroFragment.createInstance(getString(R.string.act_booking), getString(R.string.act_intro_desc_3), R.drawable.agenda, R.color.OrchidPurple, R.color.intro_titulo, R.color.intro_descricao));
        addSlide(AppIntroFragment.createInstance(getString(R.string.act_sales), getString(R.string.act_intro_desc_4), R.drawable.venda, R.color.lightYellow, R.color.intro_titulo, R.color.intro_descricao));
        addSlide(AppIntroFragment.createInstance(getString(R.string.act_report), getString(R.string.act_intro_desc_5), R.drawable.report, R.color.lightYellow, R.color.intro_titulo, R.color.intro_descricao));
        addSlide(AppIntroFragment.createInstance(getString(R.string.ac_calendar), getString(R.string.act_intro_desc_6), R.color.lightYellow, R.color.lightYellow, R.color.intro_titulo, R.color.intro_descricao));

        // A fade transition between slides, with the status bar kept visible.
        setTransformer(AppIntroPageTransformerType.Fade.INSTANCE);
        showStatusBar(true);

        // Animation
        setScrollDurationFactor(2); // ajusta a velocidade dos efeitos das animações
        // Background colors blend from one slide's color to the next while swiping.
        setColorTransitionsEnabled(true);

        // The system back key cannot leave the intro, so the user exits only through skip or done,
        // both of which open ActHome.
        setSystemBackButtonLocked(true);

        // Modos de apresentação
        setWizardMode(true);
        setImmersiveMode();
        setIndicatorEnabled(true);
        setButtonsEnabled(true);

    }

    @Override
    protected void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // requireContext throws if the slide fragment is detached; the home screen opens before
        // the event is logged.
        startHomeActivity(currentFragment.requireContext());
        logOnboardingEvent("pulou_apresentacao", currentFragment.requireContext());
        // Finishing removes the intro from the back stack, so back from ActHome does not return
        // here.
        finish();
    }

    @Override
    protected void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        startHomeActivity(currentFragment.requireContext());
        logOnboardingEvent("fim_apresentacao", currentFragment.requireContext());
        finish();
    }

    private void startHomeActivity(Context context) {
        Intent intent = new Intent(context, ActHome.class);
        // The extra "tipoLista" carries the string resource id as an int, not the text it points
        // to.
        intent.putExtra("tipoLista", R.string.app_tattooMgmt);
        startActivity(intent);
    }

    /**
     * Logs screenName as the event name; for a signed-out user the bundle stays empty and the
     * event is sent without parameters.
     */
    protected void logOnboardingEvent(String screenName, Context context) {
        Bundle bundle = new Bundle();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Locale locale = Locale.getDefault();

        if (user != null) {
            bundle.putString("email", user.getEmail());
            bundle.putString("pais", locale.getCountry());
        }
        FirebaseAnalytics.getInstance(context).logEvent(screenName, bundle);
    }
}
