/*
 * Stand-in for AppIntro 6's AppIntroFragment (AppIntro 6 is not served): a slide with a title, an
 * image and a description on a background color.
 */
package com.github.appintro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class AppIntroFragment extends Fragment {
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String IMAGE = "image";
    private static final String BACKGROUND = "background";
    private static final String TITLE_COLOR = "titleColor";
    private static final String DESCRIPTION_COLOR = "descriptionColor";

    /** The colors are color resource ids. */
    public static AppIntroFragment createInstance(CharSequence title, CharSequence description, int imageDrawable,
                                                  int backgroundColorRes, int titleColorRes, int descriptionColorRes) {
        Bundle args = new Bundle();
        args.putCharSequence(TITLE, title);
        args.putCharSequence(DESCRIPTION, description);
        args.putInt(IMAGE, imageDrawable);
        args.putInt(BACKGROUND, backgroundColorRes);
        args.putInt(TITLE_COLOR, titleColorRes);
        args.putInt(DESCRIPTION_COLOR, descriptionColorRes);
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The slide's background color, which AppIntro blends while moving between slides. */
    int getDefaultBackgroundColor() {
        // Every color id must name a real color resource in this stub, because
        // ContextCompat.getColor throws Resources.NotFoundException for 0. AppIntro treats a 0
        // color id as a request to keep its default color.
        return ContextCompat.getColor(requireContext(), requireArguments().getInt(BACKGROUND));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(getDefaultBackgroundColor());

        TextView title = new TextView(requireContext());
        title.setText(args.getCharSequence(TITLE));
        title.setTextSize(24f);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(ContextCompat.getColor(requireContext(), args.getInt(TITLE_COLOR)));

        ImageView image = new ImageView(requireContext());
        image.setImageResource(args.getInt(IMAGE));
        image.setAdjustViewBounds(true);

        TextView description = new TextView(requireContext());
        description.setText(args.getCharSequence(DESCRIPTION));
        description.setTextSize(16f);
        description.setGravity(Gravity.CENTER);
        description.setTextColor(ContextCompat.getColor(requireContext(), args.getInt(DESCRIPTION_COLOR)));

        layout.addView(title);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1f));
        layout.addView(description);
        return layout;
    }
}
