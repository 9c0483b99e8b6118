/*
 * Drives the sign-in screen: button clicks are bound once the view exists, the login button
 * validates the email and password fields and asks the shared DataViewModel to log in, and the
 * observed Resource is routed to success or error handling. A successful login stores the tokens
 * and user data, then opens the home screen for subscribed users or the Pro offer otherwise. The
 * forgot-password link validates only the email and runs a PasswordResetTask in the background,
 * whose Boolean result picks a confirmation dialog or a failure snackbar. Stored tokens are
 * cleared whenever the view is created.
 */
package app.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.R;
import com.br.lanvelia.model.auth.request.LoginRequest;
import com.br.lanvelia.model.auth.request.ResetPasswordRequest;
import com.br.lanvelia.model.auth.response.LoginResponse;
import com.br.lanvelia.model.user.UsuarioDados01;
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
import app.util.DialogUtils;
import app.util.SecureTokenStore;

/**
 * Fragment for user login.
 * Displays fields for email and password, and handles login logic and navigation.
 */
public class SignInFragment extends BaseFragment {

    // Shared ViewModel
    DataViewModel viewModel;

    // Input fields for email and password
    private EditText emailField;
    private EditText passwordField;

    // Bind UI elements to click listeners
    private void bindButtons(View rootView) {
        // Each listener is a method reference; the support-email text is wired to onExitClick,
        // which sends the support email, and the back button to onCloseClick, which finishes the
        // activity.
        rootView.findViewById(R.id.btnConfirmarConta).setOnClickListener(this::onLoginClick);
        rootView.findViewById(R.id.btnMessageExpiredTokenPageLogin).setOnClickListener(this::onForgotClick);
        rootView.findViewById(R.id.txtPoliticaPrivacidade).setOnClickListener(this::onPrivacyClick);
        rootView.findViewById(R.id.btnVoltar).setOnClickListener(this::onCloseClick);
        rootView.findViewById(R.id.txtSuporteEmail).setOnClickListener(this::onExitClick);
    }

    // Handles login errors and displays appropriate messages
    private void handleLoginError(ApiException e, String email) {
        // Only reached when requestLogin throws ApiException synchronously; a null message makes
        // requireNonNull throw NullPointerException before any snackbar is shown.
        String message = e.getMessage();
        Objects.requireNonNull(message);

        // A message containing "Bad credentials" shows the unregistered-username text with the
        // typed email appended after a colon and noOp as the snackbar action; any other message
        // gets the generic login error and no action.
        if (message.contains("Bad credentials"))
            showSnackbar(requireView(),
                    getString(R.string.mensagem_username_nao_cadastrado)
                            + ": " + email,
                    R.drawable.ic_error_message_24px,
                    SignInFragment::noOp);
        else
            showSnackbar(requireView(), getString(R.string.mensagem_erros_fazer_login),
                    R.drawable.ic_error_message_24px, null);
    }

    // Logs error messages and shows toast to user
    private void handleError(Resource result){
        // Same "Bad credentials" split as handleLoginError, but for errors delivered through the
        // observed Resource and shown as toasts; only the generic branch logs the raw server
        // message.
        if (result.getMessage().contains("Bad credentials"))
            showToastMessage(getString(R.string.mensagem_username_nao_cadastrado));
        else{
            showToastMessage(getString(R.string.mensagem_erros_fazer_login));
            AppUtils.logDebug(getString(R.string.mensagem_erros_fazer_login) + result.getMessage());
        }

        // Runs after either branch, so a failed attempt reported here always closes the progress
        // dialog.
        dismissProgressDialog();
    }

    // Attempts to login using given email and password
    private void requestLogin(String email, String password) {
        // The LiveData is observed with the view lifecycle owner, so results stop being delivered
        // once the view is destroyed; each emission goes through handleResult.
        viewModel.login(new LoginRequest(email, password))
                .observe(getViewLifecycleOwner(),
                result -> handleResult((Resource) result));
    }

    // Handles successful login result
    private void handleLoginSuccess(Resource result) {
        // The data is cast to LoginResponse without a type check; a null payload skips saving and
        // navigation entirely.
        LoginResponse loginResponse = (LoginResponse) result.getData();
        if (loginResponse != null) {
            saveLoginSession(loginResponse);

            // The session is saved first, before either activity is started; appViewModel is
            // inherited and its subscription flag picks the destination.
            if (appViewModel.isSubscribed())
                openHome();
            else
                openSejaPro();
        }
    }

    // Handles login button click
    private void onLoginClick(View view) {
        // Connectivity is checked before validation, so an offline user sees the no-connection
        // snackbar even when the fields are empty.
        if (AppUtils.isNetworkConnected(requireContext())) {
            login(emailField.getText().toString(),
                    passwordField.getText().toString());
        } else {
            showSnackbar(view,
                    getString(R.string.toast_sem_conexao_internet),
                    R.drawable.ic_frown_face_message_24px, null);
        }
    }

    // Opens privacy policy screen
    private void onPrivacyClick(View view) {
        openPrivacyPolicy();
    }

    // Closes current activity
    private void onCloseClick(View view) {
        // Ends the hosting activity rather than popping this fragment.
        requireActivity().finish();
    }

    // Sends support email
    private void onExitClick(View view) {
        sendSupportEmail(requireActivity());
    }

    // Placeholder method for showing Snackbar action
    private static void noOp() {}

    // Handles login result based on success or error state
    private void handleResult(Resource result) {
        // Pattern-matching switch over the Resource subtypes: Success and Error are handled, and
        // any other state such as Loading falls to the empty default and is ignored.
        switch (result) {
            case Resource.Success s -> {
                handleLoginSuccess(result);
            }
            case Resource.Error e -> handleError(result);
            default -> {}
        }
    }

    // Opens home screen
    private void openHome() {
        // The "assinou" extra is set to true because, within this class, openHome is only called
        // from the subscribed branch of handleLoginSuccess.
        Intent itPrincipal = new Intent(requireContext(), ActHome.class);
        itPrincipal.putExtra("assinou", true);
        startActivity(itPrincipal);
        // finishAffinity closes this activity and those immediately below it in the task with the
        // same affinity, so Back from home does not return to the login flow.
        requireActivity().finishAffinity();
        requireActivity().finish();
        dismissProgressDialog();
    }

    // Opens the Pro subscription screen
    private void openSejaPro() {
        Intent itEmpresa = new Intent(getActivity(), ActSejaPro.class);
        // REORDER_TO_FRONT brings an existing Pro screen forward instead of stacking a new one;
        // the login activity is then finished.
        itEmpresa.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(itEmpresa);

        requireActivity().finish();
    }

    // Starts background task to reset password
    private void requestPasswordReset(String email) {
        // Hands the task to the inherited startTask under the "forgotPassword" key; the outcome
        // arrives in PasswordResetTask's callbacks.
        startTask("forgotPassword", new PasswordResetTask(email));
    }

    // Saves login session data
    private void saveLoginSession(LoginResponse loginResponse) {
        // Both tokens go to SecureTokenStore and the numeric user id to AppPrefs; the same id is
        // also copied into the UsuarioDados01 saved as the logged-in user, together with username,
        // name and photo URL.
        SecureTokenStore.saveToken(requireContext(), loginResponse.accessToken());
        SecureTokenStore.saveRefreshToken(requireContext(), loginResponse.refreshToken());

        AppPrefs.setUserId(requireContext(), loginResponse.A01_ID());

        UsuarioDados01 user = new UsuarioDados01();
        user.setA01_id(loginResponse.A01_ID());
        user.setUserName(loginResponse.username());
        user.setNome(loginResponse.name());
        user.setUrlFoto(loginResponse.urlPhoto());

        AppPrefs.saveLoggedUser(requireContext(), user);
    }

    // Validates fields and triggers login request
    private void login(String email, String password) {
        // Validation reads the fields itself, so the email and password arguments are only used
        // for the request and for the error message.
        if (!validateLoginForm()) return;

        // The catch only covers exceptions thrown while building or starting the request; errors
        // reported later through the LiveData go to handleError instead.
        try {
            requestLogin(email, password);
        } catch (ApiException e) {
            handleLoginError(e, email);
        }
    }

    // Validates form fields before login
    private boolean validateLoginForm() {
        // Gets the user inputs for email and password
        String emailStr = emailField.getText().toString();
        String passwordStr = passwordField.getText().toString();
        View focusView = null;
        // Checks run in the order email present, email format, password present; the first failure
        // shows one snackbar and marks its field, and later checks are skipped, so a malformed
        // email with an empty password reports only the email format.
        boolean isValid = false;

        // Validates the fields, email and password
        if (TextUtils.isEmpty(emailStr)) {
            showSnackbar(getView(),
                    getString(R.string.toast_email_obrigatorio),
                    R.drawable.ic_error_message_24px, null);
            focusView = emailField;
        } else if (!AppUtils.isValidEmail(emailStr)) {
            showSnackbar(getView(),
                    getString(R.string.toast_email_nao_apresenta_padrao_correto),
                    R.drawable.ic_error_message_24px,
                    null);
            focusView = emailField;
        } else if (TextUtils.isEmpty(passwordStr)) {
            showSnackbar(getView(), getString(R.string.toast_senha_obrigatoria),
                    R.drawable.ic_error_message_24px, null);
            focusView = passwordField;
        } else {
            isValid = true; // All fields are valid
        }

        // Every failing branch sets focusView, so focus always lands on the field named in the
        // snackbar.
        if (!isValid && focusView != null) {
            focusView.requestFocus();
        }

        return isValid;
    }

    // Handles password reset flow when user taps "Forgot password"
    private void onForgotClick(View v) {
        // Validates only the email; the password field plays no part in a reset, and the snackbars
        // are attached to the tapped view rather than the root view.
        String emailStr = emailField.getText().toString();
        boolean isValid = false;

        // Validates the email field
        if (emailStr.isEmpty()) {
            showSnackbar(v, getString(R.string.mensagem_digite_seu_email),
                    R.drawable.ic_error_message_24px, null);
        } else if (!AppUtils.isValidEmail(emailStr)) {
            showSnackbar(v, getString(R.string.toast_email_nao_apresenta_padrao_correto),
                    R.drawable.ic_error_message_24px, null);
        } else {
            isValid = true; // Email is valid
        }

        // Process the email if valid
        if (isValid) {
            // Connectivity is checked only after the email passes, the reverse of the order in
            // onLoginClick.
            if (AppUtils.isNetworkConnected(requireContext())) {
                requestPasswordReset(emailStr);
            } else {
                showSnackbar(v, getString(R.string.toast_sem_conexao_internet),
                        R.drawable.ic_frown_face_message_24px, null);
            }
        }
    }

    // Initializes ViewModels
    protected void initViewModel() {
        // Clear any stored tokens
        SecureTokenStore.clearToken(requireContext());
        // Both the access and refresh tokens are wiped every time this screen's view is created,
        // so any earlier session's tokens are gone before a new login is attempted.
        SecureTokenStore.clearRefreshToken(requireContext());

        // Stablishes the data view model
        DataViewModel.DataViewModelFactory factory = DataFactoryProvider.provideFactory();
        // The factory from DataFactoryProvider builds a DataViewModel scoped to this fragment;
        // appViewModel comes from the inherited createViewModel and supplies the subscription
        // flag.
        viewModel = new ViewModelProvider(this, factory)
                .get(DataViewModel.class);

        appViewModel = createViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // autoCheckOnStart is an inherited flag; this screen turns it off right after the base
        // onCreate runs.
        autoCheckOnStart = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layout = LayoutInflater.from(requireContext())
                .inflate(R.layout.fragment_logar_conta, container, false);
        // The fields are looked up here, before onViewCreated binds listeners, so every click
        // handler can read them.
        emailField = layout.findViewById(R.id.etEmail);
        passwordField = layout.findViewById(R.id.etSenha);

        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        bindButtons(view);

        // The view models are created after the buttons are bound, and the email field then
        // receives initial focus.
        initViewModel();
        emailField.requestFocus();
    }

    protected void openPrivacyPolicy() {
        startActivity(new Intent(requireActivity(), ActPoliticaPrivacidade.class));
    }

    // Handles the password reset service
    public class PasswordResetTask implements BackgroundJob {

        /**
         * Captured when the reset is requested; String is immutable, so later edits to the field
         * do not change the address being reset.
         */
        String email;

        public PasswordResetTask(String email) {
            this.email = email;
        }

        /**
         * Returns the view model's Boolean for a request built from the captured email; onSuccess
         * receives that value as an Object and casts it back.
         */
        @Override
        public Boolean execute() {
            // Calls the reset password API
            return viewModel.resetPassword(
                    new ResetPasswordRequest(email));
        }

        @Override
        public void onSuccess(Object result) {
            onResetResult((Boolean) result);
        }

        @Override
        public void onError(Exception e) {
            // Exceptions thrown by execute show a toast, while a false result shows a snackbar in
            // onResetResult with the same text.
            showToastMessage(getString(R.string.toast_falha_redefinir_senha));
        }

        /**
         * Cancellation is ignored and no message is shown.
         */
        @Override
        public void onTaskCancelled(String error) {
        }

        public void onResetResult(Boolean result) {
            // True opens a dialog naming the captured email between the sent and check-your-inbox
            // texts; false shows the failure snackbar on the fragment's view.
            if(result){
                DialogUtils.showDialog(getActivity(),
                        getString(R.string.sucesso_usuario_atualizado),
                        getString(R.string.mensagem_enviado_email) +
                                "\n\n" + email + "\n" +
                                getString(R.string.mensagem_acesse_email),
                        0,
                        R.drawable.ic_exclamation_message_24px, null, true);
            }else{
                showSnackbar(getView(),
                        getString(R.string.toast_falha_redefinir_senha),
                        R.drawable.ic_frown_face_message_24px, null);
            }
        }
    }
}
