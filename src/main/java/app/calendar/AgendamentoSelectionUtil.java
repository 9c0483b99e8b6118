/*
 * Gives the pager a page with no content and a static clearSelection hook that does nothing when
 * called.
 */
package app.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * First page of the list screens' pager: an empty page, so the list shows without a date filter
 * (BaseDrawerActivity's page listener clears the filter when it is selected).
 */
public class AgendamentoSelectionUtil extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns a new empty FrameLayout, made with the inflater's context so it takes the
        // container's theme.
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Called when a list's action mode ends. The first page keeps no selection of its own, so
     * there is nothing to reset on it.
     */
    public static void clearSelection(Context context) {
    }
}
