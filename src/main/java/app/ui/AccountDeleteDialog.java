/*
 * Asks the user to confirm account deletion. The typed password goes to a ConfirmListener only
 * after both consent boxes are ticked and the password field is non-empty. The static show method
 * removes any fragment tagged "dialog", puts the new dialog on the back stack and then sets its
 * listener. onCreateView binds the views and routes both buttons to onClick. There, OK validates,
 * calls the listener and falls through to the cancel branch's dismiss.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

import app.base.BaseDialogFragment;
import com.br.lanvelia.R;

public class AccountDeleteDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button cancelButton;
    private Button okButton;
    private EditText inputField;
    private TextView titleView;

    ConfirmListener listener;
    CheckBox termsCheck;
    CheckBox privacyCheck;

    public AccountDeleteDialog() {}

    public static void show(FragmentManager fragmentManager, ConfirmListener listener) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Remove fragment existente (se houver)
        Fragment existingFragment = fragmentManager.findFragmentByTag("dialog");
        if (existingFragment != null) {
            transaction.remove(existingFragment);
        }

        // Cria e exibe o diálogo
        transaction.addToBackStack(null);
        AccountDeleteDialog dialog = new AccountDeleteDialog();
        // DialogFragment.show commits the transaction, and a commit runs later on the main thread.
        // So assigning the listener on the next line still happens before onCreate or any click.
        dialog.show(transaction, "dialog");
        dialog.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the listener field survives
        // rotation even though it is never written to a Bundle.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_delete_dialog, container, false);

        cancelButton = view.findViewById(R.id.cancel_button);
        okButton = view.findViewById(R.id.ok_button);
        titleView = view.findViewById(R.id.dialog_title);
        inputField = view.findViewById(R.id.field1);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        termsCheck = view.findViewById(R.id.termsCheck);
        privacyCheck = view.findViewById(R.id.privacyCheck);

        //Remove the title bar on the dialog
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);

        setDialogTitle(view, requireContext().getResources().getString(R.string.account_delete_confirm));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has bound titleView, so titleView is non-null here and this
        // warning text is set after the view is built.
        titleView.setText(R.string.account_delete_warn);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart because the dialog window exists by then. MATCH_PARENT width with
            // WRAP_CONTENT height spans the screen width and sizes to the content.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            dialog.setTitle(getString(R.string.account_delete_warn));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                // Consent is checked before the password. With a box unticked and an empty field,
                // the user sees only the terms message.
                if (!termsCheck.isChecked()  || !privacyCheck.isChecked()) {
                    showMessage(getString(R.string.cad_accept_agree_terms));
                    return;
                }
                if (inputField.getText().toString().isEmpty()) {
                    showMessage(getString(R.string.password_request));
                    return;
                }
                // Without a listener, a valid OK press returns here and the dialog stays open.
                if (listener == null) {
                    return;
                }
                listener.onConfirm(inputField.getText().toString());
                // continua para fechar o diálogo
            case R.id.cancel_button:
                dismiss();
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm(String password);
    }
}
