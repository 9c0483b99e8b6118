/*
 * Converts between the screens' flat VendaTattooDadosA05 and the server's venda shapes. The two
 * request builders go outward: the insert/update request carries the editable sale fields plus the
 * chosen payment ids, agendamento id and photo URL, and the report request carries a date range.
 * fromResponse goes inward, copying the sale fields and walking the nested agendamento, orcamento
 * and cliente objects into the same flat object. mapAll applies fromResponse to a whole list.
 */
package app.mapper;

import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.model.venda.request.VendaInsertUpdateRequest;
import com.br.lanvelia.model.venda.request.VendaLoadReportGeralRequest;
import com.br.lanvelia.model.venda.response.VendaLoadResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the venda requests and flattens the server's venda (agendamento, orcamento, cliente,
 * status and payment forms) into the VendaTattooDadosA05 the screens use.
 */
public abstract class VendaMapper {

    /**
     * formasPagamento are the A12 ids; pago goes as 1 or 0. An A05_ID of 0 asks for a new venda.
     */
    public static VendaInsertUpdateRequest toInsertUpdateRequest(VendaTattooDadosA05 venda, List<Long> formasPagamento,
                                                                 long agendamentoId, String urlPhoto) {
        // The photo URL sent is the urlPhoto argument, not the venda's own A05_URL_PHOTO.
        // A05_NUMEROPARCELAS is text, and Integer.valueOf throws NumberFormatException when it is
        // empty or not a whole number.
        return new VendaInsertUpdateRequest(venda.A05_ID, venda.A05_VALOR, venda.A05_RESTANTEPAGAR, venda.A05_DESCONTO,
                venda.A05_TAXAS, venda.A05_PAGO ? 1 : 0, Integer.valueOf(venda.A05_NUMEROPARCELAS),
                venda.A05_DATACADASTRO, venda.A05_DATAVENDA, venda.A05_NUMEROSESSAO, venda.A05_TEMPOESTIMADO,
                venda.A05_OBSERVACAO, urlPhoto, venda.A10_ID, formasPagamento, agendamentoId);
    }

    public static VendaLoadReportGeralRequest toReportGeralRequest(String dataInicial, String dataFinal) {
        return new VendaLoadReportGeralRequest(dataInicial, dataFinal);
    }

    public static VendaTattooDadosA05 fromResponse(VendaLoadResponse response) {
        VendaTattooDadosA05 venda = new VendaTattooDadosA05();
        venda.A05_ID = response.a05_id();
        // Amounts and the parcel count are kept as their String.valueOf text.
        // toInsertUpdateRequest sends that text back unchanged, except the parcel count, which it
        // parses back to an Integer.
        venda.A05_VALOR = String.valueOf(response.valor());
        venda.A05_RESTANTEPAGAR = String.valueOf(response.restantePagar());
        venda.A05_DESCONTO = String.valueOf(response.desconto());
        venda.A05_TAXAS = String.valueOf(response.taxas());
        // Only 1 counts as paid; any other value reads as false. This matches the 1 or 0 that
        // toInsertUpdateRequest writes.
        venda.A05_PAGO = response.pago() == 1;
        venda.A05_NUMEROPARCELAS = String.valueOf(response.numeroParcelas());
        venda.A05_DATACADASTRO = response.dataCadastro();
        venda.A05_DATAVENDA = response.dataVenda();
        venda.A05_URL_PHOTO = response.urlPhoto();
        venda.A05_NUMEROSESSAO = response.numeroSessao();
        venda.A05_TEMPOESTIMADO = response.tempoEstimado();
        venda.A05_OBSERVACAO = response.observacao();
        // The sale form saves no status, so most sales come back without one.
        venda.A10_ID = response.statusVenda() == null ? 0 : response.statusVenda().a10_id();
        // Both lists are filled in the same loop, so index i of A12_ID and of A12_FORMA_PAGAMENTO
        // describe the same payment form. A response with no payment forms leaves both lists
        // empty.
        venda.A12_ID = new ArrayList<>();
        venda.A12_FORMA_PAGAMENTO = new ArrayList<>();
        for (VendaLoadResponse.FormaPagamentoInfo forma : response.formaPagamento()) {
            venda.A12_ID.add(forma.A12_id());
            venda.A12_FORMA_PAGAMENTO.add(forma.nome());
        }
        // Unlike statusVenda, the agendamento, its orcamentoInfo and its clienteInfo are read with
        // no null check, so every response passed in must carry all three.
        VendaLoadResponse.AgendamentoInfo agendamento = response.agendamentoDaVenda();
        venda.A03_ID = agendamento.a03_id();
        venda.A03_DATAAGENDADA = agendamento.dataAgendada();
        venda.A02_ID = agendamento.orcamentoInfo().a02_id();
        venda.A02_PHOTO_URL = agendamento.orcamentoInfo().urlPhoto();
        venda.A02_DATARESPOSTA = agendamento.orcamentoInfo().dataResposta();
        VendaLoadResponse.Cliente04Info cliente = agendamento.orcamentoInfo().clienteInfo();
        venda.A04_ID = cliente.a04_id();
        venda.A04_NOME = cliente.clienteNome();
        venda.A04_EMAIL = cliente.email();
        venda.A04_URL_PHOTO = cliente.urlPhoto();
        return venda;
    }

    /**
     * A list of VendaLoadResponse, as the list view model delivers it.
     */
    public static List<VendaTattooDadosA05> mapAll(List responses) {
        // The list is raw, and each element is cast to VendaLoadResponse, so an element of another
        // type throws ClassCastException. The output keeps the input order.
        List<VendaTattooDadosA05> vendas = new ArrayList<>();
        for (Object response : responses) {
            vendas.add(fromResponse((VendaLoadResponse) response));
        }
        return vendas;
    }
}
