/*
 * Shows a clickable card with a summary of the last 30 days for the kind of record listed by the
 * host activity, and opens that kind's report screen when clicked. onViewCreated stores the
 * activity, builds the window from AppUtils.daysAgo(30) to daysAgo(0), and for the matching
 * activity type calls a load method that gets a fragment-scoped report ViewModel and observes its
 * LiveData with the view lifecycle. Each result goes to the matching display method, which fills
 * resultText with a plural string, or with an error string when the result is null. onClick
 * dispatches through openReports on the activity field, which onViewCreated refreshes and
 * onDestroyView clears.
 */
package app.calendar;

import appointment.viewmodel.AppointmentReportViewModel;
import app.cliente.viewmodel.ClienteReportGeralViewModel;
import app.orcamento.OrcamentoReportViewModel;
import app.vendas.VendaReportViewModel;

import factory.AgendamentoViewModelFactory;
import factory.ClientFactoryProvider;
import factory.OrcamentoViewModelFactory;
import app.factory.VendaViewModelFactory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoReportGeralResponse;
import com.br.lanvelia.model.cliente.response.LoadClienteReportGeralResponse;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoReportGeralResponse;
import com.br.lanvelia.model.venda.response.VendaLoadReportGeralResponse;
import com.br.lanvelia.view.activity.agendamento.ActListaAgendamentoA03;
import com.br.lanvelia.view.activity.cliente.ActListaClientesA04;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosAgendamento03;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosClientesA04;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosOrcamento02;
import com.br.lanvelia.view.activity.opcoeslista.ActRelatoriosVendas05;
import com.br.lanvelia.view.activity.orcamento.ActListaOrcamentosA02;
import com.br.lanvelia.view.activity.venda.ActListaVendaA05;

import app.base.BaseFragment;
import app.util.AppUtils;

import java.math.BigDecimal;

public class ReportCardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Valid only between onCreateView and onDestroyView, which sets it back to null.
     */
    private TextView resultText;
    private Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the retained instance, onCreate runs once, so activity is refreshed in onViewCreated
        // and cleared in onDestroyView. openReports dispatches on this field.
        setRetainInstance(true);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reportcard, container, false);

        CardView cardView = rootView.findViewById(R.id.cardView);
        resultText = rootView.findViewById(R.id.textview_first);

        // The fragment is the card's click listener, so clicks reach onClick, which checks the
        // card's id.
        cardView.setOnClickListener(this);

        return rootView;
    }

    // LAUNCH REPORT ACTIVITIES
    private void openReports() {

        // Separate checks rather than else-if: every type the activity matches launches its own
        // report screen.
        if (activity instanceof ActListaClientesA04) {
            openClienteReports();
        }

        if (activity instanceof ActListaOrcamentosA02) {
           openOrcamentoReports();
        }

        if (activity instanceof ActListaAgendamentoA03) {
            openAgendamentoReports();
        }

        if (activity instanceof ActListaVendaA05) {
            openVendaReports();
        }

    }

    private void openAgendamentoReports() {
        // Each open method launches a plain explicit Intent with no extras.
        Intent intent = new Intent(getContext(), ActRelatoriosAgendamento03.class);
        startActivity(intent);
    }

    private void openClienteReports() {
        Intent intent = new Intent(getContext(), ActRelatoriosClientesA04.class);
        startActivity(intent);
    }

    private void openOrcamentoReports() {
        Intent intent = new Intent(getContext(), ActRelatoriosOrcamento02.class);
        startActivity(intent);
    }

    private void openVendaReports() {
        Intent intent = new Intent(getContext(), ActRelatoriosVendas05.class);
        startActivity(intent);
    }

    // set the text loaded to report textview
    private void displayAgendamentoReport(LoadAgendamentoReportGeralResponse report) {
        if (report != null) {
            // Both totals are turned into strings; the first also chooses the plural form through
            // Integer.parseInt. For example, a total of 1 selects the "one" form and 5 selects
            // "other", and both strings are then passed as format arguments.
            String quantityExcluido = String.valueOf(report.totalAgendamentoCadastrados());
            String quantityAtivo = String.valueOf(report.totalAgendamentoCadastradosNoPeriodo());

            String relatorio = getResources().getQuantityString(R.plurals.label_result__agendamentos, Integer.parseInt(quantityExcluido), quantityExcluido, quantityAtivo);
            resultText.setText(relatorio);
        } else {
            // A null report shows the generic error text instead of counts.
            resultText.setText(getString(R.string.error_null));
        }
    }

    private void displayClienteReport(LoadClienteReportGeralResponse report) {
        if (report != null) {
            String quantityExcluido = String.valueOf(report.totalClienteCadastrados());
            String quantityAtivo = String.valueOf(report.totalClienteCadastradosNoPeriodo());

            String relatorio = getResources().getQuantityString(R.plurals.label_result__clientes, Integer.parseInt(quantityExcluido), quantityExcluido, quantityAtivo);
            resultText.setText(relatorio);
        } else {
            resultText.setText(getString(R.string.error_null));
        }
    }

    private void displayOrcamentoReport(LoadOrcamentoReportGeralResponse report) {
        if (report != null) {
            String quantityExcluido = String.valueOf(report.totalOrcamentoCadastrados());
            String quantityAtivo = String.valueOf(report.totalOrcamentoCadastradosNoPeriodo());

            String relatorio = getResources().getQuantityString(R.plurals.label_result__orcamentos, Integer.parseInt(quantityExcluido), quantityExcluido, quantityAtivo);
            resultText.setText(relatorio);
        } else {
            resultText.setText(getString(R.string.error_null));
        }
    }

    private void displayVendaReport(VendaLoadReportGeralResponse report) {
        if (report != null) {
            String quantityExcluido = String.valueOf(report.totalVendasCadastradas());
            String quantityAtivo = String.valueOf(report.totalValorDasVendasNoPeriodo());

            // The period figure is rebuilt as a BigDecimal from its string form before currency
            // formatting, for example 1250.5 becomes BigDecimal("1250.5").
            String relatorio = getResources().getQuantityString(R.plurals.label_result__vendas, Integer.parseInt(quantityExcluido), quantityExcluido, AppUtils.formatCurrency(new BigDecimal(quantityAtivo)));
            resultText.setText(relatorio);
        } else {
            resultText.setText(getString(R.string.error_null));
        }
    }

    // GET REPORTS APPOINTMENT
    private void loadAgendamentoReport(String startDate, String endDate) {
        // The factory and loadReport receive the same dates; observing with the view lifecycle
        // stops delivery once the view is destroyed.
        AppointmentReportViewModel.AppointmentReportViewModelFactory factory = AgendamentoViewModelFactory.provideReportFactory(requireContext(), startDate, endDate);
        AppointmentReportViewModel viewModel = new ViewModelProvider(this, factory).get(AppointmentReportViewModel.class);
        viewModel.loadReport(startDate, endDate).observe(getViewLifecycleOwner(),
                    result -> {
                        displayAgendamentoReport((LoadAgendamentoReportGeralResponse) result);
                    });
    }

    // GET REPORTS CLIENTS
    private void loadClienteReport(String startDate, String endDate) {
        // Same flow as the appointment report, using the client report ViewModel.
        ClienteReportGeralViewModel.ClienteReportGeralViewModelFactory factory = ClientFactoryProvider.provideReportFactory(requireContext(), startDate, endDate);
        ClienteReportGeralViewModel viewModel = new ViewModelProvider(this, factory).get(ClienteReportGeralViewModel.class);
        viewModel.loadReport(startDate, endDate).observe(getViewLifecycleOwner(),
                result -> {
                    displayClienteReport((LoadClienteReportGeralResponse) result);
                });
    }

    // GET REPORTS ORCAMENTO
    private void loadOrcamentoReport(String startDate, String endDate) {
        // Same flow, using the budget report ViewModel.
        OrcamentoReportViewModel.OrcamentoReportViewModelFactory factory = OrcamentoViewModelFactory.provideReportFactory(requireContext(), startDate, endDate);
        OrcamentoReportViewModel viewModel = new ViewModelProvider(this, factory).get(OrcamentoReportViewModel.class);
        viewModel.loadReport(startDate, endDate).observe(getViewLifecycleOwner(),
                result -> {
                    displayOrcamentoReport((LoadOrcamentoReportGeralResponse) result);
                });
    }

    // GET REPORTS VENDAS
    private void loadVendaReport(String startDate, String endDate) {
        // Same flow, using the sales report ViewModel, whose result is shown with a currency
        // value.
        VendaReportViewModel.Factory factory = VendaViewModelFactory.provideReportFactory(requireContext(), startDate, endDate);
        VendaReportViewModel viewModel = new ViewModelProvider(this, factory).get(VendaReportViewModel.class);
        viewModel.loadReport(startDate, endDate).observe(getViewLifecycleOwner(),
                result -> {
                    displayVendaReport((VendaLoadReportGeralResponse) result);
                });
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Only the card registers this listener, so other ids are ignored.
        if (id == R.id.cardView) {
            openReports();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refreshes the reference for this view, because the retained instance keeps the activity
        // from its first onCreate.
        activity = requireActivity();

        // Show all reports from last 30 days
        // Load appropriate report based on the current activity type
        if (requireActivity() instanceof ActListaClientesA04) {
            // Each branch passes the strings from AppUtils.daysAgo unchanged, as the start and end
            // of the window, to its loader.
            String inicio = AppUtils.daysAgo(30);
            String fim = AppUtils.daysAgo(0);
            loadClienteReport(inicio, fim);
        }
        if (requireActivity() instanceof ActListaOrcamentosA02) {
            String inicio = AppUtils.daysAgo(30);
            String fim = AppUtils.daysAgo(0);
            loadOrcamentoReport(inicio, fim);
        }
        if (requireActivity() instanceof ActListaAgendamentoA03) {
            String inicio = AppUtils.daysAgo(30);
            String fim = AppUtils.daysAgo(0);
            loadAgendamentoReport(inicio, fim);
        }
        if (requireActivity() instanceof ActListaVendaA05) {
            String inicio = AppUtils.daysAgo(30);
            String fim = AppUtils.daysAgo(0);
            loadVendaReport(inicio, fim);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references keeps the retained fragment from holding the destroyed view and
        // its activity.
        resultText = null;
        activity = null;
    }
}
