package app.dashboard;

import app.base.BaseFragment;
import app.cliente.viewmodel.ClienteReportGeralViewModel;
import app.orcamento.OrcamentoReportViewModel;
import app.vendas.VendaReportViewModel;
import appointment.viewmodel.AppointmentReportViewModel;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoReportGeralResponse;
import com.br.lanvelia.model.cliente.response.LoadClienteReportGeralResponse;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoReportGeralResponse;
import com.br.lanvelia.model.venda.response.VendaLoadReportGeralResponse;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosAgendamento03;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosClientesA04;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosOrcamento02;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosVendas05;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import app.provider.AgendamentoViewModelFactory;
import app.provider.ClientFactoryProvider;
import app.provider.OrcamentoViewModelFactory;
import app.provider.VendaViewModelFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of four totals, which are fetched one after another. Tapping a bar opens that
 * category's report screen.
 */
public class DashboardFragment extends BaseFragment implements OnChartValueSelectedListener {

    ProgressBar progressBar;
    HorizontalBarChart chart;
    Typeface boldTypeface;
    Typeface regularTypeface;
    Typeface semiboldTypeface;

    /**
     * Last step of the chain. When all four totals are zero, only the progress bar is hidden, so
     * the chart keeps its no-data text.
     */
    private void showVendasTotal(int clientTotal, int orcamentoTotal, int agendamentoTotal, VendaLoadReportGeralResponse response) {
        if (response != null) {
            if (clientTotal == 0 &&
                    orcamentoTotal == 0 &&
                    agendamentoTotal == 0 &&
                    response.totalVendasCadastradas() == 0) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                drawVendasChart(clientTotal, orcamentoTotal, agendamentoTotal, response.totalVendasCadastradas());
            }
        }
    }

    /**
     * A null response ends the chain here. Nothing is drawn and the progress bar stays visible.
     */
    private void showAgendamentoTotal(int clientTotal, int orcamentoTotal, LoadAgendamentoReportGeralResponse response) {
        if (response != null) {
            loadVendasReport(clientTotal, orcamentoTotal, response.totalAgendamentoCadastrados());
        }
    }

    /**
     * A null response ends the chain here and leaves the progress bar visible.
     */
    private void showOrcamentoTotal(int clientTotal, LoadOrcamentoReportGeralResponse response) {
        if (response != null) {
            loadAgendamentoReport(clientTotal, response.totalOrcamentoCadastrados());
        }
    }

    /**
     * A null response ends the chain before any other report is requested.
     */
    private void showClienteTotal(LoadClienteReportGeralResponse response) {
        if (response != null) {
            loadOrcamentoReport(response.totalClienteCadastrados());
            return;
        }
    }

    /*
     * Load data
     */
    private void loadClienteReport() {
        // Both the factory and loadReport use the same 2000-01-01 to 2100-01-01 range.
        ClienteReportGeralViewModel.ClienteReportGeralViewModelFactory factory = ClientFactoryProvider.provideReportFactory(requireContext(), "2000-01-01", "2100-01-01");
        // Scoped to this fragment, so later calls get the existing ViewModel and the factory is
        // used only the first time.
        ClienteReportGeralViewModel viewModel = new ViewModelProvider(this, factory).get(ClienteReportGeralViewModel.class);
        // The client total starts the chain client → orçamento → agendamento → vendas. Each step
        // carries the totals gathered so far.
        viewModel.loadReport("2000-01-01", "2100-01-01").observe(getViewLifecycleOwner(), this::showClienteTotal);
    }

    private void loadOrcamentoReport(int clientTotal) {
        OrcamentoReportViewModel.OrcamentoReportViewModelFactory factory = OrcamentoViewModelFactory.provideReportFactory(requireContext(), "2000-01-01", "2100-01-01");
        OrcamentoReportViewModel viewModel = new ViewModelProvider(this, factory).get(OrcamentoReportViewModel.class);
        viewModel.loadReport("2000-01-01", "2100-01-01").observe(getViewLifecycleOwner(), orcamento -> showOrcamentoTotal(clientTotal, orcamento));
    }

    private void loadAgendamentoReport(int clientTotal, int orcamentoTotal) {
        AppointmentReportViewModel.AppointmentReportViewModelFactory factory = AgendamentoViewModelFactory.provideReportFactory(requireContext(), "2000-01-01", "2100-01-01");
        AppointmentReportViewModel viewModel = new ViewModelProvider(this, factory).get(AppointmentReportViewModel.class);
        viewModel.loadReport("2000-01-01", "2100-01-01").observe(getViewLifecycleOwner(), agendamento -> showAgendamentoTotal(clientTotal, orcamentoTotal, agendamento));
    }

    private void loadVendasReport(int clientTotal, int orcamentoTotal, int agendamentoTotal) {
        // This range starts at 1900-01-01, while the other three reports start at 2000-01-01.
        VendaReportViewModel.Factory factory = VendaViewModelFactory.provideReportFactory(requireContext(), "1900-01-01", "2100-01-01");
        VendaReportViewModel viewModel = new ViewModelProvider(this, factory).get(VendaReportViewModel.class);
        viewModel.loadReport("1900-01-01", "2100-01-01").observe(getViewLifecycleOwner(), venda -> showVendasTotal(clientTotal, orcamentoTotal, agendamentoTotal, venda));
    }

    /*
     * Draw data
     */
    private void drawVendasChart(int clientTotal, int orcamentoTotal, int agendamentoTotal, int vendasTotal) {
        // The x positions 0..3 hold vendas, agendamento, orçamento, clientes. getChartLabels and
        // the tap handler onValueSelected rely on this same order.
        List<BarEntry> entries = new ArrayList<>();
        entries.add(new BarEntry(0f, (float) vendasTotal));
        entries.add(new BarEntry(1f, (float) agendamentoTotal));
        entries.add(new BarEntry(2f, (float) orcamentoTotal));
        entries.add(new BarEntry(3f, (float) clientTotal));

        BarDataSet dataSet = new BarDataSet(entries, getString(R.string.testeLabel));
        dataSet.setColors(new int[]{R.color.brand_dark_red,
                R.color.scaffold_gold, R.color.scaffold_dark_gray,
                R.color.scaffold_blue}, getContext());

        dataSet.setValueTextSize(18);
        dataSet.setValueTypeface(semiboldTypeface);
        dataSet.setDrawValues(true);
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates to an int, so an animated value of 12.9 is shown as "12" and never as
                // a fraction.
                return String.valueOf((int) value);
            }
        });
        BarData data = new BarData(dataSet);
        data.setBarWidth(0.9f);
        chart.setData(data);
        chart.setFitBars(true);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTypeface(semiboldTypeface);
        xAxis.setTextSize(15f);
        xAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.scaffold_dark_text));
        // The label list uses the same order as the entries, so label i names bar i.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(getChartLabels()));
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(dataSet.getEntryCount());
        xAxis.setDrawAxisLine(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawAxisLine(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);

        // Selections are delivered to onValueSelected in this fragment, which opens the matching report.
        chart.setOnChartValueSelectedListener(this);
        chart.setExtraBottomOffset(16f);

        // One animator per bar. Each runs for 1000 ms from 0 to the value read from the entry, and
        // every frame writes back into that same entry.
        for (int i = 0; i < entries.size(); i++) {
            final BarEntry entry = entries.get(i);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, entry.getY());
            animator.setDuration(1000);
            animator.addUpdateListener(animation -> updateBarValue(entry, animation));
            animator.start();
        }
        // Hidden only after data is set and the animations have started.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Builds a new list on every call. Its order must match the entries in drawVendasChart.
     */
    private List getChartLabels() {
        List labels = new ArrayList();
        labels.add(getString(R.string.vendaTitle));
        labels.add(getString(R.string.agendamentoTitle));
        labels.add(getString(R.string.orcamentoTitle));
        labels.add(getString(R.string.clienteTitle));
        return labels;
    }

    private void updateBarValue(BarEntry entry, ValueAnimator animation) {
        // Every frame of each of the four animators redraws the whole chart.
        entry.setY((Float) animation.getAnimatedValue());
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /*
     * Chart listener
     */
    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The value is truncated to an index into the four labels. Anything outside 0..3 throws
        // IndexOutOfBoundsException.
        int index = (int) e.getX();
        String label = (String) getChartLabels().get(index);

        Intent intent = null;
        // Matches by label text, so if two titles share the same text the first branch wins. An
        // unmatched label returns without starting anything.
        if (label.equals(getString(R.string.vendaTitle))) {
            intent = new Intent(getContext(), ActRelatoriosVendas05.class);
        } else if (label.equals(getString(R.string.agendamentoTitle))) {
            intent = new Intent(getContext(), ActRelatoriosAgendamento03.class);
        } else if (label.equals(getString(R.string.orcamentoTitle))) {
            intent = new Intent(getContext(), ActRelatoriosOrcamento02.class);
        } else if (label.equals(getString(R.string.clienteTitle))) {
            intent = new Intent(getContext(), ActRelatoriosClientesA04.class);
        } else {
            return;
        }
        startActivity(intent);
    }

    /*
     * UI Listener
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        chart = view.findViewById(R.id.graphicVendas);
        progressBar = view.findViewById(R.id.progressBar);
        // Loaded again on each view creation. A missing asset file makes createFromAsset throw.
        boldTypeface = Typeface.createFromAsset(requireContext().getAssets(), "fonts/OpenSans-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(requireContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        semiboldTypeface = Typeface.createFromAsset(requireContext().getAssets(), "fonts/OpenSans-Semibold.ttf");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This text stays on screen while the chain loads, and afterwards if every total is zero.
        chart.setNoDataText(getString(R.string.loadingData));
        chart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.scaffold_dark_text));
        chart.setNoDataTextTypeface(semiboldTypeface);
        progressBar.setVisibility(View.VISIBLE);
        // Runs after onCreateView has bound chart and progressBar, which every later step uses.
        loadClienteReport();
    }
}
