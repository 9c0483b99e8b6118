/*
 * Shows a budget report for a chosen date range: preset radio buttons of 7, 15 or 30 days, an
 * all-periods option, or a custom start and end picked in two date fields. Each choice that yields
 * a valid range calls applyPeriod, which hands the range as "dataInicial" and "dataFinal"
 * arguments to a chart and a pie chart child fragment, re-adds them, and asks a ViewModel for
 * summary figures that fill two text views. The range lives in shared fields (dataInicial,
 * dataFinal, periodDays, startCalendar), so each preset must run after initCalendars has reset the
 * calendars to now. Views are bound in onCreateView before onResume applies the 30-day default.
 */
package app.budget.view;

import app.ui.report.ReportChartFragment;

import app.ui.report.ReportPieFragment;

import app.base.BaseFragment;

import app.orcamento.OrcamentoReportViewModel;

import app.util.AppUtils;

import factory.OrcamentoViewModelFactory;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.br.lanvelia.R;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoReportGeralResponse;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrcamentoReportFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Count summary and money summary texts, filled by updateCountText and updateValueText or set
     * to the no-budgets message.
     */
    TextView textOrcamentoCount;
    TextView textValorTotal;
    private RadioButton radio7Days, radio15Days, radio30Days, radioCustomPeriod, radioAllPeriods;
    private EditText editTextStartDate, editTextEndDate;
    TextView labelStartDate, labelEndDate;
    /**
     * startCalendar is moved back by each preset; endCalendar is only read to build dataFinal;
     * initCalendars resets both to now.
     */
    private Calendar startCalendar, endCalendar;
    private ImageView toggleButton;
    private RadioGroup filterGroup;
    private CardView filterCard;
    private SwipeRefreshLayout refreshLayout;
    ReportChartFragment firstChartFragment;
    ReportPieFragment secondChartFragment;
    /**
     * Formats the average count with one decimal, e.g. 3 gives "3.0"; updateCountText's zero check
     * works on the digits of this string.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    Typeface typeface;

    /**
     * Dates sent to the report request and to the chart arguments use this year-month-day pattern.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The last applied range; a swipe refresh reuses it, and custom mode blanks both until two
     * dates are picked.
     */
    private String dataInicial = null;
    private String dataFinal = null;
    /**
     * Day count inserted into the preset summary texts; empty for all-periods.
     */
    private String periodDays = "";

    /* --------------------------------------------------
     * Ciclo de vida
     * -------------------------------------------------- */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as the chosen range
        // survive while the views are rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_orcamento_report, container, false);

        // Order matters: listeners and the typeface need the bound views and a context, and the
        // calendars must exist before any click arrives.
        bindViews(view);
        setupTypeface();
        setupListeners();
        initFragmentsAndCalendars();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the calendars so the default range counts back from today; setChecked does not
        // fire the click listener, so applyThirtyDays is called explicitly.
        initCalendars();
        radio30Days.setChecked(true);
        applyThirtyDays(); // padrão
    }

    /* --------------------------------------------------
     * Binding / inicialização
     * -------------------------------------------------- */
    private void bindViews(View view) {

        // Textos e RadioButtons
        textOrcamentoCount = view.findViewById(R.id.text_count);
        textValorTotal = view.findViewById(R.id.text_valor_total);

        radio7Days = view.findViewById(R.id.radio_7_days_filter);
        radio15Days = view.findViewById(R.id.radio_15_days_filter);
        radio30Days = view.findViewById(R.id.radio_30_days_filter);
        radioCustomPeriod = view.findViewById(R.id.radio_custom_period_filter);
        radioAllPeriods = view.findViewById(R.id.radio_all_period_filter);

        // Date Pickers
        editTextStartDate = view.findViewById(R.id.edit_start_date);
        editTextEndDate = view.findViewById(R.id.edit_end_date);
        labelStartDate = view.findViewById(R.id.label_start_date);
        labelEndDate = view.findViewById(R.id.label_end_date);

        toggleButton = view.findViewById(R.id.toggleButton);

        // Filter Radio Group
        filterGroup = view.findViewById(R.id.filter_group);
        filterCard = view.findViewById(R.id.filter_card);

        // Swipe Refresh
        refreshLayout = view.findViewById(R.id.swipe);
    }

    /**
     * Loaded for each view creation and applied to both summary texts.
     */
    private void setupTypeface() {
        typeface = Typeface.createFromAsset(
                getContext().getAssets(),
                "fonts/OpenSans-Semibold.ttf"
        );
    }

    private void setupListeners() {
        radio7Days.setOnClickListener(this);
        radio15Days.setOnClickListener(this);
        radio30Days.setOnClickListener(this);
        radioCustomPeriod.setOnClickListener(this);
        radioAllPeriods.setOnClickListener(this);

        toggleButton.setOnClickListener(this);
        editTextStartDate.setOnClickListener(this);
        editTextEndDate.setOnClickListener(this);

        // Both fields call applyCustomPeriod after every change; it acts only when both hold text,
        // so clearing them from code has no effect.
        editTextEndDate.addTextChangedListener(createDateWatcher());
        editTextStartDate.addTextChangedListener(createDateWatcher());

        refreshLayout.setColorSchemeResources(
                R.color.colorAccent1,
                R.color.colorPrimary,
                R.color.colorSecondary
        );

        // A swipe reapplies the stored range without changing it.
        refreshLayout.setOnRefreshListener(createRefreshListener());
    }

    private void initFragmentsAndCalendars() {
        // New chart fragments for each view creation; applyPeriod sets their arguments before they
        // are added.
        firstChartFragment = new ReportChartFragment();
        secondChartFragment = new ReportPieFragment();
        initCalendars();
    }

    /* --------------------------------------------------
     * Click handling
     * -------------------------------------------------- */
    @Override
    public void onClick(View v) {
        // Reset on every radio click so a range button counts back from today, not from the
        // previous button's start date.
        if (v instanceof RadioButton) initCalendars();

        switch (v.getId()) {

            case R.id.toggleButton:
                animateFilterToggle();
                break;

            case R.id.radio_7_days_filter:
                applySevenDays();
                break;

            case R.id.radio_15_days_filter:
                applyFifteenDays();
                break;

            case R.id.radio_30_days_filter:
                applyThirtyDays();
                break;

            // Custom only reveals and clears the date fields; the report reloads through the text
            // watchers once both dates are picked.
            case R.id.radio_custom_period_filter:
                updateDateFieldVisibility();
                break;

            case R.id.radio_all_period_filter:
                applyAllPeriod();
                break;

            case R.id.edit_end_date:
                // The end picker opens only after a start date is present; otherwise a toast asks
                // for the start date first.
                if (editTextStartDate.getText().length() > 0) {
                    AppUtils.showDatePicker(
                            getActivity(),
                            editTextEndDate,
                            getResources().getString(R.string.txtDataFim)
                    );
                } else {
                    showToastResId(R.string.erro_data_inicial);
                }
                break;

            case R.id.edit_start_date:
                AppUtils.showDatePicker(
                        getActivity(),
                        editTextStartDate,
                        getResources().getString(R.string.action_lancamento_data_inicial)
                );
                break;
        }
    }

    /* --------------------------------------------------
     * Ações auxiliares
     * -------------------------------------------------- */

    private void animateFilterToggle() {

        Animation fadeOut =
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_table_view_fade_out);
        Animation fadeIn =
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_toggle_fade_in);

        // GONE means the filters are hidden: show them faded in and slid down; otherwise slide
        // back, fade out and hide when the animation ends.
        if (filterGroup.getVisibility() == View.GONE) {

            filterGroup.setVisibility(View.VISIBLE);
            toggleButton.setAnimation(fadeIn);
            // If custom is checked this also clears both date fields and the stored range.
            updateDateFieldVisibility();

            filterGroup.setAlpha(0f);
            // The slide distance is the card height minus 100 pixels; setListener(null) drops any
            // hide listener left on this animator from a previous close, which would otherwise
            // hide the group when this show animation ends.
            filterGroup.animate()
                    .translationY(filterCard.getHeight() - 100)
                    .alpha(1f)
                    .setListener(null);

        } else {

            toggleButton.setAnimation(fadeOut);

            filterGroup.animate()
                    .translationY(0)
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Closing also clears the custom dates, so reopening starts with empty
                            // fields.
                            hideCustomFields();
                            filterGroup.setVisibility(View.GONE);
                        }
                    });
        }
    }

    private void initCalendars() {
        // Both start at the current moment; dataFinal becomes today, and the preset that follows
        // sets dataInicial.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        dataFinal = dateFormat.format(endCalendar.getTime());
    }

    private void applySevenDays() {
        periodDays = "7";
        // Start becomes 7 calendar days before now, so the range runs from that day to today.
        startCalendar.add(Calendar.DAY_OF_MONTH, -7);
        dataInicial = dateFormat.format(startCalendar.getTime());
        applyPeriod(dataInicial, dataFinal);
        updateDateFieldVisibility();
    }

    private void applyFifteenDays() {
        periodDays = "15";
        startCalendar.add(Calendar.DAY_OF_MONTH, -15);
        dataInicial = dateFormat.format(startCalendar.getTime());
        applyPeriod(dataInicial, dataFinal);
        updateDateFieldVisibility();
    }

    private void applyThirtyDays() {
        periodDays = "30";
        startCalendar.add(Calendar.DAY_OF_MONTH, -30);
        dataInicial = dateFormat.format(startCalendar.getTime());
        applyPeriod(dataInicial, dataFinal);
        updateDateFieldVisibility();
    }

    /**
     * End is today and start a fixed early date, so the range reaches far back; periodDays is
     * emptied because the all-periods text has no day count.
     */
    private void applyAllPeriod() {
        periodDays = "";
        dataFinal = dateFormat.format(new Date());
        dataInicial = "1900-01-01";
        applyPeriod(dataInicial, dataFinal);
        updateDateFieldVisibility();
    }

    /**
     * Reads both fields as day/month/year, converts them to year-month-day for the request, and
     * applies the range only if end is not before start.
     */
    private void applyCustomPeriod() {

        String startDateStr = editTextStartDate.getText().toString();
        String endDateStr = editTextEndDate.getText().toString();

        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");

        try {
            // Nothing happens until both fields hold text.
            if (endDateStr.length() > 0 && startDateStr.length() > 0) {
                dataFinal = AppUtils.reformatDate(endDateStr, "dd/MM/yyyy", "yyyy-MM-dd");
                dataInicial = AppUtils.reformatDate(startDateStr, "dd/MM/yyyy", "yyyy-MM-dd");

                Date endDate = formato.parse(endDateStr);
                Date startDate = formato.parse(startDateStr);

                // Equal dates pass; an end before the start clears both fields (the watchers then
                // see empty text and do nothing) and shows the no-budgets message in place of the
                // report.
                if (endDate.before(startDate)) {
                    showToastMessage(getString(R.string.msg_erro_data_inicial_maior));
                    editTextStartDate.setText("");
                    editTextEndDate.setText("");
                    textOrcamentoCount.setText(getString(R.string.msg_nenhum_orcamento_periodo));
                    textValorTotal.setText(getString(R.string.msg_nenhum_orcamento_periodo));
                } else {
                    applyPeriod(dataInicial, dataFinal);
                }
            }
        } catch (ParseException e) {
            // A parse failure is only printed and no range is applied.
            e.printStackTrace();
        }
    }

    private void reloadPeriod() {
        applyPeriod(dataInicial, dataFinal);
    }

    /**
     * Shared end point of the filters: pushes the range to both charts, reloads the summary and
     * stops the swipe spinner.
     */
    private void applyPeriod(String startDate, String endDate) {

        // Both child fragments get the same keys, so they show the same range.
        Bundle args = new Bundle();
        args.putString("dataInicial", startDate);
        args.putString("dataFinal", endDate);

        firstChartFragment.setArguments(args);
        secondChartFragment.setArguments(args);

        // A chart already added is removed and added back 300 ms later so it starts over with the
        // new arguments; one not yet added is placed in its container at once.
        if (firstChartFragment != null && firstChartFragment.isAdded()) {
            removeFragment(firstChartFragment);
            new Handler().postDelayed(this::showFirstFragment, 300);
        } else {
            replaceFragment(firstChartFragment, R.id.first_container);
        }

        if (!secondChartFragment.isAdded()) {
            replaceFragment(secondChartFragment, R.id.second_container);
        } else {
            removeFragment(secondChartFragment);
            new Handler().postDelayed(this::showSecondFragment, 300);
        }

        // The summary loads right away, without waiting for the delayed chart re-add.
        loadReport(startDate, endDate);
        refreshLayout.setRefreshing(false);
    }

    private void showFirstFragment() {
        replaceFragment(firstChartFragment, R.id.first_container);
    }

    private void showSecondFragment() {
        replaceFragment(secondChartFragment, R.id.second_container);
    }

    /* --------------------------------------------------
     * Carregamento (ViewModel)
     * -------------------------------------------------- */
    private void loadReport(String startDate, String endDate) {

        // ViewModelProvider returns the ViewModel already stored for this fragment, so the
        // factory's dates matter only when it is first created; the dates passed to loadReport
        // below drive each request.
        OrcamentoReportViewModel.OrcamentoReportViewModelFactory factory =
                OrcamentoViewModelFactory.provideReportFactory(
                        requireContext(),startDate,endDate
                );

        OrcamentoReportViewModel viewModel =
                new ViewModelProvider(this, factory)
                        .get(OrcamentoReportViewModel.class);

        // Observed with the view lifecycle, so updates stop once the view is destroyed.
        viewModel.loadReport(startDate, endDate)
                .observe(getViewLifecycleOwner(),
                        report -> onReportLoaded(startDate, endDate, report));
    }

    private void onReportLoaded(
            String startDate,
            String endDate,
            LoadOrcamentoReportGeralResponse orcamentoReport) {

        // A null result shows only a toast; both texts keep their previous content.
        if (orcamentoReport != null) {
            updateCountText(startDate, endDate, orcamentoReport);
            updateValueText(startDate, endDate, orcamentoReport);
        } else {
            showToastMessage(getString(R.string.erro_response));
        }
    }

/* --------------------------------------------------
 * Atualização de textos
 * -------------------------------------------------- */

    private void updateCountText(
            String startDate,
            String endDate,
            LoadOrcamentoReportGeralResponse report) {

        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_table_view_fade_in);

        // Count and distinct days are rounded to whole numbers for display.
        String totalCount = String.valueOf(Math.round(report.totalOrcamentoCadastradosNoPeriodo()));
        String distinctDays = String.valueOf(Math.round(report.orcamentoCadastradosEmDiasDistintosNoPeriodo()));
        String average = decimalFormat.format(report.mediaDeOrcamentoCadastradosNoPeriodo());

        textOrcamentoCount.setTextColor(
                androidx.core.content.ContextCompat.getColor(requireContext(), R.color.textSecondaryColor)
        );
        textOrcamentoCount.setTypeface(typeface);

        // Quantity 2 selects the plural form when the average exceeds 1, e.g. 1.0 gives 1 and 1.5
        // gives 2.
        int pluralSuffix = (report.mediaDeOrcamentoCadastradosNoPeriodo() > 1) ? 2 : 1;

        // Keeps only digits: "0.0" becomes "00", which parses to 0 and shows the no-budgets
        // message, while "1.5" becomes "15" and shows the summary.
        if (Integer.parseInt(average.replaceAll("\\D+", "")) == 0) {

            textOrcamentoCount.setText(
                    getResources().getString(R.string.msg_nenhum_orcamento_periodo)
            );

        } else if (radioAllPeriods.isChecked()) {

            // All-periods text carries no day count.
            textOrcamentoCount.setText(
                    getResources().getQuantityString(
                            R.plurals.text_media_orcamento_todos_periodos,
                            pluralSuffix, totalCount, average
                    )
            );

        } else if (radioCustomPeriod.isChecked()) {

            // Custom text carries no day count either.
            textOrcamentoCount.setText(
                    getResources().getQuantityString(
                            R.plurals.text_media_orcamento_periodo_especifico,
                            pluralSuffix, totalCount, average
                    )
            );

        } else {

            // Preset text inserts periodDays, e.g. "7", before the total, distinct days and
            // average.
            textOrcamentoCount.setText(
                    getResources().getQuantityString(
                            R.plurals.text_media_orcamento_dias, pluralSuffix,
                            periodDays, totalCount, distinctDays, average
                    )
            );
        }

        textOrcamentoCount.setAnimation(fadeIn);
    }

    private void updateValueText(
            String startDate,
            String endDate,
            LoadOrcamentoReportGeralResponse report) {

        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_table_view_fade_in);

        // Max, min, average and total each go through the currency formatter before being placed
        // in the text.
        String max = String.valueOf(
                AppUtils.formatCurrency(report.maximoValorDosOrcamentosNoPeriodo())
        );
        String min = String.valueOf(
                AppUtils.formatCurrency(report.minimoValorDosOrcamentosNoPeriodo())
        );
        String average = AppUtils.formatCurrency(report.mediaDeValorDosOrcamentosNoPeriodo());
        String total = AppUtils.formatCurrency(report.totalValorDosOrcamentosNoPeriodo());

        textValorTotal.setTextColor(
                androidx.core.content.ContextCompat.getColor(getContext(), R.color.textSecondaryColor)
        );
        textValorTotal.setTypeface(typeface);

        // As with the count, the formatted average is reduced to its digits; all zeros shows the
        // no-budgets message.
        if (average != null &&
                Integer.valueOf(average.replaceAll("\\D+", "")) == 0) {

            textValorTotal.setText(
                    getResources().getString(R.string.msg_nenhum_orcamento_periodo)
            );

        } else if (radioAllPeriods.isChecked()) {

            textValorTotal.setText(
                    String.format(
                            getString(R.string.text_valores_todos_periodos),
                            average, max, min, total
                    )
            );

        } else if (radioCustomPeriod.isChecked()) {

            textValorTotal.setText(
                    String.format(
                            getString(R.string.text_valor_periodo_especifico),
                            average, max, min, total
                    )
            );

        } else {

            // Preset text adds periodDays before the four amounts.
            textValorTotal.setText(
                    String.format(
                            getString(R.string.text_media_valores_orcamento_dias),
                            periodDays, average, max, min, total
                    )
            );
        }

        textValorTotal.setAnimation(fadeIn);
    }

/* --------------------------------------------------
 * UI auxiliares
 * -------------------------------------------------- */

    private void updateDateFieldVisibility() {

        // Presets and all-periods hide the custom date fields.
        if (radio7Days.isChecked()
                || radio15Days.isChecked()
                || radio30Days.isChecked()
                || radioAllPeriods.isChecked()) {

            labelStartDate.setVisibility(View.GONE);
            labelEndDate.setVisibility(View.GONE);
            editTextStartDate.setVisibility(View.GONE);
            editTextEndDate.setVisibility(View.GONE);
        }

        // Custom shows the fields and clears them and the stored range, so the next report waits
        // for two new dates.
        if (radioCustomPeriod.isChecked()) {

            labelStartDate.setVisibility(View.VISIBLE);
            labelEndDate.setVisibility(View.VISIBLE);
            editTextStartDate.setVisibility(View.VISIBLE);
            editTextEndDate.setVisibility(View.VISIBLE);

            editTextStartDate.setText("");
            editTextEndDate.setText("");
            dataInicial = dataFinal = "";
        }
    }

    /**
     * Runs when the filter group closes; clearing the text fires the watchers, which ignore empty
     * fields.
     */
    private void hideCustomFields() {
        labelStartDate.setVisibility(View.GONE);
        labelEndDate.setVisibility(View.GONE);
        editTextStartDate.setVisibility(View.GONE);
        editTextEndDate.setVisibility(View.GONE);
        editTextStartDate.setText("");
        editTextEndDate.setText("");
    }

/* --------------------------------------------------
 * Listeners auxiliares
 * -------------------------------------------------- */

    private TextWatcher createDateWatcher() {

        // Only afterTextChanged acts, and it runs for user picks and for setText from code alike.
        return new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                applyCustomPeriod();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }

    private SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        return this::reloadPeriod;
    }
}
