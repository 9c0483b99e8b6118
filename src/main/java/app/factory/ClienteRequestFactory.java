/*
 * Holds static helpers. They copy a ClienteDadosA04's fields into the insert request's
 * constructor, wrap ids or date ranges in the report requests, and copy each LoadClienteResponse
 * field by field into a new ClienteDadosA04. toClientes applies that copy to a whole list and
 * keeps its order.
 */
package app.factory;

import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.cliente.request.InsertClienteRequest;
import com.br.lanvelia.model.cliente.request.LoadClienteReportGeralRequest;
import com.br.lanvelia.model.cliente.request.LoadClienteReportRequest;
import com.br.lanvelia.model.cliente.response.LoadClienteResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the cliente requests and turns the server's cliente into the ClienteDadosA04 the screens
 * use.
 */
public abstract class ClienteRequestFactory {

    /**
     * An A04_ID of 0 asks the server for a new cliente; any other id updates that one.
     */
    public static InsertClienteRequest createInsertClienteRequest(ClienteDadosA04 cliente, String photoUrl) {
        // The photo URL comes from the photoUrl parameter rather than the cliente's A04_URL_PHOTO.
        // Arguments go by position, so their order must match InsertClienteRequest's constructor.
        return new InsertClienteRequest(cliente.A04_ID, cliente.A04_NOME, cliente.A04_EMAIL, cliente.A04_DATANASCIMENTO,
                cliente.A04_DOCUMENTO, cliente.A04_CPF, cliente.A04_SEXO, cliente.A04_CELULAR, cliente.A04_TELEFONE,
                cliente.A04_CIDADE, cliente.A04_RUA, cliente.A04_NUMERO, cliente.A04_BAIRRO, cliente.A04_CEP,
                cliente.A04_OBSERVACAO, cliente.A04_COMOCONHECEU, photoUrl, cliente.A04_LINKMIDIASOCIAL,
                cliente.A04_DATACADASTRO);
    }

    public static LoadClienteReportRequest createLoadClienteReportRequest(long clienteId) {
        // Wraps the id of the one cliente whose report is asked for.
        return new LoadClienteReportRequest(clienteId);
    }

    public static LoadClienteReportGeralRequest createLoadClienteReportGeralRequest(String dataInicial, String dataFinal) {
        // The start and end dates are passed on as the caller gave them, with no parsing or
        // checks.
        return new LoadClienteReportGeralRequest(dataInicial, dataFinal);
    }

    public static ClienteDadosA04 fromResponse(LoadClienteResponse response) {
        ClienteDadosA04 cliente = new ClienteDadosA04();
        // Every field is copied straight across with no conversion, so nulls in the response stay
        // null.
        cliente.A04_ID = response.a04_id();
        cliente.A04_NOME = response.nome();
        cliente.A04_EMAIL = response.email();
        cliente.A04_DATANASCIMENTO = response.dataNascimento();
        cliente.A04_DOCUMENTO = response.documento();
        cliente.A04_CPF = response.cpf();
        cliente.A04_SEXO = response.sexo();
        cliente.A04_CELULAR = response.celular();
        // The response's telefone1 goes into A04_TELEFONE.
        cliente.A04_TELEFONE = response.telefone1();
        cliente.A04_CIDADE = response.cidade();
        cliente.A04_RUA = response.rua();
        cliente.A04_NUMERO = response.numero();
        cliente.A04_BAIRRO = response.bairro();
        cliente.A04_CEP = response.cep();
        cliente.A04_OBSERVACAO = response.observacao();
        cliente.A04_COMOCONHECEU = response.comoConheceu();
        cliente.A04_URL_PHOTO = response.urlPhoto();
        // urlMidiaSocial fills A04_LINKMIDIASOCIAL.
        cliente.A04_LINKMIDIASOCIAL = response.urlMidiaSocial();
        cliente.A04_DATACADASTRO = response.dataCadastro();
        return cliente;
    }

    /**
     * A list of LoadClienteResponse, as the list view model delivers it.
     */
    public static List<ClienteDadosA04> toClientes(List responses) {
        List<ClienteDadosA04> clientes = new ArrayList<>();
        // A non-LoadClienteResponse element throws ClassCastException. An empty list gives an
        // empty result, and order is kept.
        for (Object response : responses) {
            clientes.add(fromResponse((LoadClienteResponse) response));
        }
        return clientes;
    }
}
