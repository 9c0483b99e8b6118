/*
 * Shows and edits the signed-in user's profile: name, photo, analytics consent, password change,
 * account deletion, logout, and a one-off migration of local client records. onCreateView binds
 * the views and sends every click to onClick, while onViewCreated registers the migration
 * receiver, decides whether the migration button shows and builds the view models. The observed
 * user resource feeds bindUser, which fills the name, userName and photoUrl fields that the
 * dialogs and tasks read later, so deleting the account does nothing until the user has loaded. A
 * new photo goes from the options dialog to the camera or gallery, through onActivityResult to a
 * square UCrop crop, then to setPhotoFromUri and UploadPhotoTask. Network work runs as
 * BackgroundJob tasks through startTaskWithViewId, and a successful password change or deletion
 * ends in logout.
 */
package app.ui;

import android.app.Activity;
import broadcast.AppBroadcasts;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.R;
import com.br.lanvelia.model.user.UsuarioDados01;
import com.br.lanvelia.model.user.request.DeleteUserRequest;
import com.br.lanvelia.model.user.request.UpdatePasswordRequest;
import com.br.lanvelia.model.user.request.UpdateUserRequest;
import com.br.lanvelia.model.user.response.UserLoadResponse;
import com.br.lanvelia.model.user.response.UserUpdateResponse;
import com.br.lanvelia.view.activity.cliente.migration.MigrationService;
import com.br.lanvelia.view.activity.login.ActBemVindoLogarCriar;
import com.br.lanvelia.viewmodel.repository.Resource;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.viewmodel.DataViewModel;
import app.base.BaseFragment;
import app.factory.DataFactoryProvider;
import app.provider.PhotoFactoryProvider;
import app.factory.UserFactoryProvider;
import app.dialog.MigrationProgressDialog;
import app.mapper.UserMapper;
import app.photo.FotoUploader;
import app.upload.UploadViewModel;
import app.user.UserViewModel;
import app.util.AppConstants;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.MigrationBroadcaster;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.PermissionChecker;
import app.util.SecureTokenStore;
import app.util.SessionHelper;
import app.util.StorageFiles;
import data.TattooDao;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes for the camera and gallery results. startCrop passes 69, the uCrop library's
     * REQUEST_CROP value, so the crop result arrives through the same onActivityResult switch.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_GET_CONTENT = 3;

    /**
     * Static, so it is shared by every instance; onDestroy unregisters this instance's receiver
     * from it.
     */
    public static AppBroadcasts broadcastManager;
    CardView passwordCard, deleteAccountCard, logoutCard;
    ImageView photoView, editNameButton, editPhotoButton;
    Button migrationButton;
    CheckBox consentCheckBox;
    MigrationProgressDialog progressDialog;
    /**
     * Set only by setPhotoFromUri and cleared by bindUser when the server returns a photo URL;
     * UploadPhotoTask uploads bytes only while it is true.
     */
    private boolean photoChanged;
    /**
     * The camera's output target as a FileProvider content URI; after a gallery pick it holds the
     * picked URI instead. Either way it is the crop source.
     */
    private Uri cameraUri;
    private File cropFile;
    private File photoFile;
    private TextView nameText;
    private TextView userNameText;
    protected UserViewModel userViewModel;
    private DataViewModel authViewModel;
    private UploadViewModel photoViewModel;
    /**
     * JPEG bytes of the cropped photo; null means no photo, which UploadPhotoTask treats as a
     * request to delete the server copy.
     */
    private byte[] photoBytes = null;
    /**
     * Filled by bindUser from the server response: userName enables account deletion and goes into
     * the requests, and photoUrl is the old photo to delete after an upload.
     */
    String name, userName, photoUrl;

    /**
     * Shows the placeholder avatar and nulls photoBytes, so a later UploadPhotoTask run takes its
     * delete branch instead of uploading.
     */
    private void resetPhoto() {
        // Usar um padrão diferente quando a imagem for removida
        photoView.setImageResource(0); // Limpa a imagem
        photoView.setImageResource(R.drawable.avatar_vector_foto); // Define uma nova imagem padrão, por exemplo, um placeholder
        photoBytes = null; // Indica que nenhuma imagem foi selecionada
    }

    /**
     * Clears photoBytes before the choice is made; the option index (0 camera, 1 gallery) is
     * passed as which to onPhotoSourceChosen.
     */
    public void showPhotoOptions() {
        photoBytes = null;
        String[] opcoes = {getString(R.string.take_photo), getString(R.string.pick_galery)};
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(requireActivity(), android.R.layout.select_dialog_item, opcoes);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.choose_option);
        builder.setAdapter(adapter, (dialog, which) -> onPhotoSourceChosen(dialog, which));

        AlertDialog alert = builder.create();
        alert.show();
    }

    // Option 0 opens the camera, any other the gallery
    private void onPhotoSourceChosen(DialogInterface dialog, int which) {
        // The timestamped camera file is created before either branch, so photoFile always names a
        // fresh file, which setPhotoFromUri deletes after the upload starts.
        cameraUri = createCameraUri();
        if (which == 0) {
            openCamera();
        } else {
            openGallery();
        }
    }

    /**
     * Square crop saved as JPEG at quality 100 and scaled to at most 525x525; for example a
     * 1000x800 picture is cut to a square and scaled down to 525x525. The destination is a plain
     * file URI, because setPhotoFromUri decodes the result by its path.
     */
    private void startCrop(Uri sourceUri, Uri destinationUri) {
        UCrop.Options opt = new UCrop.Options();
        opt.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        opt.setCompressionQuality(100);

        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(525, 525)
                .withOptions(opt)
                .start(requireContext(), this, 69);
    }

    /**
     * Runs action at once below API 34; on API 34 and above only once the permissions are granted,
     * otherwise a dialog leads to the permission request.
     */
    protected void ensureStoragePermission(Runnable action) {
        if (Build.VERSION.SDK_INT >= 34) {
            if (PermissionChecker.hasPermissions(getActivity(), AppConstants.migrationPermissions)) {
                action.run();
            } else {
                // The dialog's confirm callback requests the migration permissions and passes
                // action along, so the migration starts only after the user goes through the
                // request.
                DialogUtils.showStyledDialog(getActivity(), getString(R.string.permission_required), getString(R.string.permission_required_message), () -> requestStoragePermission(action), false);
            }
        } else {
            action.run();
        }
    }

    private void requestStoragePermission(Runnable action) {
        requestPermissions(action, AppConstants.migrationPermissions);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so cameraUri and photoFile still point
        // at the capture target when the camera returns after a rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_01, container, false);

        // Needed for onOptionsItemSelected to receive the home (up) item.
        setHasOptionsMenu(true);
        editNameButton = view.findViewById(R.id.img_button_edit_nome);
        editPhotoButton = view.findViewById(R.id.img_button_edit_foto);
        nameText = view.findViewById(R.id.nome_text);
        userNameText = view.findViewById(R.id.user_name_text);
        passwordCard = view.findViewById(R.id.card_profile_troca_senha);
        deleteAccountCard = view.findViewById(R.id.card_profile_conta);
        logoutCard = view.findViewById(R.id.card_profile_sair);
        migrationButton = view.findViewById(R.id.button_profile_migration_01);
        consentCheckBox = view.findViewById(R.id.card_profile_consent_01);
        photoView = view.findViewById(R.id.img_profile_foto);

        // Every clickable view shares this listener and onClick dispatches by view id. onClick has
        // no branch for the consent checkbox; its changes are handled by the checked-change
        // listener that bindUser installs.
        editNameButton.setOnClickListener(this);
        editPhotoButton.setOnClickListener(this);
        photoView.setOnClickListener(this);

        logoutCard.setOnClickListener(this);
        deleteAccountCard.setOnClickListener(this);
        passwordCard.setOnClickListener(this);
        consentCheckBox.setOnClickListener(this);
        migrationButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoBytes = new byte[]{1, 2, 3, 4, 5};
        // Reuses the dialog the fragment manager restored under the tag "DialogMigracao", the tag
        // startMigration shows it with, so after recreation the receiver updates the dialog that
        // is on screen and not a new, unshown one.
        progressDialog = requireActivity().getSupportFragmentManager().findFragmentByTag("DialogMigracao") instanceof MigrationProgressDialog restored
                ? restored : new MigrationProgressDialog();
        // Registra o BroadcastReceiver para o término da migração
        broadcastManager = AppBroadcasts.getInstance(requireContext());
        // Registered on every onViewCreated and unregistered only in onDestroy.
        broadcastManager.registerReceiver(migrationReceiver, new IntentFilter("com.br.lanvelia.ACTION_FINALIZA_MIGRACAO"));

        // The migration button shows only when the local DAO holds at least one client and no
        // finished migration is recorded; an IOException from the DAO is rethrown unchecked.
        try {
            if (!TattooDao.getAllClientes(getContext()).isEmpty()) {
                migrationButton.setVisibility(View.VISIBLE);
                if (AppPrefs.isAlreadyMigrated(requireContext())) {
                    migrationButton.setVisibility(View.GONE);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        setupViewModels();
        if (photoBytes == null) {
            resetPhoto();
        }
    }

    /**
     * Builds three view models scoped to this fragment, with the user model keyed to the stored
     * user id. The user resource is observed with the view lifecycle, so results that arrive after
     * the view is destroyed are not delivered; photoViewModel is used only by UploadPhotoTask.
     */
    protected void setupViewModels() {
        UserViewModel.UserViewModelFactory userRepository = UserFactoryProvider.createFactory(requireContext(), AppPrefs.getUserId(requireContext()));
        DataViewModel.DataViewModelFactory authRepository = DataFactoryProvider.provideFactory();

        userViewModel = new ViewModelProvider(this, userRepository).get(UserViewModel.class);
        authViewModel = new ViewModelProvider(this, authRepository).get(DataViewModel.class);

        userViewModel.userResource.observe(getViewLifecycleOwner(), this::handleUserResource);
        UploadViewModel.UploadViewModelFactory factory = PhotoFactoryProvider.provideFactory(requireContext());
        photoViewModel = new ViewModelProvider(this, factory).get(UploadViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled camera or picker, is ignored and the
        // current photo stays.
        if (resultCode != Activity.RESULT_OK) return;
        cropFile = StorageFiles.getExternalFile(requireContext(), "crop_" + System.currentTimeMillis() + ".jpg", Environment.DIRECTORY_PICTURES);
        if (cropFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cropFile.delete();
        }
        Uri.fromFile(cropFile);
        // Results come back in two stages: camera and gallery results start a crop, and the crop
        // result installs the photo.
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    setPhotoFromUri(resultUri);
                }
                break;
            case REQUEST_IMAGE_CAPTURE:
                // The camera wrote into cameraUri through EXTRA_OUTPUT, so the result intent is
                // not read.
                startCrop(cameraUri, createCropUri());
                break;
            case REQUEST_GET_CONTENT:
                // The gallery returns the chosen content URI in the result data; it replaces
                // cameraUri and becomes the crop source.
                Uri selectedUri = data.getData();
                cameraUri = selectedUri;
                startCrop(selectedUri, createCropUri());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.img_button_edit_nome) {
            if (getFragmentManager() != null) {
                // The dialog hands the entered text to updateName, which saves it locally and on
                // the server.
                TextInputDialog.show(getFragmentManager(), this::updateName);
            }
        } else if (viewId == R.id.img_profile_foto || viewId == R.id.img_button_edit_foto) {
            // The photo options open only through runWithCameraPermission.
            runWithCameraPermission(this::showPhotoOptions);
        } else if (viewId == R.id.card_profile_troca_senha) {
            // The dialog delivers new, confirm and current passwords in that order; changePassword
            // reorders them for the task.
            PasswordChangeDialog.show(getFragmentManager(), (newPassword, confirmPassword, currentPassword) -> {
                changePassword(newPassword, confirmPassword, currentPassword);
            });
        } else if (viewId == R.id.card_profile_conta) {
            // Only after bindUser has set userName, since the delete request is built from it.
            if (userName != null) {
                DialogUtils.showStyledDialog(requireContext(), getString(R.string.delete_your_account), getString(R.string.delete_your_account_warning), this::confirmDeleteAccount, true);
            }
        } else if (viewId == R.id.card_profile_sair) {
            logout();
        } else if (viewId == R.id.button_profile_migration_01) {
            // Yes leads to requestMigration and the permission check; no calls doNothing.
            DialogUtils.showChoiceDialog(getContext(), R.string.reset_password_title, R.string.choose_an_action, R.string.yes, R.string.no, this::requestMigration, ProfileFragment::doNothing, true);
        }
    }

    private void requestMigration() {
        ensureStoragePermission(this::startMigration);
    }

    /**
     * Shows the progress dialog as non-cancelable, hands this fragment to MigrationService as its
     * lifecycle and view-model-store owner, then starts the service. Progress comes back only
     * through migrationReceiver.
     */
    private void startMigration() {
        progressDialog.show(requireActivity().getSupportFragmentManager(), "DialogMigracao");
        progressDialog.setCancelable(false);

        MigrationService.setLifecycleOwner(this); // Passe a referência do fragmento
        MigrationService.setViewModelStoreOwner(this); // Passe a referência do fragmento

        // From API 26 (O) a service started this way has to promote itself to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().startForegroundService(new Intent(getContext(), MigrationService.class));
        } else {
            requireActivity().startService(new Intent(getContext(), MigrationService.class));
        }
    }

    private void changePassword(String newPassword, String confirmPassword, String currentPassword) {
        // The task id is a label for startTaskWithViewId, with coordinatorLayout as the view it is
        // given; userName comes from the last bindUser.
        startTaskWithViewId("forgotPassword", new ChangePasswordTask(userName, currentPassword, newPassword, confirmPassword), R.id.coordinatorLayout);
    }

    private void deleteAccount(String currentPassword) {
        startTaskWithViewId("excluirConta", new DeleteAccountTask(userName, currentPassword), R.id.coordinatorLayout);
    }

    private void confirmDeleteAccount() {
        // Two steps: the warning dialog leads here, and AccountDeleteDialog then collects the
        // password for deleteAccount.
        AccountDeleteDialog.show(getParentFragmentManager(), this::deleteAccount);
    }

    private void updateName(String newName) {
        // The local cache and the label change at once, whatever the server update returns.
        saveUserName(newName); // Save the new name to shared preferences
        nameText.setText(newName); // Update the name displayed in the ProfileFragment
    }

    private static void doNothing() {
        // Nothing to do when the user declines
    }

    /**
     * Persists the choice and maps it to Firebase ANALYTICS_STORAGE, granted when checked and
     * denied when unchecked; no other consent type is set.
     */
    private void onConsentToggled(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.setConsentStatus(requireContext(), isChecked);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings = new HashMap<>();
        consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, isChecked ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
        firebaseAnalytics.setConsent(consentSettings);
    }

    private void handleUserResource(Resource resource) {
        // Success binds the user; an error finishes the host activity and shows a toast; any other
        // resource state is ignored.
        if (resource instanceof Resource.Success) {
            bindUser((UserLoadResponse) resource.getData());
        } else if (resource instanceof Resource.Error) {
            requireActivity().finish();
            showToastMessage(getString(R.string.server_temporarily_unavailable_message));
            AppUtils.logDebug(resource.getMessage());
        }
    }

    /**
     * Takes one of three paths: with new bytes and photoChanged set, it uploads; with photoBytes
     * null and a stored URL, it deletes the server photo and clears the URL; otherwise the URL
     * stays. Either way it sends an UpdateUserRequest carrying only the photo URL and returns that
     * URL to onSuccess.
     */
    private class UploadPhotoTask implements BaseFragment.BackgroundJob {
        @Override
        public String execute() {
            // Check if the photo has been changed and is valid
            if (photoBytes != null && photoBytes.length > 0 && photoChanged) {
                // Get the user ID from AppPrefs
                long userId = AppPrefs.getUserId(requireContext());

                // The old photo, at the URL last set by bindUser, is deleted only once the new
                // upload has returned its URL; a failed upload ("") keeps the old photo and URL.
                String newPhotoUrl = photoViewModel.upload(FotoUploader.buildUploadRequest(requireContext(), "perfil", userId, photoBytes));  // Upload the new photo
                if (!newPhotoUrl.isEmpty()) {
                    photoViewModel.deleteFile(FotoUploader.buildDeleteRequest(photoUrl));  // Delete the old photo if exists
                    photoUrl = newPhotoUrl;
                }
            } else if (photoBytes == null && !photoUrl.isEmpty()) {
                photoViewModel.deleteFile(FotoUploader.buildDeleteRequest(photoUrl));  // Delete the old photo
                photoUrl = "";  // Clear the photo URL
            }

            // Update the user ViewModel to reflect the photo changes
            userViewModel.updateUser(new UpdateUserRequest("", photoUrl, "", null));

            return photoUrl;  // Return the current photo URL
        }

        @Override
        public void onSuccess(Object result) {
            // The result is the URL that execute returned, possibly an empty one after a removal.
            savePhotoUrl((String) result);
        }

        @Override
        public void onError(Exception ex) {
            showToastMessage(getString(R.string.cloud_update_failed));
        }

        @Override
        public void onTaskCancelled(String id) {

        }

        /**
         * Updates the cached user only if one is stored; the toast shows either way.
         */
        public void savePhotoUrl(String photoUrl) {
            // Atualize a photoUrl no modelo de usuário e salve no AppPrefs
            UsuarioDados01 user = AppPrefs.getLoggedUser(requireContext());
            if (user != null) {
                user.setUrlFoto(photoUrl);
                AppPrefs.saveLoggedUser(requireContext(), user);
            }
            // Atualize a UI ou forneça feedback ao usuário
            showToastResId(R.string.photo_saved_message);
        }
    }

    /**
     * The crop output is decoded by its file path and re-encoded as JPEG before upload.
     * photoChanged is set before the task starts, because UploadPhotoTask uploads only when it is
     * true; the camera's temporary photoFile is then deleted.
     */
    private void setPhotoFromUri(Uri resultUri) {
        Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
        photoBytes = AppUtils.bitmapToJpeg(bitmap);
        photoChanged = true;
        ImageLoader.loadFromBytes(photoBytes, photoView);
        startTaskWithViewId("atualizarFoto", new UploadPhotoTask(), R.id.coordinatorLayout);
        FileUtils.deleteFile(photoFile);
    }

    /**
     * Caches the mapped user first. A null urlFoto keeps the previous photoUrl and image, and an
     * empty or null name shows as "-".
     */
    private void bindUser(UserLoadResponse userLoadResponse) {
        AppPrefs.saveLoggedUser(requireContext(), UserMapper.toUserData(userLoadResponse));
        name = userLoadResponse.name();
        userName = userLoadResponse.userName();
        if (userLoadResponse.urlFoto() != null) {
            photoUrl = userLoadResponse.urlFoto();
            ImageLoader.loadImage(userLoadResponse.urlFoto(), photoView, R.drawable.avatar_vector_foto);
            photoChanged = false;
        }
        nameText.setText((name != null && !name.isEmpty()) ? name : "-");
        userNameText.setText((userName != null && !userName.isEmpty()) ? userName : "-");
        consentCheckBox.setChecked(AppPrefs.hasConsent(requireContext()));
        // Attached after setChecked, so restoring the saved state does not fire onConsentToggled
        // or write the consent again.
        consentCheckBox.setOnCheckedChangeListener(this::onConsentToggled);
    }

    private Uri createCameraUri() {
        photoFile = StorageFiles.getExternalFile(requireContext(), "img_" + System.currentTimeMillis() + ".jpg", Environment.DIRECTORY_PICTURES);
        // The FileProvider authority is the package name, so the provider declared in the manifest
        // must use that authority, or getUriForFile throws.
        return FileProvider.getUriForFile(requireContext(),
                requireContext().getApplicationContext().getPackageName(),
                photoFile);
    }

    private Uri createCropUri() {
        cropFile = StorageFiles.getExternalFile(requireContext(), "crop_" + System.currentTimeMillis() + ".jpg", Environment.DIRECTORY_PICTURES);
        // A plain file URI, which uCrop writes to and setPhotoFromUri reads back by path.
        return Uri.fromFile(cropFile);
    }

    private void saveUserName(String newName) {
        UsuarioDados01 user = AppPrefs.getLoggedUser(requireContext());
        if (user != null) {
            user.setNome(newName);
            AppPrefs.saveLoggedUser(requireContext(), user);
        }
        // After the local cache, the server update carries only the new name; the empty strings
        // and null stand for the other fields.
        UpdateUserRequest request = new UpdateUserRequest(newName, "", "", null);
        userViewModel.updateUser(request);
    }

    /**
     * Clears both tokens and the stored user data, closes every activity in the task, opens the
     * welcome screen, and finally runs SessionHelper.onLogout.
     */
    private void logout() {
        SecureTokenStore.clearToken(requireContext());          // Limpa o token ao deslogar
        SecureTokenStore.clearRefreshToken(requireContext());   // Limpa o token ao deslogar
        authViewModel.clearUserData(requireContext());
        requireActivity().finishAffinity();
        startActivity(new Intent(getContext(), ActBemVindoLogarCriar.class));
        SessionHelper.onLogout(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static manager stays null if onViewCreated never ran.
        if (broadcastManager != null) {
            // Certifique-se de desregistrar o BroadcastReceiver
            broadcastManager.unregisterReceiver(migrationReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up or home closes the host activity and does not pop back to an earlier fragment.
        if (item.getItemId() == android.R.id.home) {
            requireActivity().finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void openCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The grant flags let the camera app write to the FileProvider URI given as
            // EXTRA_OUTPUT; if no camera app exists the exception is only logged.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            cameraIntent.putExtra("return-data", true);
            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    private void openGallery() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            if (Build.VERSION.SDK_INT == 25 || Build.VERSION.SDK_INT == 24) {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            }
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_image)), REQUEST_GET_CONTENT);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    /**
     * Captures the credentials when it is built, then calls updatePassword; the response decides
     * between logout and a snackbar.
     */
    public class ChangePasswordTask implements BaseFragment.BackgroundJob {
        String currentPassword;
        String userName;
        String newPassword;
        String confirmPassword;

        public ChangePasswordTask(String userName, String currentPassword, String newPassword, String confirmPassword) {
            this.userName = userName;
            this.currentPassword = currentPassword;
            this.newPassword = newPassword;
            this.confirmPassword = confirmPassword;
        }

        @Override
        public UserUpdateResponse execute() {
            UpdatePasswordRequest request = new UpdatePasswordRequest(userName, currentPassword, newPassword, confirmPassword);
            return userViewModel.updatePassword(request);
        }

        @Override
        public void onSuccess(Object result) {
            handlePasswordResponse((UserUpdateResponse) result);
        }

        @Override
        public void onError(Exception ex) {
            showToastMessage(getString(R.string.an_error_occurred_changing_password));
            AppUtils.logDebug(ex.getMessage());
        }

        @Override
        public void onTaskCancelled(String id) {

        }

        public void handlePasswordResponse(UserUpdateResponse response) {
            // A positive id counts as success and ends the session, so the user must sign in with
            // the new password; zero or a negative id shows the failure snackbar.
            if (response.A01_id() > 0) {
                showToastMessage(getString(R.string.password_changed_successfully));
                SecureTokenStore.clearToken(requireContext());          // Limpa o token ao deslogar
                SecureTokenStore.clearRefreshToken(requireContext());   // Limpa o token ao deslogar
                logout();
            } else {
                showSnackbar(getView(), getString(R.string.failed_change_password), R.drawable.ic_voltar_24, null);
            }
        }
    }

    /**
     * Same pattern as ChangePasswordTask, with only userName and password sent in a
     * DeleteUserRequest.
     */
    public class DeleteAccountTask implements BaseFragment.BackgroundJob {
        String userName;
        String password;

        public DeleteAccountTask(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        @Override
        public UserUpdateResponse execute() {
            DeleteUserRequest request = new DeleteUserRequest(userName, password);
            return userViewModel.deleteUser(request);
        }

        @Override
        public void onSuccess(Object result) {
            handleDeleteResponse((UserUpdateResponse) result);
        }

        @Override
        public void onError(Exception ex) {
            showToastMessage(getString(R.string.error_deleting_account));
            AppUtils.logDebug(ex.getMessage());
        }

        @Override
        public void onTaskCancelled(String id) {

        }

        public void handleDeleteResponse(UserUpdateResponse response) {
            // A positive id counts as a deleted account, and the session ends through logout; any
            // other id leaves the user signed in.
            if (response.A01_id() > 0) {
                showToastMessage(getString(R.string.your_account_has_been_deleted));
                SecureTokenStore.clearToken(requireContext());          // Limpa o token ao deslogar
                SecureTokenStore.clearRefreshToken(requireContext());   // Limpa o token ao deslogar
                logout();
            } else {
                showSnackbar(getView(), getString(R.string.error_deleting_account), R.drawable.ic_voltar_24, null);
            }
        }
    }

    // Verifique o estado da migração
    private final BroadcastReceiver migrationReceiver = new BroadcastReceiver() {
        // Updates the dialog from each progress broadcast and records the migration once the
        // counts meet.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0, so a broadcast without counts reads as 0 of 0.
            int progresso = intent.getIntExtra("itemCount", 0);
            int max = intent.getIntExtra("totalItemCount", 0);

            // Verifique se o fragmento está anexado e o diálogo não é nulo
            if (progressDialog != null && progressDialog.isAdded()) {
                // Atualize o progresso do diálogo
                progressDialog.updateProgress(progresso, max);

                // Aqui você pode verificar se a migração foi concluída
                if (progresso == max) {
                    // Considere que a migração foi concluída
                    progressDialog.onMigrationFinished();
                    // When recordFailed reports a failure, the method returns before the migrated
                    // flag is saved, so the button stays and the user can run the migration again.
                    if (MigrationBroadcaster.recordFailed(requireContext())) return;
                    showToastLong(max + " " + getString(R.string.success_migrated));

                    // The saved flag also hides the button on later views, through the check in
                    // onViewCreated.
                    AppPrefs.setAlreadyMigrated(getContext());
                    migrationButton.setVisibility(View.GONE);
                }
            }
        }
    };
}
