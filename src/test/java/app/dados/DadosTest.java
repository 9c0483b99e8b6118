/*
 * End-to-end tests for the four record kinds. Each creates its records through the same view
 * models the forms use, via the novoCliente, novoOrcamento and novoAgendamento helpers, then reads
 * them back through the list view models filtered by marca. It then changes a status and checks
 * that the report counters moved by exactly what the test added. Reports are read before and
 * after, so all counts are relative.
 */
package app.dados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoRequest;
import com.br.lanvelia.model.agendamento.request.UpdateStatusAgendamentoRequest;
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoReportGeralResponse;
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoResponse;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.cliente.request.LoadClienteRequest;
import com.br.lanvelia.model.cliente.response.LoadClienteReportResponse;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoRequest;
import com.br.lanvelia.model.orcamento.request.UpdateStatusOrcamentoRequest;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoReportGeralResponse;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoResponse;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.model.venda.request.VendaLoadRequest;
import com.br.lanvelia.model.venda.response.VendaLoadReportGeralResponse;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

import app.cliente.viewmodel.ClienteDetailViewModel;
import app.cliente.viewmodel.ClienteEditViewModel;
import app.cliente.viewmodel.ClienteListViewModel;
import app.cliente.viewmodel.ClienteReportGeralViewModel;
import app.factory.ClienteRequestFactory;
import app.factory.VendaViewModelFactory;
import app.mapper.AgendamentoMapper;
import app.mapper.VendaMapper;
import app.orcamento.OrcamentoEditViewModel;
import app.orcamento.OrcamentoListViewModel;
import app.orcamento.OrcamentoReportViewModel;
import app.orcamento.OrcamentoStatusViewModel;
import app.util.AppConstants;
import app.util.AppUtils;
import app.vendas.VendaEditViewModel;
import app.vendas.VendaListViewModel;
import app.vendas.VendaReportViewModel;
import appointment.viewmodel.AppointmentDetailViewModel;
import appointment.viewmodel.AppointmentListViewModel;
import appointment.viewmodel.AppointmentReportViewModel;
import factory.AgendamentoViewModelFactory;
import factory.ClientFactoryProvider;
import factory.OrcamentoViewModelFactory;
import request.RequestFactory;

/**
 * One test per data job: clients, budgets, appointments and sales, each saved, listed, changed
 * and reported through its view models.
 */
public class DadosTest extends BackendTest {

    /**
     * The report window runs from 30 days back to 30 days ahead, covering records stamped now and
     * the appointment set three days out.
     */
    private final String inicio = AppUtils.daysAgo(30), fim = AppUtils.daysFromNow(30);
    /** Records of other tests may share the account, so each test lists by its own names. */
    private final String marca = "T" + System.nanoTime();

    @Test
    public void clientes() {
        ClienteReportGeralViewModel relatorios = ClientFactoryProvider.provideReportFactory(context, inicio, fim)
                .create(ClienteReportGeralViewModel.class);
        // The count is read before anything is created, so the final check compares against this
        // baseline rather than an absolute number.
        int antes = aguarda(relatorios.loadReport(inicio, fim)).totalClienteCadastradosNoPeriodo();
        long ana = novoCliente(marca + " Ana");
        // Eleven clients in total carry marca: Ana plus ten numbered ones.
        for (int i = 1; i <= 10; i++) novoCliente(marca + " " + i);

        ClienteListViewModel lista = ClientFactoryProvider.provideListFactory(context,
                new LoadClienteRequest(0, 0L, marca, "", "", "", "")).create(ClienteListViewModel.class);
        // Page 0 returns 10 of the 11 clients and page 1 the remaining one, so this also checks
        // the page size of 10.
        assertEquals(10, this.<List<?>>dados(lista.clientes).size());
        assertEquals(1, this.<List<?>>dados(lista.loadClientes(new LoadClienteRequest(1, 0L, marca, "", "", "", ""))).size());
        // Searching with a lowercase "ana" still finds "Ana", so the name filter ignores case.
        LoadClienteRequest soAna = new LoadClienteRequest(0, 0L, marca + " ana", "", "", "", "");
        ClienteDadosA04 cliente = ClienteRequestFactory.toClientes(dados(lista.loadClientes(soAna))).get(0);
        assertEquals(ana, cliente.A04_ID);
        assertEquals(marca + " Ana", cliente.A04_NOME);

        // One budget and no sale for Ana, so the detail counters must read 1 and 0.
        novoOrcamento(ana);
        ClienteDetailViewModel detalhe = ClientFactoryProvider.createDetailFactory(context, cliente)
                .create(ClienteDetailViewModel.class);
        LoadClienteReportResponse contadores = aguarda(detalhe.getReport());
        assertEquals(1, contadores.countOrcamentosDoCliente());
        assertEquals(0, contadores.countVendasDoCliente());

        // dados asserts the delete ends in Success before the list is reloaded.
        dados(lista.delete(cliente));
        assertTrue(this.<List<?>>dados(lista.loadClientes(soAna)).isEmpty());
        // Eleven clients were added and one was deleted, so the period total must be the baseline
        // plus 10.
        assertEquals(antes + 10, aguarda(relatorios.loadReport(inicio, fim)).totalClienteCadastradosNoPeriodo());
    }

    @Test
    public void orcamentos() {
        OrcamentoReportViewModel relatorios = (OrcamentoReportViewModel) OrcamentoViewModelFactory
                .provideReportFactory(context, inicio, fim).create(OrcamentoReportViewModel.class);
        LoadOrcamentoReportGeralResponse antes = aguarda(relatorios.loadReport(inicio, fim));
        long orcamento = novoOrcamento(novoCliente(marca + " Bia"));
        // The marca filter keeps this test's budget as the only, first row.
        LoadOrcamentoRequest pedido = new LoadOrcamentoRequest(0, 0L, marca, "", "", 0L, "");
        OrcamentoListViewModel lista = (OrcamentoListViewModel) OrcamentoViewModelFactory.provideListFactory(context, pedido)
                .create(OrcamentoListViewModel.class);
        OrcamentoDadosA02 lido = RequestFactory.convert(dados(lista.orcamentos)).get(0);
        assertEquals(orcamento, lido.A02_ID);
        assertEquals(marca + " Bia", lido.A04_NOME);
        // A freshly saved budget carries the available status id and its "Disponível" label.
        assertEquals(AppConstants.STATUS_AVAILABLE, (long) lido.A10_ID);
        assertEquals("Disponível", lido.A02_STATUS);

        ((OrcamentoStatusViewModel) OrcamentoViewModelFactory.create(context, lido).create(OrcamentoStatusViewModel.class))
                .updateStatus(new UpdateStatusOrcamentoRequest(orcamento, AppConstants.STATUS_FINISHED));
        // Reloading with the same request reads the status changed by updateStatus.
        assertEquals(AppConstants.STATUS_FINISHED, (long) RequestFactory.convert(dados(lista.loadOrcamentos(pedido))).get(0).A10_ID);

        LoadOrcamentoReportGeralResponse depois = aguarda(relatorios.loadReport(inicio, fim));
        // One new budget adds one to the total and, once finished, one to the finished count.
        assertEquals(antes.totalOrcamentoCadastradosNoPeriodo() + 1, depois.totalOrcamentoCadastradosNoPeriodo());
        assertEquals(antes.countStatusConcluido() + 1, depois.countStatusConcluido());
        // compareTo is used rather than equals, so 150 and 150.00 count as the same amount despite
        // their scales.
        assertEquals(0, antes.totalValorDosOrcamentosNoPeriodo().add(new BigDecimal("150"))
                .compareTo(depois.totalValorDosOrcamentosNoPeriodo()));
    }

    @Test
    public void agendamentos() {
        AppointmentReportViewModel relatorios = (AppointmentReportViewModel) AgendamentoViewModelFactory
                .provideReportFactory(context, inicio, fim).create(AppointmentReportViewModel.class);
        LoadAgendamentoReportGeralResponse antes = aguarda(relatorios.loadReport(inicio, fim));
        long orcamento = novoOrcamento(novoCliente(marca + " Caio"));
        AppointmentDetailViewModel detalhe = (AppointmentDetailViewModel) AgendamentoViewModelFactory.create(context, 0)
                .create(AppointmentDetailViewModel.class);
        long agendamento = novoAgendamento(detalhe, orcamento);
        // novoAgendamento also runs updateBudgetStatus, so the budget now reads as scheduled.
        LoadOrcamentoResponse orcamentoAgendado = aguarda(detalhe.loadBudget(orcamento));
        assertEquals(AppConstants.STATUS_SCHEDULED, (long) orcamentoAgendado.statusInfo().a10_id());

        LoadAgendamentoRequest pedido = new LoadAgendamentoRequest(0, 0L, marca, "", "", 0L, "");
        AppointmentListViewModel lista = (AppointmentListViewModel) AgendamentoViewModelFactory
                .provideListFactory(context, pedido).create(AppointmentListViewModel.class);
        AgendamentoDadosA03 lido = AgendamentoMapper.map(dados(lista.appointments)).get(0);
        assertEquals(agendamento, lido.A03_ID);
        assertEquals(orcamento, lido.A02_ID);
        assertEquals(marca + " Caio", lido.A04_NOME);
        // The hour is stored as a full date-time string and must format back to "14:30".
        assertEquals("14:30", AppUtils.formatTime(lido.A03_HORAAGENDADA));

        lista.updateStatus(new UpdateStatusAgendamentoRequest(agendamento, AppConstants.STATUS_FINISHED));
        // The reloaded list shows the finished status set by updateStatus.
        assertEquals(AppConstants.STATUS_FINISHED, (long) AgendamentoMapper.map(dados(lista.loadAppointments(pedido))).get(0).A10_ID);

        LoadAgendamentoReportGeralResponse depois = aguarda(relatorios.loadReport(inicio, fim));
        assertEquals(antes.totalAgendamentoCadastradosNoPeriodo() + 1, depois.totalAgendamentoCadastradosNoPeriodo());
        assertEquals(antes.countStatusConcluido() + 1, depois.countStatusConcluido());
    }

    @Test
    public void vendas() {
        VendaReportViewModel relatorios = VendaViewModelFactory.provideReportFactory(context, inicio, fim)
                .create(VendaReportViewModel.class);
        VendaLoadReportGeralResponse antes = aguarda(relatorios.loadReport(inicio, fim));
        AppointmentDetailViewModel detalhe = (AppointmentDetailViewModel) AgendamentoViewModelFactory.create(context, 0)
                .create(AppointmentDetailViewModel.class);
        long agendamento = novoAgendamento(detalhe, novoOrcamento(novoCliente(marca + " Duda")));
        VendaEditViewModel edicao = VendaViewModelFactory.create(context, 0).create(VendaEditViewModel.class);
        VendaTattooDadosA05 venda = new VendaTattooDadosA05();
        // parseCurrency turns "R$ 1.234,56" into 1234.56, as RegrasTest checks, so the sale is
        // stored as "1234.56".
        venda.A05_VALOR = String.valueOf(AppUtils.parseCurrency("R$ 1.234,56"));
        // The chained assignment sets all three fields to "0.00".
        venda.A05_RESTANTEPAGAR = venda.A05_DESCONTO = venda.A05_TAXAS = "0.00";
        venda.A05_NUMEROPARCELAS = "1";
        venda.A05_DATAVENDA = venda.A05_DATACADASTRO = AppUtils.getNowDateTime();
        long id = edicao.insertVenda(venda, List.of(AppConstants.PAGAMENTO_DINHEIRO), agendamento, "");
        // Passing the appointment id here is what moves the appointment to done, checked below
        // through a fresh detail view model.
        edicao.updateStatus(agendamento);

        VendaLoadRequest pedido = new VendaLoadRequest(0, 0L, marca, "", "", "", "");
        VendaListViewModel lista = VendaViewModelFactory.provideListFactory(context, pedido).create(VendaListViewModel.class);
        VendaTattooDadosA05 lida = VendaMapper.mapAll(dados(lista.result)).get(0);
        assertEquals(id, lida.A05_ID);
        assertEquals(agendamento, lida.A03_ID);
        assertEquals(marca + " Duda", lida.A04_NOME);
        // The one payment method id reads back as its label, "Dinheiro".
        assertEquals(List.of("Dinheiro"), lida.A12_FORMA_PAGAMENTO);
        // A new sale starts unpaid; markPaid below flips it and the paid count.
        assertFalse(lida.A05_PAGO);
        LoadAgendamentoResponse feito = aguarda(((AppointmentDetailViewModel) AgendamentoViewModelFactory
                .create(context, agendamento).create(AppointmentDetailViewModel.class)).appointment);
        assertEquals(AppConstants.STATUS_DONE, (long) feito.statusAgendamentoInfo().a10_id());

        lista.markPaid(id);
        assertTrue(VendaMapper.mapAll(dados(lista.loadVendas(pedido))).get(0).A05_PAGO);
        VendaLoadReportGeralResponse depois = aguarda(relatorios.loadReport(inicio, fim));
        assertEquals(antes.totalVendasCadastradas() + 1, depois.totalVendasCadastradas());
        assertEquals(antes.countVendasPagas() + 1, depois.countVendasPagas());
        // The period total must grow by exactly the 1234.56 of this sale.
        assertEquals(0, antes.totalValorDasVendasNoPeriodo().add(new BigDecimal("1234.56"))
                .compareTo(depois.totalValorDasVendasNoPeriodo()));
    }

    /**
     * Saves a client with only name, sex and creation time set, and returns the new id given by
     * insertClienteGetId.
     */
    private long novoCliente(String nome) {
        ClienteDadosA04 cliente = new ClienteDadosA04();
        cliente.A04_NOME = nome;
        cliente.A04_SEXO = "F";
        cliente.A04_DATACADASTRO = AppUtils.getNowDateTime();
        return ClientFactoryProvider.create(context, 0).create(ClienteEditViewModel.class).insertClienteGetId(cliente, "");
    }

    /**
     * An available budget of R$ 150,00, as the budget form saves it.
     */
    private long novoOrcamento(long clienteId) {
        OrcamentoDadosA02 orcamento = new OrcamentoDadosA02();
        orcamento.A10_ID = AppConstants.STATUS_AVAILABLE;
        orcamento.A02_TITULODESENHO = "Rosa";
        // parseCurrency gives 150.00, so the budget value is stored as "150.00".
        orcamento.A02_VALORORCADO = String.valueOf(AppUtils.parseCurrency("R$ 150,00"));
        orcamento.A02_DATACADASTRO = orcamento.A02_DATASOLICITACAO = AppUtils.getNowDateTime();
        return ((OrcamentoEditViewModel) OrcamentoViewModelFactory.create(context, 0).create(OrcamentoEditViewModel.class))
                .insertOrcamento(orcamento, clienteId, "");
    }

    /**
     * An appointment at 14:30 in three days, made from the budget, which then counts as
     * scheduled.
     */
    private long novoAgendamento(AppointmentDetailViewModel detalhe, long orcamentoId) {
        AgendamentoDadosA03 a03 = new AgendamentoDadosA03();
        // Only the date part is kept, at midnight; the hour lives in A03_HORAAGENDADA.
        a03.A03_DATAAGENDADA = AppUtils.daysFromNow(3) + " 00:00";
        // Turns the bare "14:30" into the yyyy-MM-dd HH:mm form the hour field holds, which
        // formatTime reads back as "14:30".
        a03.A03_HORAAGENDADA = AppUtils.reformatDate("14:30", "HH:mm", "yyyy-MM-dd HH:mm");
        a03.A03_DATACADASTRO = AppUtils.getNowDateTime();
        a03.A10_ID = AppConstants.STATUS_SCHEDULED;
        long id = detalhe.insertAppointment(a03, orcamentoId);
        // Inserting alone leaves the budget's status as it was; this call is what makes it
        // scheduled.
        detalhe.updateBudgetStatus(orcamentoId);
        return id;
    }
}
