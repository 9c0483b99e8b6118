/*
 * Inflates a layout with a progress bar and a counter text and keeps references to both.
 * updateProgress refreshes them with counts from the migration. onMigrationFinished closes the
 * dialog.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.br.lanvelia.R;

/**
 * Shows how many records the migration of the local data has sent so far.
 */
public class MigrationProgressDialog extends DialogFragment {

    /**
     * Both are null until onCreateView runs.
     */
    private ProgressBar progressBar;
    private TextView progressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_migration_progress, container, false);
        progressBar = view.findViewById(R.id.progress_migration);
        progressText = view.findViewById(R.id.text_progress);
        return view;
    }

    /**
     * Calls made before the view exists are ignored. With 3 of 10 items, the bar gets max 10 and
     * progress 3, and the text reads "3 / 10".
     */
    public void updateProgress(int itemCount, int totalItemCount) {
        if (progressBar != null) {
            progressBar.setMax(totalItemCount);
            progressBar.setProgress(itemCount);
            progressText.setText(itemCount + " / " + totalItemCount);
        }
    }

    public void onMigrationFinished() {
        // Allowing state loss lets the dialog close even after the host has saved its state.
        dismissAllowingStateLoss();
    }
}
