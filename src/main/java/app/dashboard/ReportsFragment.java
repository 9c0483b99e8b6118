/*
 * Builds a reports screen from four independent loads started by loadAllReports. They are the
 * first two scheduled agendamentos in a 30-day window, the first two scheduled orçamentos, a
 * vendas summary for the last 30 days, and the DashboardFragment chart placed in
 * fragmentContainer. Each list load observes a Resource LiveData and switches on Success, Error or
 * Loading, while the vendas summary takes a plain response or null. The static item lists are
 * replaced on each success and read later by row clicks to open detail screens. onCreateView must
 * bind views and create chartFragment before onViewCreated starts the loads.
 */
package app.dashboard;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.list.AgendamentoAdapter;
import app.list.OrcamentoAdapter;
import app.orcamento.OrcamentoListViewModel;
import app.util.AppConstants;
import app.util.AppUtils;
import app.vendas.VendaReportViewModel;
import appointment.viewmodel.AppointmentListViewModel;

import app.mapper.AgendamentoMapper;
import request.RequestFactory;
import app.viewmodel.DataViewModel;

import factory.AgendamentoViewModelFactory;
import app.factory.DataFactoryProvider;
import factory.OrcamentoViewModelFactory;
import app.factory.VendaViewModelFactory;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoRequest;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoRequest;
import com.br.lanvelia.model.venda.response.VendaLoadReportGeralResponse;
import com.br.lanvelia.view.activity.agendamento.ActDetalheAgendamentoA03;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosVendas05;
import com.br.lanvelia.view.activity.orcamento.ActDetalheOrcamentoA02;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ReportsFragment extends BaseFragment {

    // UI declaration
    private ProgressBar progressBar;
    private RecyclerView agendamentoList;
    private RecyclerView orcamentoList;
    private TextView clienteTotal;
    private TextView agendamentoTotal;
    private TextView orcamentoTotal;
    private TextView clientesTitle;
    private TextView vendasTotal;
    private TextView agendamentoEmpty;
    private TextView vendasTitle;
    private TextView orcamentoEmpty;
    private CardView clienteCard;
    private CardView agendamentoCard;
    private CardView orcamentoCard;
    private CardView dateCard;
    private CardView summaryCard;
    private CardView vendasCard;
    // Data
    private static List agendamentoItems = new ArrayList();
    private static List orcamentoItems = new ArrayList();
    // Fragments
    DashboardFragment chartFragment;

    /*
     * UI show
     */
    private void showVendasSummary(VendaLoadReportGeralResponse vendaResponse) {
        // A null response shows the error text. For 3 sales, the plural form for 3 gets "3" and
        // the currency-formatted value, and vendasCard becomes clickable. For 0 sales, the
        // empty-state text is shown at 18sp in normal style and no click listener is set.
        if (vendaResponse != null) {
            // The count is kept as a string because it is also a format argument of the plural.
            String totalVendas = String.valueOf(vendaResponse.totalVendasCadastradas());
            String valorVendas = String.valueOf(vendaResponse.totalValorDasVendasNoPeriodo());
            int total = Integer.parseInt(totalVendas);
            if (total > 0) {
                vendasTotal.setText(getResources().getQuantityString(R.plurals.report_vendas_summary_title, total, totalVendas,
                        AppUtils.formatCurrency(new BigDecimal(valorVendas))));
                vendasCard.setOnClickListener(this::openVendas);
            } else {
                vendasTotal.setText(getString(R.string.report_vendas_empty_state));
                vendasTotal.setTextSize(18);
                vendasTotal.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            vendasTotal.setText(getString(R.string.report_vendas_error_state));
        }
    }

    private void showAgendamentoState(Resource<List<AgendamentoDadosA03>> listResource) {
        if (listResource instanceof Resource.Success) {
            List<AgendamentoDadosA03> list = listResource.getData();
            // Caps the rows at two. Five results give subList(0, 2), a view backed by the result
            // list, while zero or one result is used as it is.
            List<AgendamentoDadosA03> limitedList = list.size() >= 2 ? list.subList(0, 2) : list;
            AgendamentoAdapter adapter = new AgendamentoAdapter(requireContext(), AgendamentoMapper.map(limitedList), new AgendamentoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    Intent intent = new Intent(getContext(), ActDetalheAgendamentoA03.class);
                    // position indexes agendamentoItems, which is set to the adapter's own items
                    // just below, so a tapped row maps to the item it shows. Parcels wraps the
                    // item for the Intent.
                    intent.putExtra("agendamento", Parcels.wrap(agendamentoItems.get(position)));
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View itemView, int position) {
                }
            });

            agendamentoItems = adapter.getItems();
            agendamentoList.setAdapter(adapter);
            // Loading
            setProgressVisible(progressBar, listResource.isLoading());
            // An empty result swaps the list for the empty text. Any rows show the list and hide
            // the text.
            if (agendamentoItems.isEmpty()) {
                agendamentoList.setVisibility(View.GONE);
                agendamentoEmpty.setVisibility(View.VISIBLE);
            } else {
                agendamentoList.setVisibility(View.VISIBLE);
                agendamentoEmpty.setVisibility(View.GONE);
            }
        } else if (listResource instanceof Resource.Error) {
            // On Error, showEmptyState gets the last stored items, a drawable and the message, and
            // the summary cards are hidden.
            showEmptyState(agendamentoItems, R.drawable.empty_agendamento, listResource.getMessage());
            setProgressVisible(progressBar, listResource.isLoading());
            hideAllCards();
        } else if (listResource instanceof Resource.Loading) {
            // Loading
            setProgressVisible(progressBar, listResource.isLoading());
        }
    }

    private void showOrcamentoState(Resource<List<OrcamentoDadosA02>> listResource) {
        if (listResource instanceof Resource.Success) {
            List<OrcamentoDadosA02> list = listResource.getData();
            // Uses the same two-row cap as agendamentos, with RequestFactory.convert shaping the
            // rows for OrcamentoAdapter.
            List<OrcamentoDadosA02> limitedList = list.size() >= 2 ? list.subList(0, 2) : list;
            OrcamentoAdapter adapter = new OrcamentoAdapter(requireContext(), RequestFactory.convert(limitedList), new OrcamentoAdapter.OrcamentoListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    Intent intent = new Intent(getContext(), ActDetalheOrcamentoA02.class);
                    intent.putExtra("orcamento", Parcels.wrap(orcamentoItems.get(position)));
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View itemView, int position) {
                }
            });

            orcamentoList.setAdapter(adapter);
            // Here the items are stored after setAdapter, unlike the agendamento path. Either
            // order works, because the click handler reads them only when a row is tapped.
            orcamentoItems = adapter.getItems();
            setProgressVisible(progressBar, listResource.isLoading());
            if (orcamentoItems.isEmpty()) {
                orcamentoList.setVisibility(View.GONE);
                orcamentoEmpty.setVisibility(View.VISIBLE);
            } else {
                orcamentoList.setVisibility(View.VISIBLE);
                orcamentoEmpty.setVisibility(View.GONE);
            }
        } else if (listResource instanceof Resource.Error) {
            showEmptyState(orcamentoItems, R.drawable.empty_agendamento, listResource.getMessage());
            setProgressVisible(progressBar, listResource.isLoading());
            hideAllCards();
        } else if (listResource instanceof Resource.Loading) {
            setProgressVisible(progressBar, listResource.isLoading());
        }
    }

    /**
     * Hides the totals, titles and five cards. The two lists, their empty texts and vendasCard
     * keep their visibility.
     */
    private void hideAllCards() {
        clienteTotal.setVisibility(View.GONE);
        agendamentoTotal.setVisibility(View.GONE);
        orcamentoTotal.setVisibility(View.GONE);
        clientesTitle.setVisibility(View.GONE);
        vendasTotal.setVisibility(View.GONE);
        vendasTitle.setVisibility(View.GONE);
        clienteCard.setVisibility(View.GONE);
        agendamentoCard.setVisibility(View.GONE);
        orcamentoCard.setVisibility(View.GONE);
        dateCard.setVisibility(View.GONE);
        summaryCard.setVisibility(View.GONE);
    }

    /*
     * Load Report, call listeners, show data, set text
     */
    private void loadAllReports() {
        // Asks for agendamentos between the current date-time and 30 days ahead, with the
        // scheduled status and ascending order. The other arguments are 0, 0L and an empty string.
        loadAgendamentos(new LoadAgendamentoRequest(0, 0L, "",
                AppUtils.getNowDateTime(),
                AppUtils.daysFromNow(30), AppConstants.STATUS_SCHEDULED, "asc"));
        // Orçamentos share the scheduled status and ascending order, with the other string fields
        // empty.
        loadOrcamentos(new LoadOrcamentoRequest(0, 0L, "", "",
                "", AppConstants.STATUS_SCHEDULED, "asc"));
        showChart("2020-01-01", "2024-12-01");
        loadVendas();
    }

    private void loadAgendamentos(LoadAgendamentoRequest request) {
        // The request goes into the factory. Because the provider is scoped to this fragment, a
        // later call would get the existing ViewModel and its new request would not be used.
        AppointmentListViewModel.AppointmentListViewModelFactory factory = AgendamentoViewModelFactory.provideListFactory(requireContext(), request);
        AppointmentListViewModel viewModel = new ViewModelProvider(this, factory)
                .get(AppointmentListViewModel.class);
        viewModel.appointments.observe(getViewLifecycleOwner(), this::showAgendamentoState);
    }

    private void loadOrcamentos(LoadOrcamentoRequest request) {
        OrcamentoListViewModel.OrcamentoListViewModelFactory factory = OrcamentoViewModelFactory.provideListFactory(requireContext(), request);
        OrcamentoListViewModel viewModel = new ViewModelProvider(this, factory).get(OrcamentoListViewModel.class);
        viewModel.orcamentos.observe(getViewLifecycleOwner(), this::showOrcamentoState);
    }

    private void loadVendas() {
        // The factory gets a 1900–2100 range, but loadReport asks for the 30 days ending today,
        // and the summary shows what loadReport returns.
        VendaReportViewModel.Factory factory = VendaViewModelFactory.provideReportFactory(requireContext(), "1900-01-01", "2100-01-01");
        VendaReportViewModel viewModel = new ViewModelProvider(this, factory).get(VendaReportViewModel.class);
        viewModel.loadReport(AppUtils.daysAgo(30), AppUtils.daysAgo(0)).observe(getViewLifecycleOwner(), this::showVendasSummary);
    }

    private void showChart(String dateStart, String dateEnd) {
        // Declare bundle
        Bundle bundle = new Bundle();
        // The keys dataInicial and dataFinal carry the start and end dates.
        bundle.putString("dataInicial", dateStart);
        bundle.putString("dataFinal", dateEnd);
        // Set bundle
        chartFragment.setArguments(bundle);
        // Add chart fragment
        if ((chartFragment != null) && (chartFragment.isAdded())) {
            removeFragment(chartFragment);
            new Handler().postDelayed(() -> {
                showChartFragment();
            }, 300);
        } else {
            replaceFragment(chartFragment, R.id.fragmentContainer);
        }
    }

    private void showChartFragment() {
        replaceFragment(chartFragment, R.id.fragmentContainer);
    }

    /*
     * UI Listener
     */
    private void openVendas(View itemView) {
        Intent intent = new Intent(getContext(), ActRelatoriosVendas05.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);
        progressBar = view.findViewById(R.id.pbReports);
        // Agendamento
        agendamentoList = view.findViewById(R.id.recyclerAgendamento);
        // Disabling vertical scrolling keeps each two-row list from scrolling on its own.
        agendamentoList.setLayoutManager(new LinearLayoutManager(requireActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        agendamentoList.setItemAnimator(new DefaultItemAnimator());
        // Orcamento
        orcamentoList = view.findViewById(R.id.recyclerOrcamento);
        orcamentoList.setLayoutManager(new LinearLayoutManager(requireActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        orcamentoList.setItemAnimator(new DefaultItemAnimator());
        // UI components
        clienteTotal = view.findViewById(R.id.textTotalClientes);
        agendamentoTotal = view.findViewById(R.id.textTotalAgendamento);
        orcamentoTotal = view.findViewById(R.id.textTotalOrcamentos);
        clientesTitle = view.findViewById(R.id.textDateRange);
        vendasTotal = view.findViewById(R.id.textVendasSummary);
        vendasTitle = view.findViewById(R.id.textTotalVendas);
        agendamentoEmpty = view.findViewById(R.id.textAgendamentoEmpty);
        orcamentoEmpty = view.findViewById(R.id.textOrcamentoEmpty);
        clienteCard = view.findViewById(R.id.cardTotal04);
        agendamentoCard = view.findViewById(R.id.cardTotal01);
        orcamentoCard = view.findViewById(R.id.cardTotal02);
        dateCard = view.findViewById(R.id.cardDateRange);
        summaryCard = view.findViewById(R.id.cardSummary06);
        vendasCard = view.findViewById(R.id.cardTotal03);
        // Chart
        chartFragment = new DashboardFragment();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load data
        DataViewModel.DataViewModelFactory factory = DataFactoryProvider.provideFactory();
        final DataViewModel dataViewModel = new ViewModelProvider(this, factory)
                .get(DataViewModel.class);
        // Loads start only here, after onCreateView has bound every view they write to and created
        // chartFragment.
        loadAllReports();
    }
}
