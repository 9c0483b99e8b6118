/*
 * Full-screen filter dialog for the client listing: the user picks an optional date range through
 * the shared date picker, a gender and a sort order, and the search button opens the advanced
 * client listing activity with those choices as intent extras. Radio clicks write straight into
 * the gender and order strings, so those strings, not the radio groups, are what the search sends.
 * On search, the dd/MM/yyyy texts are captured, checked by validateDateRange, and only then
 * rewritten to yyyy-MM-dd HH:mm; a rejection leaves the dialog open. The static showDialog is the
 * entry point and replaces any dialog already shown under the same tag.
 */
package evvato;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseDialogFragment;
import app.util.AppUtils;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaCliente04;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class ClientSearchDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText startDateField;
    private EditText endDateField;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    /**
     * Holds the raw dd/MM/yyyy text during validation and the reformatted text once validation
     * passes; an empty string means no bound on that side.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Empty until a gender radio is clicked, then "M" or "F"; the order string holds "asc", "alf",
     * or empty for the default choice.
     */
    private String gender = "";
    private String order = "";
    private Button closeButton;
    private Button clearButton;
    private Button searchButton;
    private RadioGroup genderRadioGroup;
    private RadioGroup orderRadioGroup;
    /**
     * Parses the text in the date fields. SimpleDateFormat is lenient by default, so an
     * out-of-range day such as 32 rolls into the next month instead of failing.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private RadioButton alphabeticalRadio;
    private RadioButton ascendingRadio;
    private RadioButton defaultOrderRadio;
    private ImageButton startDateButton;
    private ImageButton endDateButton;

    public ClientSearchDialog() {
        // Required empty public constructor
    }

    /**
     * Opens the shared date picker on the given field with the "required field" message.
     * requireActivity throws if the fragment is detached, unlike the getActivity calls used when
     * the fields themselves are tapped.
     */
    private void showDatePicker(EditText field) {
        String errorMessage = getString(R.string.txt_campo_obrigatorio);
        AppUtils.showDatePicker(requireActivity(), field, errorMessage);
    }

    /**
     * Resets the widgets and the backing strings together. clearCheck does not fire the radios'
     * click listeners, so without the explicit resets a cleared form would still send the old
     * gender and order. Focus then returns to the start field.
     */
    private void clearFields() {
        startDateField.getText().clear();
        endDateField.getText().clear();
        genderRadioGroup.clearCheck();
        orderRadioGroup.clearCheck();
        gender = "";
        order = "";
        endDate = "";
        startDate = "";
        startDateField.requestFocus();
    }

    /**
     * Removes any fragment tagged "dialog" and records the transaction on the back stack so Back
     * pops it. show then commits that same transaction with the new dialog under the same tag.
     */
    public static void showDialog(FragmentManager activity) {
        FragmentTransaction fm = activity.beginTransaction();

        Fragment prev = activity.findFragmentByTag("dialog");
        if (prev != null) {
            fm.remove(prev);
        }
        fm.addToBackStack(null);

        new ClientSearchDialog().show(fm, "dialog");

    }

    /**
     * Returns false when an end date has no start date, or when the start falls after the end;
     * equal dates pass. Example: a start on the 10th and an end on the 5th of the same month make
     * start.after(end) true, so the message shows, both fields are cleared and false is returned.
     */
    private boolean validateDateRange() {
        boolean isValid = true;
        try {

            // With only an end date, the flag turns false but the method keeps going. The start
            // stays null, so the range check is skipped and the false flag is returned.
            if (!endDate.isEmpty() && startDate.isEmpty()) {
                showMessage(getString(R.string.txt_lancamento_erro_data_inicial));
                isValid = false;
            }

            Date start = startDate.length() > 0 ? dateFormat.parse(startDate) : null;
            Date end = endDate.length() > 0 ? dateFormat.parse(endDate) : null;

            if (end != null && start != null && start.after(end)) {
                showMessage(getString(R.string.txt_lancamento_erro_data_final_maior_inicial));
                startDateField.getText().clear();
                endDateField.getText().clear();
                return false;
            }
            return isValid;
        } catch (ParseException e) {
            // A text that cannot be parsed lands here. The trace is printed and the flag is
            // returned as it stood before the failing parse.
            e.printStackTrace();
        }

        return isValid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_data_inicio_:
                showDatePicker(startDateField);
                break;
            case R.id.et_inicio:
                AppUtils.showDatePicker(getActivity(), startDateField, getString(R.string.txt_campo_obrigatorio));
                break;
            case R.id.img_btn_data_fim_:
                showDatePicker(endDateField);
                break;
            case R.id.et_fim:
                AppUtils.showDatePicker(getActivity(), endDateField, getString(R.string.txt_campo_obrigatorio));
                break;
            case R.id.btn_fechar_:
                dismiss();
                break;
            case R.id.btn_buscar_:
                // The field text is copied first because validateDateRange reads these strings,
                // not the widgets.
                startDate = startDateField.getText().toString();
                endDate = endDateField.getText().toString();

                // Dates become yyyy-MM-dd HH:mm only when validation passes. Otherwise no search
                // runs.
                if (validateDateRange()) {
                    // On success the fields still hold the same text that was just validated, so
                    // reading them again gives the same input to reformatDate.
                    startDate = AppUtils.reformatDate(startDateField.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd HH:mm");
                    endDate = AppUtils.reformatDate(endDateField.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd HH:mm");
                } else {
                    break;
                }

                Intent intent = new Intent(requireContext(), ActListaBuscaAvancadaCliente04.class);
                intent.putExtra("buscaDataInicial", startDate);
                intent.putExtra("buscaDataFinal", endDate);
                intent.putExtra("buscaSexo", gender);
                intent.putExtra("buscaOrder", order);
                startActivity(intent);
                dismiss();
                break;
            case R.id.rb_masculino:
                gender = "M";
                break;
            case R.id.rb_feminino:
                gender = "F";
                break;
            case R.id.rb_ascendente:
                order = "asc";
                break;
            case R.id.rb_padrao:
                order = "";
                break;
            case R.id.rb_alfabetica:
                order = "alf";
                break;
            case R.id.btn_limpar_filtro_:
                clearFields();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so the chosen gender, order
        // and dates survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.popup_busca_avancada_cliente, container, false);

        startDateButton = rootView.findViewById(R.id.img_btn_data_inicio_);
        endDateButton = rootView.findViewById(R.id.img_btn_data_fim_);
        closeButton = rootView.findViewById(R.id.btn_fechar_);
        searchButton = rootView.findViewById(R.id.btn_buscar_);
        clearButton = rootView.findViewById(R.id.btn_limpar_filtro_);
        startDateField = rootView.findViewById(R.id.et_inicio);
        endDateField = rootView.findViewById(R.id.et_fim);
        maleRadio = rootView.findViewById(R.id.rb_masculino);
        femaleRadio = rootView.findViewById(R.id.rb_feminino);
        ascendingRadio = rootView.findViewById(R.id.rb_ascendente);
        defaultOrderRadio = rootView.findViewById(R.id.rb_padrao);
        alphabeticalRadio = rootView.findViewById(R.id.rb_alfabetica);
        orderRadioGroup = rootView.findViewById(R.id.dt_radio_group_ordem);
        genderRadioGroup = rootView.findViewById(R.id.radio_filtro_button);

        // Every clickable view routes to the single onClick, which switches on the view id.
        startDateButton.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        startDateField.setOnClickListener(this);
        endDateField.setOnClickListener(this);
        maleRadio.setOnClickListener(this);
        femaleRadio.setOnClickListener(this);
        ascendingRadio.setOnClickListener(this);
        defaultOrderRadio.setOnClickListener(this);
        alphabeticalRadio.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        setDialogTitle(rootView, getContext().getResources().getString(R.string.busca_avancada));
        // Removes the platform title bar from the dialog window; the title text is handed to
        // setDialogTitle with the inflated layout instead.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for width and height, so the dialog fills
            // the screen. This is set after super.onStart, which shows the dialog.
            dialog.getWindow().setLayout(-1, -1);    //Controlar o tamanho total da janela
        }
    }
}
