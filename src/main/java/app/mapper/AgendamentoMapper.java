/*
 * Turns an AgendamentoDadosA03 into an insert request and wraps date ranges in report requests. It
 * also flattens a LoadAgendamentoResponse into one AgendamentoDadosA03. The response's status
 * info, its orcamento info and the orcamento's cliente info fill the A10, A02 and A04 fields
 * beside the A03 ones. map applies that flattening to a raw list and keeps its order.
 */
package app.mapper;

import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.agendamento.request.InsertAgendamentoRequest;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoReportGeralRequest;
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the agendamento requests and flattens the server's agendamento, with its orcamento,
 * cliente and status, into the AgendamentoDadosA03 the screens use.
 */
public abstract class AgendamentoMapper {

    /**
     * orcamentoId becomes the request's A02_ID; the scheduled hour goes as horaInicio. An A03_ID of
     * 0 asks for a new agendamento.
     */
    public static InsertAgendamentoRequest toInsertRequest(AgendamentoDadosA03 a03, Long orcamentoId) {
        // Arguments go by position, so their order must match InsertAgendamentoRequest's
        // constructor. The request gets null in five of its slots here.
        return new InsertAgendamentoRequest(a03.A03_ID, orcamentoId, a03.A03_DATACADASTRO, a03.A03_HORAAGENDADA, null,
                a03.A03_DATAAGENDADA, a03.A10_ID, a03.A03_OBSERVACAO, null, a03.A03_IS_PRESENCIAL, null, null);
    }

    public static LoadAgendamentoReportGeralRequest toReportRequest(String dataInicial, String dataFinal) {
        // Both dates go unchanged into the report request.
        return new LoadAgendamentoReportGeralRequest(dataInicial, dataFinal);
    }

    public static AgendamentoDadosA03 toAgendamento(LoadAgendamentoResponse response) {
        AgendamentoDadosA03 a03 = new AgendamentoDadosA03();
        // Nested infos are read without null checks, so a response lacking status, orcamento or
        // cliente info throws NullPointerException.
        a03.A03_ID = response.a03_id();
        a03.A03_DATACADASTRO = response.dataCadastro();
        a03.A03_DATAAGENDADA = response.dataAgendada();
        a03.A03_HORAAGENDADA = response.horaInicio();
        a03.A03_OBSERVACAO = response.observacao();
        a03.A03_IS_PRESENCIAL = response.isPresencial();
        // The status id, text and icon URL all come from statusAgendamentoInfo.
        a03.A10_ID = response.statusAgendamentoInfo().a10_id();
        a03.A10_STATUS = response.statusAgendamentoInfo().status();
        a03.A10_STATUS_URL_ICON = response.statusAgendamentoInfo().urlIcon();
        LoadAgendamentoResponse.OrcamentoInfo orcamento = response.orcamentoInfo();
        a03.A02_ID = orcamento.a02_id();
        a03.A02_TITULODESENHO = orcamento.tituloDesenho();
        // The price becomes text with String.valueOf, so a value of 150.5 is stored as "150.5".
        a03.A02_VALORORCADO = String.valueOf(orcamento.valor());
        a03.A02_DATARESPOSTA = orcamento.dataResposta();
        a03.A02_ESPECIFICACOES = orcamento.especificacoes();
        a03.A02_LOCALCORPO = orcamento.localCorpo();
        // A02_TAMANHO gets only the height.
        a03.A02_TAMANHO = orcamento.tamanhoAltura();
        a03.A02_URL_PHOTO = orcamento.urlPhoto();
        // The cliente is reached through the orcamento, not directly from the response.
        a03.A04_ID = orcamento.clienteInfo().a04_id();
        a03.A04_NOME = orcamento.clienteInfo().clienteNome();
        a03.A04_EMAIL = orcamento.clienteInfo().email();
        a03.A04_CELULAR = orcamento.clienteInfo().celular();
        a03.A04_URL_PHOTO = orcamento.clienteInfo().urlPhoto();
        return a03;
    }

    /**
     * A list of LoadAgendamentoResponse, as the list view model delivers it.
     */
    public static List<AgendamentoDadosA03> map(List responses) {
        List<AgendamentoDadosA03> agendamentos = new ArrayList<>();
        // Elements that are not LoadAgendamentoResponse throw ClassCastException. An empty list
        // gives an empty result.
        for (Object response : responses) {
            agendamentos.add(toAgendamento((LoadAgendamentoResponse) response));
        }
        return agendamentos;
    }
}
