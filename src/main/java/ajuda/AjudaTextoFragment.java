/*
 * Shows one help topic's text as a plain scrolling page built in code, with no layout file.
 */
package ajuda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The text of one help topic, given in the "texto" argument.
 */
public class AjudaTextoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        // Converts 16 dp to pixels with the screen density, truncated by the int cast; at density
        // 2.0 this is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(16);
        // requireArguments throws when the fragment has no arguments; a missing "texto" key gives
        // null, which shows as empty text.
        text.setText(requireArguments().getString("texto"));
        // The text sits inside a ScrollView so a long topic can scroll.
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(text);
        return scroll;
    }
}
