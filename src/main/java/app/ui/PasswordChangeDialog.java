/*
 * Collects a new password, its repeat and a new name, checks them locally, and hands them to a
 * PasswordListener before closing. onCreateView binds the fields and routes both buttons to
 * onClick. Through setupViewModels it also creates a UserViewModel and a DataViewModel scoped to
 * this fragment. The user view model's resource is observed with the view lifecycle, and a success
 * fills userName and userData. show replaces any fragment tagged "dialog" and sets the listener
 * after scheduling the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.R;
import com.br.lanvelia.model.user.UsuarioDados01;
import com.br.lanvelia.model.user.response.UserLoadResponse;
import com.br.lanvelia.viewmodel.repository.Resource;

import app.base.BaseDialogFragment;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.mapper.UserMapper;
import app.viewmodel.DataViewModel;
import app.user.UserViewModel;
import app.factory.DataFactoryProvider;
import app.factory.UserFactoryProvider;

public class PasswordChangeDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button cancelButton;
    private Button okButton;
    private EditText newPasswordField;
    private EditText repeatPasswordField;
    private EditText nameField;
    /**
     * Set by handleUserResource on a successful load; null until then.
     */
    private String userName;
    private UsuarioDados01 userData;

    /**
     * Assigned by show and kept across configuration changes by setRetainInstance, not by saved
     * state.
     */
    PasswordListener listener;

    UserViewModel userViewModel;
    DataViewModel accountViewModel;

    public PasswordChangeDialog() {
    }

    public static void show(FragmentManager fragmentManager, PasswordListener listener) {
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Remove fragment existente (se houver)
        androidx.fragment.app.Fragment existingFragment = fragmentManager.findFragmentByTag("dialog");
        if (existingFragment != null) {
            transaction.remove(existingFragment);
        }

        // Cria e exibe o diálogo
        transaction.addToBackStack(null);
        PasswordChangeDialog dialog = new PasswordChangeDialog();
        dialog.show(transaction, "dialog");
        dialog.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.password_change_dialog, container, false);

        cancelButton = view.findViewById(R.id.cancel_button);
        okButton = view.findViewById(R.id.ok_button);
        newPasswordField = view.findViewById(R.id.field1);
        repeatPasswordField = view.findViewById(R.id.repeat_password);
        nameField = view.findViewById(R.id.new_name);

        // Both button backgrounds are replaced with the same rounded drawable after inflation,
        // overriding whatever the layout sets.
        view.findViewById(R.id.cancel_button).setBackground(
                ResourcesCompat.getDrawable(getResources(), R.drawable.round_edittext_small, null)
        );

        view.findViewById(R.id.ok_button).setBackground(
                ResourcesCompat.getDrawable(getResources(), R.drawable.round_edittext_small, null)
        );

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        //Remove the title bar on the dialog
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setDialogTitle(view, getContext().getResources().getString(R.string.password_change));

        // The observer is bound to the view lifecycle. It stops receiving updates when the view is
        // destroyed and is registered again each time the view is recreated.
        setupViewModels();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                // The listener check comes first. With no listener, validateForm is skipped, no
                // message is shown and the dialog stays open.
                if (listener != null && validateForm()) {
                    listener.onSubmit(newPasswordField.getText().toString(), repeatPasswordField.getText().toString(), nameField.getText().toString());
                } else {
                    return; // Não fecha o diálogo se a validação falhar
                }
                // continua para fechar o diálogo
            case R.id.cancel_button:
                dismiss();
                break;
        }
    }

    /**
     * Checks run in order; the first failure shows its message, moves focus and returns false.
     * Example: "abc" fails the six-character minimum before the other fields are checked. "abcdef"
     * with repeat "abcdeg" reaches the equality check, which focuses the new password field rather
     * than the repeat.
     */
    private boolean validateForm() {
        String newPassword = newPasswordField.getText().toString();
        String repeatPassword = repeatPasswordField.getText().toString();
        String newName = nameField.getText().toString();

        if (newPassword.length() < 6) {
            showMessage(getString(R.string.provide_password));
            newPasswordField.requestFocus();
            return false;
        }

        // An empty repeat gets its own message here instead of the mismatch message below.
        if (TextUtils.isEmpty(repeatPassword)) {
            showMessage(getString(R.string.repeat_password));
            repeatPasswordField.requestFocus();
            return false;
        }

        if (!repeatPassword.equals(newPassword)) {
            showMessage(getString(R.string.password_no_match));
            newPasswordField.requestFocus();
            return false;
        }

        // TextUtils.isEmpty tests length alone, so a name made only of spaces passes.
        if (TextUtils.isEmpty(newName)) {
            showMessage(getString(R.string.provide_name));
            nameField.requestFocus();
            return false;
        }

        return true;
    }

    private void handleUserResource(Resource<UserLoadResponse> resource) {
        if (resource instanceof Resource.Success) {
            // The data is cast to UserLoadResponse; Resource states other than Success and Error
            // are ignored.
            userName = ((UserLoadResponse) ((Resource.Success<?>) resource).getData()).userName();
            userData = UserMapper.toUserData((UserLoadResponse) ((Resource.Success<?>) resource).getData());
        } else if (resource instanceof Resource.Error) {
            AppUtils.logDebug(resource.getMessage());
        }
    }

    protected void setupViewModels() {
        // The user factory is keyed to the user id stored in AppPrefs.
        UserViewModel.UserViewModelFactory userFactory = UserFactoryProvider.createFactory(requireContext(), AppPrefs.getUserId(requireContext()));
        DataViewModel.DataViewModelFactory accountFactory = DataFactoryProvider.provideFactory();

        // ViewModelProvider(this) scopes both view models to this fragment, so they are reused
        // while the retained instance lives.
        userViewModel = new ViewModelProvider(this, userFactory).get(UserViewModel.class);
        accountViewModel = new ViewModelProvider(this, accountFactory).get(DataViewModel.class);

        userViewModel.userResource.observe(getViewLifecycleOwner(), resource -> {
            handleUserResource(resource);
        });
    }


    public interface PasswordListener {
        void onSubmit(String newPassword, String repeatPassword, String newName);
    }
}
