/*
 * Drives one screen that creates or edits a client record. It loads an existing record into the
 * form through a view model, lets the user take or pick a photo and crop it square, fills address
 * fields from a postal-code lookup, and saves through background jobs. Menu actions first copy
 * every text field into the string fields; then InsertClienteTask or UpdateClienteTask move them
 * into the shared cliente object with collectForm and persist it. Photo state lives in photoBytes
 * and photoChanged, which the capture, crop and remove paths write and the save jobs read to
 * decide whether to upload, delete or keep the stored photo.
 */
package app.cliente.lista;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.R;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.cliente.response.LoadClienteResponse;
import com.br.lanvelia.view.activity.cliente.ActDetalheClienteA04;
import com.br.lanvelia.view.activity.orcamento.ActInsertUpdateOrcamentoA02;
import com.yalantis.ucrop.UCrop;

import app.base.BaseFragment;
import app.cliente.viewmodel.ClienteEditViewModel;
import app.dialog.ConfirmDialog;
import app.factory.ClienteRequestFactory;
import app.photo.FotoUploader;
import factory.ClientFactoryProvider;
import app.provider.PhotoFactoryProvider;
import app.upload.UploadViewModel;
import app.util.AppUtils;
import app.util.DateMaskWatcher;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.StorageFiles;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Acts both as the form's fragment and as the click listener for its buttons, photo and radios, so
 * every click is routed through onClick.
 */
public class ClienteFormFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Plain-text copies of the form, refreshed by loadFieldValues right before a save; sex is the
     * exception, written only by the radio clicks and by fillForm.
     */
    private String sex, name, email, socialLink, cellphone, howFoundUs, street,
            neighborhood, city, cpf, phone, document, registrationDate,
            birthDate, observation, number;

    /**
     * Null means the client has no photo, and saving an existing client then deletes the stored
     * one; non-null means a photo is present, and it holds real JPEG bytes only after a crop.
     */
    private byte[] photoBytes = null;
    /**
     * Camera target file, created by createCaptureUri and deleted once the cropped image has been
     * decoded.
     */
    private File captureFile;
    /**
     * Destination of the crop, recreated with a fresh timestamped name for every crop.
     */
    private File cropFile;
    /**
     * Set before the camera or gallery is launched; the camera writes to it, while a gallery
     * result replaces it with the picked image's URI.
     */
    private Uri photoUri;
    /**
     * Name of the calling activity, read from the intent; "ActDialogGetClienteOrcamento" changes
     * both how the form loads and what happens after an insert.
     */
    private String originActivity;
    /**
     * Becomes true only after a crop succeeds; fillForm resets it when a stored photo URL is
     * shown, and UpdateClienteTask uploads only while it is set.
     */
    private boolean photoChanged = false;

    private ImageView photoView;
    private EditText editName, editBirthDate, editCpf, editDocument, editEmail, editCellphone,
            editPhone, editSocialLink, editCep, editStreet,
            editNeighborhood, editCity, editObservation, editNumber;
    private TextView labelNeighborhood, labelShowFields;
    private RadioButton radioMale, radioFemale;
    private ImageButton buttonAddPhoto, buttonRemovePhoto,
            buttonSearchCep, buttonDatePicker;

    /**
     * Record being edited, unwrapped from the intent; null makes a save insert a new client, and
     * InsertClienteTask assigns a fresh object here when it runs.
     */
    private ClienteDadosA04 cliente;
    private UploadViewModel photoViewModel;
    private ClienteEditViewModel clienteViewModel;
    /**
     * Holds the full lookup URL between lookupCep and CepLookupTask.execute, and is later
     * overwritten with the field's text by loadFieldValues before a save copies it into the
     * record.
     */
    private String cep = "";


    /**
     * Binds the views and wires clicks for everything except the remove-photo button, whose
     * listener is attached in showRemoveButton, so a click on it reaches onClick only after a
     * photo has been shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cliente, container, false);
        // Needed so the save menu is inflated and its items are routed to onOptionsItemSelected.
        setHasOptionsMenu(true);
        editName = v.findViewById(R.id.editTextName);
        editEmail = v.findViewById(R.id.editTextEmail);
        editCellphone = v.findViewById(R.id.editTextCellphone);
        editPhone = v.findViewById(R.id.editTextPhone);
        editSocialLink = v.findViewById(R.id.editTextSocialLink);
        editObservation = v.findViewById(R.id.editTextObservation);
        editNumber = v.findViewById(R.id.editTextNumber);
        editDocument = v.findViewById(R.id.editTextRG);
        editCep = v.findViewById(R.id.editTextCep);
        editStreet = v.findViewById(R.id.editTextStreet);
        editNeighborhood = v.findViewById(R.id.editTextNeighborhood);
        editCity = v.findViewById(R.id.editTextCity);
        editCpf = v.findViewById(R.id.editTextCPF);
        editBirthDate = v.findViewById(R.id.editTextBirth);
        labelNeighborhood = v.findViewById(R.id.tv_neighborhood);
        buttonRemovePhoto = v.findViewById(R.id.btnRemoveFoto);
        buttonSearchCep = v.findViewById(R.id.btnSearchCEP);
        buttonDatePicker = v.findViewById(R.id.btnDate);
        radioMale = v.findViewById(R.id.radioMale);
        radioFemale = v.findViewById(R.id.radioFemale);
        labelShowFields = v.findViewById(R.id.label_exibir_campos);
        photoView = v.findViewById(R.id.imgPhotoCliente);
        buttonAddPhoto = v.findViewById(R.id.btnAddPhoto);

        buttonAddPhoto.setOnClickListener(this);
        photoView.setOnClickListener(this);
        radioMale.setOnClickListener(this);
        radioFemale.setOnClickListener(this);
        labelShowFields.setOnClickListener(this);
        buttonSearchCep.setOnClickListener(this);
        buttonDatePicker.setOnClickListener(this);

        /*Formata a máscara para a data*/
        editBirthDate.addTextChangedListener(new DateMaskWatcher(editBirthDate));

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_save, menu);
    }

    /**
     * Chooses how the form is loaded. Only a first creation with arguments reads the intent: a
     * budget-dialog origin sets up the view models without loading a record, and an existing
     * client is loaded by id and shown with all fields expanded. A recreation takes the else
     * branch and also only builds the view models.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null && savedInstanceState == null) {
            // Both the record and the origin come from the host activity's intent; the fragment
            // arguments are only checked for presence.
            cliente = Parcels.unwrap(requireActivity().getIntent().getParcelableExtra("cliente"));
            originActivity = requireActivity().getIntent().getStringExtra("actDeOrigem");

            if ("ActDialogGetClienteOrcamento".equals(originActivity)) {
                // With id 0, observeCliente only creates the view models and attaches no observer,
                // so the form starts empty.
                observeCliente(0);
            } else if (cliente != null) {
                // Bytes provisórios para que a foto existente não seja tratada como removida
                photoBytes = new byte[]{1, 2, 3, 4, 5};
                // Carrega o cliente através do ViewModel e do LiveData
                observeCliente(cliente.A04_ID);
                // Editing shows every field at once instead of waiting for a click on the
                // show-fields label.
                showFormFields();
            }
        } else {
            observeCliente(0);
        }

        if (savedInstanceState != null) {
            // setRetainInstance keeps this fragment's fields across recreation, so photoBytes
            // still holds its value here. The bundle copy is read only when a photo was present.
            // A changed photo is rebuilt from those bytes, otherwise it is reloaded from the URL.
            if (photoBytes != null) {
                photoBytes = savedInstanceState.getByteArray("photoOriginal");
                if (photoChanged) ImageLoader.loadFromBytes(photoBytes, photoView);
                else ImageLoader.loadImage(cliente.A04_URL_PHOTO, photoView, R.drawable.nophoto);
                showRemoveButton();
            }

            // Restores the placeholder image and the hidden remove button when the recreated
            // screen had no photo.
            if (photoBytes == null) clearPhoto();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so views that showFormFields made visible are hidden again at the
        // next start when the country is not Brazil.
        hideBrazilFields();
    }

    /**
     * Chains the photo steps: request 1 (camera) and request 3 (gallery) both lead to startCrop
     * with a new crop file, and the crop result is decoded by applyCroppedPhoto. A cancelled step
     * ends the chain and leaves the current photo untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        Uri photoUriOrigin;
        switch (requestCode) {
            case 1:
                // The camera returns no URI of its own; the image was written to the photoUri set
                // in onPhotoSourceChosen.
                photoUriOrigin = photoUri;
                break;
            case 3:
                // The gallery reports the chosen image in the result data, which replaces the
                // capture URI created beforehand.
                photoUri = data.getData();
                photoUriOrigin = photoUri;
                break;
            case UCrop.REQUEST_CROP:
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    applyCroppedPhoto(resultUri);
                }
                // Returns here so that a crop result does not start another crop.
                return;
            default:
                return;
        }
        startCrop(photoUriOrigin, createCropUri());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Every registered click must match one of these ids, since any other id throws
        // IllegalStateException.
        switch (v.getId()) {
            case R.id.btnAddPhoto:
            case R.id.imgPhotoCliente:
                runWithCameraPermission(this::showPhotoSourceDialog);
                break;
            case R.id.btnRemoveFoto:
                clearPhoto();
                break;
            case R.id.label_exibir_campos:
                showFormFields();
                break;
            case R.id.radioMale:
                // On a new client only these radios set sex; loadFieldValues does not read it.
                sex = "M";
                break;
            case R.id.radioFemale:
                sex = "F";
                break;
            case R.id.btnSearchCEP:
                if (AppUtils.isNetworkConnected(requireContext())) {
                    // Strips every non-digit, so "12345-678" becomes "12345678" and passes the
                    // eight-digit check.
                    String cepClean = editCep.getText().toString().replaceAll("[^0-9]", "");

                    // Any other length, including an empty field, stops here without a network
                    // call.
                    if (cepClean.length() != 8) {
                        showToastResId(R.string.cep_invalido);
                        editCep.requestFocus();
                    } else {
                        // A system property can replace the base address; the digits and "/json/"
                        // are appended, and the result is the URL that CepLookupTask reads from
                        // the cep field.
                        lookupCep(System.getProperty("lanvelia.cep.url", "http://viacep.com.br/ws/") + cepClean + "/json/");
                    }
                } else {
                    showToastResId(R.string.conecte_se_a_rede_para_buscar_o_cep);
                }
                break;
            case R.id.btnDate:
                AppUtils.showDatePicker(getActivity(), editBirthDate, getString(R.string.pick_a_birth_date));
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * Copies the text fields first so either menu path works with the current input. Save requires
     * a name only while the name field is visible. The Up button saves an existing client without
     * asking; for a new client it asks before discarding, and only if hasFormData finds input.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        loadFieldValues();

        if (item.getItemId() == R.id.action_save) {
            if (validateName()) {
                if (cliente != null) { // Atualização de cliente
                    startTaskWithViewId("atualizaCliente", new UpdateClienteTask(), R.id.content_main);
                } else { // Inserção
                    startTaskWithViewId("salvaCliente", new InsertClienteTask(), R.id.content_main);
                }
            }

        /* Caso o usuário selecione o botão Voltar sem ter preenchido nada,
         * então não confirma */
        } else if (item.getItemId() == android.R.id.home) {
            if (cliente != null) { // Se é atualização, salva sem confirmar
                startTaskWithViewId("atualizaCliente", new UpdateClienteTask(), R.id.content_main);
            } else {
                if (hasFormData()) { // Se preencheu algo, confirma e finaliza
                    ConfirmDialog.show(getParentFragmentManager(),
                            getString(R.string.descartar_cliente), this::closeScreen);
                } else { // Se não, finaliza
                    requireActivity().finish();
                }
            }
        } else {
            // Other items go to the superclass, and its result is returned instead of true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
    
    /**
     * Builds the client and photo view models, scoped to this fragment, through factories keyed on
     * the context and the id. Both save jobs use these view models, so this must run before any
     * save. Only a positive id with a non-null clienteById gets an observer, which passes each
     * emitted result to onClienteLoaded while the view lifecycle is active.
     */
    private void observeCliente(long clientId) {
        // Initialize ViewModel
        ClienteEditViewModel.ClienteEditViewModelFactory factory =
                ClientFactoryProvider.create(requireContext(), clientId);
        UploadViewModel.UploadViewModelFactory photoFactory =
                PhotoFactoryProvider.provideFactory(requireContext());

        clienteViewModel = new ViewModelProvider(this, factory)
                .get(ClienteEditViewModel.class);
        photoViewModel = new ViewModelProvider(this, photoFactory)
                .get(UploadViewModel.class);


        // Observe the client loaded by the ViewModel
        if (clientId > 0 && clienteViewModel.clienteById != null) {
            clienteViewModel.clienteById.observe(getViewLifecycleOwner(), result ->
                    onClienteLoaded((LoadClienteResponse) result));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null; onViewCreated reads this key back only while photoBytes is non-null.
        outState.putByteArray("photoOriginal", photoBytes);
    }

    /**
     * Verifica se há dados no formulário
     */
    private boolean hasFormData() {
        // Starts true if either sex radio is checked; otherwise the loop returns true at the first
        // of the listed fields with non-blank text.
        boolean hasFormData = radioFemale.isChecked() || radioMale.isChecked();

        List<EditText> editTexts = Arrays.asList(editName, editBirthDate, editCpf, editDocument,
                editEmail, editCellphone, editPhone, editSocialLink, editCep,
                editNumber, editNeighborhood, editStreet, editCity, editObservation);

        for (EditText editText : editTexts) {
            if (isFilled(editText)) {
                hasFormData = true;
                break;
            }
        }
        return hasFormData;
    }

    /**
     * Trims before testing, so a field holding only spaces counts as empty.
     */
    private boolean isFilled(EditText edit) {
        return !edit.getText().toString().trim().isEmpty();
    }

    /**
     * Valida o campo Nome. Obrigatório.
     */
    private boolean validateName() {
        // A hidden name field is not checked, so the name becomes required only once it is
        // visible; an empty or blank name shows a toast and moves focus to the field.
        boolean isValid = true;

        if (editName.getVisibility() == View.VISIBLE && editName.getText().toString().trim().isEmpty()) {
            showToastShort(getString(R.string.plsInformTheName));
            editName.requestFocus();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Exibe caixa com as opção de selecionar uma foto existente ou tirar uma nova foto.
     */
    public void showPhotoSourceDialog() {
        // Opening the source dialog leaves photoBytes as it is. Only a completed crop replaces it.
        String[] photoSources = new String[]{getString(R.string.take_photo),
                getString(R.string.choose_photo)};

        // Item order matters: position 0 is take photo and position 1 is choose photo, matching
        // the which test in onPhotoSourceChosen.
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(
                requireActivity(),
                android.R.layout.select_dialog_item,
                photoSources);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        dialogBuilder.setTitle(R.string.get_photo_from);
        // The tapped position is passed to onPhotoSourceChosen as which.
        dialogBuilder.setAdapter(itemsAdapter, this::onPhotoSourceChosen);

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Creates a timestamped JPEG file in the app's external Pictures storage, keeps it in
     * captureFile, and exposes it through FileProvider with the package name as authority so
     * another app can write to it. A null file from StorageFiles throws NullPointerException here.
     */
    private Uri createCaptureUri() {
        captureFile = Objects.requireNonNull(StorageFiles.getExternalFile(
                requireContext(),
                "img_" + System.currentTimeMillis() + ".jpg",
                Environment.DIRECTORY_PICTURES));
        return FileProvider.getUriForFile(requireContext(),
                requireContext().getApplicationContext().getPackageName(), captureFile);
    }

    /**
     * Unlike the capture URI, this is a plain file URI without FileProvider; each call points
     * cropFile at a new timestamped name.
     */
    private Uri createCropUri() {
        final String FILE_NAME = "crop_" + System.currentTimeMillis() + ".jpg";
        cropFile = StorageFiles.getExternalFile(requireContext(), FILE_NAME, Environment.DIRECTORY_PICTURES);
        return Uri.fromFile(cropFile);
    }

    /**
     * Termina a tela de cadastro/atualização do cliente.
     */
    private void closeScreen() {
        requireActivity().finish();
    }

    /**
     * Busca dados de um cep.
     */
    public void lookupCep(String cep) {
        // Stores the URL for CepLookupTask.execute to read; a null argument shows a toast instead
        // of starting the task.
        this.cep = cep;

        if (cep != null) {
            startTaskWithViewId("cep", new CepLookupTask(), R.id.content_main);
        } else {
            showToastShort(getString(R.string.plsInformTheCep));
        }

    }

    /**
     * A capture URI is created for both choices; on the gallery path, onActivityResult later
     * replaces photoUri with the picked image.
     */
    private void onPhotoSourceChosen(DialogInterface dialog, int which) {
        photoUri = createCaptureUri();

        if (which == 0) { // Tirar uma foto
            openCamera();
        } else { // Escolher uma existente
            openGallery();
        }
    }

    /**
     * getCountryName must equal "Brasil" exactly; any other value hides the postal-code search
     * button and the neighborhood label and field.
     */
    private void hideBrazilFields() {
        if (!getCountryName().equals("Brasil")) {
            buttonSearchCep.setVisibility(View.GONE);
            labelNeighborhood.setVisibility(View.GONE);
            editNeighborhood.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the placeholder image, hides the remove button and nulls photoBytes, which a later
     * update reads as a request to delete the stored photo.
     */
    private void clearPhoto() {
        photoView.setImageResource(0);
        photoView.setImageResource(R.drawable.nophoto);
        buttonRemovePhoto.setVisibility(View.INVISIBLE);
        photoBytes = null;
    }

    /**
     * Asks the camera app to write the full image to photoUri, granting read and write access on
     * that URI; the result returns under request code 1. When no app handles the intent, the
     * exception is only logged.
     */
    private void openCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The action given to the constructor is replaced by setAction below, so only the chosen
     * action and the image type reach the chooser; the result returns under request code 3.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setType("image/*");

            // Android 7.0 e 7.1 usam OPEN_DOCUMENT
            intent.setAction(Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                            || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 ?
                    Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_PICK);

            String title = getString(R.string.selectPicture);
            startActivityForResult(Intent.createChooser(intent, title), 3);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Crops to a 1:1 square no larger than 525 by 525 pixels, written as JPEG at full quality to
     * cropFileUri; this fragment receives the result under UCrop.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri uri, Uri cropFileUri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);

        UCrop.of(uri, cropFileUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(525, 525)
                .withOptions(options)
                .start(requireContext(), this, UCrop.REQUEST_CROP);
    }

    private void applyCroppedPhoto(@NonNull Uri url) {
        // Decodes the cropped file, recompresses it to JPEG bytes and marks the photo as changed
        // so an update uploads it. The remove button appears only when the conversion yields
        // bytes, and the camera file is deleted once the crop exists.
        Bitmap photo = BitmapFactory.decodeFile(url.getPath());
        photoBytes = AppUtils.bitmapToJpeg(photo);
        photoChanged = true;
        ImageLoader.loadFromBytes(photoBytes, photoView);
        if (photoBytes != null) { // Exibe botão para remover foto
            showRemoveButton();
        }

        // Deleta o arquivo original após cortar
        FileUtils.deleteFile(captureFile);
    }

    /**
     * Saves a new client in two writes when a photo exists: the first yields the id that the
     * upload request needs, and the second stores the record again with A04_ID set and the
     * returned URL. photoUrl stays empty when no photo was uploaded.
     */
    private class InsertClienteTask implements BackgroundJob {
        String photoUrl = "";

        @Override
        public Long execute() {
            Long id;
            // New client
            cliente = new ClienteDadosA04();
            // collectForm passes this through reformatDate from dd/MM/yyyy to yyyy-MM-dd HH:mm and
            // stores empty text if the result is not a valid date.
            registrationDate = AppUtils.getCurrentDate();
            collectForm(false);

            // Saves client
            id = clienteViewModel.insertClienteGetId(cliente, "");

            // Saves client photo
            if (photoBytes != null && photoBytes.length > 0) {
                photoUrl = photoViewModel.upload(FotoUploader.buildUploadRequest(requireContext(), "clientes",
                        id, photoBytes));
                cliente.A04_ID = id;
                // The id from this second call becomes the job's result.
                id = clienteViewModel.insertClienteGetId(cliente, photoUrl);
            }
            return id;
        }

        @Override
        public void onTaskCancelled(String msg) {

        }

        @Override
        public void onError(Exception e) {
            // Any failure in execute closes the screen after the toast, so the form's input is
            // dropped.
            AppUtils.logDebug(e.getMessage());
            e.printStackTrace();
            showToastResId(R.string.talvez_ha_dados_invalidos);
            requireActivity().finish();
        }

        @Override
        public void onSuccess(Object resultado) {
            onInserted((Long) resultado);
        }

        public void onInserted(Long id) {
            // Only a positive id counts as saved; zero or a negative id shows a generic error and
            // keeps the screen open.
            if (id > 0) {
                showToastShort(getString(R.string.cliente_salvo));
                // When the screen was opened from the budget dialog it simply closes; otherwise
                // the user chooses between starting a budget for the new client and closing.
                if ("ActDialogGetClienteOrcamento".equals(originActivity)) {
                    requireActivity().finish();
                } else {
                    DialogUtils.showChoiceDialog(requireContext(),
                            R.string.cliente_salvo,
                            R.string.salvo_deseja_add_orcamento,
                            R.string.yes, 0, () -> openBudgetFor(id), this::closeScreen, false);
                }
                logUserEvent("salvou_cliente");
                // Set only after a successful insert.
                ClienteListFragment.pendingReload = true;
            } else {
                showToastShort(getString(R.string.ocorreu_erro));
            }
        }

        /**
         * Passes the URL captured during execute, which is empty when no photo was uploaded.
         */
        private void openBudgetFor(Long id) {
            openBudget(cliente, id, photoUrl);
        }

        private void closeScreen() {
            requireActivity().finish();
        }

    }

    /**
     * Writes the id and photo URL into the record before wrapping it, so the budget screen
     * receives them, then closes this screen.
     */
    private void openBudget(ClienteDadosA04 cliente, long id, String photoUrl) {
        Intent orcamento = new Intent(requireContext(), ActInsertUpdateOrcamentoA02.class);
        cliente.A04_ID = id;
        cliente.A04_URL_PHOTO = photoUrl;
        orcamento.putExtra("cliente", Parcels.wrap(cliente));
        startActivity(orcamento);
        requireActivity().finish();
    }

    /**
     * Must be created only while cliente is non-null, because the constructor reads the stored
     * photo URL; photoUrl starts as that URL and ends as the URL saved with the record.
     */
    private class UpdateClienteTask implements BackgroundJob {
        Intent intent;
        String photoUrl;

        UpdateClienteTask() {
            intent = new Intent(requireContext(), ActDetalheClienteA04.class);
            photoUrl = cliente.A04_URL_PHOTO;
        }

        /**
         * collectForm(true) leaves A04_DATACADASTRO as stored, then the photo is settled in one of
         * three ways. A cropped photo is uploaded. A removed photo (photoBytes null) with a stored
         * URL has that file deleted and an empty URL saved. Otherwise photoUrl keeps the stored
         * value; for example, an edit that only changes the name skips both branches and saves the
         * old URL.
         */
        @Override
        public Long execute() {

            // Keeps the original registration date
            registrationDate = cliente.A04_DATACADASTRO;

            // Collect form fields and assemble object
            collectForm(true);

            // Upload new client photo if it has changed
            if (photoBytes != null && photoBytes.length > 0 && photoChanged) {
                String newUrl = photoViewModel.upload(FotoUploader.buildUploadRequest(requireContext(), "clientes",
                        cliente.A04_ID, photoBytes));
                // Delete previous uploaded file and assume the new photo url, once the upload gave one
                if (!newUrl.isEmpty()) {
                    // The old file is deleted only after the upload returns a non-empty URL, so an
                    // empty result leaves the stored photo and its URL in place.
                    photoViewModel.deleteFile(FotoUploader.buildDeleteRequest(photoUrl));
                    photoUrl = newUrl;
                }
            } else if (photoBytes == null && cliente.A04_URL_PHOTO != null && !cliente.A04_URL_PHOTO.isEmpty()) {
                // cliente.A04_URL_PHOTO still holds the stored URL here, since collectForm does
                // not touch it.
                photoViewModel.deleteFile(FotoUploader.buildDeleteRequest(cliente.A04_URL_PHOTO));
                photoUrl = "";
            }
            // Save client data
            return clienteViewModel.insertClienteGetId(cliente, photoUrl);
        }

        @Override
        public void onTaskCancelled(String msg) {

        }

        @Override
        public void onError(Exception e) {
            // As with inserts, a failure closes the screen after the toast.
            AppUtils.logDebug(e.getMessage());
            e.printStackTrace();
            showToastResId(R.string.talvez_ha_dados_invalidos);
            requireActivity().finish();
        }

        @Override
        public void onSuccess(Object resultado) {
            handleResult((Long) resultado);
        }

        public void handleResult(Long id) {
            // On success the record goes to the detail screen carrying its final photo URL, and
            // this screen closes; zero or a negative id keeps the form open with an error toast.
            if (id > 0) {
                showToastShort(getString(R.string.cliente_atualizado));
                cliente.A04_URL_PHOTO = photoUrl;
                intent.putExtra("cliente", Parcels.wrap(cliente));
                ClienteListFragment.pendingReload = true;
                startActivity(intent);
                requireActivity().finish();
            } else {
                showToastShort(getString(R.string.ocorreu_erro));
            }
        }
    }

    private void onClienteLoaded(LoadClienteResponse clienteResponse) {
        // Valid client -> fill form
        if (clienteResponse != null) {
            // Makes an object to work with data
            final ClienteDadosA04 cliente = ClienteRequestFactory.fromResponse(clienteResponse);
            fillForm(cliente);

        } else {
            // Invalid client -> close fragment
            showToastMessage(getString(R.string.talvez_ha_dados_invalidos));
            requireActivity().finish();
        }
    }

    private void loadFieldValues() {
        // Reads each field by id through getTextViewText; sex and the registration date are not
        // read here, and cep takes the field's text, replacing any lookup URL.
        name = getTextViewText(R.id.editTextName);
        birthDate = getTextViewText(R.id.editTextBirth);
        email = getTextViewText(R.id.editTextEmail);
        cellphone = getTextViewText(R.id.editTextCellphone);
        phone = getTextViewText(R.id.editTextPhone);
        socialLink = getTextViewText(R.id.editTextSocialLink);
        howFoundUs = getTextViewText(R.id.editTextHowFoundUs);
        cep = getTextViewText(R.id.editTextCep);
        street = getTextViewText(R.id.editTextStreet);
        number = getTextViewText(R.id.editTextNumber);
        neighborhood = getTextViewText(R.id.editTextNeighborhood);
        city = getTextViewText(R.id.editTextCity);
        cpf = getTextViewText(R.id.editTextCPF);
        document = getTextViewText(R.id.editTextRG);
        observation = getTextViewText(R.id.editTextObservation);
    }

    /**
     * Preenche o formulário com os dados informados
     */
    private void fillForm(ClienteDadosA04 cliente) {
        // Stored birth dates are shown as dd/MM/yyyy, so "1990-05-20" appears as "20/05/1990", the
        // format collectForm expects back. The remove button is shown first and hidden again by
        // clearPhoto when the record has no photo URL.
        if (cliente != null) {
            sex = cliente.A04_SEXO;
            registrationDate = cliente.A04_DATACADASTRO;

            // Preenche o radio button do sexo com base nos dados do cliente
            if (sex != null) {
                if (sex.equals("M")) radioMale.setChecked(true);
                if (sex.equals("F")) radioFemale.setChecked(true);
            }

            // A stored URL shows the saved photo and marks it unchanged, so saving without a new
            // crop uploads nothing.
            if (cliente.A04_URL_PHOTO != null) {
                ImageLoader.loadImage(cliente.A04_URL_PHOTO, photoView, R.drawable.nophoto);
                photoChanged = false;
            }

            showRemoveButton();

            setTextViewText(R.id.editTextName, cliente.A04_NOME);
            setTextViewText(R.id.editTextBirth, AppUtils.reformatDate(cliente.A04_DATANASCIMENTO, "yyyy-MM-dd", "dd/MM/yyyy"));
            setTextViewText(R.id.editTextCPF, cliente.A04_CPF);
            setTextViewText(R.id.editTextRG, cliente.A04_DOCUMENTO);
            setTextViewText(R.id.editTextCellphone, cliente.A04_CELULAR);
            setTextViewText(R.id.editTextPhone, cliente.A04_TELEFONE);
            setTextViewText(R.id.editTextEmail, cliente.A04_EMAIL);
            setTextViewText(R.id.editTextSocialLink, cliente.A04_LINKMIDIASOCIAL);
            setTextViewText(R.id.editTextHowFoundUs, cliente.A04_COMOCONHECEU);
            setTextViewText(R.id.editTextCep, cliente.A04_CEP);
            setTextViewText(R.id.editTextStreet, cliente.A04_RUA);
            setTextViewText(R.id.editTextNumber, cliente.A04_NUMERO);
            setTextViewText(R.id.editTextNeighborhood, cliente.A04_BAIRRO);
            setTextViewText(R.id.editTextCity, cliente.A04_CIDADE);
            setTextViewText(R.id.editTextObservation, cliente.A04_OBSERVACAO);

            if (cliente.A04_URL_PHOTO == null) clearPhoto();
        }
    }

    /**
     * Collects data from the form and attributes to the Record object.
     */
    public void collectForm(boolean isUpdate) {
        // Copies the string fields into cliente, which must already be non-null; only the
        // cellphone goes through national phone formatting. The birth date goes from dd/MM/yyyy to
        // yyyy-MM-dd HH:mm, and a null or invalid result is stored as empty text. The registration
        // date is written only on insert, so an update keeps the stored one.
        cliente.A04_NOME = name;
        cliente.A04_SEXO = sex;
        cliente.A04_PHOTO = photoBytes;
        cliente.A04_EMAIL = email;
        cliente.A04_CELULAR = AppUtils.formatWithCountry(cellphone, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        cliente.A04_LINKMIDIASOCIAL = socialLink;
        cliente.A04_TELEFONE = phone;
        cliente.A04_COMOCONHECEU = howFoundUs;
        cliente.A04_CEP = cep;
        cliente.A04_RUA = street;
        cliente.A04_NUMERO = number;
        cliente.A04_BAIRRO = neighborhood;
        cliente.A04_CIDADE = city;
        cliente.A04_CPF = cpf;
        cliente.A04_DOCUMENTO = document;
        cliente.A04_OBSERVACAO = observation;
        cliente.A04_DATANASCIMENTO = AppUtils.reformatDate(birthDate, "dd/MM/yyyy", "yyyy-MM-dd HH:mm");

        if (!(isUpdate)) {
            cliente.A04_DATACADASTRO = AppUtils.reformatDate(registrationDate, "dd/MM/yyyy", "yyyy-MM-dd HH:mm");
            if (!AppUtils.isValidDate(cliente.A04_DATACADASTRO)) cliente.A04_DATACADASTRO = "";
        }

        if (cliente.A04_DATANASCIMENTO == null || !AppUtils.isValidDate(cliente.A04_DATANASCIMENTO)) {
            cliente.A04_DATANASCIMENTO = "";
        }
    }

    /**
     * Exibe campos do formulário e esconde botão "exibir campos"
     */
    private void showFormFields() {
        // Looks the views up through the activity rather than through the fragment's own view,
        // hides the show-fields label and its divider, and makes the remaining fields and the
        // photo controls visible.
        requireActivity().findViewById(R.id.label_exibir_campos).setVisibility(View.GONE);
        requireActivity().findViewById(R.id.divider_exibir_campos).setVisibility(View.GONE);
        requireActivity().findViewById(R.id.tv_sex).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.radioMale).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.radioFemale).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.tv_cpf).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.editTextCPF).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.label_document).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.editTextRG).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.tv_phone).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.editTextPhone).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.tv_social_link).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.editTextSocialLink).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.tv_how_hear_about_us).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.editTextHowFoundUs).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.tv_cep).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.editTextCep).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.tv_address).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.editTextStreet).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.number_label).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.editTextNumber).setVisibility(View.VISIBLE);
        // hideBrazilFields hides these two views outside Brazil; this method shows them again
        // until the next onStart.
        requireActivity().findViewById(R.id.tv_neighborhood).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.editTextNeighborhood).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.tv_city).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.editTextCity).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.obs).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.imgPhotoCliente).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.btnAddPhoto).setVisibility(View.VISIBLE);
    }

    private void showRemoveButton() {
        // Registering the listener here, and not in onCreateView, is what makes the remove case in
        // onClick reachable.
        buttonRemovePhoto.setVisibility(View.VISIBLE);
        buttonRemovePhoto.setOnClickListener(this);
    }

    /**
     * Fetches the URL stored in the cep field and hands the body text to showCepResult, which
     * fills the address fields.
     */
    private class CepLookupTask implements BackgroundJob {

        @Override
        public void onTaskCancelled(String msg) {

        }

        @Override
        public void onError(Exception e) {
            showToastResId(R.string.talvez_ha_dados_invalidos);
        }

        @Override
        public void onSuccess(Object resultado) {
            showCepResult((String) resultado);
        }

        @Override
        public String execute() {
            StringBuilder result = new StringBuilder();
            try {
                // The URL is the one lookupCep stored in the cep field just before the task
                // started.
                URL url = new URL(cep);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = rd.readLine()) != null) {
                    // Lines are joined without separators, which leaves the JSON text parseable.
                    result.append(line);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After any caught exception, the text read so far is returned, which may be empty.
            return result.toString();
        }

        public void showCepResult(String result) {
            if (result == null) {
                showToastResId(R.string.no_internet);
            } else if (result.contains("erro")) {
                showToastResId(R.string.cep_not_found);
            } else {
                try {
                    // All four keys are required: a missing key or an unparsable body, such as
                    // empty text, throws JSONException, which is only logged, and fields set
                    // before the failure keep their new text.
                    JSONObject jsonObject = new JSONObject(result);
                    editCep.setText(jsonObject.getString("cep"));
                    editStreet.setText(jsonObject.getString("logradouro"));
                    editNeighborhood.setText(jsonObject.getString("bairro"));
                    editCity.setText(jsonObject.getString("localidade"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
