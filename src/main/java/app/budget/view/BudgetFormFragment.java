/*
 * Drives a form that creates or edits one budget record linked to a client, and can also attach a
 * cropped photo to it. When an existing record is opened, its id is loaded through
 * OrcamentoEditViewModel and fillForm copies the response into the widgets. On save,
 * readFormFields snapshots the widgets into string fields, validateForm checks them, and then
 * SaveTask (no record held) or UpdateTask (record held) copies the snapshot into budget through
 * fillBudgetFromForm, uploads or deletes the photo and writes the record. Photos move from a
 * source dialog through the camera (request 1) or a picker (request 3), then UCrop, into
 * photoBytes. The fields budget, client, photoBytes and photoChanged are shared by the form, the
 * photo flow and both tasks.
 */
package app.budget.view;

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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.cliente.lista.ClienteListFragment;
import app.orcamento.OrcamentoEditViewModel;
import app.upload.UploadViewModel;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CurrencyMaskWatcher;
import app.util.DateMaskWatcher;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.StorageFiles;

import com.br.lanvelia.R;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoResponse;
import com.br.lanvelia.view.activity.agendamento.ActInsertUpdateAgendamentoA03;
import com.br.lanvelia.view.activity.orcamento.ActDetalheOrcamentoA02;
import com.br.lanvelia.view.activity.orcamento.ActDialogGetClienteOrcamento;
import com.yalantis.ucrop.UCrop;

import app.dialog.ConfirmDialog;

import injection.DatabaseInitializer;
import factory.OrcamentoViewModelFactory;
import app.provider.PhotoFactoryProvider;

import request.RequestFactory;
import app.photo.FotoUploader;

import java.io.File;
import java.util.Objects;

import org.parceler.Parcels;

/**
 * Implements View.OnClickListener so that a single onClick, keyed by view id, serves every
 * clickable widget registered in onCreateView and showPhotoControls.
 */
public class BudgetFormFragment extends BaseFragment implements View.OnClickListener {
   /**
    * Null means the form is creating a record. onOptionsItemSelected picks UpdateTask when this is
    * non-null. SaveTask.execute assigns a fresh object here, so a later save from the same screen
    * runs as an update.
    */
   private OrcamentoDadosA02 budget;
   /**
    * Set by fillClient, either from the arguments or from the client picker. buildShareMessage and
    * openSchedulingScreen dereference it, so they require a client to have been chosen.
    */
   private ClienteDadosA04 client;

   private OrcamentoEditViewModel budgetViewModel;
   private UploadViewModel referenceViewModel;

   /**
    * Read from the host intent extra "actDeOrigem". The value "ActDialogGetOrcamentoAgendamento"
    * skips loading a record, and it makes SaveTask close the screen instead of offering
    * scheduling.
    */
   private String originActivity;
   /**
    * Becomes true only in setPhotoFromUri and is reset to false by fillForm when a stored photo
    * URL is shown. UpdateTask uploads only while it is true, and onViewCreated uses it to choose
    * between showing the bytes and reloading the URL.
    */
   private boolean photoChanged;

   /**
    * photoFile is the camera target from createCameraFileUri and is deleted once cropping ends.
    * cropFile is the UCrop destination.
    */
   private File cropFile, photoFile;
   private Uri photoUri;

   /**
    * Has three states. Null means no photo, either never set or removed by clearPhoto. An empty
    * array is set when an existing record is opened and means the stored photo is kept. A
    * non-empty array holds new JPEG bytes. UpdateTask uploads only in the third state and deletes
    * the stored file only in the first.
    */
   private byte[] photoBytes = null;

   /**
    * A snapshot of the widget text written by readFormFields and read by fillBudgetFromForm, so
    * readFormFields must run first. dateRegistered is set separately by fillForm, SaveTask and
    * UpdateTask.
    */
   private String dateRegistered, valueText, requestDateText, validityDateText, responseDateText,
         titleText, specText, locationText, sizeText, widthText, observationText, paymentText, parcelsText;

   private ImageView photoView;
   private ImageButton removePhotoButton;
   private ImageButton requestDatePickerButton;
   private ImageButton validityDatePickerButton;
   private Spinner statusSpinner;
   private ImageButton pickPhotoButton;
   private EditText specInput;
   private EditText locationInput;
   private EditText sizeInput;
   private EditText widthInput;
   private EditText observationInput;
   private EditText paymentInput;
   private EditText titleInput;
   private EditText parcelsInput;
   private EditText requestDateInput;
   private EditText validityDateInput;
   private EditText clientNameInput;
   private EditText valueInput;
   /**
    * Assigned only when one of the two color radios is checked. Otherwise it keeps its previous
    * value, which starts as null.
    */
   private String colorOption;
   private RadioButton colorOneRadio;
   private RadioButton colorTwoRadio;
   private RadioButton shareRadio;
   private RadioButton noneRadio;
   TextView detailsLabel;

   private String clientName;

   /**
    * clientId comes from fillClient or fillForm, and statusId from the spinner or the loaded
    * record. Both are copied into the record by fillBudgetFromForm.
    */
   long clientId, statusId;

   /**
    * Fills in the new id, the client name and both photo URLs on the record, then passes the
    * record and the client as Parcels to the scheduling activity. Finishing the host activity
    * removes the form from the back stack.
    */
   private void openSchedulingScreen(OrcamentoDadosA02 orcamento, long idOrcamento, String photo) {
      final Intent intent = new Intent(requireContext(), ActInsertUpdateAgendamentoA03.class);

      orcamento.A02_ID = idOrcamento;
      orcamento.A04_NOME = client.A04_NOME;
      orcamento.A02_URL_PHOTO = photo;
      orcamento.A04_URL_PHOTO = client.A04_URL_PHOTO;

      intent.putExtra("orcamento", Parcels.wrap(orcamento));
      intent.putExtra("cliente", Parcels.wrap(client));

      startActivity(intent);

      requireActivity().finish();
   }

   private void clearPhoto() {
      photoView.setImageResource(0);
      photoView.setImageResource(R.drawable.profile_img_default);
      removePhotoButton.setVisibility(View.INVISIBLE);
      // A null value here marks the photo as removed, so an update of an existing record then
      // deletes its stored photo file.
      photoBytes = null;
   }
   /**
    * Requests a square crop of at most 525 by 525 pixels, saved as JPEG at quality 100. Because it
    * is started with this fragment, the result arrives in onActivityResult under
    * UCrop.REQUEST_CROP.
    */
   private void startCrop(@NonNull Uri source, @NonNull Uri destination) {
      UCrop.Options options = new UCrop.Options();
      options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
      options.setCompressionQuality(100);

      UCrop.of(source, destination)
         .withAspectRatio(1, 1)
         .withMaxResultSize(525, 525)
         .withOptions(options)
         .start(requireContext(), this, UCrop.REQUEST_CROP);
   }

   /**
    * Fills the placeholders of msg_compartilhar in this order: client name, value, request date
    * (turned from "yyyy-MM-dd HH:mm" back to "dd/MM/yyyy"), title, body location and size. Both
    * client and budget must be non-null.
    */
   private String buildShareMessage() {
      return String.format(getString(R.string.msg_compartilhar),
                           client.A04_NOME,
                           budget.A02_VALORORCADO,
                           AppUtils.reformatDate(budget.A02_DATASOLICITACAO, "yyyy-MM-dd HH:mm", "dd/MM/yyyy"),
                           budget.A02_TITULODESENHO,
                           budget.A02_LOCALCORPO,
                           budget.A02_TAMANHO);
   }

   @NonNull
   private Uri createCameraFileUri() {
      // The name is made unique by the current time in milliseconds. The field is kept so that the
      // file can be deleted after cropping.
      photoFile = StorageFiles.getExternalFile(requireContext(),
         "img_" + System.currentTimeMillis() + ".jpg",
         Environment.DIRECTORY_PICTURES);

      Objects.requireNonNull(photoFile);

      // Returns a content URI with the package name as the FileProvider authority, so the camera
      // app can write to the file under the grant flags that launchCamera sets.
      return FileProvider.getUriForFile(requireContext(),
                                          Objects.requireNonNull(requireContext()).getApplicationContext().getPackageName(),
                                          photoFile);
   }

   @NonNull
   private Uri createCropFileUri() {
      // Returns a plain file URI as the UCrop destination. setPhotoFromUri later decodes the
      // output by its path, and that relies on the output URI carrying a file-system path.
      cropFile = StorageFiles.getExternalFile(requireContext(),
         "crop_" + System.currentTimeMillis() + ".jpg",
         Environment.DIRECTORY_PICTURES);

      return Uri.fromFile(cropFile);
   }

   /**
    * Must run before fillBudgetFromForm, which reads only these snapshot fields and never the
    * widgets themselves.
    */
   private void readFormFields() {
      valueText = getTextViewText(R.id.A02_VALORORCADO);
      statusId = getSelectedStatus(statusSpinner);
      requestDateText = getTextViewText(R.id.A02_DATASOLICITACAO);
      validityDateText = getTextViewText(R.id.A02_DATAVALIDADE);
      titleText = getTextViewText(R.id.A02_TITULODESENHO);
      specText = getTextViewText(R.id.A02_ESPECIFICACOES);
      locationText = getTextViewText(R.id.A02_LOCALCORPO);
      sizeText = getTextViewText(R.id.A02_TAMANHO);
      widthText = getTextViewText(R.id.A02_TAMANHOLARGURA);
      observationText = getTextViewText(R.id.A02_OBSERVACAO);
      paymentText = getTextViewText(R.id.A02_FORMAPAGAMENTO);
      parcelsText = getTextViewText(R.id.A02_PARCELAS);

      // If both radios were checked, the later check wins and the second color is chosen. If
      // neither is checked, colorOption keeps its old value.
      if (colorOneRadio.isChecked()) {
         colorOption = getString(R.string.colorido);
      }

      if (colorTwoRadio.isChecked()) {
         colorOption = getString(R.string.preto_branco);
      }

      // The response date is only filled when the chosen status is STATUS_FINISHED. Otherwise it ends
      // up stored as an empty date.
      responseDateText = statusId == AppConstants.STATUS_FINISHED ? AppUtils.getCurrentDate() : "";
   }

   /**
    * Uses request code 1, and the camera writes the full image to photoUri. If no activity handles
    * the intent, the exception is only printed and the form is unchanged.
    */
   private void launchCamera() {
      try {
         final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
         intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
         intent.putExtra("return-data", true);
         startActivityForResult(intent, 1);
      } catch (ActivityNotFoundException e) {
         e.printStackTrace();
      }
   }

   private void launchGallery() {
      try {
         // The intent is created as ACTION_IMAGE_CAPTURE, but its action is replaced below by
         // ACTION_PICK, or by ACTION_OPEN_DOCUMENT on API 24 and 25. It is wrapped in a chooser
         // and its result comes back as request code 3.
         final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
         intent.setType("image/*");
         intent.setAction(Intent.ACTION_PICK);

         if (Build.VERSION.SDK_INT == 25 || Build.VERSION.SDK_INT == 24) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
         }

         startActivityForResult(Intent.createChooser(intent, getString(R.string.selecione_imagem)), 3);
      } catch (ActivityNotFoundException e) {
         e.printStackTrace();
      }
   }

   /**
    * Creates the camera file for both choices. which 0 is the first dialog item, the camera; any
    * other index opens the gallery. For the gallery, photoUri is later replaced by the picked URI
    * in onActivityResult, but photoFile is still created and later deleted.
    */
   private void onPhotoSourceChosen(DialogInterface dialog, int which) {
      photoUri = createCameraFileUri();

      if(which == 0) {
         launchCamera();
      }
      else {
         launchGallery();
      }
   }

   /**
    * Shows the name, stores the client and its id, and then moves focus to the status spinner.
    * This is called both from onViewCreated and as the picker callback registered in onClick.
    */
   private void fillClient(ClienteDadosA04 cliente) {
      clientNameInput.setText(cliente.A04_NOME);
      client = cliente;
      clientId = cliente.A04_ID;

      statusSpinner.requestFocus();
   }

   /**
    * Decodes the cropped file and re-encodes it as JPEG into photoBytes. photoChanged becomes true
    * even when decoding yields no bytes, but the remove button appears only when bytes exist. The
    * camera file is deleted afterwards.
    */
   private void setPhotoFromUri(@NonNull Uri uri) {
      final Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
      photoBytes = AppUtils.bitmapToJpeg(bitmap);

      photoChanged = true;

      ImageLoader.loadFromBytes(photoBytes, photoView);

      if (photoBytes != null) {
         showPhotoControls();
      }

      FileUtils.deleteFile(photoFile);
   }

   /**
    * Receives the observed load result. A null response shows an error and closes the screen
    * instead of leaving an empty form.
    */
   private void onBudgetLoaded(LoadOrcamentoResponse response) {
      if (response != null) {
         fillForm(RequestFactory.toBudget(response));
      }
      else {
         showToastMessage(getString(R.string.msg_erro_carregar_orcamento));
         requireActivity().finish();
      }
   }

   /**
    * Does nothing for a null record. It copies stored values into the widgets and turns stored
    * dates from "yyyy-MM-dd HH:mm" into the "dd/MM/yyyy" shown by the date masks.
    */
   private void fillForm(OrcamentoDadosA02 orcamento) {
      final String url;

      if (orcamento != null) {
         dateRegistered = orcamento.A02_DATACADASTRO;
         statusId = orcamento.A10_ID;
         clientId = orcamento.A04_ID;

         // Status id maps to spinner position: STATUS_SCHEDULED is 1, STATUS_FINISHED is 2, and any other
         // id is 0. This must follow the order of the items in the spinner.
         if (statusId == AppConstants.STATUS_SCHEDULED) {
            statusSpinner.setSelection(1);
         }
         else
         if (statusId == AppConstants.STATUS_FINISHED) {
            statusSpinner.setSelection(2);
         }
         else {
            statusSpinner.setSelection(0);
         }

         clientName = orcamento.A04_NOME;

         url = orcamento.A02_URL_PHOTO;

         if (url != null) {
            ImageLoader.loadImage(url, photoView, R.drawable.profile_img_default);
            // Marks the shown photo as the stored one, so that UpdateTask does not upload it
            // again.
            photoChanged = false;
         }

         // Shows the remove button even without a URL. The clearPhoto call at the end hides it
         // again when A02_URL_PHOTO is null.
         showPhotoControls();

         if (clientName != null) {
            setTextViewText(R.id.A04_NOME, clientName);
         }

         setTextViewText(R.id.A02_VALORORCADO, orcamento.A02_VALORORCADO);
         setTextViewText(R.id.A02_DATASOLICITACAO,
            AppUtils.reformatDate(orcamento.A02_DATASOLICITACAO,
                                      "yyyy-MM-dd HH:mm",
                                      "dd/MM/yyyy"));
         setTextViewText(R.id.A02_DATAVALIDADE,
                        AppUtils.reformatDate(orcamento.A02_DATAVALIDADE,
                                                  "yyyy-MM-dd HH:mm",
                                                  "dd/MM/yyyy"));
         setTextViewText(R.id.A02_TITULODESENHO, orcamento.A02_TITULODESENHO);
         setTextViewText(R.id.A02_ESPECIFICACOES, orcamento.A02_ESPECIFICACOES);
         setTextViewText(R.id.A02_LOCALCORPO, orcamento.A02_LOCALCORPO);
         setTextViewText(R.id.A02_TAMANHO, orcamento.A02_TAMANHO);
         setTextViewText(R.id.A02_TAMANHOLARGURA, orcamento.A02_TAMANHOLARGURA);
         setTextViewText(R.id.A02_OBSERVACAO, orcamento.A02_OBSERVACAO);
         // A stored parcel count of 0 is shown as the text "0".
         setTextViewText(R.id.A02_PARCELAS, String.valueOf(orcamento.A02_PARCELAS));
         setTextViewText(R.id.A02_FORMAPAGAMENTO, orcamento.A02_FORMAPAGAMENTO);

         // The stored coloring is matched against the current string resources, so a value that
         // matches neither string leaves both radios as they were.
         if (getString(R.string.colorido).equals(orcamento.A02_COLORACAO)) {
            colorOneRadio.setChecked(true);
         }
         else if (getString(R.string.preto_branco).equals(orcamento.A02_COLORACAO)) {
            colorTwoRadio.setChecked(true);
         }

         if (orcamento.A02_URL_PHOTO == null) {
            clearPhoto();
         }
      }
   }

   /**
    * Runs only when the share radio is checked. It starts ShareTask with the client's email, the
    * subject resource, the built message and the record's photo URL, and shows progress in
    * pb_compartilhar.
    */
   private void shareBudget() {
      if (shareRadio.isChecked()) {
         startTaskWithViewId("compartilhaOrcamento",
            new ShareTask(client.A04_EMAIL, getString(R.string.assunto_email), buildShareMessage(), budget.A02_URL_PHOTO),
            R.id.pb_compartilhar);
      }
   }

   /**
    * The remove button gets its click listener only here and not in onCreateView, so clicks on it
    * are handled only after this has run once.
    */
   private void showPhotoControls() {
      removePhotoButton.setVisibility(View.VISIBLE);
      removePhotoButton.setOnClickListener(this);
   }

   /**
    * Reveals the full set of form fields, then hides the expand button and the ad view. The views
    * are found through the activity, so the fragment's view must already be attached to it.
    */
   private void showFormFields() {
      requireActivity().findViewById(R.id.txt_cliente_nome_orcamento).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.A04_AVATAR_ORC).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.img_button_camera).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.layout_cli_status_orcamento).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.A02_LOCALCORPO).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.img_button_local_corpo).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.A02_TAMANHO).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.img_button_tamanho).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.A02_TAMANHOLARGURA).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.txt_orcamento).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.A02_OBSERVACAO).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.txt_title).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.A02_FORMAPAGAMENTO).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.txt_orcamento_parcelas).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.A02_PARCELAS).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.txt_budget_date).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.layout_color_orcamento).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.A10_NOME).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.txt_data_orcamento).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.A02_DATASOLICITACAO).setVisibility(View.VISIBLE);
      requireActivity().findViewById(R.id.btn_acm_orcamento).setVisibility(View.GONE);
      requireActivity().findViewById(R.id.adView).setVisibility(View.GONE);
   }

   /**
    * The factory receives the record id. Only an id above 0 with a non-null LiveData attaches the
    * observer that fills the form. The observer is tied to the view lifecycle, so this must run
    * after the view exists, as it does from onViewCreated.
    */
   private void loadViewModels(long id) {
      final OrcamentoEditViewModel.OrcamentoEditViewModelFactory budgetFactory = OrcamentoViewModelFactory.create(requireContext(), id);
      final UploadViewModel.UploadViewModelFactory referenceFactory = PhotoFactoryProvider.provideFactory(requireContext());

      budgetViewModel = new ViewModelProvider(this, budgetFactory).get(OrcamentoEditViewModel.class);
      referenceViewModel = new ViewModelProvider(this, referenceFactory).get(UploadViewModel.class);

      DatabaseInitializer.init(requireContext());

      // With id 0 nothing is observed, so a new record or a restored view is not refilled from
      // storage.
      if (id > 0) {
         if (budgetViewModel.orcamento != null) {
            budgetViewModel.orcamento.observe(getViewLifecycleOwner(),
               response -> onBudgetLoaded((LoadOrcamentoResponse) response));
         }
      }
   }

   /**
    * Returns true at the first field that holds non-blank text, checked in the order written, or
    * when photoBytes is non-null. Width, payment, parcels and both dates do not count as unsaved
    * data.
    */
   private boolean hasUnsavedData() {
      if (!valueInput.getText().toString().trim().isEmpty()) {
         return true;
      }
      else
      if (!clientNameInput.getText().toString().trim().isEmpty()) {
         return true;
      }
      else
      if (photoBytes != null) {
         return true;
      }
      else
      if (!titleInput.getText().toString().trim().isEmpty()) {
         return true;
      }
      else
      if (!specInput.getText().toString().trim().isEmpty()) {
         return true;
      }
      else
      if (!locationInput.getText().toString().trim().isEmpty()) {
         return true;
      }
      else
      if (!sizeInput.getText().toString().trim().isEmpty()) {
         return true;
      }
      else
         return !observationInput.getText().toString().trim().isEmpty();
   }

   /**
    * Checks the fields in a fixed order. Only the first failure shows its toast and receives
    * focus. Blank checks apply only to visible widgets, but the date-format check on
    * requestDateInput runs whatever its visibility. A blank visible date is caught by the blank
    * check before the format check is reached.
    */
   private boolean validateForm() {
      final View viewWithError;

      if (valueInput.getVisibility() == View.VISIBLE && valueInput.getText().toString().trim().isEmpty()) {
         showToastShort(getString(R.string.msg_informe_valor));
         viewWithError = valueInput;
      }
      else
      if (statusSpinner.getVisibility() == View.VISIBLE && statusSpinner.getSelectedItem().toString().trim().isEmpty()) {
         showToastShort(getString(R.string.msg_selecione_status));
         viewWithError = statusSpinner;
      }
      else
      if (requestDateInput.getVisibility() == View.VISIBLE && requestDateInput.getText().toString().trim().isEmpty()) {
         showToastShort(getString(R.string.msg_informe_data_orcamento));
         viewWithError = requestDateInput;
      }
      else
      if (!AppUtils.isValidDateDdMmYyyy(requestDateInput.getText().toString())) {
         showToastShort(getString(R.string.msg_data_invalida));
         viewWithError = requestDateInput;
      }
      else
      if (clientNameInput.getVisibility() == View.VISIBLE && clientNameInput.getText().toString().trim().isEmpty()) {
         showToastShort(getString(R.string.msg_informe_nome_cliente));
         viewWithError = clientNameInput;
      }
      else
      if (titleInput.getVisibility() == View.VISIBLE && titleInput.getText().toString().trim().isEmpty()) {
         showToastShort(getString(R.string.msg_informe_titulo_desenho));
         viewWithError = titleInput;
      }
      else {
         // Não há valor obrigatório sem preenchimento.
         return true;
      }

      // Every branch that gets here has assigned viewWithError, so focus always goes to the field
      // whose message was shown.
      viewWithError.requestFocus();

      return false;
   }

   /**
    * Keeps any held photo until a new one has been cropped.
    */
   public void showPhotoSourceDialog() {
      // The order of these items sets the which index read by onPhotoSourceChosen: 0 is the
      // camera, 1 is the gallery.
      final String[] items = new String[]{getString(R.string.tirar_foto), getString(R.string.galeria)};
      final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.select_dialog_item, items);
      final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

      builder.setTitle(R.string.selecionar_imagem);
      builder.setAdapter(adapter, (dialog, which) -> onPhotoSourceChosen(dialog, which));
      builder.create().show();
   }

   /**
    * Requires budget to be non-null and the snapshot fields to be filled. Display dates are turned
    * from "dd/MM/yyyy" into "yyyy-MM-dd HH:mm", and any result that is null or fails isValidDate
    * becomes "". When atualizar is true, A02_DATACADASTRO is left as it was loaded.
    */
   public void fillBudgetFromForm(boolean atualizar) {
      budget.A04_ID = clientId;
      budget.A10_ID = statusId;
      // The masked currency text is parsed into a number and stored again as its string form.
      budget.A02_VALORORCADO = String.valueOf(AppUtils.parseCurrency(valueText));
      budget.A02_TITULODESENHO = titleText;
      budget.A02_ESPECIFICACOES = specText;
      budget.A02_LOCALCORPO = locationText;
      budget.A02_TAMANHO = sizeText;
      budget.A02_TAMANHOLARGURA = widthText;
      budget.A02_PHOTO = photoBytes;
      budget.A02_OBSERVACAO = observationText;
      budget.A02_FORMAPAGAMENTO = paymentText;
      // Empty text gives 0 parcels. Throws NumberFormatException for non-numeric text, so a filled
      // parcels input must hold digits when this runs.
      budget.A02_PARCELAS = parcelsText == null || parcelsText.trim().isEmpty() ? 0 : Integer.parseInt(parcelsText.trim());
      budget.A02_COLORACAO = colorOption;
      budget.A02_DATASOLICITACAO = AppUtils.reformatDate(requestDateText, "dd/MM/yyyy", "yyyy-MM-dd HH:mm");
      budget.A02_DATARESPOSTA = AppUtils.reformatDate(responseDateText, "dd/MM/yyyy", "yyyy-MM-dd HH:mm");
      budget.A02_DATAVALIDADE = AppUtils.reformatDate(validityDateText, "dd/MM/yyyy", "yyyy-MM-dd HH:mm");

      // Applies only to inserts, where SaveTask has just set dateRegistered to the current date.
      if (!atualizar) {
         budget.A02_DATACADASTRO = AppUtils.reformatDate(dateRegistered, "dd/MM/yyyy", "yyyy-MM-dd HH:mm");

         if (!AppUtils.isValidDate(budget.A02_DATACADASTRO)) {
            budget.A02_DATACADASTRO = "";
         }
      }

      // The null check comes first, so isValidDate is never called with null.
      if (budget.A02_DATASOLICITACAO == null || !AppUtils.isValidDate(budget.A02_DATASOLICITACAO)) {
         budget.A02_DATASOLICITACAO = "";
      }

      if (budget.A02_DATARESPOSTA == null || !AppUtils.isValidDate(budget.A02_DATARESPOSTA)) {
         budget.A02_DATARESPOSTA = "";
      }

      if (budget.A02_DATAVALIDADE == null || !AppUtils.isValidDate(budget.A02_DATAVALIDADE)) {
         budget.A02_DATAVALIDADE = "";
      }
   }

   /**
    * Non-OK results are ignored. Otherwise the flow chains: camera (1) goes to crop, picker (3)
    * goes to crop of the picked URI, and crop goes to setPhotoFromUri. Each crop gets a new
    * destination file.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      Uri uri;

      super.onActivityResult(requestCode, resultCode, intent);

      if (resultCode != Activity.RESULT_OK) {
         return;
      }

      switch (requestCode) {
         case UCrop.REQUEST_CROP:
            uri = UCrop.getOutput(intent);

            if (uri != null) {
               setPhotoFromUri(uri);
            }

            // Runs even when the crop gives no output URI, so the camera file is removed in that
            // case as well.
            FileUtils.deleteFile(photoFile);

            break;

         case 1:
            startCrop(photoUri, createCropFileUri());
            break;

         case 3:
            // Replaces the camera URI made in onPhotoSourceChosen with the picked image, which
            // becomes the crop source.
            photoUri = intent.getData();
            startCrop(photoUri, createCropFileUri());
            break;

         default:
            break;
      }
   }

   @Override
   public void onClick(View view) {
      // A02_NADA is registered as a listener but has no case, so clicks on it end in default.
      switch (view.getId()){
         case R.id.A02_COLORIDO:
            colorOneRadio.setChecked(true);
            break;

         case R.id.A02_PRETOEBRANCO:
            colorTwoRadio.setChecked(true);
            break;

         case R.id.A02_COMPARTILHAR:
            shareRadio.setChecked(true);
            break;

         case R.id.A04_NOME:
            // Registers the callback in a static field of ClienteListFragment before starting the
            // picker activity. The picked client then reaches fillClient.
            ClienteListFragment.selectionListener = cliente -> fillClient(cliente);

            startActivity(new Intent(getContext(), ActDialogGetClienteOrcamento.class));

            break;

         case R.id.A04_AVATAR_ORC:
         case R.id.img_button_camera:
            // Passes showPhotoSourceDialog to runWithCameraPermission rather than opening the
            // dialog directly.
            runWithCameraPermission(this::showPhotoSourceDialog);

            break;

         case R.id.img_button_remove_foto:
            clearPhoto();

            break;

         case R.id.img_button_data_inicial:
            AppUtils.showDatePicker(requireActivity(), requestDateInput, getString(R.string.selecionar_data));

            break;

         case R.id.img_button_data_final:
            AppUtils.showDatePicker(requireActivity(), validityDateInput, getString(R.string.selecionar_data));

            break;

         case R.id.btn_acm_orcamento:
            showFormFields();
            break;

         default:
            break;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The instance is kept across configuration changes while its view is rebuilt. That is why
      // fields such as budget, client and photoBytes still hold values when onViewCreated runs
      // with a saved state.
      setRetainInstance(true);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);

      inflater.inflate(R.menu.menu_form, menu);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Binds the widgets and registers click listeners, except for the remove button, which
      // showPhotoControls handles. The date mask is attached before the request date is prefilled,
      // so the prefilled text also passes through the mask.
      final View root = inflater.inflate(R.layout.orcamento_cadastro_form, container, false);

      setHasOptionsMenu(true);

      clientNameInput = root.findViewById(R.id.A04_NOME);
      statusSpinner = root.findViewById(R.id.A10_NOME);
      valueInput = root.findViewById(R.id.A02_VALORORCADO);
      requestDateInput = root.findViewById(R.id.A02_DATASOLICITACAO);
      validityDateInput = root.findViewById(R.id.A02_DATAVALIDADE);
      titleInput = root.findViewById(R.id.A02_TITULODESENHO);
      specInput = root.findViewById(R.id.A02_ESPECIFICACOES);
      locationInput = root.findViewById(R.id.A02_LOCALCORPO);
      sizeInput = root.findViewById(R.id.A02_TAMANHO);
      widthInput = root.findViewById(R.id.A02_TAMANHOLARGURA);
      paymentInput = root.findViewById(R.id.A02_FORMAPAGAMENTO);
      parcelsInput = root.findViewById(R.id.A02_PARCELAS);
      observationInput = root.findViewById(R.id.A02_OBSERVACAO);
      colorOneRadio = root.findViewById(R.id.A02_COLORIDO);
      colorTwoRadio = root.findViewById(R.id.A02_PRETOEBRANCO);
      removePhotoButton = root.findViewById(R.id.img_button_remove_foto);
      photoView = root.findViewById(R.id.A04_AVATAR_ORC);
      requestDatePickerButton = root.findViewById(R.id.img_button_data_inicial);
      validityDatePickerButton = root.findViewById(R.id.img_button_data_final);
      pickPhotoButton = root.findViewById(R.id.img_button_camera);
      shareRadio = root.findViewById(R.id.A02_COMPARTILHAR);
      noneRadio = root.findViewById(R.id.A02_NADA);
      detailsLabel = root.findViewById(R.id.btn_acm_orcamento);

      pickPhotoButton.setOnClickListener(this);
      shareRadio.setOnClickListener(this);
      noneRadio.setOnClickListener(this);
      colorOneRadio.setOnClickListener(this);
      colorTwoRadio.setOnClickListener(this);
      photoView.setOnClickListener(this);
      clientNameInput.setOnClickListener(this);
      // A tap on the client name opens the picker in onClick, and long-press is turned off for the
      // field.
      clientNameInput.setLongClickable(false);

      requestDateInput.addTextChangedListener(new DateMaskWatcher(requestDateInput));
      requestDateInput.setText(AppUtils.getCurrentDate());

      validityDateInput.addTextChangedListener(new DateMaskWatcher(validityDateInput));

      requestDatePickerButton.setOnClickListener(this);
      validityDatePickerButton.setOnClickListener(this);
      detailsLabel.setOnClickListener(this);

      populateStatusSpinner(statusSpinner);

      valueInput.addTextChangedListener(new CurrencyMaskWatcher(valueInput));

      return root;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Takes a snapshot for every menu item, including ones that are passed to super, before the
      // item is checked.
      readFormFields();

      if (item.getItemId() == R.id.action_save) {
         if (validateForm()) {
            if (budget != null) {
               startTaskWithViewId("atualizaOrcamento", new UpdateTask(), R.id.pb_loadmore);
            }
            else {
               startTaskWithViewId("salvaOrcamento", new SaveTask(), R.id.pb_loadmore);
            }
         }
      }
      else
      if (item.getItemId() == android.R.id.home) {
         // For an existing record, Up saves through UpdateTask without calling validateForm.
         if (budget != null) {
            startTaskWithViewId("atualizaOrcamento", new UpdateTask(), R.id.pb_loadmore);
         }
         else {
            // O usuário preencheu algum campo. Deve ser perguntado se os dados devem ser armazenados.
            if (hasUnsavedData()) {
               // The confirmation callback finishes the activity. Declining leaves the form open.
               ConfirmDialog.show(getFragmentManager(), getString(R.string.perguntaDeixarSemSalvar), () -> requireActivity().finish());
            }
            else {
               requireActivity().finish();
            }
         }
      }
      else {
         return super.onOptionsItemSelected(item);
      }

      return true;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // Only photoBytes is put into the bundle. Other state survives through the retained
      // instance.
      super.onSaveInstanceState(outState);

      outState.putByteArray("photoOriginal", photoBytes);
   }

   @Override public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      // Armazena o orçamento e o cliente informados pela tela anterior.
      if (getArguments() != null && savedInstanceState == null) {
         budget = Parcels.unwrap(getArguments().getParcelable("orcamento"));

         // Read from the host activity's intent, not from the fragment arguments.
         originActivity = requireActivity().getIntent().getStringExtra("actDeOrigem");

         // Caso o cliente tenha sido informado pela tela anterior, preenche os dados do cliente
         // nos respectivos TextViews.
         if (requireArguments().getParcelable("cliente") != null) {
            client = Parcels.unwrap(requireArguments().getParcelable("cliente"));

            Objects.requireNonNull(client);

            fillClient(client);
            // When a client is supplied, no record is loaded and the form starts as a new record
            // for that client.
            loadViewModels(0);
         }
         else {
            // Aberto a partir da ActDialogGetOrcamentoAgendamento: o orçamento não é carregado.
            if ("ActDialogGetOrcamentoAgendamento".equals(originActivity)) {
               loadViewModels(0);
            }
            else {
               if (budget != null) {
                  // Inicializa a foto como vazia.
                  photoBytes = new byte[]{};

                  // Starts loading the record by its id. onBudgetLoaded then fills the form.
                  loadViewModels(budget.A02_ID);

                  // Exibe todos os campos do formulário.
                  showFormFields();
               }
            }
         }
      }
      else {
         // Covers a restored view and the case of no arguments. With id 0 the form is not
         // refilled, so the widgets keep what the view restores.
         loadViewModels(0);
      }

      if (savedInstanceState != null) {
         // Restores only when the retained photoBytes is non-null. It then shows either the saved
         // bytes or, when the photo was not changed, the record's stored URL.
         if (photoBytes != null) {
            photoBytes = savedInstanceState.getByteArray("photoOriginal");

            if (photoChanged) ImageLoader.loadFromBytes(photoBytes, photoView);
            else ImageLoader.loadImage(budget.A02_URL_PHOTO, photoView, R.drawable.profile_img_default);

            showPhotoControls();
         }

         // The bytes read from the bundle can be null, and then the default image is shown.
         if (photoBytes == null) {
            clearPhoto();
         }
      }
   }

   /**
    * Inserts a new record. execute writes it once with an empty photo URL to get an id, uploads
    * the photo named by that id, and then writes again with the id and URL. onSuccess casts the
    * result to Long and passes it to onSaved.
    */
   private class SaveTask implements BackgroundJob {
      /**
       * Stays "" when there is no photo to upload, and that empty URL is what the scheduling
       * screen receives.
       */
      String photoUrl = "";

      private void openSchedulingFor(Long idOrcamento) { openSchedulingScreen(budget, idOrcamento, photoUrl); }

      private void closeScreen() { requireActivity().finish(); }

      @Override
      public void onError(Exception e) {
         AppUtils.logDebug(e.getMessage());
         e.printStackTrace();
         showToastResId(R.string.msg_erro_carregar_orcamento);
         requireActivity().finish();
      }

      @Override
      public void onSuccess(@Nullable Object result) {
         onSaved((Long) result);
      }

      @Override
      public void onTaskCancelled(String reason) { }

      @Override
      public Long execute() {
         // Replaces the field with a new object, so budget is non-null afterwards.
         budget = new OrcamentoDadosA02();
         dateRegistered = AppUtils.getCurrentDate();

         fillBudgetFromForm(false);

         Long idBudget = budgetViewModel.insertOrcamento(budget, clientId, "");

         // Skips the upload for null or empty bytes, so only a newly cropped photo is sent.
         if (photoBytes != null && photoBytes.length > 0) {
            photoUrl = referenceViewModel.upload(FotoUploader.buildUploadRequest(requireContext(),
                                                                                 "referencias",
                                                                                 idBudget, photoBytes));

            budget.A02_ID = idBudget;
            budget.A02_URL_PHOTO = photoUrl;

            // The second insertOrcamento call carries the id from the first call, and its result
            // becomes the returned id.
            idBudget = budgetViewModel.insertOrcamento(budget, clientId, photoUrl);
         }

         return idBudget;
      }

      /**
       * A result above 0 counts as success. The choice dialog offers scheduling for this id or
       * closing the screen. Sharing, event logging and the list reload flag run right after the
       * dialog is shown, not after the user chooses.
       */
      public void onSaved(Long result) {
         if (result > 0) {
            showToastShort(getString(R.string.msg_sucesso_salvar_orcamento));

            if ("ActDialogGetOrcamentoAgendamento".equals(originActivity)) {
               requireActivity().finish();
            }
            else {
               DialogUtils.showChoiceDialog(requireContext(),
                     R.string.msg_sucesso_salvar_orcamento, R.string.deseja_cadastrar_agendamento,
                     R.string.agendar, 0, () -> openSchedulingFor(result),
                     () -> closeScreen(), false);
            }

            shareBudget();

            logUserEvent("salvou_orcamento");

            OrcamentoListFragment.reloadPending = true;
         }
         else {
            showToastShort(getString(R.string.msg_erro_inserir_orcamento));
         }
      }
   }

   /**
    * Updates the held record. Its fields are set when the task is built in onOptionsItemSelected,
    * so budget must be non-null then, and photoUrl holds the stored URL from before any upload.
    */
   private class UpdateTask implements BackgroundJob {
      Intent detailIntent = new Intent(requireContext(), ActDetalheOrcamentoA02.class);
      String photoUrl = budget.A02_URL_PHOTO;

      private void navigateAfterUpdate() {
         showToastShort(getString(R.string.msg_sucesso_atualizar));

         budget.A02_URL_PHOTO = photoUrl;
         // Falls back to "" when no client was picked, which is the case when an existing record
         // is opened by id alone.
         budget.A04_URL_PHOTO = client != null ? client.A04_URL_PHOTO : "";

         // The updated record goes to the detail activity as a Parcels extra, and the form
         // activity finishes after starting it.
         detailIntent.putExtra("orcamento", Parcels.wrap(budget));

         OrcamentoListFragment.reloadPending = true;

         startActivity(detailIntent);

         requireActivity().finish();
      }

      @Override
      public void onError(Exception e) {
         AppUtils.logDebug(e.getMessage());
         e.printStackTrace();
         showToastResId(R.string.msg_erro_carregar_orcamento);
         requireActivity().finish();
      }

      @Override
      public void onSuccess(@Nullable Object result) {
         onUpdated((Long) result);
      }

      @Override
      public void onTaskCancelled(String reason) { }

      @Override
      public Long execute() {
         // fillBudgetFromForm(true) does not read this value; the stored registration date is
         // kept.
         dateRegistered = budget.A02_DATACADASTRO;

         fillBudgetFromForm(true);

         // Remove a foto do Storage e insere uma nova, caso uma nova tenha sido selecionada.
         // photoChanged só é true quando o usuário muda a foto.
         if (photoBytes != null && photoBytes.length > 0 && photoChanged) {
            // The old file, at the URL captured when this task was constructed, is deleted only
            // once the new upload has returned its URL; a failed upload ("") keeps both.
            String newUrl = referenceViewModel.upload(FotoUploader.buildUploadRequest(requireContext(),
                                                                                 "referencias",
                                                                                 budget.A02_ID, photoBytes));
            if (!newUrl.isEmpty()) {
               referenceViewModel.deleteFile(FotoUploader.buildDeleteRequest(photoUrl));
               photoUrl = newUrl;
            }
         } else {
            // Última foto selecionada foi removida, por isso a url está vazia.
            if (photoBytes == null && budget.A02_URL_PHOTO != null && !budget.A02_URL_PHOTO.isEmpty()) {
               // Deletes the stored file when the photo was removed, and the record is then
               // written with an empty URL.
               referenceViewModel.deleteFile(FotoUploader.buildDeleteRequest(budget.A02_URL_PHOTO));

               photoUrl = "";
            }
         }

         // The update is written through insertOrcamento with the record's existing A02_ID and the
         // final photo URL.
         return budgetViewModel.insertOrcamento(budget, clientId, photoUrl);
      }

      /**
       * A result of 0 or less keeps the form open and shows the insert error toast.
       */
      public void onUpdated(Long result) {
         if (result > 0) {
            navigateAfterUpdate();
         }
         else {
            showToastShort(getString(R.string.msg_erro_inserir_orcamento));
         }
      }
   }
}
