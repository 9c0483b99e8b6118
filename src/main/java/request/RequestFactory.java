/*
 * Converts between the screens' OrcamentoDadosA02 and the server's orcamento types.
 * createInsertRequest goes from screen data to an insert request. toBudget goes back from one
 * LoadOrcamentoResponse, flattening its nested cliente and status into A04 and A10 fields, and
 * convert applies toBudget to a whole list. createReportRequest only wraps the date range.
 */
package request;

import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.request.InsertOrcamentoRequest;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoReportGeralRequest;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the orcamento requests and turns the server's orcamento, with its cliente and status,
 * into the OrcamentoDadosA02 the screens use.
 */
public abstract class RequestFactory {

    /**
     * clienteId becomes the budget's A04_ID. An A02_ID of 0 asks for a new budget. The form has
     * no first-tattoo, age, availability or link fields, so those go as 0 or null.
     */
    public static InsertOrcamentoRequest createInsertRequest(OrcamentoDadosA02 item, Long clienteId, String photoUrl) {
        // The arguments are positional, so their order must match the InsertOrcamentoRequest
        // constructor exactly. item.A04_ID is never read, because clienteId is used in its place.
        return new InsertOrcamentoRequest(item.A02_ID, clienteId, item.A10_ID, item.A02_TAMANHO, item.A02_TAMANHOLARGURA,
                item.A02_COLORACAO, 0, 0, item.A02_TITULODESENHO, item.A02_LOCALCORPO, item.A02_DATARESPOSTA,
                item.A02_VALORORCADO, item.A02_ESPECIFICACOES, photoUrl, null, item.A02_OBSERVACAO,
                item.A02_DATASOLICITACAO, item.A02_DATACADASTRO, item.A02_DATAVALIDADE, item.A02_FORMAPAGAMENTO,
                item.A02_IS_PRESENCIAL, 0, item.A02_PARCELAS);
    }

    public static LoadOrcamentoReportGeralRequest createReportRequest(String dataInicial, String dataFinal) {
        return new LoadOrcamentoReportGeralRequest(dataInicial, dataFinal);
    }

    /**
     * clienteInfo() and statusInfo() must be non-null, or this throws NullPointerException. Every
     * other field is copied as it comes, nulls included.
     */
    public static OrcamentoDadosA02 toBudget(LoadOrcamentoResponse response) {
        OrcamentoDadosA02 orcamento = new OrcamentoDadosA02();
        orcamento.A02_ID = response.a02_id();
        orcamento.A04_ID = response.clienteInfo().a04_id();
        orcamento.A04_NOME = response.clienteInfo().clienteNome();
        orcamento.A04_EMAIL = response.clienteInfo().email();
        orcamento.A04_URL_PHOTO = response.clienteInfo().urlPhoto();
        orcamento.A10_ID = response.statusInfo().a10_id();
        orcamento.A02_STATUS = response.statusInfo().status();
        orcamento.A02_URL_STATUS_ICON = response.statusInfo().urlIcon();
        // Unlike the other fields, this one is converted: String.valueOf turns the amount into
        // text, so 150.5 becomes "150.5".
        orcamento.A02_VALORORCADO = String.valueOf(response.valorOrcado());
        orcamento.A02_TAMANHO = response.tamanhoAltura();
        orcamento.A02_TAMANHOLARGURA = response.tamanhoLargura();
        orcamento.A02_COLORACAO = response.coloracao();
        orcamento.A02_TITULODESENHO = response.tituloDesenho();
        orcamento.A02_LOCALCORPO = response.localCorpo();
        orcamento.A02_ESPECIFICACOES = response.especificacoes();
        orcamento.A02_URL_PHOTO = response.urlPhoto();
        orcamento.A02_OBSERVACAO = response.observacao();
        orcamento.A02_DATACADASTRO = response.dataCadastro();
        orcamento.A02_DATASOLICITACAO = response.dataSolicitacao();
        orcamento.A02_DATARESPOSTA = response.dataResposta();
        orcamento.A02_DATAVALIDADE = response.validadeDoOrcamento();
        orcamento.A02_FORMAPAGAMENTO = response.formaDePagamento();
        orcamento.A02_PARCELAS = response.parcelas();
        orcamento.A02_IS_PRESENCIAL = response.isPresencial();
        return orcamento;
    }

    /**
     * A list of LoadOrcamentoResponse, as the list view model delivers it.
     */
    public static List<OrcamentoDadosA02> convert(List responses) {
        // The list is raw, so each element is cast, and anything that is not a
        // LoadOrcamentoResponse throws ClassCastException. Order is kept, and an empty list gives
        // an empty list.
        List<OrcamentoDadosA02> orcamentos = new ArrayList<>();
        for (Object response : responses) {
            orcamentos.add(toBudget((LoadOrcamentoResponse) response));
        }
        return orcamentos;
    }
}
