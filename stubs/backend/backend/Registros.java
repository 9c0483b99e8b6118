package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The per-user records of the backend stand-in (part of {@link BackendServer}): clientes (A04),
 * orcamentos (A02), agendamentos (A03) and vendas (A05). A record is kept as the JSON of its
 * insert request; the load answers add the joined client, budget, appointment, status and payment
 * data, and the reports are computed from the stored records.
 *
 * <p>Dates are the app's "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd") texts; filters and reports compare
 * whole days. Deleting a record deletes the records that hang on it (client, its budgets, their
 * appointments, their sales); a budget whose client, or an appointment whose budget, is not one of
 * the user's is refused (404), as the server's keys refuse it.
 */
final class Registros {

    static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Tabela clientes = new Tabela("A04_ID");
    private final Tabela orcamentos = new Tabela("A02_ID");
    private final Tabela agendamentos = new Tabela("A03_ID");
    private final Tabela vendas = new Tabela("A05_ID");
    private final Map<Long, JsonObject> status = new HashMap<>();
    private final Map<Long, JsonObject> formasPagamento = new HashMap<>();
    private final Function<Long, String> nomeDoUsuario;

    private record Linha(long dono, JsonObject dados) {
    }

    /**
     * One kind of record, by id. {@code chave} is the id field of its insert request.
     */
    private static final class Tabela {
        final String chave;
        final Map<Long, Linha> linhas = new LinkedHashMap<>();
        long proximo = 1;

        Tabela(String chave) {
            this.chave = chave;
        }

        /** Inserts when the request's id is null or 0, otherwise replaces that record. */
        long salvar(long dono, JsonObject req) {
            Long id = lng(req, chave);
            String dataCadastro = agora();
            if (id == null || id == 0) {
                id = proximo++;
            } else {
                dataCadastro = str(buscar(dono, id), "dataCadastro");
            }
            req.addProperty(chave, id);
            if (vazio(str(req, "dataCadastro"))) req.addProperty("dataCadastro", dataCadastro);
            linhas.put(id, new Linha(dono, req));
            return id;
        }

        /** The record, or 404 when it doesn't exist or belongs to another user. */
        JsonObject buscar(long dono, Long id) {
            Linha linha = id == null ? null : linhas.get(id);
            if (linha == null || linha.dono() != dono) {
                throw new BackendServer.Erro(404, "Registro " + id + " não encontrado");
            }
            return linha.dados();
        }

        /** The record or null, for joins. */
        JsonObject achar(long dono, Long id) {
            Linha linha = id == null ? null : linhas.get(id);
            return linha == null || linha.dono() != dono ? null : linha.dados();
        }

        List<JsonObject> doDono(long dono) {
            List<JsonObject> lista = new ArrayList<>();
            for (Linha linha : linhas.values()) {
                if (linha.dono() == dono) lista.add(linha.dados());
            }
            return lista;
        }
    }

    Registros(JsonObject referencia, Function<Long, String> nomeDoUsuario) {
        this.nomeDoUsuario = nomeDoUsuario;
        for (JsonElement e : referencia.getAsJsonArray("status")) {
            status.put(e.getAsJsonObject().get("a10_id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : referencia.getAsJsonArray("formasPagamento")) {
            formasPagamento.put(e.getAsJsonObject().get("A12_id").getAsLong(), e.getAsJsonObject());
        }
    }

    JsonElement tratar(long dono, String recurso, String metodo, String acao, JsonObject req) {
        String rota = recurso + " " + metodo + " " + (acao.matches("\\d+") ? "{id}" : acao);
        Long id = acao.matches("\\d+") ? Long.valueOf(acao) : null;
        switch (rota) {
            // clientes
            case "clientes POST ":
                return id("A04_ID", clientes.salvar(dono, req));
            case "clientes POST load-clientes":
                return listar(dono, clientes, req, "dataCadastro",
                        c -> vazio(str(req, "sexo")) || str(req, "sexo").equals(str(c, "sexo")),
                        c -> c, this::cliente);
            case "clientes GET {id}":
                return cliente(clientes.buscar(dono, id));
            case "clientes DELETE {id}":
                excluir(dono, clientes, id);
                return id("A04_ID", id);
            case "clientes POST update-url-photo":
                return atualizar(dono, clientes, req, "urlPhoto", "urlPhoto");
            case "clientes POST report":
                return relatorioCliente(dono, lng(req, "A04_ID"));
            case "clientes POST report-geral":
                return relatorioGeralClientes(dono, req);

            // orcamentos
            case "orcamentos POST ":
                clientes.buscar(dono, lng(req, "A04_ID"));
                return id("A02_ID", orcamentos.salvar(dono, req));
            case "orcamentos POST load-orcamentos":
                return listar(dono, orcamentos, req, "dataCadastro", o -> temStatus(req, lng(o, "A10_ID")),
                        o -> clientes.achar(dono, lng(o, "A04_ID")), o -> orcamento(dono, o));
            case "orcamentos GET {id}":
                return orcamento(dono, orcamentos.buscar(dono, id));
            case "orcamentos DELETE {id}":
                excluir(dono, orcamentos, id);
                return id("A04_ID", id);
            case "orcamentos POST update-status":
                return atualizar(dono, orcamentos, req, "status", "A10_ID");
            case "orcamentos POST update-url-photo":
                return atualizar(dono, orcamentos, req, "urlPhoto", "urlPhoto");
            case "orcamentos POST report-geral":
                return relatorioGeralOrcamentos(dono, req);

            // agendamentos
            case "agendamentos POST ":
                orcamentos.buscar(dono, lng(req, "A02_ID"));
                return id("A03_ID", agendamentos.salvar(dono, req));
            case "agendamentos POST load-agendamentos":
                return listar(dono, agendamentos, req, "dataAgendada", a -> temStatus(req, lng(a, "status")),
                        a -> clienteDoAgendamento(dono, a), a -> agendamento(dono, a));
            case "agendamentos GET {id}":
                return agendamento(dono, agendamentos.buscar(dono, id));
            case "agendamentos DELETE {id}":
                excluir(dono, agendamentos, id);
                return id("A03_ID", id);
            case "agendamentos POST update-status":
                return atualizar(dono, agendamentos, req, "status", "status");
            case "agendamentos POST report-geral":
                return relatorioGeralAgendamentos(dono, req);

            // vendas
            case "vendas POST ":
                return id("A05_ID", vendas.salvar(dono, req));
            case "vendas POST load-vendas":
                return listar(dono, vendas, req, "dataCadastro",
                        v -> vazio(str(req, "pago")) || str(req, "pago").equals(String.valueOf(lng(v, "pago"))),
                        v -> clienteDoAgendamento(dono, agendamentos.achar(dono, lng(v, "A03_ID"))),
                        v -> venda(dono, v));
            case "vendas GET {id}":
                return venda(dono, vendas.buscar(dono, id));
            case "vendas DELETE {id}":
                excluir(dono, vendas, id);
                return id("A04_ID", id);
            case "vendas POST update-pago":
                return atualizar(dono, vendas, req, "pago", "pago");
            case "vendas POST update-url-photo":
                return atualizar(dono, vendas, req, "urlPhoto", "urlPhoto");
            case "vendas POST report-geral":
                return relatorioGeralVendas(dono, req);

            default:
                throw new BackendServer.Erro(404, "Recurso não encontrado: " + rota);
        }
    }

    /** Removes every record of a user whose account is deleted. */
    void excluirDono(long dono) {
        for (Tabela t : List.of(clientes, orcamentos, agendamentos, vendas)) {
            t.linhas.values().removeIf(linha -> linha.dono() == dono);
        }
    }

    private void excluir(long dono, Tabela tabela, Long id) {
        tabela.buscar(dono, id);
        tabela.linhas.remove(id);
        Tabela filha = tabela == clientes ? orcamentos : tabela == orcamentos ? agendamentos
                : tabela == agendamentos ? vendas : null;
        if (filha != null) {
            for (JsonObject dados : filha.doDono(dono)) {
                if (id.equals(lng(dados, tabela.chave))) excluir(dono, filha, lng(dados, filha.chave));
            }
        }
    }

    /** Copies field {@code origem} of the request into field {@code destino} of the record. */
    private JsonObject atualizar(long dono, Tabela tabela, JsonObject req, String origem, String destino) {
        Long id = lng(req, tabela.chave);
        tabela.buscar(dono, id).add(destino, req.get(origem));
        return id(tabela.chave, id);
    }

    /**
     * A load-* answer: the records matching the request's client id, name (of the client), day
     * range on {@code campoData} and {@code filtro}, ordered by {@code orderBy} ("asc": oldest
     * first, "alf": by client name, otherwise newest first), page {@code pageCount} of
     * {@code pageSize}.
     */
    private JsonArray listar(long dono, Tabela tabela, JsonObject req, String campoData, Predicate<JsonObject> filtro,
                             Function<JsonObject, JsonObject> clienteDe, Function<JsonObject, JsonObject> resposta) {
        Long a04 = lng(req, "A04_ID");
        String nome = str(req, "nome");
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject dados : tabela.doDono(dono)) {
            JsonObject cliente = clienteDe.apply(dados);
            if (a04 != null && a04 != 0 && (cliente == null || !a04.equals(lng(cliente, "A04_ID")))) continue;
            if (!vazio(nome) && (cliente == null || !minusculo(str(cliente, "nome")).contains(minusculo(nome)))) continue;
            if (!noPeriodo(str(dados, campoData), str(req, "dataInicial"), str(req, "dataFinal"))) continue;
            if (filtro.test(dados)) lista.add(dados);
        }
        Comparator<JsonObject> porData = Comparator.comparing((JsonObject d) -> String.valueOf(str(d, campoData)))
                .thenComparing(d -> lng(d, tabela.chave));
        String ordem = String.valueOf(str(req, "orderBy"));
        lista.sort(ordem.equals("asc") ? porData
                : ordem.equals("alf") ? Comparator.comparing((JsonObject d) -> {
                    JsonObject cliente = clienteDe.apply(d);
                    return cliente == null ? "" : minusculo(str(cliente, "nome"));
                }).thenComparing(porData)
                : porData.reversed());
        Long pagina = lng(req, "pageCount");
        Long tamanho = lng(req, "pageSize");
        int porPagina = tamanho == null || tamanho <= 0 ? 10 : tamanho.intValue();
        int inicio = (pagina == null ? 0 : pagina.intValue()) * porPagina;
        JsonArray resultado = new JsonArray();
        for (int i = inicio; i >= 0 && i < Math.min(lista.size(), inicio + porPagina); i++) {
            resultado.add(resposta.apply(lista.get(i)));
        }
        return resultado;
    }

    private static boolean temStatus(JsonObject req, Long statusDoRegistro) {
        Long pedido = lng(req, "status");
        return pedido == null || pedido == 0 || pedido.equals(statusDoRegistro);
    }

    // ---------------------------------------------------------------- answers with joins

    private JsonObject cliente(JsonObject dados) {
        JsonObject r = dados.deepCopy();
        r.remove("A04_ID");
        r.addProperty("a04_id", lng(dados, "A04_ID"));
        return r;
    }

    private JsonObject clienteInfo(JsonObject cliente) {
        if (cliente == null) return null;
        JsonObject r = new JsonObject();
        r.addProperty("a04_id", lng(cliente, "A04_ID"));
        r.addProperty("clienteNome", str(cliente, "nome"));
        r.addProperty("email", str(cliente, "email"));
        r.addProperty("celular", str(cliente, "celular"));
        r.addProperty("urlPhoto", str(cliente, "urlPhoto"));
        return r;
    }

    private JsonObject statusInfo(Long id) {
        JsonObject s = id == null ? null : status.get(id);
        if (s == null) return null;
        JsonObject r = new JsonObject();
        r.addProperty("a10_id", id);
        r.addProperty("status", str(s, "status"));
        return r;
    }

    private JsonObject orcamento(long dono, JsonObject dados) {
        JsonObject r = dados.deepCopy();
        for (String campo : List.of("A02_ID", "A04_ID", "A10_ID", "valorOrcado")) r.remove(campo);
        r.addProperty("a02_id", lng(dados, "A02_ID"));
        r.addProperty("valorOrcado", valor(dados, "valorOrcado"));
        r.add("clienteInfo", clienteInfo(clientes.achar(dono, lng(dados, "A04_ID"))));
        // The account's user is the professional of every budget.
        JsonObject profissional = new JsonObject();
        profissional.addProperty("a09_id", dono);
        profissional.addProperty("profissionalNome", nomeDoUsuario.apply(dono));
        r.add("profissionalInfo", profissional);
        r.add("statusInfo", statusInfo(lng(dados, "A10_ID")));
        return r;
    }

    private JsonObject agendamento(long dono, JsonObject dados) {
        JsonObject r = dados.deepCopy();
        for (String campo : List.of("A03_ID", "A02_ID", "status", "statusSinal")) r.remove(campo);
        r.addProperty("a03_id", lng(dados, "A03_ID"));
        JsonObject orcamento = orcamentos.achar(dono, lng(dados, "A02_ID"));
        if (orcamento != null) {
            JsonObject info = new JsonObject();
            info.addProperty("a02_id", lng(orcamento, "A02_ID"));
            info.addProperty("tituloDesenho", str(orcamento, "tituloDesenho"));
            info.addProperty("valor", valor(orcamento, "valorOrcado"));
            for (String campo : List.of("dataResposta", "especificacoes", "localCorpo", "tamanhoAltura", "urlPhoto")) {
                info.addProperty(campo, str(orcamento, campo));
            }
            info.add("clienteInfo", clienteInfo(clientes.achar(dono, lng(orcamento, "A04_ID"))));
            r.add("orcamentoInfo", info);
        }
        r.add("statusAgendamentoInfo", statusInfo(lng(dados, "status")));
        r.add("statusSinalInfo", statusInfo(lng(dados, "statusSinal")));
        return r;
    }

    private JsonObject venda(long dono, JsonObject dados) {
        JsonObject r = dados.deepCopy();
        for (String campo : List.of("A05_ID", "A03_ID", "statusVenda", "formaPagamento")) r.remove(campo);
        r.addProperty("a05_id", lng(dados, "A05_ID"));
        for (String campo : List.of("valor", "restantePagar", "desconto", "taxas")) {
            r.addProperty(campo, valor(dados, campo));
        }
        r.add("statusVenda", statusInfo(lng(dados, "statusVenda")));
        JsonArray formas = new JsonArray();
        if (dados.get("formaPagamento") instanceof JsonArray ids) {
            for (JsonElement id : ids) {
                JsonObject forma = formasPagamento.get(id.getAsLong());
                if (forma != null) formas.add(forma.deepCopy());
            }
        }
        r.add("formaPagamento", formas);
        JsonObject agendamento = agendamentos.achar(dono, lng(dados, "A03_ID"));
        if (agendamento != null) {
            JsonObject info = new JsonObject();
            info.addProperty("a03_id", lng(agendamento, "A03_ID"));
            info.addProperty("dataAgendada", str(agendamento, "dataAgendada"));
            JsonObject orcamento = orcamentos.achar(dono, lng(agendamento, "A02_ID"));
            if (orcamento != null) {
                JsonObject orcamentoInfo = new JsonObject();
                orcamentoInfo.addProperty("a02_id", lng(orcamento, "A02_ID"));
                orcamentoInfo.addProperty("urlPhoto", str(orcamento, "urlPhoto"));
                orcamentoInfo.addProperty("dataResposta", str(orcamento, "dataResposta"));
                orcamentoInfo.add("clienteInfo", clienteInfo(clientes.achar(dono, lng(orcamento, "A04_ID"))));
                info.add("orcamentoInfo", orcamentoInfo);
            }
            r.add("agendamentoDaVenda", info);
        }
        return r;
    }

    private JsonObject clienteDoAgendamento(long dono, JsonObject agendamento) {
        JsonObject orcamento = agendamento == null ? null : orcamentos.achar(dono, lng(agendamento, "A02_ID"));
        return orcamento == null ? null : clientes.achar(dono, lng(orcamento, "A04_ID"));
    }

    // ---------------------------------------------------------------- reports

    private JsonObject relatorioCliente(long dono, Long a04) {
        int orcamentosDoCliente = 0;
        for (JsonObject o : orcamentos.doDono(dono)) {
            if (a04 != null && a04.equals(lng(o, "A04_ID"))) orcamentosDoCliente++;
        }
        int vendasDoCliente = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject v : vendas.doDono(dono)) {
            JsonObject cliente = clienteDoAgendamento(dono, agendamentos.achar(dono, lng(v, "A03_ID")));
            if (cliente != null && a04 != null && a04.equals(lng(cliente, "A04_ID"))) {
                vendasDoCliente++;
                if (valor(v, "valor") != null) total = total.add(valor(v, "valor"));
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("countOrcamentosDoCliente", orcamentosDoCliente);
        r.addProperty("countVendasDoCliente", vendasDoCliente);
        r.addProperty("valorTotalVendasDoCliente", total);
        return r;
    }

    /**
     * The figures every report-geral shares, over the records registered (dataCadastro) in the
     * request's day range: how many, on how many distinct days, the average per such day, and the
     * per-day counts for the bar chart (field {@code campoTotal}).
     */
    private static JsonObject periodo(List<JsonObject> noPeriodo, String campoDias, String campoMedia, String campoTotal) {
        Map<String, Integer> porDia = new TreeMap<>();
        for (JsonObject d : noPeriodo) porDia.merge(dia(str(d, "dataCadastro")), 1, Integer::sum);
        JsonArray grafico = new JsonArray();
        for (Map.Entry<String, Integer> e : porDia.entrySet()) {
            JsonObject ponto = new JsonObject();
            ponto.addProperty("dataCadastro", e.getKey());
            ponto.addProperty(campoTotal, e.getValue());
            grafico.add(ponto);
        }
        JsonObject r = new JsonObject();
        r.addProperty(campoDias, porDia.size());
        r.addProperty(campoMedia, porDia.isEmpty() ? 0.0 : (double) noPeriodo.size() / porDia.size());
        r.add("valoresBarChart", grafico);
        return r;
    }

    private static List<JsonObject> registradosNoPeriodo(List<JsonObject> todos, JsonObject req) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject d : todos) {
            if (noPeriodo(str(d, "dataCadastro"), str(req, "dataInicial"), str(req, "dataFinal"))) lista.add(d);
        }
        return lista;
    }

    private JsonObject relatorioGeralClientes(long dono, JsonObject req) {
        List<JsonObject> todos = clientes.doDono(dono);
        List<JsonObject> noPeriodo = registradosNoPeriodo(todos, req);
        JsonObject r = periodo(noPeriodo, "clienteCadastradosEmDiasDistintosNoPeriodo",
                "mediaDeClienteCadastradosNoPeriodo", "totalClientes");
        r.addProperty("totalClienteCadastrados", todos.size());
        r.addProperty("totalClienteCadastradosNoPeriodo", noPeriodo.size());
        int homens = 0, mulheres = 0, comIdade = 0, somaIdades = 0, maxima = 0, minima = 0;
        for (JsonObject c : noPeriodo) {
            if ("M".equals(str(c, "sexo"))) homens++;
            if ("F".equals(str(c, "sexo"))) mulheres++;
            Integer idade = idade(str(c, "dataNascimento"));
            if (idade != null) {
                maxima = comIdade == 0 ? idade : Math.max(maxima, idade);
                minima = comIdade == 0 ? idade : Math.min(minima, idade);
                somaIdades += idade;
                comIdade++;
            }
        }
        r.addProperty("totalClienteHomemCadastradosNoPeriodo", homens);
        r.addProperty("totalClienteMulherCadastradosNoPeriodo", mulheres);
        r.addProperty("mediaDeIdadeDosClientesNoPeriodo", comIdade == 0 ? 0.0 : (double) somaIdades / comIdade);
        r.addProperty("maximaIdadeDosClientesNoPeriodo", maxima);
        r.addProperty("minimaIdadeDosClientesNoPeriodo", minima);
        return r;
    }

    private JsonObject relatorioGeralOrcamentos(long dono, JsonObject req) {
        List<JsonObject> todos = orcamentos.doDono(dono);
        List<JsonObject> noPeriodo = registradosNoPeriodo(todos, req);
        JsonObject r = periodo(noPeriodo, "orcamentoCadastradosEmDiasDistintosNoPeriodo",
                "mediaDeOrcamentoCadastradosNoPeriodo", "totalOrcamentos");
        r.addProperty("totalOrcamentoCadastrados", todos.size());
        r.addProperty("totalOrcamentoCadastradosNoPeriodo", noPeriodo.size());
        valores(r, noPeriodo, "valorOrcado", "maximoValorDosOrcamentosNoPeriodo", "minimoValorDosOrcamentosNoPeriodo",
                "totalValorDosOrcamentosNoPeriodo", "mediaDeValorDosOrcamentosNoPeriodo");
        Set<Long> clientesNoPeriodo = new HashSet<>();
        for (JsonObject o : noPeriodo) clientesNoPeriodo.add(lng(o, "A04_ID"));
        clientesNoPeriodo.remove(null);
        r.addProperty("countOrcamentosDoCliente", clientesNoPeriodo.size());
        contarStatus(r, noPeriodo, "A10_ID");
        return r;
    }

    private JsonObject relatorioGeralAgendamentos(long dono, JsonObject req) {
        List<JsonObject> todos = agendamentos.doDono(dono);
        List<JsonObject> noPeriodo = registradosNoPeriodo(todos, req);
        JsonObject r = periodo(noPeriodo, "agendamentoCadastradosEmDiasDistintosNoPeriodo",
                "mediaDeAgendamentoCadastradosNoPeriodo", "totalAgendamentos");
        r.addProperty("totalAgendamentoCadastrados", todos.size());
        r.addProperty("totalAgendamentoCadastradosNoPeriodo", noPeriodo.size());
        Set<Long> clientesNoPeriodo = new HashSet<>();
        for (JsonObject a : noPeriodo) {
            JsonObject cliente = clienteDoAgendamento(dono, a);
            if (cliente != null) clientesNoPeriodo.add(lng(cliente, "A04_ID"));
        }
        r.addProperty("countAgendamentosDoCliente", clientesNoPeriodo.size());
        contarStatus(r, noPeriodo, "status");
        return r;
    }

    private JsonObject relatorioGeralVendas(long dono, JsonObject req) {
        List<JsonObject> noPeriodo = registradosNoPeriodo(vendas.doDono(dono), req);
        JsonObject r = periodo(noPeriodo, "vendasCadastradasEmDiasDistintosNoPeriodo",
                "mediaDeVendaCadastradosPorDiaNoPeriodo", "totalVendas");
        // No separate all-time count: the report screen shows this one as the period's count.
        r.addProperty("totalVendasCadastradas", noPeriodo.size());
        int pagas = 0;
        Set<Long> clientesNoPeriodo = new HashSet<>();
        for (JsonObject v : noPeriodo) {
            if (Long.valueOf(1).equals(lng(v, "pago"))) pagas++;
            JsonObject cliente = clienteDoAgendamento(dono, agendamentos.achar(dono, lng(v, "A03_ID")));
            if (cliente != null) clientesNoPeriodo.add(lng(cliente, "A04_ID"));
        }
        r.addProperty("countVendasPagas", pagas);
        r.addProperty("countVendasNaoPagas", noPeriodo.size() - pagas);
        r.addProperty("countVendasDoCliente", clientesNoPeriodo.size());
        valores(r, noPeriodo, "valor", "maximoValorDasVendasNoPeriodo", "minimoValorDasVendasNoPeriodo",
                "totalValorDasVendasNoPeriodo", "mediaDeVendasCadastradasNoPeriodo");
        return r;
    }

    /** Largest, smallest, total and average of the amounts in {@code campo} (zero when none). */
    private static void valores(JsonObject r, List<JsonObject> registros, String campo,
                                String maximo, String minimo, String total, String media) {
        BigDecimal max = null, min = null, soma = BigDecimal.ZERO;
        int quantos = 0;
        for (JsonObject d : registros) {
            BigDecimal v = valor(d, campo);
            if (v == null) continue;
            max = max == null ? v : max.max(v);
            min = min == null ? v : min.min(v);
            soma = soma.add(v);
            quantos++;
        }
        r.addProperty(maximo, max == null ? BigDecimal.ZERO : max);
        r.addProperty(minimo, min == null ? BigDecimal.ZERO : min);
        r.addProperty(total, soma);
        r.addProperty(media, quantos == 0 ? BigDecimal.ZERO : soma.divide(BigDecimal.valueOf(quantos), 2, RoundingMode.HALF_UP));
    }

    /** countStatusPendente/Concluido/Cancelado by the status table's "grupo". */
    private void contarStatus(JsonObject r, List<JsonObject> registros, String campo) {
        Map<String, Integer> grupos = new HashMap<>();
        for (JsonObject d : registros) {
            JsonObject s = status.get(lng(d, campo));
            if (s != null) grupos.merge(str(s, "grupo"), 1, Integer::sum);
        }
        r.addProperty("countStatusPendente", grupos.getOrDefault("pendente", 0));
        r.addProperty("countStatusConcluido", grupos.getOrDefault("concluido", 0));
        r.addProperty("countStatusCancelado", grupos.getOrDefault("cancelado", 0));
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject id(String nome, long id) {
        JsonObject r = new JsonObject();
        r.addProperty(nome, id);
        return r;
    }

    static String str(JsonObject o, String campo) {
        JsonElement e = o == null ? null : o.get(campo);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Long lng(JsonObject o, String campo) {
        String s = str(o, campo);
        try {
            return vazio(s) ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** An amount sent as text ("150.00"); null when blank or not a number. */
    private static BigDecimal valor(JsonObject o, String campo) {
        String s = str(o, campo);
        try {
            return vazio(s) ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean vazio(String s) {
        return s == null || s.isBlank();
    }

    private static String minusculo(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static String agora() {
        return LocalDateTime.now().format(DATA_HORA);
    }

    /** The "yyyy-MM-dd" day of a date text. */
    private static String dia(String data) {
        return data == null || data.length() < 10 ? String.valueOf(data) : data.substring(0, 10);
    }

    /** Whether the day of {@code data} lies in [inicio, fim]; a blank bound is open. */
    private static boolean noPeriodo(String data, String inicio, String fim) {
        if (vazio(inicio) && vazio(fim)) return true;
        if (vazio(data)) return false;
        return (vazio(inicio) || dia(data).compareTo(dia(inicio)) >= 0)
                && (vazio(fim) || dia(data).compareTo(dia(fim)) <= 0);
    }

    /** Age in whole years today of a "yyyy-MM-dd..." birth date; null when there is none. */
    private static Integer idade(String nascimento) {
        try {
            return vazio(nascimento) ? null : Period.between(LocalDate.parse(dia(nascimento)), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
