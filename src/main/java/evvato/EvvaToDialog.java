/*
 * Lists the device's contacts in a full-screen dialog, lets the user mark rows, and saves the
 * marked contacts as clients. The static show method stores the listener, the context and the list
 * of existing clients before the view is built. onCreateView passes that list to the adapter, and
 * onCreateLoader needs the context. Selection state is kept in two collections that must change
 * together: selectionMap, keyed by list position, and selectedClients, which holds the
 * ClientRecord objects. ImportTask turns each selected record into client data through
 * buildClient, inserts it through the client view model and uploads any photo. It then reports the
 * count to the listener and dismisses the dialog.
 */
package evvato;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;

import app.base.BaseDialogFragment;
import app.cliente.viewmodel.ClienteEditViewModel;
import app.contacts.ClientDao;
import app.contacts.ClientRecord;
import app.dialog.ConfirmDialog;
import factory.ClientFactoryProvider;
import app.provider.PhotoFactoryProvider;
import app.list.ContactAdapter;
import app.photo.FotoUploader;
import app.upload.UploadViewModel;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.br.lanvelia.R;
import com.br.lanvelia.model.cliente.ClienteDadosA04;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dialog that lets the user bulk-import device contacts as clients.
 */
public class EvvaToDialog extends BaseDialogFragment
        implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks {

    private ListView listView;
    private ProgressBar progressBar;
    private TextView countText;
    private ImageButton confirmButton;
    private Button syncButton;
    private Button clearButton;

    private ContactAdapter adapter;
    /**
     * Maps a list position (an autoboxed Integer) to a Boolean mark. The same map instance is
     * handed to ContactAdapter, so changes made here reach the adapter once notifyDataSetChanged
     * runs.
     */
    HashMap selectionMap = new HashMap();
    /**
     * Stays null until the loader first delivers a cursor, which is why onPause and the sync
     * button check for null before using it.
     */
    private List selectedClients;
    private ClientDao clientDao;
    /**
     * Holds the record most recently fetched, either by a tap in toggleSelection or by the loop in
     * LoadContactsTask.
     */
    private ClientRecord currentClient;
    private ImportListener listener;
    /**
     * Supplied by show rather than taken from the fragment. It is used to build the loader and to
     * resolve row colors.
     */
    private Context context;
    // Existing client names used to filter already-imported contacts.
    private static List existingClients;

    /**
     * Creates and shows the dialog with the given fragment manager.
     */
    public static void show(FragmentManager fragmentManager, Context context, ImportListener importListener, List list) {
        // Any fragment already tagged "dialog" is removed in the same transaction, so only one
        // such dialog is added; addToBackStack lets the back action pop it.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        EvvaToDialog dialog = new EvvaToDialog();
        dialog.listener = importListener;
        dialog.context = context;
        dialog.show(ft, "dialog");
        // Set after dialog.show, which is safe because a fragment transaction commit runs later,
        // before onCreateView reads this static list.
        existingClients = list;
    }

    /**
     * Creates the loader for the device contacts, sorted by display name.
     */
    @Override
    public Loader onCreateLoader(int n, Bundle bundle) {

        // Queries every contact with a null projection (all columns) and no selection, ordered by
        // display name.
        Uri u = ContactsContract.Contacts.CONTENT_URI;

        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME;
        Context ctx = context;

        // Returns null when show never supplied a context.
        return ctx != null ? new CursorLoader(ctx.getApplicationContext(), u, projection, selection, selectionArgs, sortOrder) : null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks interface is raw, so the result arrives as Object and is cast to the
        // Cursor the CursorLoader produces.
        onContactsLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the cursor when the loader resets, so the adapter stops reading a cursor that is
        // about to close.
        adapter.swapCursor(null);
    }

     public void onContactsLoaded(Loader loader, Cursor data)
    {

        // Each delivered cursor starts a fresh, empty selection list and hides the spinner shown
        // since onCreateView.
        selectedClients = new ArrayList();
        adapter.swapCursor(data);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts loader id 1 on the activity's loader manager with this fragment as callbacks,
        // which leads to onCreateLoader and then onLoadFinished.
        getActivity().getSupportLoaderManager().initLoader(1, null, this);
    }

    @Override
     public void onPause() {
        super.onPause();
        // Before the first load, selectedClients is null, and updateCount would throw on
        // selectedClients.size().
        if (selectedClients != null) {
             updateCount();
        }
    }

    @Override
     public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the dialog window to fill the screen in both directions.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, together with the listener and context
        // that only show sets.
        setRetainInstance(true);
    }

    @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contact_import, null);
        setDialogTitle(view, getContext().getResources().getString(R.string.clientes_import_show_manage_contact));
        clearButton = view.findViewById(R.id.btnClear);
        syncButton = view.findViewById(R.id.btnSyncContact);
        progressBar = view.findViewById(R.id.loadingView);
        confirmButton = view.findViewById(R.id.reload);
        countText = view.findViewById(R.id.count);
        clearButton.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        listView = view.findViewById(R.id.lista);
        listView.setOnItemClickListener(this);
        // The adapter starts with no cursor; onContactsLoaded swaps the real one in.
        adapter = new ContactAdapter(getContext(), null, selectionMap, existingClients);
        clientDao = new ClientDao(getContext());
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.VISIBLE);
        getDialog().getWindow().requestFeature(1);
        // Builds both view models, scoped to this fragment, before any import can run; ImportTask
        // calls them directly.
        setupViewModels(0);
        return view;
    }

    @Override
     public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        toggleSelection(id, i, view);
    }

    /**
     * The mark for position i decides the branch. A marked row is unmarked: its record is removed
     * from the list (by equality) and its map entry is deleted. Otherwise the row is marked, and
     * the record replaces an equal entry or is appended. Tapping row 3 twice gives {3:TRUE} with
     * one record, then an empty map and list.
     */
    private void toggleSelection(Long id, int i, View view) {

        try {
            // Each tap reloads the record from the DAO by the row id passed from onItemClick.
            currentClient = clientDao.getContact(id);
            if (selectionMap.get(i) != null && Boolean.TRUE.equals(selectionMap.get(i))) {
                selectedClients.remove(currentClient);
                selectionMap.remove(i);
                currentClient.selected = false;
            } else {
                selectionMap.put(i, Boolean.TRUE);
                currentClient.selected = true;
                if (selectedClients.contains(currentClient)) {
                    selectedClients.set(selectedClients.indexOf(currentClient), currentClient);
                } else {
                    selectedClients.add(currentClient);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        updateCount();

        // The tapped row view is recolored directly. A selected row gets a color_default
        // background with branco text; an unselected row gets a branco background with black_d3
        // text.
        ConstraintLayout clientLayout = view.findViewById(R.id.layoutClient);
        TextView textNome = view.findViewById(R.id.textNome);
        clientLayout.setBackgroundColor(context.getResources().getColor(currentClient.selected ? R.color.color_default : R.color.branco));
        textNome.setTextColor(context.getResources().getColor(!currentClient.selected ? R.color.black_d3 : R.color.branco));
    }

    /**
     * Builds the client data from a device contact, taking the first value of each field.
     */
    private ClienteDadosA04 buildClient(ClientRecord c) {

        // Each field takes the first entry of the matching record list, or an empty string when
        // the list is empty. The values go into instance fields that are read right below.
        if (c.id != 0) {
             clientId = c.id;
        } else {
             clientId = 0;
        }
        if (c.name != null) {
             clientName = c.name;
        } else {
             clientName = "";
        }
        if (c.phones.size() > 0) {
             clientPhone = String.valueOf(c.phones.get(0));
        } else {
             clientPhone = "";
        }
        if (c.emails.size() > 0) {
             clientEmail = String.valueOf(c.emails.get(0));
        } else {
             clientEmail =  "";
        }
        if (c.birthdays.size() > 0) {
             clientBirthDate = String.valueOf(c.birthdays.get(0));
        } else {
             clientBirthDate = "";
        }
        if (c.cities.size() > 0) {
             clientCity = String.valueOf(c.cities.get(0));
        } else {
             clientCity = "";
        }
        if (c.neighborhoods.size() > 0) {
             clientNeighborhood = String.valueOf(c.neighborhoods.get(0));
        } else {
             clientNeighborhood = "";
        }
        if (c.streets.size() > 0) {
             clientStreet = String.valueOf(c.streets.get(0));
        } else {
             clientStreet = "";
        }
        if (c.postalCodes.size() > 0) {
             clientPostalCode = String.valueOf(c.postalCodes.get(0));
        } else {
             clientPostalCode = "";
        }
        if (c.socialLinks.size() > 0) {
             clientSocialLink = String.valueOf(c.socialLinks.get(0));
        } else {
             clientSocialLink = "";
        }
        if (c.notes.size() > 0) {
             clientNote = String.valueOf(c.notes.get(0));
        } else {
             clientNote = "";
        }
         // Takes the current date, which AppUtils yields as dd/MM/yyyy, and rewrites it in the
         // yyyy-MM-dd HH:mm form stored as the registration date.
         registrationDate =  AppUtils.reformatDate(AppUtils.getCurrentDate(), "dd/MM/yyyy", "yyyy-MM-dd HH:mm");

        // Keep the contact's photo so it can be uploaded after the client is saved.
        Bitmap clientBitmap = c.loadPhoto(context);
        if (clientBitmap != null) {
             // photoBytes is a field that ImportTask reads after this method returns. When the
             // contact has no bitmap the field is left untouched, and ImportTask resets it after
             // each record.
             photoBytes = AppUtils.bitmapToJpeg(clientBitmap);
        }

        ClienteDadosA04 cliente = new ClienteDadosA04();
        cliente.A04_NOME = clientName;
        cliente.A04_PHOTO = photoBytes;
        cliente.A04_EMAIL = clientEmail;
        // The first phone number is reformatted in national format before it is stored.
        cliente.A04_CELULAR = AppUtils.formatWithCountry(clientPhone, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        cliente.A04_LINKMIDIASOCIAL = clientSocialLink;
        cliente.A04_CEP = clientPostalCode;
        cliente.A04_RUA = clientStreet;
        cliente.A04_BAIRRO = clientNeighborhood;
        cliente.A04_CIDADE = clientCity;
        cliente.A04_OBSERVACAO = clientNote;
        cliente.A04_DATANASCIMENTO = clientBirthDate;
        cliente.A04_DATACADASTRO = registrationDate;

         return cliente;
    }

    private void updateCount() {
        // Shows the total label, a space and the number of records in selectedClients, not the
        // size of the map.
        countText.setText(getResources().getText(R.string.total) + " " + selectedClients.size());
    }

    private ClienteEditViewModel clientViewModel;
    private UploadViewModel uploadViewModel;
    private void setupViewModels(long clientId) {

        // Each factory comes from its provider; ViewModelProvider with this fragment as owner
        // returns the view model tied to the fragment.
        ClienteEditViewModel.ClienteEditViewModelFactory clientFactory = ClientFactoryProvider.create(requireContext(), clientId);
        UploadViewModel.UploadViewModelFactory photoFactory = PhotoFactoryProvider.provideFactory(requireContext());
        this.clientViewModel = new ViewModelProvider(this, clientFactory)
                .get(ClienteEditViewModel.class);

        this.uploadViewModel = new ViewModelProvider(this, photoFactory)
                .get(UploadViewModel.class);
    }

    /**
     * Per-record working values. buildClient overwrites them for each record, and ImportTask
     * processes records one after another.
     */
    String photoPath;
    private String clientNote;
    private String clientSocialLink;
    private String clientPostalCode;
    private String clientStreet;
    private String clientNeighborhood;
    private String clientCity;
    private String clientBirthDate;
    private String clientEmail;
    private String clientPhone;
    private String clientName;
    long clientId;
    private String registrationDate;
    byte[] photoBytes;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClear:
                // Reset selections
                if (selectionMap.size() == 0) {
                     // When nothing is selected, the button calls dismiss() instead of clearing.
                     dismiss();
                } else {
                    // Both collections are emptied together so the count and the adapter's marks
                    // agree. The adapter is then told to redraw from the empty map.
                    selectedClients.clear();
                    selectionMap.clear();
                     updateCount();
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.btnSyncContact:

                logEvent("clic_sincronizar");
                // Import needs at least one record; the list is null before the first load.
                if (selectedClients != null && selectedClients.size() > 0) {
                    runTask("9", new ImportTask(), 0);
                }else{
                    showMessage(getResources().getString(R.string.clientes_import_msg_select_contact));
                }
                break;

            case R.id.reload:
                // Marking every contact happens only after the user confirms the warning message.
                ConfirmDialog.show(this.getFragmentManager(), this.getString(R.string.get_contacts_agenda_aviso_msg), () -> {
                    loadContacts();
                });
                break;
        }
    }

    private void loadContacts() {
        runTask("10", new LoadContactsTask(), 0);
    }

    /**
     * Marks every contact in the adapter, then unmarks those whose name already belongs to an
     * existing client.
     */
    private class LoadContactsTask implements BaseDialogFragment.TaskCallback {
        @Override
        public void onProgress(String message) {

        }

        @Override
        public Boolean execute() {

            // Both collections are cleared first, so the loop rebuilds the selection from scratch.
            selectedClients.clear();
            selectionMap.clear();

            // Walks every adapter row and converts the cursor at that position into a record.
            for (int j = 0; j < adapter.getCount(); j++) {
                Cursor cursor = (Cursor) adapter.getItem(j);
                currentClient = clientDao.fromCursor(cursor);

                if (selectionMap != null) {
                    selectionMap.put(j, Boolean.TRUE);
                    // Add the contact from this position
                    selectedClients.add(currentClient);
                    // Deselect contacts whose name already exists as a client
                    for (ClienteDadosA04 clientes : (List<ClienteDadosA04>) existingClients) {
                        // Names are compared with exact, case-sensitive String.equals. With
                        // contacts A and B and an existing client A, the map ends as {0:FALSE,
                        // 1:TRUE} and the list holds only B.
                        if (clientes.A04_NOME.equals(currentClient.name)) {
                            selectedClients.remove(currentClient);
                            selectionMap.put(j, Boolean.FALSE);
                        }
                    }
                }
            }

            return true;
        }

        @Override
        public void onError(Exception ex) {
             // A failed task shows the connection-lost message.
             showMessage( getString(R.string.message_connection_lost));
        }

        @Override
        public void onSuccess(Object result) {
            onLoaded((Boolean) result);
        }

        public void onLoaded(Boolean result) {
            if (result) {
                // Positions marked FALSE stay in the map, so an empty map means there were no rows
                // at all. An empty list also covers the case where every contact already exists.
                // Either case shows the empty-list dialog, and the count and rows refresh
                // regardless.
                if (selectedClients.isEmpty() || selectionMap.isEmpty()) {
                    DialogUtils.showMessageDialog(requireActivity(), getString(R.string.erro_lista_contatos_vazia), true);
                }
                 updateCount();
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Saves the selected device contacts as clients and uploads their photos.
    private class ImportTask implements BaseDialogFragment.TaskCallback {
        @Override
        public void onProgress(String message) {

        }

        /**
         * Hold the record being imported and its built client data during the loop.
         */
        ClientRecord client;
        ClienteDadosA04 clientData;
        @Override
        public Boolean execute() {

            for (int i = 0; i < selectedClients.size(); i++) {
                 client = (ClientRecord) selectedClients.get(i);
                 clientData = buildClient(client);
                // The first insert stores the client without a photo path and returns its database
                // id.
                Long idDb = clientViewModel.insertClienteGetId(clientData, "");

                // When the contact had a photo, it is uploaded under "clientes" with the new id.
                // insertClienteGetId is then called again with A04_ID set to that id and the
                // returned path.
                if (photoBytes != null && photoBytes.length > 0) {
                    photoPath = uploadViewModel.upload(FotoUploader.buildUploadRequest(requireContext(), "clientes", idDb, photoBytes));
                    clientData.A04_ID = idDb;
                    clientViewModel.insertClienteGetId(clientData, photoPath);
                }
                // Cleared so the next record, if it has no bitmap, does not reuse this record's
                // photo bytes.
                photoBytes = null;
            }

            return true;
        }

        @Override
        public void onError(Exception ex) {
             showMessage( getString(R.string.message_connection_lost));
        }

        @Override
        public void onSuccess(Object result) {
            onImportFinished((Boolean) result);
        }

        public void onImportFinished(Boolean result) {
            if (result) {
                // Reports the size of selectedClients, which is the number of records the loop
                // processed, then closes the dialog.
                listener.onImported(selectedClients.size());
                 dismiss();
            }
        }
    }

    /**
     * Implemented by components that receive import listener events.
     */
    public interface ImportListener {
        /**
         * Handles import results.
         *
         * @param count count.
         */
        void onImported(int count);
    }
}
