/*
 * Shows a client report for a chosen date range: a radio group picks the last 7, 15 or 30 days,
 * all time, or a custom range typed into two date fields. Each choice stores ISO yyyy-MM-dd start
 * and end strings in fields. loadReportFragments then hands them to a chart child fragment and a
 * pie child fragment, and asks a view model for totals; the observed response fills the count and
 * age texts. Preset periods count back from the shared calendar, so initCalendars must run before
 * each one. onResume always restarts on the 30-day period, and swipe-to-refresh reloads the stored
 * range.
 */
package app.cliente.lista;

import app.base.BaseFragment;
import factory.ClientFactoryProvider;
import app.cliente.viewmodel.ClienteReportGeralViewModel;
import app.ui.report.ReportChartFragment;
import app.ui.report.ReportPieFragment;
import app.util.AppUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.br.lanvelia.R;
import com.br.lanvelia.model.cliente.response.LoadClienteReportGeralResponse;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosClientesA04;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ClientReportFragment extends BaseFragment implements View.OnClickListener {
    TextView countText;
    TextView ageText;
    TextView startDateLabel;
    TextView endDateLabel;
    Typeface typeface;
    /**
     * Formats averages with one decimal place, e.g. 2.46 becomes "2.5". The zero checks below
     * strip the separator from this text.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    ReportChartFragment chartFragment;
    ReportPieFragment tableFragment;
    private final String logTag = "RelatorioCliente";
    private RadioButton radio7Days, radio15Days, radio30Days, radioCustom, radioAll;
    private EditText startDateInput, endDateInput;
    private ImageView expandButton;
    private RadioGroup periodGroup;
    private CardView filterCard;
    private Calendar todayCalendar, calendar;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Builds the ISO yyyy-MM-dd strings that go to the child fragments and to the view model.
     */
    private final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * periodDays holds the preset length shown in the period texts. It is empty for all time and
     * left unchanged by the custom range, whose texts do not use it.
     */
    private String startDate = null, endDate = null, periodDays = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps this fragment instance across configuration changes, so the stored dates survive
        // while onCreateView still rebuilds the views.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.activity_cliente_report_geral, container, false);
        countText =  view.findViewById(R.id.countTextView);
        ageText =  view.findViewById(R.id.ageTextView);
        radio7Days = view.findViewById(R.id.radioBtn_seteDias);
        radio15Days = view.findViewById(R.id.radioBtn_quinzeDias);
        radio30Days = view.findViewById(R.id.radioBtn_trintaDias);
        radioCustom = view.findViewById(R.id.radioBtn_custom);
        radioAll = view.findViewById(R.id.radioBtn_total);
        startDateInput = view.findViewById(R.id.et_dataInicial);
        endDateInput = view.findViewById(R.id.et_dataFinal);
        startDateLabel = view.findViewById(R.id.tv_dataInicial);
        endDateLabel = view.findViewById(R.id.tv_dataFinal);
        expandButton = view.findViewById(R.id.iv_expand_button);
        periodGroup = view.findViewById(R.id.rg_period_group);
        filterCard = view.findViewById(R.id.card);
        refreshLayout = view.findViewById(R.id.swipe_refresh_ly);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Semibold.ttf");
        this.radio7Days.setOnClickListener(this);
        this.radio15Days.setOnClickListener(this);
        this.radio30Days.setOnClickListener(this);
        this.radioCustom.setOnClickListener(this);
        this.radioAll.setOnClickListener(this);
        this.expandButton.setOnClickListener(this);
        this.startDateInput.setOnClickListener(this);
        this.endDateInput.setOnClickListener(this);
        // Both date inputs get the same kind of watcher, so any edit to either one retries
        // applyCustomDateRange.
        this.endDateInput.addTextChangedListener(createDateWatcher());
        this.startDateInput.addTextChangedListener(createDateWatcher());
        // The child fragments are recreated with each view, and loadReportFragments attaches them
        // the first time it runs.
        this.chartFragment= new ReportChartFragment();
        this.tableFragment= new ReportPieFragment();
        initCalendars();
        refreshLayout.setColorSchemeResources(R.color.primary, R.color.accent_light, R.color.primary_dark);
        refreshLayout.setOnRefreshListener(createRefreshListener());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets before selecting because select30DaysPeriod subtracts from calendar in place; a
        // stale calendar would push the start further back on each resume.
        initCalendars();
        // Checked before selecting, so toggleCustomDateFields sees a preset and hides the custom
        // date fields.
        radio30Days.setChecked(true);
        select30DaysPeriod();
    }

    /**
     * Atualiza a UI com a quantidade de clientes e media de cadastros no periodo
     */
    private void updateCountText(String start, String end, LoadClienteReportGeralResponse response) {

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_slow);

        // The total and the count of distinct registration days are rounded to whole numbers for
        // display.
        final String total = String.valueOf(Math.round(response.totalClienteCadastradosNoPeriodo()));
        final String diffDays = String.valueOf(Math.round(response.clienteCadastradosEmDiasDistintosNoPeriodo()));
        final String daysInMonth = decimalFormat.format(response.mediaDeClienteCadastradosNoPeriodo());

        countText.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_yellow));
        countText.setTypeface(typeface);
        // Picks the plural form: averages above 1.00 use quantity 2 and all others use 1, so 1.0
        // reads singular and 1.2 reads plural.
        int mediaCount = response.mediaDeClienteCadastradosNoPeriodo() > 1.00 ? 2 : 1;

        // Removing the non-digits makes the test work with either decimal separator. An average of
        // 0.0 gives "00", which is 0, and shows the no-clients text, while 0.4 gives "04" and goes
        // on.
        if (Integer.parseInt(daysInMonth.replaceAll("\\D+", "")) == 0) {
            countText.setText(getResources().getString(R.string.sem_clientes_cadastrados));

        } else if (radioAll.isChecked()) {
            countText.setText(
                    getResources().getQuantityString(
                        R.plurals.cli_cadastrados_no_total,
                        mediaCount,
                        total,
                        daysInMonth));

        } else {
            if (radioCustom.isChecked()) {
                countText.setText(
                        getResources().getQuantityString(
                            R.plurals.cli_cadastrados_no_periodo_personalizado,
                            mediaCount,
                            total,
                            daysInMonth));

            } else {
                countText.setText(
                        getResources().getQuantityString(
                            R.plurals.cli_cadastrados_no_periodo,
                            mediaCount,
                            periodDays,
                            total,
                            diffDays,
                            daysInMonth));
            }
        }
        countText.setAnimation(anim);
    }

    /**
     * Atualiza a UI com a média de idades dos clientes no periodo
     */
    private void updateAgeText(String start, String end, LoadClienteReportGeralResponse loadClienteReportGeralResponse) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_slow);

        final String max = String.valueOf(Math.round(loadClienteReportGeralResponse.maximaIdadeDosClientesNoPeriodo()));
        final String min = String.valueOf(Math.round(loadClienteReportGeralResponse.minimaIdadeDosClientesNoPeriodo()));
        // The average age uses the same one-decimal format, and the maximum and minimum ages are
        // rounded to whole years.
        final String avg = decimalFormat.format(loadClienteReportGeralResponse.mediaDeIdadeDosClientesNoPeriodo());
        ageText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_yellow));
        ageText.setTypeface(typeface);

        // Uses the same digit-stripping test as the count text: an average age of 0.0 is taken to
        // mean no clients in the range.
        if (avg != null && Integer.valueOf(avg.replaceAll("\\D+", "")) == 0){
            ageText.setText(getResources().getString(R.string.sem_clientes_cadastrados));

        } else if (radioAll.isChecked()) {
            ageText.setText(String.format(getString(R.string.idades_clientes_no_total), avg, max, min));

        } else {
            if (radioCustom.isChecked()){
                ageText.setText(
                    String.format(
                        getString(R.string.idades_clientes_no_periodo_personalizado),
                        avg,
                        max,
                        min));

            } else {
                ageText.setText(
                    String.format(
                        getString(R.string.idades_clientes_no_periodo),
                        periodDays,
                        avg,
                        max,
                        min));
            }
        }
        ageText.setAnimation(anim);
    }

    /**
     * Selecionar o Periodo
     */

    private void selectAllPeriod() {
        periodDays = "";
        Date date = new Date();
        endDate = isoDateFormat.format(date);
        // A fixed early start stands in for no lower bound, and the end is today's date.
        startDate = "1900-01-01";
        loadReportFragments(startDate, endDate);
        toggleCustomDateFields();
    }

    private void select15DaysPeriod() {
        periodDays = "15";
        // Moves the shared calendar back in place, e.g. from now to 15 days earlier. endDate keeps
        // today's date from initCalendars.
        calendar.add(Calendar.DAY_OF_MONTH, -15);
        Date date = calendar.getTime();
        startDate = isoDateFormat.format(date);
        loadReportFragments(startDate, endDate);
        toggleCustomDateFields();
    }

    private void select30DaysPeriod() {
        periodDays = "30";
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        Date date = calendar.getTime();
        startDate = isoDateFormat.format(date);
        loadReportFragments(startDate, endDate);
        toggleCustomDateFields();
    }

    private void select7DaysPeriod() {
        periodDays = "7";
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        Date date = calendar.getTime();
        startDate = isoDateFormat.format(date);
        loadReportFragments(startDate, endDate);
        toggleCustomDateFields();
    }

    /**
     * Carrega os relatórios conforme o criterio (data inicial e final) que foi informado
     */
    private void loadReportFragments(String start, String end) {
        // The same bundle of dataInicial and dataFinal becomes the arguments of both child
        // fragments.
        Bundle bundle = new Bundle();
        bundle.putString("dataInicial", start);
        bundle.putString("dataFinal", end);
        chartFragment.setArguments(bundle);
        tableFragment.setArguments(bundle);
        // On the first load the fragment is simply placed. If it is already shown, it is removed
        // and placed again 300 ms later, so it attaches once more with the updated arguments.
        if (this.chartFragment == null || !this.chartFragment.isAdded()) {
            replaceFragment(this.chartFragment, R.id.chartLayout);
        } else {
            removeFragment(this.chartFragment);
            new Handler().postDelayed(ClientReportFragment.this::showChartFragment, 300L);
        }
        if (!this.tableFragment.isAdded()) {
            replaceFragment(this.tableFragment, R.id.tableLayout);
        } else {
            removeFragment(this.tableFragment);
            new Handler().postDelayed(ClientReportFragment.this::showListFragment, 300L);
        }
        // Totals come from the view model only when the host activity is ActRelatoriosClientesA04.
        loadReportForActivity(start, end);
        // Stops the refresh spinner at once, not when the data arrives.
        refreshLayout.setRefreshing(false);
    }

    private void showChartFragment() {
        replaceFragment(chartFragment, R.id.chartLayout);
    }

    private void showListFragment() {
        replaceFragment(tableFragment, R.id.tableLayout);
    }

    private void initCalendars() {
        // calendar is the one the presets move back, while todayCalendar only supplies the end
        // date.
        calendar = Calendar.getInstance();
        todayCalendar = Calendar.getInstance();
        endDate = isoDateFormat.format(todayCalendar.getTime());
    }

    private void hideCustomDateFields() {
        startDateLabel.setVisibility(View.GONE);
        endDateLabel.setVisibility(View.GONE);
        startDateInput.setVisibility(View.GONE);
        endDateInput.setVisibility(View.GONE);
        // Clearing the inputs fires their watchers, which find empty text and do nothing.
        startDateInput.setText("");
        endDateInput.setText("");
    }

    private void loadReportForActivity(String start, String end) {
        if (requireActivity() instanceof ActRelatoriosClientesA04) {
            loadReport(start, end);
        }
    }

    private void toggleCustomDateFields() {
        // Any preset hides the custom date fields.
        if (radio7Days.isChecked() || radio15Days.isChecked() || radio30Days.isChecked() || radioAll.isChecked()){
            startDateLabel.setVisibility(View.GONE);
            endDateLabel.setVisibility(View.GONE);
            startDateInput.setVisibility(View.GONE);
            endDateInput.setVisibility(View.GONE);
        }
        if (radioCustom.isChecked()){
            startDateLabel.setVisibility(View.VISIBLE);
            endDateLabel.setVisibility(View.VISIBLE);
            startDateInput.setVisibility(View.VISIBLE);
            endDateInput.setVisibility(View.VISIBLE);

            // Choosing custom clears both inputs and both stored dates, so no report loads until
            // two new dates are picked.
            startDateInput.setText("");
            endDateInput.setText("");
            endDate = "";
            startDate = "";
        }
    }

    @Override
    public void onClick(View v) {
        // Resets first on a period option, so every preset counts back from now and ends today.
        if (v instanceof RadioButton) initCalendars();
        switch (v.getId()) {
            case R.id.radioBtn_seteDias:
                select7DaysPeriod();
                break;
            case R.id.radioBtn_quinzeDias:
                select15DaysPeriod();
                break;
            case R.id.radioBtn_trintaDias:
                select30DaysPeriod();
                break;
            case R.id.radioBtn_total:
                selectAllPeriod();
                break;
            case R.id.radioBtn_custom:
                // Custom does not load anything here; the text watchers load the report once both
                // dates are set.
                toggleCustomDateFields();
                break;
            case R.id.iv_expand_button:
                Animation animDown = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down);
                Animation animUp = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up);
                ViewPropertyAnimator animProp;
                if (periodGroup.getVisibility() == View.GONE) {
                    periodGroup.setVisibility(View.VISIBLE);
                    expandButton.setAnimation(animUp);
                    toggleCustomDateFields();
                    periodGroup.setAlpha(0f);
                    // Slides the group down by the card height minus 100 pixels while fading it
                    // in. The listener is cleared so that a collapse listener left on this view's
                    // animator does not hide the group when the expand ends.
                    animProp = periodGroup.animate().translationY(filterCard.getHeight() - 100).alpha(1f);
                    animProp.setListener(null);
                } else {
                    expandButton.setAnimation(animDown);
                    animProp = periodGroup.animate().translationY(0).alpha(0f);
                    // The custom fields and the group are hidden only after the fade-out ends, so
                    // the animation stays visible.
                    animProp.setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            hideCustomDateFields();
                            periodGroup.setVisibility(View.GONE);
                        }
                    });
                }
                break;
            case R.id.et_dataInicial:
                AppUtils.showDatePicker(getActivity(), startDateInput, getResources().getString(R.string.escolha_dt_inicial));
                break;
            case R.id.et_dataFinal:
                // The end date can be picked only after a start date has been chosen.
                if (startDateInput.getText().length() > 0) {
                    AppUtils.showDatePicker(getActivity(),endDateInput, getResources().getString(R.string.txtDataFim));
                } else {
                    showToastResId(R.string.sel_dt_inicial_primeiro );
                }
                break;
        }
    }

    private void applyCustomDateRange() {
        // Runs after every edit to either input and acts only once both hold text in dd/MM/yyyy.
        String endD = endDateInput.getText().toString();
        String startD = startDateInput.getText().toString();
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {
            if (!endD.isEmpty() && !startD.isEmpty()) {
                endDate = AppUtils.reformatDate(endD, "dd/MM/yyyy", "yyyy-MM-dd");
                startDate = AppUtils.reformatDate(startD, "dd/MM/yyyy", "yyyy-MM-dd");
                // The dates are parsed again only to compare them. Equal dates pass, because
                // before is strict.
                final Date endDateC = sdf.parse(endD);
                final Date startDateC = sdf.parse(startD);
                // Se a data inicial for maior que a final:
                if (endDateC.before(startDateC)) {
                    showToastMessage(getString(R.string.rel_dt_range_invalid));
                    // Clearing the inputs fires the watchers again, and they stop because the
                    // fields are empty.
                    startDateInput.setText("");
                    endDateInput.setText("");
                    countText.setText(getString(R.string.sem_clientes_cadastrados));
                    ageText.setText(getString(R.string.sem_clientes_cadastrados));
                } else {
                    loadReportFragments(startDate, endDate);
                }
            }
        } catch (ParseException e) {
            // A parse failure is only logged, and no report is loaded.
            e.printStackTrace();
        }
    }

    private void loadReport(String start, String end) {

        // ViewModelProvider returns the view model already stored for this fragment on later
        // calls, so the factory's range matters only the first time. Each request passes start and
        // end to loadReport.
        final ClienteReportGeralViewModel.ClienteReportGeralViewModelFactory factory = ClientFactoryProvider.provideReportFactory(requireContext(), start, end);
        final ClienteReportGeralViewModel relatoriosViewModel = new ViewModelProvider(this, factory).get(ClienteReportGeralViewModel.class);

        // The observer is tied to the view lifecycle, so updates stop reaching the texts once the
        // view is destroyed.
        relatoriosViewModel.loadReport(start, end).observe(getViewLifecycleOwner(), loadClienteReportGeralResponse -> updateReport(start, end, loadClienteReportGeralResponse));
    }

    private void updateReport(String start, String end, LoadClienteReportGeralResponse loadClienteReportGeralResponse) {
        // A null response shows an error toast and leaves the current texts in place.
        if (loadClienteReportGeralResponse != null) {
            updateCountText(start, end, loadClienteReportGeralResponse);
            updateAgeText(start, end, loadClienteReportGeralResponse);
        } else {
            showToastMessage(getString(R.string.relatorios_erro));
        }
    }

    private TextWatcher createDateWatcher(){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the after-change hook is used, so the date range is checked once the new
                // text is in place.
                applyCustomDateRange();
            }
        };
    }

    private SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the stored range. After custom mode clears the dates, these are empty
                // strings.
                loadReportFragments(startDate, endDate);
            }
        };
    }
}
