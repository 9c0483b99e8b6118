/*
 * Draws a bar chart of report totals for a date range passed in the fragment arguments. Once the
 * view exists, requestReports picks a loader from the type of the hosting activity. Each loader
 * builds a view model through a factory, observes its LiveData and hands each response to a
 * matching bind method. A bind method turns the response into ReportChartEntry values and fills
 * barEntries and axisLabels index by index, then sets up legend, axes and marker before
 * renderChart attaches the data. The X axis formatter and the marker look values up by a bar's X
 * position, so the three lists must stay aligned; onDestroyView empties them.
 */
package app.ui.report;

import app.base.BaseFragment;
import app.cliente.viewmodel.ClienteReportGeralViewModel;
import factory.AgendamentoViewModelFactory;
import factory.ClientFactoryProvider;
import factory.OrcamentoViewModelFactory;
import app.factory.VendaViewModelFactory;
import app.orcamento.OrcamentoReportViewModel;
import app.util.ReportChartEntry;
import app.vendas.VendaReportViewModel;
import appointment.viewmodel.AppointmentReportViewModel;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoReportGeralResponse;
import com.br.lanvelia.model.cliente.response.LoadClienteReportGeralResponse;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoReportGeralResponse;
import com.br.lanvelia.model.venda.response.VendaLoadReportGeralResponse;
import com.br.lanvelia.view.activity.home.ActHome;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosAgendamento03;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosClientesA04;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosOrcamento02;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosVendas05;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReportChartFragment extends BaseFragment {
    BarChart chart;
    SimpleDateFormat dateFormat;
    Typeface boldTypeface;
    Typeface regularTypeface;
    Typeface semiboldTypeface;
    /**
     * Replaced by each bind call; the marker reads dates from it using a bar's X value as the
     * index, so position i here must describe bar i.
     */
    List<ReportChartEntry> reportValues = new ArrayList<>();
    /**
     * Bind methods append to this list rather than replace it, and only onDestroyView empties it,
     * so bars from every response delivered to one view accumulate.
     */
    List<BarEntry> barEntries = new ArrayList<>();
    /**
     * The label for the bar at x = i is stored at index i, filled in the same loop as barEntries.
     */
    List<String> axisLabels = new ArrayList<>();
    String primaryColorHex;
    String secondaryColorHex;
    /**
     * Read from the arguments in onCreateView and handed to requestReports from onViewCreated.
     */
    String startDate;
    String endDate;

    // Shows the formatted date of each bar as its X axis label
    public class XAxisLabelFormatter extends ValueFormatter {
        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // The axis passes floats that can fall outside the bar range because of the 0.3
            // padding, so the value is truncated and bounds-checked: with 3 labels, 2.0 gives
            // label 2 and 3.0 gives an empty string.
            int index = (int) value;
            return axisLabels.size() > index && index >= 0 ? axisLabels.get(index) : "";
        }
    }

    /**
     * Rounds Y axis values to whole numbers and leaves zero and negatives unlabelled, e.g. 2.6
     * shows "3" and the 0 baseline shows nothing.
     */
    public static class IntegerAxisFormatter extends ValueFormatter {
        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            NumberFormat format = new DecimalFormat("0");
            if (value > 0) {
                return format.format(Math.round(value));
            } else {
                return "";
            }
        }
    }

    /**
     * Granularity 1 keeps axis steps at least one unit apart, so rounding labels to integers
     * cannot produce two identical labels.
     */
    private void configureLeftAxis() {
        IntegerAxisFormatter axisFormatter = new IntegerAxisFormatter();
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setValueFormatter(axisFormatter);
        yAxis.setTypeface(regularTypeface);
        yAxis.setTextSize(13f);
        yAxis.setGranularity(1f);
    }

    /**
     * Same setup as the left axis, so both sides show matching integer labels.
     */
    private void configureRightAxis() {
        IntegerAxisFormatter format = new IntegerAxisFormatter();

        YAxis yAxis = chart.getAxisRight();
        yAxis.setValueFormatter(format);
        yAxis.setTypeface(regularTypeface);
        yAxis.setTextSize(13f);
        yAxis.setGranularity(1f);
    }

    /**
     * A null response is treated as a failed load: a toast is shown and the host activity is
     * finished. Otherwise entry i becomes a bar at x = i with its value and a label from its date.
     * Legend, axes and marker are set before renderChart, so the first draw already uses them.
     */
    private void bindAgendamentoResponse(LoadAgendamentoReportGeralResponse data) {
        if (data != null) {
            reportValues = ReportChartEntry.fromAgendamentoReport(data.valoresBarChart());
            for (int i = 0; i < reportValues.size(); i++) {
                barEntries.add(new BarEntry(i, reportValues.get(i).value));
                axisLabels.add(dateFormat.format(reportValues.get(i).date));
            }
            configureLegend();
            configureXAxis();
            configureLeftAxis();
            configureRightAxis();
            configureMarker();
            renderChart(barEntries);
        } else {
            showToastMessage(getString(R.string.error_server_message));
            requireActivity().finish();
        }

    }

    /**
     * Same flow as bindAgendamentoResponse, using the customer conversion and a toast built from
     * the resource id.
     */
    private void bindClienteResponse(LoadClienteReportGeralResponse data) {
        if (data != null) {
            reportValues = ReportChartEntry.fromClienteReport(data.valoresBarChart());
            for (int i = 0; i < reportValues.size(); i++) {
                barEntries.add(new BarEntry(i, reportValues.get(i).value));
                axisLabels.add(dateFormat.format(reportValues.get(i).date));
            }
            configureLegend();
            configureXAxis();
            configureLeftAxis();
            configureRightAxis();
            configureMarker();
            renderChart(barEntries);
        } else {
            showToastResId(R.string.error_server_message);
            requireActivity().finish();

        }
    }

    /**
     * Same flow as bindAgendamentoResponse, using the budget conversion.
     */
    private void bindOrcamentoResponse(LoadOrcamentoReportGeralResponse data) {
        if (data != null) {
            reportValues = ReportChartEntry.fromOrcamentoReport(data.valoresBarChart());
            for (int i = 0; i < reportValues.size(); i++) {
                barEntries.add(new BarEntry(i, reportValues.get(i).value));
                axisLabels.add(dateFormat.format(reportValues.get(i).date));
            }
            configureLegend();
            configureXAxis();
            configureLeftAxis();
            configureRightAxis();
            configureMarker();
            renderChart(barEntries);
        } else {
            showToastMessage(getString(R.string.error_server_message));
            requireActivity().finish();
        }
    }

    /**
     * Same flow as bindAgendamentoResponse, using the sales conversion.
     */
    private void bindVendaResponse(VendaLoadReportGeralResponse data) {
        if (data != null) {
            reportValues = ReportChartEntry.fromVendaReport(data.valoresBarChart());
            for (int i = 0; i < reportValues.size(); i++) {
                barEntries.add(new BarEntry(i, reportValues.get(i).value));
                axisLabels.add(dateFormat.format(reportValues.get(i).date));
            }
            configureLegend();
            configureXAxis();
            configureLeftAxis();
            configureRightAxis();
            configureMarker();
            renderChart(barEntries);
        } else {
            showToastMessage(getString(R.string.error_server_message));
            requireActivity().finish();
        }
    }

    // The report loaded depends on the hosting activity; the home screen shows appointments
    private void requestReports(String dataInicial, String dataFinal) {
        // Each check is a separate if; a host matching none of them loads nothing, and the chart
        // keeps its no-data text.
        if (requireActivity() instanceof ActRelatoriosClientesA04) {
            loadClienteData(dataInicial, dataFinal);
        }

        if (requireActivity() instanceof ActRelatoriosOrcamento02) {
            loadOrcamentoData(dataInicial, dataFinal);
        }

        if (requireActivity() instanceof ActRelatoriosAgendamento03) {
            loadAgendamentoData(dataInicial, dataFinal);
        }

        if (requireActivity() instanceof ActHome) {
            loadAgendamentoData(dataInicial, dataFinal);
        }

        if (requireActivity() instanceof ActRelatoriosVendas05) {
            loadVendaData(dataInicial, dataFinal);
        }
    }

    /**
     * The dates go to the factory and again to loadReport. ViewModelProvider scoped to this
     * fragment returns the stored instance on later calls, so a retained fragment keeps its view
     * model.
     */
    private void loadAgendamentoData(String dataInicial, String dataFinal) {


        AppointmentReportViewModel.AppointmentReportViewModelFactory factory =
                AgendamentoViewModelFactory.provideReportFactory(requireContext(), dataInicial, dataFinal);

        AppointmentReportViewModel vm =
                new ViewModelProvider(this, factory).get(AppointmentReportViewModel.class);

        LiveData<LoadAgendamentoReportGeralResponse> data = vm.loadReport(dataInicial, dataFinal);
        // Observing with the view lifecycle owner stops delivery once the view is destroyed. Every
        // value, null included, reaches the bind method, which uses null as the failure signal.
        data.observe(getViewLifecycleOwner(), response -> {
            LoadAgendamentoReportGeralResponse agendamentoReport = response;
            bindAgendamentoResponse(agendamentoReport);
        });

    }

    /**
     * Same pattern as loadAgendamentoData, with the customer report view model.
     */
    private void loadClienteData(String dataInicial, String dataFinal) {

        ClienteReportGeralViewModel.ClienteReportGeralViewModelFactory factory =
                ClientFactoryProvider.provideReportFactory(requireContext(), dataInicial, dataFinal);

        ClienteReportGeralViewModel vm =
                new ViewModelProvider(this, factory).get(ClienteReportGeralViewModel.class);

        LiveData<LoadClienteReportGeralResponse> data = vm.loadReport(dataInicial, dataFinal);
        data.observe(getViewLifecycleOwner(), response -> {
            LoadClienteReportGeralResponse clienteReport = response;
            bindClienteResponse(clienteReport);
        });
    }

    /**
     * Same pattern as loadAgendamentoData, with the budget report view model.
     */
    private void loadOrcamentoData(String dataInicial, String dataFinal) {

        OrcamentoReportViewModel.OrcamentoReportViewModelFactory factory =
                OrcamentoViewModelFactory.provideReportFactory(requireContext(), dataInicial, dataFinal);

        OrcamentoReportViewModel vm =
                new ViewModelProvider(this, factory).get(OrcamentoReportViewModel.class);

        LiveData<LoadOrcamentoReportGeralResponse> data = vm.loadReport(dataInicial, dataFinal);
        data.observe(getViewLifecycleOwner(), response -> {
            LoadOrcamentoReportGeralResponse orcamentoReport = response;
            bindOrcamentoResponse(orcamentoReport);
        });
    }

    /**
     * Same pattern as loadAgendamentoData, with the sales report view model.
     */
    private void loadVendaData(String dataInicial, String dataFinal) {

        VendaReportViewModel.Factory factory = VendaViewModelFactory.provideReportFactory(requireContext(), dataInicial, dataFinal);

        VendaReportViewModel vm = new ViewModelProvider(this, factory).get(VendaReportViewModel.class);

        LiveData<VendaLoadReportGeralResponse> data =  vm.loadReport(dataInicial, dataFinal);
        data.observe(getViewLifecycleOwner(), response -> {
            VendaLoadReportGeralResponse vendaReport = response;
            bindVendaResponse(vendaReport);
        });

    }

    /**
     * Chart settings apply even with no entries; for an empty list setData is skipped, so the
     * chart shows the no-data text set in onCreateView. The grid background is set twice and ends
     * up off.
     */
    private void renderChart(List barEntries) {
        chart.setDrawGridBackground(true);
        chart.getDescription().setEnabled(false);
        // Value labels are drawn above the bars only while at most 60 entries are visible.
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);
        chart.getAxisLeft().setDrawGridLines(false);

        chart.animateY(1000);
        chart.animateX(1000);
        if (barEntries.size() > 0) {
            BarDataSet dataSet = createDataSet(barEntries);
            BarData barData = createChartData(dataSet);
            chart.setData(barData);
        }
        // Forces a redraw so the new data or the empty state appears.
        chart.invalidate();
    }

    /**
     * Values drawn above the bars are rounded to whole numbers; Math.round rounds halves up, so
     * 4.5 shows "5".
     */
    private BarData createChartData(BarDataSet dataSet) {
        final BarData data = new BarData();
        data.addDataSet(dataSet);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                DecimalFormat format = new DecimalFormat("0");
                return format.format(Math.round(value));
            }
        });
        return data;
    }

    private BarDataSet createDataSet(List barEntries) {
        // Empty label because configureLegend replaces the legend with a custom entry.
        BarDataSet dataSet = new BarDataSet(barEntries, "");
        dataSet.setValueTypeface(boldTypeface);
        dataSet.setColor(ContextCompat.getColor(getContext(), R.color.bar_color));
        dataSet.setValueTextSize(15f);
        dataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.black));
        dataSet.setValueTypeface(boldTypeface);

        return dataSet;
    }

    /**
     * Builds a single custom legend entry coloured like the bars. A label is set only for the
     * customer, budget and appointment hosts; under any other host the entry keeps its default
     * label.
     */
    private void configureLegend() {
        LegendEntry legendEntry1 = new LegendEntry();
        legendEntry1.formColor = ContextCompat.getColor(getContext(), R.color.bar_color);

        if (getActivity() instanceof ActRelatoriosClientesA04)
            legendEntry1.label = getResources().getString(R.string.customers);

        if (getActivity() instanceof ActRelatoriosOrcamento02)
            legendEntry1.label = getResources().getString(R.string.budget);

        if (getActivity() instanceof ActRelatoriosAgendamento03)
            legendEntry1.label = getResources().getString(R.string.appointments);

        LegendEntry[] legendEntries = new LegendEntry[1];
        legendEntries[0] = legendEntry1;

        Legend relatoriosLegend = chart.getLegend();
        relatoriosLegend.setFormSize(15f);
        relatoriosLegend.setCustom(legendEntries);
        relatoriosLegend.setDrawInside(false);
        relatoriosLegend.setTextSize(15f);
        relatoriosLegend.setTypeface(boldTypeface);
        relatoriosLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
    }

    /**
     * Popup shown over a highlighted bar. It indexes reportValues by the entry's X value, which
     * works because bars are created at x = i.
     */
    public class ReportMarkerView extends MarkerView {
        private final TextView valueText;
        private final DecimalFormat decimalFormat;

        public ReportMarkerView(Context context) {
            super(context, R.layout.marker_view);
            valueText = findViewById(R.id.tvContent);
            decimalFormat = new DecimalFormat("#");
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            String dataFormat = dateFormat.format(reportValues.get((int) e.getX()).date);
            // The pattern receives the value first and the date second; DecimalFormat "#" drops
            // the fraction, so 7.0 shows as "7".
            valueText.setText(String.format(getString(R.string.report_date_pattern), decimalFormat.format(e.getY()), dataFormat));
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Shifts the popup left by half its width and up by its full height, so it sits
            // centred above the touched point.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }

    /**
     * The marker needs the chart reference to place itself within the chart's bounds.
     */
    private void configureMarker() {
        ReportMarkerView viewMarker = new ReportMarkerView(getContext());
        viewMarker.setChartView(chart);
        chart.setMarker(viewMarker);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes, which is why
        // onDestroyView clears the lists before a new view is built.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Day-first two-digit-year pattern when the country name is "Brasil"; any other value gets
        // a year-first pattern with English locale.
        dateFormat = getCountryName().equals("Brasil") ? new SimpleDateFormat("dd/MM/yy", Locale.getDefault()) : new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
        // Typefaces are loaded from assets each time a view is created and are shared by the axes,
        // legend, values and no-data text.
        boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        semiboldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Semibold.ttf");

        primaryColorHex = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.primaryColor));
        secondaryColorHex = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.secondaryColor));

        // The chart lives in the layout returned here; every configure method reads it through the
        // chart field.
        View view = inflater.inflate(R.layout.activity_rel_lista_grafico01, container, false);

        chart = view.findViewById(R.id.gaficoRelatorios);
        // The fragment must be created with arguments, or this call fails; a missing key yields a
        // null date passed on to the loaders.
        startDate = getArguments().getString("dataInicial");
        endDate = getArguments().getString("dataFinal");

        // The text, colour and typeface are shown whenever renderChart is given no entries.
        chart.setNoDataText(getResources().getString(R.string.chart_empty));
        chart.setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.pressed));
        chart.setNoDataTextTypeface(semiboldTypeface);

        return view;
    }

    /**
     * Granularity 1 gives one label per bar index, the 0.3 padding keeps the end bars off the
     * edges, and the -50 degree rotation leaves room for date labels.
     */
    private void configureXAxis() {
        XAxisLabelFormatter xAxisFormatter = new XAxisLabelFormatter();
        XAxis xAxis = chart.getXAxis();

        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setSpaceMin(0.3f);
        xAxis.setSpaceMax(0.3f);
        xAxis.setGranularity(1f);
        xAxis.setTypeface(semiboldTypeface);
        xAxis.setTextSize(12f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(-50f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Since bind methods append, clearing here stops a recreated view of this retained
        // fragment from redrawing bars and labels from the old one.
        barEntries.clear();
        reportValues.clear();
        axisLabels.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here rather than in onCreateView, because the loaders observe with
        // getViewLifecycleOwner, which is only available once onCreateView has returned a view.
        requestReports(startDate, endDate);
    }
}
