/*
 * Full-screen filter dialog for the sales listing: it collects an optional date range, a
 * paid/unpaid choice and a sort order, then opens the advanced sales search activity with them as
 * intent extras. The radio clicks store the paid flag and the order in fields as they happen. The
 * search button copies the date texts, validates them with validateDateRange, and reformats them
 * to yyyy-MM-dd HH:mm before launching. showDialog is the entry point and swaps out any dialog
 * already shown under the tag "dialog".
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
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaVenda05;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class SaleSearchDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText startDateField;
    private EditText endDateField;
    private RadioButton paidYesRadio;
    private RadioButton paidNoRadio;
    /**
     * Both date strings start as null and are filled from the fields by the search button before
     * validateDateRange reads their length.
     */
    private String startDate;
    private String endDate;
    /**
     * Null means no payment filter, either before any radio click or after clearFields. Otherwise
     * it is "1" for the yes radio or "0" for the no radio, sent as the "buscaPago" extra.
     */
    private String paidStatus = null;
    private String order = "";
    private Button closeButton;
    private Button clearButton;
    private Button searchButton;
    private RadioGroup paidRadioGroup;
    private RadioGroup orderRadioGroup;
    /**
     * Lenient dd/MM/yyyy parser used only by validateDateRange; an out-of-range day rolls over
     * rather than failing.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private RadioButton alphabeticalRadio;
    private RadioButton ascendingRadio;
    private RadioButton defaultOrderRadio;
    private ImageButton startDateButton;
    private ImageButton endDateButton;

    public SaleSearchDialog() {
        // Required empty public constructor
    }

    /**
     * Resets the widgets and the stored values together, because clearCheck does not trigger the
     * radios' click listeners that normally set them.
     */
    private void clearFields() {
        startDateField.getText().clear();
        endDateField.getText().clear();
        paidRadioGroup.clearCheck();
        orderRadioGroup.clearCheck();
        paidStatus = null;
        order = "";
        endDate = "";
        startDate = "";
    }

    /**
     * Removes any fragment tagged "dialog", adds the transaction to the back stack, and lets show
     * commit it with this new dialog under the same tag.
     */
    public static void showDialog(FragmentManager activity) {
        FragmentTransaction fm = activity.beginTransaction();

        Fragment prev = activity.findFragmentByTag("dialog");
        if (prev != null) {
            fm.remove(prev);
        }
        fm.addToBackStack(null);

        new SaleSearchDialog().show(fm, "dialog");

    }

    /**
     * False when an end date lacks a start, or when the start is later than the end; the same day
     * on both sides passes. Example: a start on the 15th and an end on the 1st of one month show
     * the message, empty both fields and return false.
     */
    private boolean validateDateRange() {
        boolean isValid = true;
        try {

            // The method does not return here; start stays null, so the comparison below is
            // skipped and false is returned at the end.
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
            // Parsing failures print a trace; the method then returns the flag as it was before
            // the failed parse.
            e.printStackTrace();
        }

        return isValid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
                // Captured before validation, since validateDateRange checks these strings rather
                // than the widgets.
                startDate = startDateField.getText().toString();
                endDate = endDateField.getText().toString();

                // Dates are converted to yyyy-MM-dd HH:mm when valid; otherwise no search starts.
                if (validateDateRange()) {
                    startDate = AppUtils.reformatDate(startDateField.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd HH:mm");
                    endDate = AppUtils.reformatDate(endDateField.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd HH:mm");
                } else {
                    break;
                }

                // Reached only when validation passed; the dialog launches the search and then
                // dismisses itself.
                Intent intent = new Intent(getContext(), ActListaBuscaAvancadaVenda05.class);
                intent.putExtra("buscaDataInicial", startDate);
                intent.putExtra("buscaDataFinal", endDate);
                intent.putExtra("buscaPago", paidStatus);
                intent.putExtra("buscaOrder", order);
                startActivity(intent);
                dismiss();
                break;
            case R.id.rb_sim:
                paidStatus = "1";
                break;
            case R.id.rb_nao:
                paidStatus = "0";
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
        // Retains the instance across configuration changes, so the chosen paid flag, order and
        // dates survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.popup_busca_avancada_orcamento, container, false);
        startDateButton = rootView.findViewById(R.id.img_btn_data_inicio_);
        endDateButton = rootView.findViewById(R.id.img_btn_data_fim_);
        closeButton = rootView.findViewById(R.id.btn_fechar_);
        searchButton = rootView.findViewById(R.id.btn_buscar_);
        clearButton = rootView.findViewById(R.id.btn_limpar_filtro_);
        // The three buttons get the same rounded background; these lookups return the views
        // already stored in the button fields.
        rootView.findViewById(R.id.btn_fechar_).setBackground(getResources().getDrawable(R.drawable.style_btn_forte_sombreado_arredondado));
        rootView.findViewById(R.id.btn_buscar_).setBackground(getResources().getDrawable(R.drawable.style_btn_forte_sombreado_arredondado));
        rootView.findViewById(R.id.btn_limpar_filtro_).setBackground(getResources().getDrawable(R.drawable.style_btn_forte_sombreado_arredondado));
        startDateField = rootView.findViewById(R.id.et_inicio);
        endDateField = rootView.findViewById(R.id.et_fim);
        paidYesRadio = rootView.findViewById(R.id.rb_sim);
        paidNoRadio = rootView.findViewById(R.id.rb_nao);
        ascendingRadio = rootView.findViewById(R.id.rb_ascendente);
        defaultOrderRadio = rootView.findViewById(R.id.rb_padrao);
        alphabeticalRadio = rootView.findViewById(R.id.rb_alfabetica);
        orderRadioGroup = rootView.findViewById(R.id.dt_radio_group_ordem);
        paidRadioGroup = rootView.findViewById(R.id.radio_filtro_button);

        startDateButton.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        startDateField.setOnClickListener(this);
        endDateField.setOnClickListener(this);
        paidNoRadio.setOnClickListener(this);
        paidYesRadio.setOnClickListener(this);
        ascendingRadio.setOnClickListener(this);
        defaultOrderRadio.setOnClickListener(this);
        alphabeticalRadio.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Removes the platform title bar from the dialog window, leaving setDialogTitle to place
        // the title inside the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setDialogTitle(rootView, getContext().getResources().getString(R.string.busca_avancada));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 is MATCH_PARENT for width and height, so the dialog shown by super.onStart is
            // stretched to full screen.
            dialog.getWindow().setLayout(-1, -1);    //Controlar o tamanho total da janela
        }
    }
}
