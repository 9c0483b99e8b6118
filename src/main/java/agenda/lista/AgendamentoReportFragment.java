/*
 * Shows an appointment report dashboard. Radio options pick a preset window (7, 15 or 30 days, or
 * all time), or a custom range from two date fields. Each choice builds yyyy-MM-dd startDate and
 * endDate strings and passes them to loadReport. loadReport gives the range to two chart fragments
 * and re-attaches them. When the host is ActRelatoriosAgendamento03, it also asks
 * AppointmentReportViewModel for totals, which showReportSummary turns into a summary sentence.
 * startDate, endDate, periodDays and myCalendar are shared by every handler, and presets subtract
 * from myCalendar, so initCalendars must run before each preset.
 */
package agenda.lista;

import app.ui.report.ReportChartFragment;
import app.ui.report.ReportPieFragment;
import app.base.BaseFragment;
import app.util.AppUtils;
import appointment.viewmodel.AppointmentReportViewModel;
import factory.AgendamentoViewModelFactory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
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
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoReportGeralResponse;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosAgendamento03;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//Dashboard do app relatorios
//Classe que exibe  dados do relatorio de Agendamentos
//Dados são exibidos em texto e graficos
public class AgendamentoReportFragment extends BaseFragment implements View.OnClickListener {

    //textos e campos de data
    TextView periodText;
    /**
     * txDataI holds the custom start date and txDataF the end date. applyCustomDateRangefilter
     * parses both as dd/MM/yyyy.
     */
    private EditText txDataF, txDataI;
    /**
     * Keeps one decimal digit and at least one integer digit, so 2.345 becomes "2.3" and 0.04
     * becomes "0.0". The separator follows the default locale, which showReportSummary ignores by
     * stripping non-digits.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    //Fragments dos graficos
    ReportChartFragment summaryFragment;
    /**
     * Both chart fragments are created once per onCreateView and reused for every range, with only
     * their arguments replaced.
     */
    ReportPieFragment detailFragment;

    private final String title;

    //Main constructor
    public AgendamentoReportFragment() {
        this.title = "Relatorio";
    }

    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and fields such as startDate, across configuration changes. The
        // views are still re-inflated in onCreateView.
        setRetainInstance(true);
    }

    //formatando e manipulando data
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * rightNow supplies endDate, and myCalendar is moved backwards in place to build preset start
     * dates.
     */
    private Calendar rightNow;
    private Calendar myCalendar;
    /**
     * Both stay null until a period is chosen. Custom mode sets them to empty strings until both
     * dates are picked.
     */
    private String startDate = null, endDate = null;
    /**
     * Day count passed into the preset summary sentence. It is empty for all time and unused by
     * the custom and all-time texts.
     */
    private String periodDays = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // infla o layout xml
        View inflateView = inflater.inflate(R.layout.activity_relatorios_agendamento_04, container, false);

        //ReportSummaryText views
        summaryText = inflateView.findViewById(R.id.txtReportSummary);
        periodText = inflateView.findViewById(R.id.tvReportPeriod);

        //relatorio periodos
        radio7Days  = inflateView.findViewById(R.id.ra7Dias);
        radio15Days = inflateView.findViewById(R.id.ra15Dias);
        radio30Days = inflateView.findViewById(R.id.ra30Dias);
        radioCustomPeriod    = inflateView.findViewById(R.id.raCustomPeriod);
        radioAllPeriods  = inflateView.findViewById(R.id.raAllPeriods);

        //Inicializando datas (relatorio customizado)
        txDataF  = inflateView.findViewById(R.id.todateTV);
        txDataI  = inflateView.findViewById(R.id.datetimeTV);
        tvTo    = inflateView.findViewById(R.id.tvTo);
        tvFrom  = inflateView.findViewById(R.id.tvFrom);

        //listando os filtros do relatorio
        imgFilter= inflateView.findViewById(R.id.imgReportFilters);
        report = inflateView.findViewById(R.id.rgReportFilter);
        mTrans   = inflateView.findViewById(R.id.transaction);
        transactionsCard = inflateView.findViewById(R.id.transactions);

        //font do app
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Semibold.ttf");

        //botoes filtros radio 7 dias, 15 dias, 30 dias, custom e todos
        radio7Days.setOnClickListener(this);
        radio15Days.setOnClickListener(this);
        radio30Days.setOnClickListener(this);
        radioCustomPeriod.setOnClickListener(this);
        radioAllPeriods.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        txDataF.setOnClickListener(this);
        txDataI.setOnClickListener(this);

        // The transaction card is hidden for this host. It is also the only host for which
        // loadReportForActivity fetches the summary data.
        if(getActivity() instanceof ActRelatoriosAgendamento03){
            mTrans.setVisibility(View.GONE);
        }

        //aplica o filtro ao alterar as datas (custom)
        txDataF.addTextChangedListener(new DateWatcher());
        txDataI.addTextChangedListener(new DateWatcher());

        // Instanciando fragmentos
        summaryFragment = new ReportChartFragment();
        detailFragment = new ReportPieFragment();

        //trabalhando com data
        initCalendars();

        //onswipe (atualiza layout)
        refreshLayout = inflateView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.base, R.color.colorAccent, R.color.base_dark);
        // A swipe reloads with the current startDate and endDate. In custom mode before both dates
        // are chosen, these are empty strings.
        refreshLayout.setOnRefreshListener(this::reloadReport);

        return inflateView;
    }

    //Aplica o filtro customizado quando uma data muda
    class DateWatcher implements TextWatcher {
        /**
         * Also fires on programmatic setText, such as the date picker filling a field.
         */
        public void afterTextChanged(Editable s) {
            applyCustomDateRangefilter(); //aplica customizado (usando datas)
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }

    //Inicializando Datas atual
    private void initCalendars() {
        // Both calendars start at the current moment, and endDate becomes today as yyyy-MM-dd.
        myCalendar = Calendar.getInstance();
        rightNow = Calendar.getInstance();
        endDate = dateFormat.format(rightNow.getTime());
    }

    //ultimos 15 dias
    private void setPeriodLast15Days() {
        periodDays = "15";
        // Calendar.add crosses month and year boundaries as needed. Without a fresh initCalendars,
        // a second call would step back another 15 days from the already moved date.
        myCalendar.add(Calendar.DAY_OF_MONTH, -15);
        startDate = dateFormat.format(myCalendar.getTime());
        loadReport(startDate, endDate);
        customPeriodChecker();
    }

    //ultimos 7 dias
    private void setPeriodLast7Days() {
        periodDays = "7";
        // Same pattern as the 15-day preset, stepping back 7 days from myCalendar's current value.
        myCalendar.add(Calendar.DAY_OF_MONTH, -7);
        startDate = dateFormat.format(myCalendar.getTime());
        loadReport(startDate, endDate);
        customPeriodChecker();
    }

    //ultimos 30 dias
    private void setPeriodLast30Days() {
        periodDays = "30";
        // Stepping back 30 days gives a range from 30 days ago up to today, with endDate set
        // earlier by initCalendars.
        myCalendar.add(Calendar.DAY_OF_MONTH, -30);
        startDate = dateFormat.format(myCalendar.getTime());
        loadReport(startDate, endDate);
        customPeriodChecker();
    }

    // TODOS DO PERIODOS
    private void setPeriodAllTime() {
        periodDays = "";
        // Unlike the other presets, this does not use myCalendar. It sets endDate directly to
        // today and startDate to a fixed early bound that covers all records.
        Date today = new Date();
        endDate = dateFormat.format(today);
        startDate = "1900-01-01";
        loadReport(startDate, endDate);
        // Runs after loading, and hides the custom date fields because a preset option is checked.
        customPeriodChecker();
    }

    //relatorios por data
    private void loadReport(String startDate, String endDate) {
        // Both chart fragments receive the same range under the keys dataInicial and dataFinal.
        Bundle extras = new Bundle();
        extras.putString("dataInicial", startDate);
        extras.putString("dataFinal",   endDate);

        summaryFragment.setArguments(extras);
        detailFragment.setArguments(extras);

        // exibe o primeiro grafico
        if (summaryFragment != null && summaryFragment.isAdded()) {
            removeFragment(summaryFragment);
            new Handler().postDelayed(this::showSummaryFragment, 300);
        } else {
            replaceFragment(summaryFragment, R.id.summaryReportFlChart);
        }

        // exibe o segundo grafico
        if (!detailFragment.isAdded()) {
            replaceFragment(detailFragment, R.id.detailReportFLChart);
        } else {
            removeFragment(detailFragment);
            new Handler().postDelayed(this::showDetailFragment, 300);
        }

        // The summary text is only requested when the host is ActRelatoriosAgendamento03.
        loadReportForActivity(startDate , endDate);
        // The swipe spinner stops as soon as the request is made, not when data arrives.
        refreshLayout.setRefreshing(false);
    }

    //Relatorio por data customisado
    private void applyCustomDateRangefilter() {
        String dataI = txDataI.getText().toString();
        String dataF = txDataF.getText().toString();
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        try {
            // Only acts when both fields have text. A single filled field or cleared fields leave
            // the report unchanged.
            if (dataI.length() > 0 && dataF.length() > 0) {
                // txDataI gives startDate and txDataF gives endDate. Both fields are assigned
                // before the check below, so they keep the new values even when the range is
                // rejected.
                endDate = AppUtils.reformatDate(dataF, "dd/MM/yyyy", "yyyy-MM-dd");
                startDate = AppUtils.reformatDate(dataI, "dd/MM/yyyy", "yyyy-MM-dd");

                Date strDate = format.parse(dataI);
                Date lastDate = format.parse(dataF);
                // Equal dates pass and load a single-day range; only an end before the start is
                // rejected.
                if (lastDate.before(strDate)) {
                    showToastMessage(getString(R.string.date_validation_message));
                    // Clearing the fields triggers DateWatcher again, but the empty-text check
                    // makes that a no-op.
                    txDataF.setText(""); txDataI.setText("");
                    summaryText.setText(getString(R.string.no_data_to_show)); periodText.setText(getString(R.string.no_data_to_show));
                } else {
                    loadReport(startDate, endDate);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //onResume (dashboard do relatorio)
    @Override
    public void onResume() {
        super.onResume();
        // Resets myCalendar before the preset. Without it, each resume would push the 30-day
        // window further back.
        initCalendars();
        // Every resume selects the 30-day preset, discarding any earlier selection or custom
        // range.
        radio30Days.setChecked(true);
        setPeriodLast30Days();
    }

    //mecanismo para atualizar os dados do relatorio
    private void reloadReport() {
        loadReport(startDate, endDate);
    }

    //exibir o primeiro grafico
    private void showSummaryFragment() {
        replaceFragment(summaryFragment, R.id.summaryReportFlChart);
    }

    //Exibir o segundo grafico
    private void showDetailFragment() {
        replaceFragment(detailFragment, R.id.detailReportFLChart);
    }

    //exibir resposta do relatorio
    private void handleReportResponse(String startDate, String endDate, LoadAgendamentoReportGeralResponse response) {

        // A null response is treated as a load failure and only shows a toast.
        if (response != null) {
            showReportSummary(startDate, endDate, response);
        } else {
            showToastMessage(getString(R.string.failed_to_load_report_data));
        }

    }

    //exibe ou oculta os campos de data customizada
    private void customPeriodChecker() {

        // Any preset hides the custom date labels and fields.
        if (radio7Days.isChecked() || radio15Days.isChecked() || radio30Days.isChecked() || radioAllPeriods.isChecked()) {
            tvFrom.setVisibility(View.GONE); tvTo.setVisibility(View.GONE);
            txDataF.setVisibility(View.GONE); txDataI.setVisibility(View.GONE);
        }

        if (radioCustomPeriod.isChecked()) {
            tvFrom.setVisibility(View.VISIBLE); tvTo.setVisibility(View.VISIBLE);
            txDataF.setVisibility(View.VISIBLE); txDataI.setVisibility(View.VISIBLE);
            // Entering custom mode clears both fields and both dates, so nothing new loads until
            // the user picks both dates.
            txDataF.setText(""); txDataI.setText("");
            startDate = ""; endDate = "";
        }

    }

    //carregar relatorio (hold activity)
    private void loadReportForActivity(String startDate, String endDate) {

        // requireActivity throws IllegalStateException if the fragment is not attached.
        Activity activity = requireActivity();
        if (activity instanceof ActRelatoriosAgendamento03) {
            loadReportViewModel(startDate, endDate);
        }

    }

    //Connect ao viewModelReport
    private void loadReportViewModel(String startDate, String endDate) {
        // ViewModel
        AppointmentReportViewModel.AppointmentReportViewModelFactory appointmentReportViewModelFactory;

        // ViewModelProvider scoped to this fragment returns the same ViewModel on later calls. The
        // factory's range therefore only matters on first creation, while loadReport always
        // receives the current range.
        appointmentReportViewModelFactory = AgendamentoViewModelFactory.provideReportFactory(requireContext(), startDate,endDate);

        AppointmentReportViewModel appointmentReportViewModel = new ViewModelProvider(this, appointmentReportViewModelFactory)
                .get(AppointmentReportViewModel.class);

        //Carregar relatorio
        appointmentReportViewModel.loadReport(startDate, endDate)
                .observe(getViewLifecycleOwner(), response -> handleReportResponse(startDate, endDate, response));

    }

    //exibir relatorio sumario
    private void showReportSummary(String startDate, String endDate, LoadAgendamentoReportGeralResponse response) {
        // transition effects
        Animation reportAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_on_create);

        // Totals are rounded to whole numbers for display, for example 12.6 becomes "13".
        String totalAppointments = String.valueOf(Math.round(response.totalAgendamentoCadastradosNoPeriodo()));
        String appointmentDates = String.valueOf(Math.round(response.agendamentoCadastradosEmDiasDistintosNoPeriodo()));
        String appointmentAverage = decimalFormat.format(response.mediaDeAgendamentoCadastradosNoPeriodo());
        summaryText.setTextColor(ContextCompat.getColor(requireContext(),R.color.base_text));
        summaryText.setTypeface(typeface);

        // Chooses the plural quantity: an average above 1 passes 2, otherwise 1. For example, 1.5
        // gives 2 and 1.0 gives 1.
        int i = response.mediaDeAgendamentoCadastradosNoPeriodo() > 1 ? 2 : 1;
        // Digits of the formatted average are read as one integer, so "0.0" gives 0 and "2.3"
        // gives 23. Any average that formats to 0.0 (below 0.05) shows the no-data text.
        if (Integer.parseInt(appointmentAverage.replaceAll("\\D+","")) == 0) {
            summaryText.setText(getResources().getString(R.string.no_data_to_show));
        } else if (radioAllPeriods.isChecked()) {
            summaryText.setText(getResources().getQuantityString(R.plurals.totalAgendamentosNoPeriodoAllTime, i, totalAppointments, appointmentAverage));
        } else if (this.radioCustomPeriod.isChecked()) {
            summaryText.setText(getResources().getQuantityString(R.plurals.totalAgendamentosNoPeriodoCustom, i, totalAppointments, appointmentAverage));
        } else {
            summaryText.setText(getResources().getQuantityString(R.plurals.totalAgendamentosNoPeriodo, i, periodDays, totalAppointments, appointmentDates, appointmentAverage));
        }

        // apply transition effects
        summaryText.setAnimation(reportAnimation);
    }

    //rotulos das datas, fonte e card dos filtros
    TextView tvFrom, tvTo;
    Typeface typeface;
    private CardView transactionsCard;
    @Override
    public void onClick(View v) {
        // Runs on every period option click so presets count back from now; it also resets endDate to today.
        if (v instanceof RadioButton) initCalendars();

        switch (v.getId()) {
            // The start-date picker opens only after an end date is set. Otherwise a toast asks
            // for the end date first.
            case R.id.datetimeTV:
                if (txDataF.getText().length() > 0) {
                    AppUtils.showDatePicker(getActivity(), txDataI, getResources().getString(R.string.date_picker_title));
                } else {
                    showToastResId(R.string.last_date_field_required_message);
                }
                break;

            case R.id.todateTV:
                AppUtils.showDatePicker(getActivity(), txDataF, getResources().getString(R.string.date_picker_title));
                break;
            case R.id.ra7Dias:
                setPeriodLast7Days();
                break;
            case R.id.ra15Dias:
                setPeriodLast15Days();
                break;

            case R.id.ra30Dias:
                setPeriodLast30Days();
                break;
            case R.id.raAllPeriods:
                setPeriodAllTime();
                break;
            case R.id.raCustomPeriod:
                customPeriodChecker();
                break;
            case R.id.imgReportFilters:
                //animation (botoes - transform)
                Animation arrowUp = AnimationUtils.loadAnimation(getContext(), R.anim.arrow_rotate_up);
                Animation arrowDown = AnimationUtils.loadAnimation(getContext(), R.anim.arrow_rotate_down);

                // Opening shows the period options, fades them in and slides them down by the
                // transaction card's height minus 100 px.
                if (report.getVisibility() == View.GONE) {
                    report.setVisibility(View.VISIBLE);
                    imgFilter.setAnimation(arrowDown);
                    customPeriodChecker();

                    //animatar o relatorio
                    report.setAlpha(0f);
                    report.animate().translationY(transactionsCard.getHeight()-100).alpha(1f).setListener(null);
                } else {
                    imgFilter.setAnimation(arrowUp);
                    // Closing fades the options out, then hides them and hides and clears the
                    // custom date fields once the animation ends.
                    report.animate().translationY(0).alpha(0f).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            tvFrom.setVisibility(View.GONE); tvTo.setVisibility(View.GONE);
                            txDataF.setVisibility(View.GONE); txDataI.setVisibility(View.GONE);
                            txDataF.setText(""); txDataI.setText("");
                            report.setVisibility(View.GONE);
                        }
                    });
                }
                break;
        }
    }

    //atributos do relatorio
    private CardView mTrans;
    /**
     * Group of period radio buttons, shown and hidden by the filter icon.
     */
    private RadioGroup report;
    TextView summaryText;
    private RadioButton radio7Days;
    private RadioButton radio15Days;
    private RadioButton radio30Days;
    private RadioButton radioCustomPeriod;
    private RadioButton radioAllPeriods;

    private ImageView imgFilter;
}
