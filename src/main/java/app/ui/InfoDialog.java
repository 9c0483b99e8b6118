/*
 * Shows a dialog whose message view holds the app version string from AppUtils.getAppVersion,
 * under the app-info title. The static show method removes any fragment tagged "dialog" before
 * adding this one to the back stack. onStart stretches the window to full width.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseDialogFragment;
import app.util.AppUtils;
import com.br.lanvelia.R;

public class InfoDialog extends BaseDialogFragment {
    private TextView messageView;

    public InfoDialog() {}

    /**
     * Uses the same "dialog" tag as the other dialogs in this package, so opening this one removes
     * whichever of them is showing.
     */
    public static void show(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Remove fragment existente (se houver)
        Fragment existingFragment = fragmentManager.findFragmentByTag("dialog");
        if (existingFragment != null) {
            transaction.remove(existingFragment);
        }

        // Cria e exibe o diálogo
        transaction.addToBackStack(null);
        InfoDialog dialog = new InfoDialog();
        dialog.show(transaction, "dialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retains the instance across configuration changes; the version text is set again each
        // time the view is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_info_dialog, container, false);

        messageView = view.findViewById(R.id.message);

        //Remove the title bar on the dialog
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setDialogTitle(view, getContext().getResources().getString(R.string.app_info));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has bound messageView, once per view creation.
        messageView.setText(AppUtils.getAppVersion(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applied in onStart once the window exists: full screen width, height sized to the
            // content.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }
}
