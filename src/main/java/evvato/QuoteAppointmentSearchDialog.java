/*
 * Full-screen filter dialog shared by the quote and appointment listings: it collects an optional
 * date range, a status id and a sort order, then opens the advanced search activity that matches
 * whichever listing activity hosts it. Clicks on the status and order radios store their values
 * directly in fields. The search button reads the date fields, validates them with
 * validateDateRange, converts them to yyyy-MM-dd HH:mm, and sends everything as intent extras.
 * showDialog creates the dialog and replaces any other dialog shown under the tag "dialog".
 * setRetainInstance keeps the chosen values across configuration changes.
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
import app.util.AppConstants;
import app.util.AppUtils;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.agendamento.ActListaAgendamentoA03;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaAgendamento03;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaOrcamento02;
import com.br.lanvelia.view.activity.orcamento.ActListaOrcamentosA02;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class QuoteAppointmentSearchDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText startDateField;
    private EditText endDateField;
    private RadioButton statusFirstRadio;
    private RadioButton statusThirdRadio;
    private RadioButton statusSecondRadio;
    /**
     * Starts as null. The search button copies the field text into it before validateDateRange
     * calls length() on it, so that copy must come first.
     */
    private String startDate;
    private String endDate = "";
    /**
     * Null until a status radio is clicked, so a search with no status chosen sends a null
     * "buscaStatus" extra; clearFields sets it to 0L rather than back to null.
     */
    private Long status;
    /**
     * "asc", "alf", or empty for the default order, set by the order radios.
     */
    private String order = "";
    private Button closeButton;
    private Button clearButton;
    private Button searchButton;
    private RadioGroup statusRadioGroup;
    private RadioGroup orderRadioGroup;
    /**
     * Lenient dd/MM/yyyy parser for the typed or picked dates; an out-of-range day rolls over
     * instead of throwing.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private RadioButton alphabeticalRadio;
    private RadioButton ascendingRadio;
    private RadioButton defaultOrderRadio;
    private ImageButton startDateButton;
    private ImageButton endDateButton;

    public QuoteAppointmentSearchDialog() {
        // Required empty public constructor
    }

    /**
     * Resets the widgets and the backing fields together. clearCheck fires no click on the radios,
     * so the stored status and order have to be reset by hand.
     */
    private void clearFields() {
        startDateField.getText().clear();
        endDateField.getText().clear();
        statusRadioGroup.clearCheck();
        orderRadioGroup.clearCheck();
        status = 0L;
        order = "";
        endDate = "";
        startDate = "";
    }

    /**
     * Removes any fragment tagged "dialog", puts the transaction on the back stack so Back undoes
     * it, and lets show commit it with the new dialog under that tag.
     */
    public static void showDialog(FragmentManager activity) {
        FragmentTransaction fm = activity.beginTransaction();

        Fragment prev = activity.findFragmentByTag("dialog");
        if (prev != null) {
            fm.remove(prev);
        }
        fm.addToBackStack(null);

        new QuoteAppointmentSearchDialog().show(fm, "dialog");

    }

    /**
     * False when an end date is given without a start, or when the start is after the end; equal
     * dates pass. Example: a start on the 20th and an end on the 3rd of the same month trigger the
     * message, clear both fields and return false.
     */
    private boolean validateDateRange() {
        boolean isValid = true;
        try {

            // The flag is set but the method continues. With start empty, start stays null, the
            // range test is skipped, and false is returned.
            if (endDate.length() > 0 && startDate.length() == 0) {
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
            // An unparseable text ends up here; the stack trace is printed and the flag is
            // returned as it stood before the parse.
            e.printStackTrace();
        }

        return isValid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The image button and the text field share one case, so tapping either opens the same
            // picker on the start field; the end pair works the same way.
            case R.id.img_btn_data_inicio_:
            case R.id.et_inicio:
                AppUtils.showDatePicker(getActivity(), startDateField, getString(R.string.txt_campo_obrigatorio));
                break;
            case R.id.img_btn_data_fim_:
            case R.id.et_fim:
                AppUtils.showDatePicker(getActivity(), endDateField, getString(R.string.txt_campo_obrigatorio));
                break;
            case R.id.btn_fechar_:
                dismiss();
                break;
            case R.id.btn_buscar_:
                // The raw text is captured before validation because validateDateRange works on
                // these strings.
                startDate = startDateField.getText().toString();
                endDate = endDateField.getText().toString();

                // Only validated dates are converted to yyyy-MM-dd HH:mm. On failure no search runs.
                if (validateDateRange()) {
                    startDate = AppUtils.reformatDate(startDateField.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd HH:mm");
                    endDate = AppUtils.reformatDate(endDateField.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd HH:mm");
                } else {
                    break;
                }

                // The target depends on the hosting activity: the quote listing opens the quote
                // search and the appointment listing opens the appointment search. Extras are
                // attached only when one of the two matched.
                Intent intent = null;
                if (getActivity() instanceof ActListaOrcamentosA02) {
                    intent = new Intent(getContext(), ActListaBuscaAvancadaOrcamento02.class);
                }

                if (getActivity() instanceof ActListaAgendamentoA03) {
                    intent = new Intent(getContext(), ActListaBuscaAvancadaAgendamento03.class);
                }

                if (intent != null) {
                    intent.putExtra("buscaDataInicial", startDate);
                    intent.putExtra("buscaDataFinal", endDate);
                    // status is a boxed Long, so it is sent as is, including null when no status
                    // was picked.
                    intent.putExtra("buscaStatus", status);
                    intent.putExtra("buscaOrder", order);
                }


                startActivity(intent);
                dismiss();
                break;
            // Status values are AppConstants ids.
            case R.id.rb_status_primeiro:
                status = AppConstants.STATUS_SCHEDULED;
                break;
            case R.id.rb_status_segundo:
                status = AppConstants.STATUS_FINISHED;
                break;
            // The third status radio has its own id and maps to the canceled constant.
            case R.id.rb_cancelado:
                status = AppConstants.STATUS_CANCELED;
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
        // Retains the instance across configuration changes, so the stored status, order and dates
        // survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.popup_busca_avancada_ao, container, false);

        startDateButton = rootView.findViewById(R.id.img_btn_data_inicio_);
        endDateButton = rootView.findViewById(R.id.img_btn_data_fim_);
        closeButton = rootView.findViewById(R.id.btn_fechar_);
        searchButton = rootView.findViewById(R.id.btn_buscar_);
        clearButton = rootView.findViewById(R.id.btn_limpar_filtro_);
        // The three buttons get the same rounded drawable as their background; findViewById
        // returns the same views just stored in the button fields.
        rootView.findViewById(R.id.btn_fechar_).setBackground(getResources().getDrawable(R.drawable.style_btn_forte_sombreado_arredondado));
        rootView.findViewById(R.id.btn_buscar_).setBackground(getResources().getDrawable(R.drawable.style_btn_forte_sombreado_arredondado));
        rootView.findViewById(R.id.btn_limpar_filtro_).setBackground(getResources().getDrawable(R.drawable.style_btn_forte_sombreado_arredondado));
        startDateField = rootView.findViewById(R.id.et_inicio);
        endDateField = rootView.findViewById(R.id.et_fim);
        statusSecondRadio = rootView.findViewById(R.id.rb_status_segundo);
        statusThirdRadio = rootView.findViewById(R.id.rb_cancelado);
        statusFirstRadio = rootView.findViewById(R.id.rb_status_primeiro);
        ascendingRadio = rootView.findViewById(R.id.rb_ascendente);
        defaultOrderRadio = rootView.findViewById(R.id.rb_padrao);
        alphabeticalRadio = rootView.findViewById(R.id.rb_alfabetica);
        orderRadioGroup = rootView.findViewById(R.id.dt_radio_group_ordem);
        statusRadioGroup = rootView.findViewById(R.id.radio_filtro_button);

        // Every clickable view is wired to this class's onClick, which switches on the view id.
        startDateButton.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        startDateField.setOnClickListener(this);
        endDateField.setOnClickListener(this);
        statusSecondRadio.setOnClickListener(this);
        statusThirdRadio.setOnClickListener(this);
        statusFirstRadio.setOnClickListener(this);
        ascendingRadio.setOnClickListener(this);
        defaultOrderRadio.setOnClickListener(this);
        alphabeticalRadio.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Drops the platform title bar through the dialog's window before the custom title is set
        // inside the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setDialogTitle(rootView, getContext().getResources().getString(R.string.busca_avancada));


        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 is MATCH_PARENT for both dimensions, giving a full-screen dialog once
            // super.onStart has shown it.
            dialog.getWindow().setLayout(-1, -1);        //Controlar o tamanho total da janela.
        }
    }
}
