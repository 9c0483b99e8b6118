/*
 * Stand-in for AppIntro 6's AppIntroPageTransformerType (AppIntro 6 is not served): how a slide
 * changes into the next. Only Fade is used: the leaving slide fades out as the next fades in.
 */
package com.github.appintro;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class AppIntroPageTransformerType {

    abstract ViewPager.PageTransformer transformer();

    public static final class Fade extends AppIntroPageTransformerType {
        public static final Fade INSTANCE = new Fade();

        private Fade() {
        }

        @Override
        ViewPager.PageTransformer transformer() {
            return (View page, float position) -> {
                // The page stays in place while it fades, instead of sliding away.
                page.setTranslationX(-position * page.getWidth());
                page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
            };
        }
    }
}
