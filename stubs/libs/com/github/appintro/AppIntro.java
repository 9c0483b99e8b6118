/*
 * Stand-in for AppIntro 6's AppIntro (AppIntro 6 is not served; only the old 4.x API, under
 * another package, is): an activity that shows the added slides in a pager and, below it, a dot
 * indicator and skip (or back, in wizard mode), next and done buttons. Skip and done call
 * onSkipPressed and onDonePressed with the slide on screen.
 */
package com.github.appintro;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private SlidesAdapter adapter;
    private LinearLayout bottomBar;
    private TextView indicator;
    private Button skipButton;
    private Button nextButton;
    private Button doneButton;
    private boolean wizardMode;
    private boolean systemBackButtonLocked;
    private boolean colorTransitionsEnabled;
    private boolean indicatorEnabled = true;

    private class SlidesAdapter extends FragmentPagerAdapter {
        SlidesAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return slides.get(position);
        }

        @Override
        public int getCount() {
            return slides.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        adapter = new SlidesAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        bottomBar = new LinearLayout(this);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        skipButton = new Button(this);
        indicator = new TextView(this);
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextColor(Color.DKGRAY);
        nextButton = new Button(this);
        // These labels are fixed Portuguese text in this stub, while AppIntro takes its button
        // labels from its own string resources, so there they follow the device language.
        nextButton.setText("Próximo");
        doneButton = new Button(this);
        doneButton.setText("Concluir");
        bottomBar.addView(skipButton);
        bottomBar.addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bottomBar.addView(nextButton);
        bottomBar.addView(doneButton);
        root.addView(bottomBar);
        setContentView(root);

        skipButton.setOnClickListener(v -> {
            if (wizardMode) {
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            } else {
                onSkipPressed(currentSlide());
            }
        });
        // Next always moves on in this stub, while AppIntro first asks a slide that implements its
        // SlidePolicy interface whether it may be left.
        nextButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1, true));
        doneButton.setOnClickListener(v -> onDonePressed(currentSlide()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                blendBackgrounds(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                // Only the controls are refreshed here, while AppIntro also calls onSlideChanged
                // with the old and new slide and tells slides that implement
                // SlideSelectionListener that they were selected or deselected.
                updateControls();
            }
        });
        updateControls();
    }

    private Fragment currentSlide() {
        return slides.isEmpty() ? null : slides.get(pager.getCurrentItem());
    }

    /** Shows the dots and the buttons that fit the slide on screen. */
    private void updateControls() {
        int current = pager.getCurrentItem();
        boolean last = current >= slides.size() - 1;
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < slides.size(); i++) {
            dots.append(i == current ? '●' : '○').append(' ');
        }
        indicator.setText(dots.toString().trim());
        indicator.setVisibility(indicatorEnabled ? View.VISIBLE : View.INVISIBLE);
        skipButton.setText(wizardMode ? "Voltar" : "Pular");
        skipButton.setVisibility(wizardMode && current == 0 ? View.INVISIBLE : View.VISIBLE);
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    /** While moving between two slides, both take the mix of their background colors. */
    private void blendBackgrounds(int position, float offset) {
        if (!colorTransitionsEnabled || position + 1 >= slides.size()
                || !(slides.get(position) instanceof AppIntroFragment) || !(slides.get(position + 1) instanceof AppIntroFragment)) {
            return;
        }
        AppIntroFragment from = (AppIntroFragment) slides.get(position);
        AppIntroFragment to = (AppIntroFragment) slides.get(position + 1);
        if (from.getView() == null || to.getView() == null) {
            return;
        }
        int color = (int) new ArgbEvaluator().evaluate(offset, from.getDefaultBackgroundColor(), to.getDefaultBackgroundColor());
        from.getView().setBackgroundColor(color);
        to.getView().setBackgroundColor(color);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        adapter.notifyDataSetChanged();
        updateControls();
    }

    public void setTransformer(AppIntroPageTransformerType type) {
        pager.setPageTransformer(false, type.transformer());
    }

    public void showStatusBar(boolean show) {
        if (show) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Hides the system bars; a swipe from the edge shows them for a while. */
    public void setImmersiveMode() {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    /** This stand-in's pager keeps its own scrolling speed, so the factor changes nothing. */
    public void setScrollDurationFactor(int factor) {
    }

    public void setColorTransitionsEnabled(boolean enabled) {
        colorTransitionsEnabled = enabled;
    }

    /** When locked, the system back button does nothing. */
    public void setSystemBackButtonLocked(boolean locked) {
        systemBackButtonLocked = locked;
    }

    /** In wizard mode the skip button becomes a back button. */
    public void setWizardMode(boolean enabled) {
        wizardMode = enabled;
        updateControls();
    }

    public void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
        updateControls();
    }

    public void setButtonsEnabled(boolean enabled) {
        // This stub hides the whole bottom bar, dots included, while AppIntro's setButtonsEnabled
        // hides only the skip, next and done buttons and leaves the indicator.
        bottomBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    protected void onSkipPressed(Fragment currentFragment) {
    }

    protected void onDonePressed(Fragment currentFragment) {
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        if (systemBackButtonLocked) {
            return;
        }
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        } else {
            super.onBackPressed();
        }
    }
}
