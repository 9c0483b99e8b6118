/*
 * Shows one summary report as a pie chart, choosing clients, budgets, appointments or sales by the
 * type of the host activity. onCreateView must run first: it builds the colors, fonts and chart
 * and reads the start and end dates from the arguments that the later steps use. Once the view
 * exists, the chosen ViewModel's LiveData delivers a response, which is turned into a list of
 * PieEntry. The total and labels are taken from that list, and then the legend, marker and chart
 * are set up in that order. The fields entries, total and valueFormat are shared between the
 * report handlers, the center text and the marker.
 */
package app.ui.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.cliente.viewmodel.ClienteReportGeralViewModel;
import app.orcamento.OrcamentoReportViewModel;
import app.vendas.VendaReportViewModel;
import appointment.viewmodel.AppointmentReportViewModel;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoReportGeralResponse;
import com.br.lanvelia.model.cliente.response.LoadClienteReportGeralResponse;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoReportGeralResponse;
import com.br.lanvelia.model.venda.response.VendaLoadReportGeralResponse;
import com.br.lanvelia.view.activity.cliente.ActListaClientesA04;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosAgendamento03;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosClientesA04;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosOrcamento02;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosVendas05;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import factory.AgendamentoViewModelFactory;
import factory.ClientFactoryProvider;
import factory.OrcamentoViewModelFactory;
import app.factory.VendaViewModelFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ReportPieFragment extends BaseFragment {

    /**
     * Assigned in onCreateView; every styling and setup method below writes to it, so they may
     * only run after the view has been created.
     */
    PieChart chart;

    Typeface boldFont, regularFont, semiboldFont;

    /**
     * Built as hex strings from the resource color ints and parsed back; for an opaque color such
     * as 0xFF336699 this gives "#ff336699", which parses back to the same int.
     */
    String colorFirst, colorSecond, colorThird;
    /**
     * Slice colors in entry order: the first entry gets colorFirst, the second colorSecond and the
     * third colorThird. Two-entry charts use only the first two.
     */
    int[] colors;

    String maleLabel, femaleLabel;
    String concludedLabel, pendingLabel, canceledLabel;
    String paidLabel, unpaidLabel;
    /**
     * Sum of the current entries' values, used for the center text and as the denominator shown in
     * the marker; for counts 3, 1 and 2 it is 6.
     */
    float total;

    /**
     * Raw list of PieEntry that is replaced on every delivered response; its order must match the
     * color order and the index reads in the show methods.
     */
    List entries;

    String startDate, endDate;
    /**
     * Reassigned to a fresh "#0" format each time a slice value or marker is formatted.
     */
    NumberFormat valueFormat;

    private ClienteReportGeralViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so field values survive while
        // the view and its observers are rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        colorFirst = "#" + Integer.toHexString(
                ContextCompat.getColor(getContext(), R.color.cor_primaria)
        );

        colorSecond = "#" + Integer.toHexString(
                ContextCompat.getColor(getContext(), R.color.colorPrimary)
        );

        colorThird = "#" + Integer.toHexString(
                ContextCompat.getColor(getContext(), R.color.color_third)
        );

        // ARRAY DE CORES DO GRÁFICO
        colors = new int[]{
                Color.parseColor(colorFirst),
                Color.parseColor(colorSecond),
                Color.parseColor(colorThird)
        };

        boldFont = Typeface.createFromAsset(
                getContext().getAssets(),
                "fonts/OpenSans-Bold.ttf"
        );

        regularFont = Typeface.createFromAsset(
                getContext().getAssets(),
                "fonts/OpenSans-Regular.ttf"
        );

        semiboldFont = Typeface.createFromAsset(
                getContext().getAssets(),
                "fonts/OpenSans-Semibold.ttf"
        );

        View view = inflater.inflate(R.layout.fragment_pie, container, false);

        chart = view.findViewById(R.id.chart);

        // This text remains visible whenever setupChart decides not to call setData, or when no
        // report request is made for the host activity.
        chart.setNoDataText(getResources().getString(R.string.lbl_message_clean_list));
        chart.setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.font_black));
        chart.setNoDataTextTypeface(semiboldFont);

        Bundle mArgs = getArguments();

        // The arguments must carry both keys; a fragment created without an arguments bundle fails
        // here on the null Bundle.
        startDate = mArgs.getString("dataInicial");
        endDate = mArgs.getString("dataFinal");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the previous report's entries when the view goes away; the next view rebuilds
        // them once its observer delivers a response.
        if (entries != null) {
            entries.clear();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Requests run here rather than in onCreateView because the observers need
        // getViewLifecycleOwner, which is only available once the view exists.
        requestReports(startDate, endDate);
    }

    /**
     * Each check is independent and matches at most the one activity class the host is. A host
     * that is none of the four gets no request, so the chart keeps its no-data text.
     */
    private void requestReports(String startDate, String endDate) {
        if (requireActivity() instanceof ActRelatoriosClientesA04) {
            requestClientReport(startDate, endDate);
        }

        if (requireActivity() instanceof ActRelatoriosOrcamento02) {
            requestBudgetReport(startDate, endDate);
        }

        if (requireActivity() instanceof ActRelatoriosAgendamento03) {
            requestAppointmentReport(startDate, endDate);
        }

        if (requireActivity() instanceof ActRelatoriosVendas05) {
            requestSalesReport(startDate, endDate);
        }
    }

    private void requestAppointmentReport(String startDate, String endDate) {
        AppointmentReportViewModel.AppointmentReportViewModelFactory viewModelFactory = AgendamentoViewModelFactory.provideReportFactory(requireContext(), startDate, endDate);

        AppointmentReportViewModel viewModel = new ViewModelProvider(this, viewModelFactory)
                .get(AppointmentReportViewModel.class);

        // The dates are passed both to the factory and to loadReport; the observed LiveData is the
        // one returned here.
        final LiveData<LoadAgendamentoReportGeralResponse> response = viewModel.loadReport(startDate, endDate);

        // Tied to the view lifecycle, so delivery stops when the view is destroyed; each new
        // emission redraws the whole chart.
        response.observe(getViewLifecycleOwner(), report -> {
            showAppointmentReport(report);
        });
    }

    private void showAppointmentReport(LoadAgendamentoReportGeralResponse response) {
        if (response != null) {
            // Reuses the three-status builder, so appointment slices are labeled with the
            // concluded, pending and canceled status strings in that order.
            entries = createBudgetStatusEntries(
                    requireActivity(),
                    response.countStatusConcluido(),
                    response.countStatusPendente(),
                    response.countStatusCancelado()
            );

            // Indices 0 to 2 rely on the builder always adding exactly three entries.
            total = ((PieEntry) entries.get(0)).getValue() + ((PieEntry) entries.get(1)).getValue() + ((PieEntry) entries.get(2)).getValue();
            concludedLabel = ((PieEntry) entries.get(0)).getLabel();
            pendingLabel = ((PieEntry) entries.get(1)).getLabel();
            canceledLabel = ((PieEntry) entries.get(2)).getLabel();

            // setupChart goes last because it calls invalidate, which redraws with the legend and
            // marker already in place.
            styleLegend();

            setupMarker();
            setupChart(entries);
        } else {
            // On a null response the chart keeps whatever it showed before, and only a toast is
            // shown.
            showToastMessage(getString(R.string.msg_falha_carregar_lista));
        }
    }

    private void requestClientReport(String startDate, String endDate) {
        ClienteReportGeralViewModel.ClienteReportGeralViewModelFactory viewModelFactory = ClientFactoryProvider.provideReportFactory(requireContext(), startDate, endDate);

        viewModel = new ViewModelProvider(this, viewModelFactory)
                .get(ClienteReportGeralViewModel.class);

        final LiveData<LoadClienteReportGeralResponse> response = viewModel.loadReport(startDate, endDate);

        response.observe(getViewLifecycleOwner(), report -> {
            showClientReport(report);
        });
    }

    private void showClientReport(LoadClienteReportGeralResponse response) {
        if (response != null) {
            entries = createClientEntries(requireActivity(),
                    response.totalClienteHomemCadastradosNoPeriodo(),
                    response.totalClienteMulherCadastradosNoPeriodo()
            );

            // Two-entry sum, for example 4 male plus 6 female gives a total of 10.
            total = ((PieEntry) entries.get(0)).getValue() + ((PieEntry) entries.get(1)).getValue();
            maleLabel = ((PieEntry) entries.get(0)).getLabel();
            femaleLabel = ((PieEntry) entries.get(1)).getLabel();

            styleLegend();

            setupMarker();
            setupChart(entries);
        } else {
            showToastMessage(getString(R.string.msg_falha_carregar_lista));
        }
    }

    private void requestBudgetReport(String startDate, String endDate) {
        OrcamentoReportViewModel.OrcamentoReportViewModelFactory viewModelFactory = OrcamentoViewModelFactory.provideReportFactory(requireContext(), startDate, endDate);

        OrcamentoReportViewModel viewModel = new ViewModelProvider(this, viewModelFactory)
                .get(OrcamentoReportViewModel.class);

        final LiveData<LoadOrcamentoReportGeralResponse> response = viewModel.loadReport(startDate, endDate);

        response.observe(getViewLifecycleOwner(), report -> {
            showBudgetReport(report);
        });
    }

    private void showBudgetReport(LoadOrcamentoReportGeralResponse response) {
        if (response != null) {

            entries = createBudgetStatusEntries(requireActivity(),
                    response.countStatusConcluido(),
                    response.countStatusPendente(),
                    response.countStatusCancelado()
            );

            // Same three-status layout as the appointment report; for counts 5, 2 and 0 the total
            // is 7.
            total = ((PieEntry) entries.get(0)).getValue() + ((PieEntry) entries.get(1)).getValue() + ((PieEntry) entries.get(2)).getValue();
            concludedLabel = ((PieEntry) entries.get(0)).getLabel();
            pendingLabel = ((PieEntry) entries.get(1)).getLabel();
            canceledLabel = ((PieEntry) entries.get(2)).getLabel();

            styleLegend();

            setupMarker();
            setupChart(entries);
        } else {
            showToastMessage(getString(R.string.msg_falha_carregar_lista));
        }
    }

    private void requestSalesReport(String startDate, String endDate) {
        VendaReportViewModel.Factory viewModelFactory = VendaViewModelFactory.provideReportFactory(requireContext(), startDate, endDate);

        VendaReportViewModel viewModel = new ViewModelProvider(this, viewModelFactory)
                .get(VendaReportViewModel.class);

        final LiveData<VendaLoadReportGeralResponse> response = viewModel.loadReport(startDate, endDate);

        response.observe(getViewLifecycleOwner(), report -> {
            showSalesReport(report);
        });
    }

    private void showSalesReport(VendaLoadReportGeralResponse response) {
        if (response != null) {

            entries = createSalesStatusEntries(requireActivity(),
                    response.countVendasPagas(),
                    response.countVendasNaoPagas()
            );

            // Index 0 holds paid sales and index 1 unpaid, as set by createSalesStatusEntries.
            total = ((PieEntry) entries.get(0)).getValue() + ((PieEntry) entries.get(1)).getValue();
            paidLabel = ((PieEntry) entries.get(0)).getLabel();
            unpaidLabel = ((PieEntry) entries.get(1)).getLabel();

            styleLegend();

            setupMarker();
            setupChart(entries);
        } else {
            showToastMessage(getString(R.string.msg_falha_carregar_lista));
        }
    }

    /**
     * Places the legend vertically below and to the left, outside the pie area.
     */
    private void styleLegend() {
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // Uses the larger 13f text only when the host activity is ActListaClientesA04; all other
        // hosts get 12f.
        l.setTextSize((getActivity() instanceof ActListaClientesA04) ? 13f : 12f);
        l.setTypeface(semiboldFont);
    }

    private void setupMarker() {
        // MARCADOR POR ENTRY
        MarkerView pieMarkerView = new PieMarkerView(getContext());
        pieMarkerView.setChartView(chart);
        chart.setMarker(pieMarkerView);
    }

    private void setupChart(List entries) {
        // FUNÇÕES PRINCIPAIS DO GRÁFICO
        chart.getDescription().setEnabled(false);
        chart.animateY(1000);
        chart.getLegend().setWordWrapEnabled(true);
        chart.setCenterTextTypeface(semiboldFont);
        // Builds a separate data set only to count entries; the builders always add two or three,
        // so the center text is set on every load that reaches this point.
        if (createPieDataSet(entries).getValues().size() > 0) {
            chart.setCenterText(buildCenterText());
        }
        chart.setCenterTextSize(10f);
        chart.setDrawEntryLabels(false);
        chart.setHoleRadius(45f);
        chart.setTransparentCircleRadius(50f);

        boolean shouldShowChartData;
        // Entries from the two-entry builders take this branch; three-entry lists also check index
        // 2. For counts 0, 0 and 2 the result is true; for all zeros setData is skipped.
        if (entries != null && entries.size() <= 2) {
            shouldShowChartData = ((PieEntry) entries.get(0)).getValue() > 0 || ((PieEntry) entries.get(1)).getValue() > 0;
        } else {
            shouldShowChartData = ((PieEntry) entries.get(0)).getValue() > 0 || ((PieEntry) entries.get(1)).getValue() > 0 || entries.get(2) != null && ((PieEntry) entries.get(2)).getValue() > 0;
        }

        if (shouldShowChartData) {
            chart.setData(createPieData(entries));
        }

        chart.invalidate();
    }

    /**
     * Joins the label, a space and the rounded total. Relative-size spans count characters from
     * the label's length n. When no branch matches, the result stays null and the center text is
     * cleared.
     */
    private SpannableString buildCenterText() {
        SpannableString centerText = null;

        if (getActivity() instanceof ActRelatoriosClientesA04) {
            String s = getResources().getString(R.string.lbl_clientes);
            centerText = new SpannableString(getResources().getString(R.string.lbl_clientes) + " " + Math.round(total));

            // A one-digit total enlarges n+2 characters, which is the whole string; a total of 10
            // to 99 enlarges n+3, also the whole string. From 100 up, the third digit stays normal
            // size, and a total of 0 gets no span.
            if (total > 0 && total < 10) {
                centerText.setSpan(new RelativeSizeSpan(1.3f), 0, s.length() + 2, 0);
            } else if (total >= 10) {
                centerText.setSpan(new RelativeSizeSpan(1.3f), 0, s.length() + 3, 0);
            }
        } else if (getActivity() instanceof ActRelatoriosOrcamento02) {
            String s = getResources().getString(R.string.lbl_orcamentos);
            centerText = new SpannableString(getResources().getString(R.string.lbl_orcamentos) + " " + Math.round(total));
            // The size span covers the label, the space and the first digit, and the rest turns
            // gray. With a total of 42 the "4" is enlarged and the "2" is gray; with a single
            // digit the gray span is empty.
            centerText.setSpan(new RelativeSizeSpan(1.3f), 0, s.length() + 2, 0);
            centerText.setSpan(new ForegroundColorSpan(Color.GRAY), s.length() + 2, centerText.length(), 0);
        } else if (getActivity() instanceof ActRelatoriosAgendamento03) {
            String s = getResources().getString(R.string.lbl_agendamentos);
            centerText = new SpannableString(getResources().getString(R.string.lbl_agendamentos) + " " + Math.round(total));
            centerText.setSpan(new RelativeSizeSpan(1.3f), 0, s.length() + 2, 0);
            centerText.setSpan(new ForegroundColorSpan(Color.GRAY), s.length() + 2, centerText.length(), 0);
        } else if (getActivity() instanceof ActRelatoriosVendas05) {
            String s = getResources().getString(R.string.lbl_vendas);
            centerText = new SpannableString(getResources().getString(R.string.lbl_vendas) + " " + Math.round(total));
            centerText.setSpan(new RelativeSizeSpan(1.3f), 0, s.length() + 2, 0);
            centerText.setSpan(new ForegroundColorSpan(Color.GRAY), s.length() + 2, centerText.length(), 0);
        }

        return centerText;
    }

    private PieData createPieData(List entries) {
        PieData data = new PieData(createPieDataSet(entries));

        // CUSTOMIZAR VALOR DO GRÁFICO
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                valueFormat = new DecimalFormat("#0");

                if (value > 0) {
                    return valueFormat.format(value);
                } else {
                    return "";
                }
            }
        });

        return data;
    }

    private PieDataSet createPieDataSet(List entries) {
        // An empty data set label keeps the legend showing only the per-entry labels.
        PieDataSet dataSet = new PieDataSet(entries, "");
        // Colors are assigned by entry index from the three-color array.
        dataSet.setColors(colors);
        dataSet.setValueTextSize(30f);
        dataSet.setValueTypeface(boldFont);
        dataSet.setSliceSpace(5f);

        return dataSet;
    }

    /**
     * A non-static inner class, so it reads the fragment's current total and resources when a
     * slice is tapped.
     */
    public class PieMarkerView extends MarkerView {

        private final TextView markerText;

        public PieMarkerView(Context context) {
            super(context, R.layout.layout_marker_pie);

            markerText = findViewById(R.id.markerText);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The cast holds because every entry this fragment builds is a PieEntry.
            PieEntry pieEntry = (PieEntry) e;

            valueFormat = new DecimalFormat("#0");
            String yValue = valueFormat.format(e.getY());
            String label = String.valueOf(pieEntry.getLabel());

            // Fills the format resource with the slice label, its rounded value and the rounded
            // total, in that order; for example the label, 3 and 10.
            markerText.setText(String.format(getString(R.string.format_title_dialog),
                    label, yValue, valueFormat.format(total)));

            // Called after the text is set so that the marker's size is measured from the new
            // content.
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centers the marker horizontally over the touch point and places it just above. A 100
            // by 40 marker gives an offset of (-50, -40), and odd widths round toward zero in the
            // integer division.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }

    /**
     * Index 0 holds the male count and index 1 the female count; showClientReport reads labels and
     * the total by these positions. The int counts become float entry values.
     */
    public static List createClientEntries(Activity activity, int maleCount, int femaleCount) {
        List entries = new ArrayList<>();

        entries.add(new PieEntry(maleCount, activity.getString(R.string.lbl_menu_clientes_homem)));
        entries.add(new PieEntry(femaleCount, activity.getString(R.string.lbl_menu_clientes_mulher)));
        return entries;
    }

    /**
     * Entry order is concluded, pending, canceled; both the budget and appointment handlers depend
     * on this order for their labels and the three-slice total.
     */
    public static List createBudgetStatusEntries(Activity activity, int concludedCount, int pendingCount, int canceledCount) {
        List entries = new ArrayList<>();

        entries.add(new PieEntry(concludedCount, activity.getString(R.string.lbl_status_orcamento_concluido)));
        entries.add(new PieEntry(pendingCount, activity.getString(R.string.lbl_status_orcamento_pendente)));
        entries.add(new PieEntry(canceledCount, activity.getString(R.string.lbl_status_orcamento_cancelado)));

        return entries;
    }

    /**
     * Despite the parameter names, index 0 receives the paid-sales count and index 1 the unpaid
     * count, matching the order in which showSalesReport passes them.
     */
    public static List createSalesStatusEntries(Activity activity, int concludedCount, int pendingCount) {
        List entries = new ArrayList<>();

        entries.add(new PieEntry(concludedCount, activity.getString(R.string.lbl_vendas_pagas)));
        entries.add(new PieEntry(pendingCount, activity.getString(R.string.lbl_vendas_pendentes_pagamento)));

        return entries;
    }

}
