package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Asks the user to confirm an action; the callback runs only on OK.
 */
public class ConfirmDialog extends DialogFragment {

    public interface ConfirmDialogCallback {
        void onConfirm();
    }

    private String message;
    private ConfirmDialogCallback callback;

    public static void show(FragmentManager fragmentManager, String message, ConfirmDialogCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.message = message;
        dialog.callback = callback;
        dialog.show(fragmentManager, "ConfirmDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message and callback are not saved, so a dialog restored after recreation closes
        // instead of showing blank text with an OK that does nothing.
        if (callback == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
