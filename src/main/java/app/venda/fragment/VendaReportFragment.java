/*
 * Shows sales statistics for a chosen date range: a count summary, a revenue summary, and two
 * child fragments, a bar chart and a pie, that get the range as arguments. A radio group offers 7,
 * 15 or 30 day presets, an all-period option and a custom range typed into two date fields. Each
 * choice sets the shared dataInicial and dataFinal strings and calls loadReports, which
 * re-attaches both children and fetches the report through VendaReportViewModel. showReport
 * renders the response into countText and totalText, with wording picked by the checked option.
 * Presets need initDates to have reset startCalendar and dataFinal just before them, which
 * onResume and onClick do.
 */
package app.venda.fragment;

import app.base.BaseFragment;
import app.factory.VendaViewModelFactory;
import app.ui.report.ReportChartFragment;
import app.ui.report.ReportPieFragment;
import app.util.AppUtils;
import app.vendas.VendaReportViewModel;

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
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.br.lanvelia.R;
import com.br.lanvelia.model.venda.response.VendaLoadReportGeralResponse;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VendaReportFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Count and revenue summary views and their custom-period labels, filled by updateCountUi and
     * updateReportUi.
     */
    TextView countText, totalText, countLabel, totalLabel;
    /**
     * One-decimal pattern for the per-day sales average, e.g. 2.36 becomes 2.4 and 0.04 becomes
     * 0.0.
     */
    DecimalFormat valueFormat = new DecimalFormat("#0.0");
    /**
     * Format of dataInicial and dataFinal as passed to the child fragments and the view model. The
     * custom range is converted into it from dd/MM/yyyy.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final String reportTitle = "Relatorio";
    ReportChartFragment chartFragment;
    ReportPieFragment listFragment;
    private EditText startDateInput, endDateInput;
    /**
     * Presets move startCalendar back in place, so initDates must reset it before each one.
     * endCalendar only supplies today for dataFinal.
     */
    private Calendar startCalendar, endCalendar;
    /**
     * Shared range state. dataInicial and dataFinal hold the range last chosen. periodDays holds
     * the preset length as text for the summary strings and is empty for all-period.
     */
    private String dataInicial = null, dataFinal = null, periodDays = "";
    Typeface boldTypeface;
    private RadioButton radio7Days, radio15Days, radio30Days, radioCustomPeriod, radioAllPeriods;
    private RadioGroup periodRadioGroup;
    private CardView filterCard;
    private ImageView filterToggleIcon;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so fields such as the date
        // range outlive the view being rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_venda_relatorio, container, false);
        countText = rootView.findViewById(R.id.txtPeriodRevenueCount);
        totalText = rootView.findViewById(R.id.txtPeriodRevenueTotal);
        radio7Days = rootView.findViewById(R.id.radio_7_days);
        radio15Days = rootView.findViewById(R.id.radio_15_days);
        radio30Days = rootView.findViewById(R.id.radio_30_days);
        radioCustomPeriod = rootView.findViewById(R.id.radio_period_custom);
        radioAllPeriods = rootView.findViewById(R.id.radio_all_periods);
        endDateInput = rootView.findViewById(R.id.edtHomeEndDate);
        startDateInput = rootView.findViewById(R.id.edtStartDate);
        countLabel = rootView.findViewById(R.id.txtTituloQuantidadeVendas);
        totalLabel = rootView.findViewById(R.id.txtTituloReceitaTotalVendas);
        filterToggleIcon = rootView.findViewById(R.id.filterToggleView);
        periodRadioGroup = rootView.findViewById(R.id.radioPeriodGroup);
        filterCard = rootView.findViewById(R.id.cardFilterGroup);
        refreshLayout = rootView.findViewById(R.id.scrollLayout);
        // Semibold font applied to both summaries each time they are filled.
        boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Semibold.ttf");

        radio7Days.setOnClickListener(this);
        radio15Days.setOnClickListener(this);
        radio30Days.setOnClickListener(this);
        radioCustomPeriod.setOnClickListener(this);
        radioAllPeriods.setOnClickListener(this);
        filterToggleIcon.setOnClickListener(this);
        endDateInput.setOnClickListener(this);
        startDateInput.setOnClickListener(this);
        // Each date field gets its own watcher, and both route to applyCustomDates, which acts
        // only once both fields have text.
        startDateInput.addTextChangedListener(createDateWatcher());
        endDateInput.addTextChangedListener(createDateWatcher());
        // Fresh child fragments are created with each view; loadReports attaches them.
        chartFragment = new ReportChartFragment();
        listFragment = new ReportPieFragment();
        // Sets today as dataFinal before the first load.
        initDates();
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark, R.color.hint_color);
        refreshLayout.setOnRefreshListener(createRefreshListener());

        // The period-revenue layout is hidden whenever getCountryName returns anything other than
        // "Brasil".
        if (!getCountryName().equals("Brasil")) {
            rootView.findViewById(R.id.layoutPeriodRevenue).setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets the range to the last 30 days and checks that button, replacing any
        // custom or other preset choice.
        initDates();
        radio30Days.setChecked(true);
        select30Days();
    }

    private TextWatcher createDateWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                applyCustomDates();
            }
        };
    }

    /**
     * Reloads whatever range is current. After choosing custom but before both dates are typed,
     * that range is the pair of empty strings set by updateDateFieldVisibility.
     */
    private SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadReports(dataInicial, dataFinal);
            }
        };
    }

    @Override
    public void onClick(View mView) {
        // Resets startCalendar to now before every period option click. The presets subtract from
        // it, so without this a second 7-day click would reach 14 days back.
        if (mView instanceof RadioButton) initDates();

        // The filter icon and the two date fields also send clicks here, but only RadioButton
        // clicks reset the dates above.
        switch (mView.getId()) {
            case R.id.radio_7_days:
                select7Days();
                break;

            case R.id.radio_15_days:
                select15Days();
                break;

            case R.id.radio_30_days:
                select30Days();
                break;

            case R.id.radio_period_custom:
                // Custom only reveals and clears the date fields; loading waits for
                // applyCustomDates.
                updateDateFieldVisibility();
                break;

            case R.id.radio_all_periods:
                selectAllPeriod();
                break;

            case R.id.edtHomeEndDate:
                AppUtils.showDatePicker(getActivity(), endDateInput, getResources().getString(R.string.txtDataFim));
                break;

            case R.id.edtStartDate:
                // The start date picker opens only once the end field has text; otherwise a toast
                // is shown and no picker opens.
                if (endDateInput.getText().length() > 0) {
                    AppUtils.showDatePicker(getActivity(), startDateInput, getResources().getString(R.string.escolha_dt_inicial));
                } else {
                    showToastResId(R.string.msg_select_initial_date);
                }
                break;

            case R.id.filterToggleView:
                Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_fade_out);
                Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_fade_in);

                // Showing fades the group in from alpha 0 and slides it by the card height minus
                // 100. Hiding reverses the slide and fade, and only sets GONE and clears the
                // custom fields when that animation ends.
                if (periodRadioGroup.getVisibility() == View.GONE) {
                    periodRadioGroup.setVisibility(View.VISIBLE);
                    filterToggleIcon.setAnimation(fadeInAnimation);
                    updateDateFieldVisibility();

                    periodRadioGroup.setAlpha(0f);
                    // setListener(null) drops the end listener left by a previous hide. A
                    // ViewPropertyAnimator keeps its listener across animations, so without this
                    // the group would be hidden again when this show finishes.
                    periodRadioGroup
                            .animate()
                            .translationY(filterCard.getHeight() - 100)
                            .alpha(1f)
                            .setListener(null);
                } else {
                    filterToggleIcon.setAnimation(fadeOutAnimation);
                    periodRadioGroup
                            .animate()
                            .translationY(0)
                            .alpha(0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    super.onAnimationEnd(animator);
                                    // The custom fields are cleared and hidden together with the
                                    // group.
                                    hideCustomDateFields();
                                    periodRadioGroup.setVisibility(View.GONE);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Builds the revenue summary from the response's average, maximum, minimum and total, each
     * formatted as currency. inicio and fim are not read.
     */
    private void updateReportUi(String inicio, String fim, VendaLoadReportGeralResponse report) {
        Animation textAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.start_animation);
        String maximoVenda = String.valueOf(AppUtils.formatCurrency(report.maximoValorDasVendasNoPeriodo()));
        String minimoVenda = String.valueOf(AppUtils.formatCurrency(report.minimoValorDasVendasNoPeriodo()));
        String mediaVenda = AppUtils.formatCurrency(report.mediaDeVendasCadastradasNoPeriodo());
        String totalVenda = AppUtils.formatCurrency(report.totalValorDasVendasNoPeriodo());

        totalText.setTextColor(ContextCompat.getColor(requireContext(), R.color.branco_neutro));
        totalText.setTypeface(boldTypeface);

        // A zero average is detected by stripping every non-digit and parsing the rest. A
        // formatted 0,00 leaves 000, which is 0, so the no-revenue message replaces the figures.
        // Otherwise the checked option picks the format string, and only the preset one also takes
        // periodDays.
        if (mediaVenda != null && Integer.valueOf(mediaVenda.replaceAll("\\D+", "")) == 0) {
            totalText.setText(getResources().getString(R.string.msg_no_revenue));
        } else if (radioAllPeriods.isChecked()) {
            totalText.setText(String.format(getString(R.string.lblTotalVendasReceitaCadastradas), mediaVenda, maximoVenda, minimoVenda, totalVenda));
        } else if (radioCustomPeriod.isChecked()) {
            totalText.setText(String.format(getString(R.string.lblTotalVendaReceitaPeriodoPersonalizado), mediaVenda, maximoVenda, minimoVenda, totalVenda));
        } else {
            totalText.setText(String.format(getString(R.string.lblTotalVendaReceitaPeriodo), periodDays, mediaVenda, maximoVenda, minimoVenda, totalVenda));
        }

        totalText.setAnimation(textAnimation);
    }

    /**
     * Builds the count summary: total sales and distinct days rounded to whole numbers, and the
     * per-day average with one decimal.
     */
    private void updateCountUi(String inicio, String fim, VendaLoadReportGeralResponse report) {
        Animation textAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.start_animation);
        String totalVenda = String.valueOf(Math.round(report.totalVendasCadastradas()));
        String totalDias = String.valueOf(Math.round(report.vendasCadastradasEmDiasDistintosNoPeriodo()));
        String mediaVenda = valueFormat.format(report.mediaDeVendaCadastradosPorDiaNoPeriodo());

        countText.setTextColor(ContextCompat.getColor(requireContext(), R.color.branco_neutro));
        countText.setTypeface(boldTypeface);

        // Quantity handed to getQuantityString to pick the plural form: 1 when the average is at
        // most 1, else 2. An average of 0.8 or 1.0 gets the form for 1, and 1.5 the form for 2.
        int dayQuantity = 1;

        if (report.mediaDeVendaCadastradosPorDiaNoPeriodo() > 1) {
            dayQuantity = 2;
        }

        // Same zero test as the revenue summary, applied to the one-decimal text. An average of
        // 0.04 formats as 0.0, strips to 00 and counts as no sales.
        if (mediaVenda != null && Integer.valueOf(mediaVenda.replaceAll("\\D+", "")) == 0) {
            countText.setText(getResources().getString(R.string.msg_no_revenue));
        } else if (radioAllPeriods.isChecked()) {
            countText.setText(getResources().getQuantityString(R.plurals.lblQuantidadeVendasCadastradas, dayQuantity, totalVenda, mediaVenda));
        } else if (radioCustomPeriod.isChecked()) {
            countText.setText(getResources().getQuantityString(R.plurals.lblQuantidadeVendasPeriodo, dayQuantity, totalVenda, mediaVenda));
        } else {
            countText.setText(getResources().getQuantityString(R.plurals.lblQuantidadeVendasPeriodoDias, dayQuantity, periodDays, totalVenda, totalDias, mediaVenda));
        }

        countText.setAnimation(textAnimation);
    }

    /**
     * Sets dataFinal itself from the current date and leaves startCalendar untouched.
     */
    private void selectAllPeriod() {
        periodDays = "";
        Date currentDate = new Date();
        dataFinal = dateFormat.format(currentDate);
        // The all-period range is a fixed early start date through today.
        dataInicial = "1900-01-01";
        loadReports(dataInicial, dataFinal);
        updateDateFieldVisibility();
    }

    /**
     * Calendar.add moves startCalendar back by 15 in field 5 in place, so it must have been reset
     * by initDates just before. dataFinal stays as initDates set it.
     */
    private void select15Days() {
        periodDays = "15";
        startCalendar.add(5, -15);
        dataInicial = dateFormat.format(startCalendar.getTime());
        loadReports(dataInicial, dataFinal);
        updateDateFieldVisibility();
    }

    /**
     * Same steps with 30; onResume relies on this right after its own initDates call.
     */
    private void select30Days() {
        periodDays = "30";
        startCalendar.add(5, -30);
        dataInicial = dateFormat.format(startCalendar.getTime());
        loadReports(dataInicial, dataFinal);
        updateDateFieldVisibility();
    }

    /**
     * Same steps with 7.
     */
    private void select7Days() {
        periodDays = "7";
        startCalendar.add(5, -7);
        dataInicial = dateFormat.format(startCalendar.getTime());
        loadReports(dataInicial, dataFinal);
        updateDateFieldVisibility();
    }

    /**
     * The fields are cleared as well as hidden. The clears fire the date watchers, but with empty
     * text applyCustomDates does nothing.
     */
    private void hideCustomDateFields() {
        countLabel.setVisibility(View.GONE);
        totalLabel.setVisibility(View.GONE);
        endDateInput.setVisibility(View.GONE);
        startDateInput.setVisibility(View.GONE);
        endDateInput.setText("");
        startDateInput.setText("");
    }

    private void initDates() {
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        dataFinal = dateFormat.format(endCalendar.getTime());
    }

    /**
     * Puts the range into both child fragments as dataInicial and dataFinal arguments, then
     * re-attaches them. An attached child is removed and replaced again 300 ms later; a detached
     * one is replaced at once. fetchReport then loads the summaries, and the refresh spinner is
     * stopped immediately rather than when data arrives.
     */
    private void loadReports(String inicio, String fim) {
        Bundle bundle = new Bundle();
        bundle.putString("dataInicial", inicio);
        bundle.putString("dataFinal", fim);

        chartFragment.setArguments(bundle);
        listFragment.setArguments(bundle);

        if (chartFragment != null && chartFragment.isAdded()) {
            removeFragment(chartFragment);
            new Handler().postDelayed(() -> showChartFragment(), 300);
        } else {
            replaceFragment(chartFragment, R.id.fragment_container_report_bar);
        }

        if (!listFragment.isAdded()) {
            replaceFragment(listFragment, R.id.fragment_container_report_pie);
        } else {
            removeFragment(listFragment);
            new Handler().postDelayed(() -> {
                showListFragment();
            }, 300);
        }

        fetchReport(inicio, fim);
        refreshLayout.setRefreshing(false);

    }

    /**
     * Runs after every edit of either date field and does nothing until both have text. Both dates
     * are converted from dd/MM/yyyy to yyyy-MM-dd. An end date before the start clears the fields
     * and shows the no-revenue text instead of loading, while equal dates load a one-day range. A
     * ParseException is printed and nothing is loaded.
     */
    private void applyCustomDates() {
        String startDate = startDateInput.getText().toString();
        String endDate = endDateInput.getText().toString();
        DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");

        try {
            if (startDate.length() > 0 && endDate.length() > 0) {
                dataFinal = AppUtils.reformatDate(endDate, "dd/MM/yyyy", "yyyy-MM-dd");
                dataInicial = AppUtils.reformatDate(startDate, "dd/MM/yyyy", "yyyy-MM-dd");

                if (dateFormatter.parse(endDate).before(dateFormatter.parse(startDate))) {
                    showToastMessage(getString(R.string.msg_invalid_dates));
                    // Clearing the fields re-enters this method through the watchers, which stop
                    // at the empty-length check.
                    endDateInput.setText("");
                    startDateInput.setText("");
                    countText.setText(getString(R.string.msg_no_revenue));
                    totalText.setText(getString(R.string.msg_no_revenue));
                } else {
                    loadReports(dataInicial, dataFinal);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showChartFragment() {
        replaceFragment(chartFragment, R.id.fragment_container_report_bar);
    }

    private void showListFragment() {
        replaceFragment(listFragment, R.id.fragment_container_report_pie);
    }

    /**
     * A null response only shows the database error toast; otherwise both summaries are refreshed
     * from it.
     */
    private void showReport(String inicio, String fim, VendaLoadReportGeralResponse response) {
        if(response != null){
            updateCountUi(inicio, fim, response);
            updateReportUi(inicio, fim, response);
        }else{
            showToastMessage(getString(R.string.msg_erro_buscar_dados_banco));
        }

    }

    /**
     * A preset or all-period hides the custom labels and fields. Custom shows them empty and
     * blanks dataInicial and dataFinal until both dates are typed. With nothing checked,
     * visibility is left unchanged.
     */
    private void updateDateFieldVisibility() {
        if (radio7Days.isChecked() || radio15Days.isChecked() || radio30Days.isChecked() || radioAllPeriods.isChecked()) {
            countLabel.setVisibility(View.GONE);
            totalLabel.setVisibility(View.GONE);
            endDateInput.setVisibility(View.GONE);
            startDateInput.setVisibility(View.GONE);
        }

        if (radioCustomPeriod.isChecked()) {
            countLabel.setVisibility(View.VISIBLE);
            totalLabel.setVisibility(View.VISIBLE);
            endDateInput.setVisibility(View.VISIBLE);
            startDateInput.setVisibility(View.VISIBLE);
            endDateInput.setText("");
            startDateInput.setText("");
            dataFinal = "";
            dataInicial = "";
        }
    }

    /**
     * ViewModelProvider returns the view model first made for this fragment, so the factory's
     * dates count only on the first call and each load passes its range through loadReport.
     * Results are delivered while the view lifecycle is active.
     */
    private void fetchReport(String start, String end) {
        VendaReportViewModel.Factory factory = VendaViewModelFactory.provideReportFactory(requireContext(), start, end);
        VendaReportViewModel viewModel = new ViewModelProvider(this, factory).get(VendaReportViewModel.class);
        viewModel.loadReport(start, end).observe(getViewLifecycleOwner(), result -> {
            showReport(start, end, result);
        });
    }
}
