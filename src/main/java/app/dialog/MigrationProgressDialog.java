package app.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.br.lanvelia.R;

/**
 * Shows how many records the migration of the local data has sent so far.
 */
public class MigrationProgressDialog extends DialogFragment {

    private ProgressDialog progressDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setTitle(R.string.migracao_titulo);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        return progressDialog;
    }

    public void updateProgress(int itemCount, int totalItemCount) {
        if (progressDialog != null) {
            progressDialog.setMax(totalItemCount);
            progressDialog.setProgress(itemCount);
        }
    }

    public void onMigrationFinished() {
        dismissAllowingStateLoss();
    }
}
