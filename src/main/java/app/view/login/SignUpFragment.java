/*
 * Runs the account-creation screen: the create button starts a SignUpTask in the background, whose
 * execute validates the form and posts a SignUpRequest through DataViewModel, returning the new
 * user id or 0. A positive id triggers an immediate login with the same email and password, and
 * the observed Resource stores the session and opens home or the Pro offer depending on the
 * inherited subscription flag. Name checks share the invalidNameAttempts counter, so a name
 * rejected twice is accepted on the next try. Stored tokens are cleared and the view model created
 * when the view is created.
 */
package app.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.R;
import com.br.lanvelia.model.auth.request.LoginRequest;
import com.br.lanvelia.model.auth.response.LoginResponse;
import com.br.lanvelia.model.auth.response.SignUpResponse;
import com.br.lanvelia.model.user.UsuarioDados01;
import com.br.lanvelia.model.user.request.SignUpRequest;
import com.br.lanvelia.utils.FirebaseMessagingService;
import com.br.lanvelia.view.activity.home.ActHome;
import com.br.lanvelia.view.activity.sidemenu.ActPoliticaPrivacidade;
import com.br.lanvelia.view.activity.sidemenu.ActSejaPro;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.util.Objects;

import app.viewmodel.DataViewModel;
import app.factory.DataFactoryProvider;
import app.api.ApiException;
import app.base.BaseFragment;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.SecureTokenStore;

public class SignUpFragment extends BaseFragment {

    protected DataViewModel viewModel;
    private EditText emailField;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private EditText nameField;
    private Button submitButton;

    // Counter of failed name checks; after two the check is skipped
    private int invalidNameAttempts = 0;

    private void bindButtons(View view) {
        // submitButton must already be assigned, which onCreateView does just before calling this;
        // the support-email text is bound to onCloseClick, which sends the support email, and the
        // back button to onBackClick.
        submitButton.setOnClickListener(this::onCreateClick);
        view.findViewById(R.id.txtPoliticaPrivacidade).setOnClickListener(this::onPrivacyClick);
        view.findViewById(R.id.txtSuporteEmail).setOnClickListener(this::onCloseClick);
        view.findViewById(R.id.btnVoltar).setOnClickListener(this::onBackClick);
    }

    // This method will call the POST method from the API service to create a user
    // and return the user ID, or 0 if the form is invalid
    private long signUp(String email, String password, String name, String confirmPassword) {
        // Validate email and password fields
        if (!validateSignUpForm()) {
            // Returns 0 as the invalid marker; onSignUpIdResult treats any id not greater than 0
            // as a failure.
            return 0; // Invalid email or password
        }

        // Validate name field
        if (!validateNameField()) {
            // Applies the same empty check and invalidNameAttempts rule as the name branch of the
            // form check.
            return 0; // Invalid name
        }

        SignUpResponse response = null;

        try {
            // The email is passed twice, at the first and fourth positions, alongside the name,
            // the FirebaseMessagingService token, the upper-cased language code (e.g. "pt" becomes
            // "PT") and empty strings for the remaining fields.
            SignUpRequest signUpRequest = new SignUpRequest(
                    email,
                    password,
                    confirmPassword,
                    email,
                    name,
                    "",
                    FirebaseMessagingService.token,
                    getLanguageCode().toUpperCase(),
                    "",
                    "",
                    ""
            );

            response = viewModel.signUp(signUpRequest);
            // The new id is stored in AppPrefs as soon as the response arrives, before any login
            // is attempted.
            AppPrefs.setUserId(requireContext(), response.A01_id());
        } catch (ApiException e) {
            // Handle API exception
            switch (Objects.requireNonNull(e.getMessage())) {
                // A message containing the server's duplicate-email text shows the
                // already-registered snackbar with the email appended and noOp as its action;
                // every other API error gets the generic account-creation message. A null message
                // throws NullPointerException from requireNonNull.
                case String s when s.contains("Já existe um usuário com o email") ->
                    showSnackbar(requireView(),
                            getString(R.string.mensagem_email_ja_cadastrado) +
                            ": " +
                            email,
                            R.drawable.ic_error_message_24px,
                            SignUpFragment::noOp);
                default ->
                    showSnackbar(requireView(), getString(R.string.mensagem_erros_criar_conta),
                            R.drawable.ic_error_message_24px, null);
            }
        }

        // After a caught ApiException the response is still null, so requireNonNull throws
        // NullPointerException here instead of returning an id.
        return Objects.requireNonNull(response).A01_id(); // Return the user ID from the response
    }

    private void onCreateClick(View view) {
        // Offline taps show the no-connection snackbar and start nothing; online ones start the
        // "createCliente" task with the R.id.progress_task view and then hide the keyboard.
        if (AppUtils.isNetworkConnected(requireContext())) {
            startTaskWithViewId("createCliente", new SignUpTask(), R.id.progress_task);
            AppUtils.hideKeyboard(view, requireActivity());
        } else
            showSnackbar(getView(), getString(R.string.toast_sem_conexao_internet),
                    R.drawable.ic_frown_face_message_24px, null);
    }

    private void onPrivacyClick(View view) {
        openPrivacyPolicy();
    }

    private void onCloseClick(View view) {
        sendSupportEmail(requireActivity());
    }

    private void onBackClick(View view) {
        // Delegates to the activity's back handling rather than finishing it directly.
        requireActivity().onBackPressed();
    }

    private static void noOp() {
        // intentionally empty
    }

    // Opens the home activity
    private void openHome() {
        // No extra is added to this intent, unlike SignInFragment's openHome, and the progress
        // dialog is dismissed by handleSignUpResult after this returns.
        Intent itPrincipal = new Intent(requireContext(), ActHome.class);
        startActivity(itPrincipal);
        requireActivity().finishAffinity(); // Closes all open activities
        requireActivity().finish();
    }

    // Opens the "Seja Pro" activity
    private void openSejaPro() {
        Intent itEmpresa = new Intent(getActivity(), ActSejaPro.class);
        // REORDER_TO_FRONT reuses an existing Pro screen if one is in the task; this activity is
        // finished afterwards.
        itEmpresa.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(itEmpresa);
        requireActivity().finish();
    }

    private void saveLoginSession(LoginResponse response) {
        // Stores both tokens and the user id, and saves a UsuarioDados01 holding only the id and
        // username; name and photo URL are not set here, unlike the sign-in path.
        SecureTokenStore.saveToken(requireContext(), response.accessToken());
        SecureTokenStore.saveRefreshToken(requireContext(), response.refreshToken());

        AppPrefs.setUserId(requireContext(), response.A01_ID());

        UsuarioDados01 usuario = new UsuarioDados01();
        usuario.setA01_id(response.A01_ID());
        usuario.setUserName(response.username());
        AppPrefs.saveLoggedUser(requireContext(), usuario);
    }

    // Validates the sign-up form fields (email, name, password, confirm password)
    private boolean validateSignUpForm() {
        String emailStr = emailField.getText().toString();
        String nameStr = nameField.getText().toString();
        String passwordStr = passwordField.getText().toString();
        String confirmPasswordStr = confirmPasswordField.getText().toString();

        View focusView = null;
        boolean isValid = false;

        // Checks run in a fixed order and stop at the first failure: email present, email format,
        // name present, name rule, password present, password length, confirmation present,
        // confirmation match. One snackbar is shown and the failing field receives focus.
        if (TextUtils.isEmpty(emailStr)) {
            showSnackbar(getView(), getString(R.string.toast_email_obrigatorio),
                    R.drawable.ic_error_message_24px, null);
            focusView = emailField;
        } else if (!AppUtils.isValidEmail(emailStr)) {
            showSnackbar(getView(),
                    getString(R.string.toast_email_nao_apresenta_padrao_correto),
                    R.drawable.ic_error_message_24px, null);
            focusView = emailField;
        } else if (TextUtils.isEmpty(nameStr)) {
            showSnackbar(getView(), getString(R.string.registrar_conta_nome_obrigatorio),
                    R.drawable.ic_error_message_24px, null);
            focusView = nameField;
        } else if(invalidNameAttempts >= 2 || AppUtils.isValidName(nameStr)){
            // Reached only when the name rule passes, either because AppUtils.isValidName accepts
            // it or after two earlier rejections: with the same odd name the counter goes 0
            // rejected, 1 rejected, then 2 accepted on the third submit.
            if (TextUtils.isEmpty(passwordStr)) {
                showSnackbar(getView(), getString(R.string.toast_senha_obrigatoria),
                        R.drawable.ic_error_message_24px, null);
                focusView = passwordField;
            } else if (passwordStr.length() < 6) {
                // Length is counted in chars, e.g. "abc12" (5) is rejected here and "abc123" (6)
                // passes.
                showSnackbar(getView(), getString(R.string.toast_senha_min_seis_digitos),
                        R.drawable.ic_error_message_24px, null);
                focusView = passwordField;
            } else if (TextUtils.isEmpty(confirmPasswordStr)) {
                showSnackbar(getView(), getString(R.string.toast_confirmar_senha_obrigatoria),
                        R.drawable.ic_error_message_24px, null);
                focusView = confirmPasswordField;
            } else if (!confirmPasswordStr.equals(passwordStr)) {
                // equals is case-sensitive and compares the raw text, so a trailing space in one
                // field makes the passwords differ.
                showSnackbar(getView(), getString(R.string.toast_erro_senhas_diferentes),
                        R.drawable.ic_error_message_24px, null);
                focusView = confirmPasswordField;
            } else {
                isValid = true; // All fields are valid
            }
        } else {
            // A rejected name increments the counter, counting toward the two-rejection threshold
            // shared with validateNameField.
            showSnackbar(getView(), getString(R.string.alerta_nome_estranho_telefone_ok),
                    R.drawable.ic_error_message_24px, null);
            focusView = nameField;
            invalidNameAttempts++; // Increment the counter
        }

        if (!isValid && focusView != null) {
            focusView.requestFocus();
        }

        return isValid;
    }

    // Validates the name field
    private boolean validateNameField() {
        // Same three outcomes as the name branch of validateSignUpForm: empty fails, accepted when
        // valid or after two rejections, otherwise rejected with the counter incremented; focus is
        // moved directly instead of through a focusView.
        String nameStr = nameField.getText().toString();
        boolean isValid = false;

        if (TextUtils.isEmpty(nameStr)) {
            showSnackbar(getView(), getString(R.string.registrar_conta_nome_obrigatorio),
                    R.drawable.ic_error_message_24px, null);
            nameField.requestFocus();
        } else if (invalidNameAttempts >= 2 || AppUtils.isValidName(nameStr)) {
            isValid = true; // Name is accepted
        } else {
            // Name is rejected
            showSnackbar(getView(), getString(R.string.alerta_nome_estranho_telefone_ok),
                    R.drawable.ic_error_message_24px, null);
            nameField.requestFocus();
            invalidNameAttempts++; // Increment the counter
        }

        return isValid;
    }

    protected void openPrivacyPolicy() {
        startActivity(new Intent(requireActivity(), ActPoliticaPrivacidade.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoCheckOnStart = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Fields and the submit button are resolved first and listeners bound afterwards, so the
        // click handlers find them assigned.
        View layout = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_criar_conta,
                container, false);
        emailField = layout.findViewById(R.id.etEmail);
        nameField = layout.findViewById(R.id.etCriarContaNomeCompleto);
        passwordField = layout.findViewById(R.id.etSenha);
        confirmPasswordField = layout.findViewById(R.id.etCriarContaSenhaConfirm);
        submitButton = layout.findViewById(R.id.btnConfirmarConta);

        bindButtons(layout);

        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Tokens are cleared on every view creation so no earlier session's tokens remain while on
        // this screen; the view model is then built from DataFactoryProvider's factory, scoped to
        // this fragment.
        super.onViewCreated(view, savedInstanceState);

        // Clear any stored tokens
        SecureTokenStore.clearToken(requireContext());
        SecureTokenStore.clearRefreshToken(requireContext());

        DataViewModel.DataViewModelFactory factoryRepository = DataFactoryProvider.provideFactory();
        viewModel = new ViewModelProvider(this, factoryRepository).get(DataViewModel.class);
    }

    // Background task to perform the user sign-up
    private class SignUpTask implements BackgroundJob {

        /**
         * Reads the fields when the task runs and returns signUp's id, 0 for an invalid form; a
         * failed API call propagates as the NullPointerException thrown by signUp.
         */
        @Override
        public Long execute() {
            // Perform sign-up with email, password, name and confirm password
            return signUp(
                    emailField.getText().toString(),
                    passwordField.getText().toString(),
                    nameField.getText().toString(),
                    confirmPasswordField.getText().toString()
            );
        }

        @Override
        public void onSuccess(Object result) {
            // The Object result is cast back to Long, the type execute returned.
            onSignUpIdResult((Long) result);
        }

        @Override
        public void onError(Exception e) {
            // Any exception from execute shows the account-creation failure toast.
            showToastMessage(getString(R.string.toast_falha_criar_conta));
        }

        public void onSignUpIdResult(Long idUser) {
            // The login reuses the current field contents rather than values captured when the
            // task started, and is observed through the view lifecycle owner.
            if (idUser > 0) {
                // Successfully created user, perform login
                viewModel.login(
                        new LoginRequest(
                                emailField.getText().toString(),
                                passwordField.getText().toString()
                        )
                ).observe(
                        getViewLifecycleOwner(),
                        result -> handleSignUpResult((Resource) result)
                );
            } else {
                // Show error message if user creation failed
                showToastMessage(getString(R.string.mensagem_erros_criar_conta));
            }
        }

        private void handleSignUpResult(Resource result) {

            switch (result) {
                // On success with data the session is saved, the inherited subscription flag picks
                // home or the Pro offer, and the progress dialog is dismissed after navigation
                // starts; a null payload does nothing.
                case Resource.Success success -> {
                    LoginResponse loginResponse = (LoginResponse) result.getData();
                    if (loginResponse != null) {
                        saveLoginSession(loginResponse);

                        if (appViewModel.isSubscribed()) {
                            openHome();
                        } else {
                            openSejaPro();
                        }
                        dismissProgressDialog();
                    }
                }
                case Resource.Error error -> {
                    // Errors dismiss the progress first, then show the server's message as-is in a
                    // toast.
                    dismissProgressDialog();
                    showToastMessage(result.getMessage());

                }
                // Loading shows the default progress indicator; any other Resource falls to the
                // empty default.
                case Resource.Loading loading ->
                    showDefaultProgress();
                default -> {}
            }
        }

        /**
         * Cancellation has no visible effect.
         */
        @Override
        public void onTaskCancelled(String message) {
            // Task was cancelled
        }
    }

}
