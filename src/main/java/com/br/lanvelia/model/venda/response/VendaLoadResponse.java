/*
 * Holds one loaded record as a tree of value objects. The top level carries ids, BigDecimal
 * amounts, Integer counters and text fields, and points to a StatusInfo, a list of
 * FormaPagamentoInfo and an AgendamentoInfo. The AgendamentoInfo holds an Orcamento02Info, which
 * in turn holds a Cliente04Info. Every class builds one stateValues array and drives equals,
 * hashCode and toString from it. Because Arrays.equals calls each element's own equals, comparing
 * two top-level objects walks the whole tree down to Cliente04Info, and a difference at any depth
 * makes them unequal. Nothing is computed or validated: constructors store and getters return.
 */
package com.br.lanvelia.model.venda.response;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import records.ValueBase;

public final class VendaLoadResponse extends ValueBase {

    /**
     * A boxed Long, so the id may be null. Two null ids are equal under Arrays.equals, and a null
     * id differs from any number.
     */
    private final Long a05_id;
    /**
     * The four BigDecimal amounts compare with BigDecimal.equals, which is scale-sensitive: valor
     * 50.0 against 50.00 makes the responses unequal.
     */
    private final BigDecimal valor;
    private final BigDecimal restantePagar;
    private final BigDecimal desconto;
    private final BigDecimal taxas;
    /**
     * Integer rather than int, so null is possible and differs from 0 in equality.
     */
    private final Integer pago;
    private final Integer numeroParcelas;
    /**
     * Dates and times are held as Strings and compared as text, with no parsing or format check
     * here.
     */
    private final String dataCadastro;
    private final String dataVenda;
    private final String urlPhoto;
    /**
     * numeroSessao and tempoEstimado are Strings, so "5" and "05" are different values in
     * equality.
     */
    private final String numeroSessao;
    private final String tempoEstimado;
    /**
     * observacao takes part in equality too, so two otherwise identical responses differ when only
     * this text differs.
     */
    private final String observacao;
    /**
     * Matched through StatusInfo.equals, which compares a10_id and status.
     */
    private final StatusInfo statusVenda;
    /**
     * Order matters in equality because List.equals pairs entries by index. The same
     * FormaPagamentoInfo entries in a different order give unequal responses.
     */
    private final List<FormaPagamentoInfo> formaPagamento;
    /**
     * Equality here descends through AgendamentoInfo, Orcamento02Info and Cliente04Info, so a
     * changed email deep in the tree is enough to make two responses differ.
     */
    private final AgendamentoInfo agendamentoDaVenda;

    //<editor-fold defaultstate="collapsed" desc="CONSTRUTOR & GETTERS()">
    public VendaLoadResponse(
            Long a05_id, BigDecimal valor, BigDecimal restantePagar, BigDecimal desconto,
            BigDecimal taxas, Integer pago, Integer numeroParcelas, String dataCadastro,
            String dataVenda, String urlPhoto, String numeroSessao, String tempoEstimado,
            String observacao, StatusInfo statusVenda, List<FormaPagamentoInfo> formaPagamento,
            AgendamentoInfo agendamentoDaVenda) {

        // Sixteen arguments are assigned without validation. Swapping two same-typed arguments,
        // such as dataCadastro and dataVenda, still compiles, so argument order at call sites
        // matters.
        this.a05_id = a05_id;
        this.valor = valor;
        this.restantePagar = restantePagar;
        this.desconto = desconto;
        this.taxas = taxas;
        this.pago = pago;
        this.numeroParcelas = numeroParcelas;
        this.dataCadastro = dataCadastro;
        this.dataVenda = dataVenda;
        this.urlPhoto = urlPhoto;
        this.numeroSessao = numeroSessao;
        this.tempoEstimado = tempoEstimado;
        this.observacao = observacao;
        this.statusVenda = statusVenda;
        this.formaPagamento = formaPagamento;
        this.agendamentoDaVenda = agendamentoDaVenda;
    }

    public Long a05_id() {
        return this.a05_id;
    }

    public BigDecimal valor() {
        return this.valor;
    }

    public BigDecimal restantePagar() {
        return this.restantePagar;
    }

    public BigDecimal desconto() {
        return this.desconto;
    }

    public BigDecimal taxas() {
        return this.taxas;
    }

    public Integer pago() {
        return this.pago;
    }

    public Integer numeroParcelas() {
        return this.numeroParcelas;
    }

    public String dataCadastro() {
        return dataCadastro;
    }

    public String dataVenda() {
        return dataVenda;
    }

    public String urlPhoto() {
        return urlPhoto;
    }

    public String numeroSessao() {
        return numeroSessao;
    }

    public String tempoEstimado() {
        return tempoEstimado;
    }

    public String observacao() {
        return observacao;
    }

    public StatusInfo statusVenda() {
        return statusVenda;
    }

    public List<FormaPagamentoInfo> formaPagamento() {
        return formaPagamento;
    }

    public AgendamentoInfo agendamentoDaVenda() {
        return agendamentoDaVenda;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="EQUALS & HASHCODE & TOSTRING">
    @Override
    public final boolean equals(Object obj) {
        return isStateEqual(obj);
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(VendaLoadResponse.class, stateValues());
    }

    @Override
    public final String toString() {
        // Names are listed in the same order as the sixteen values in stateValues, so a new field
        // must be added at the same position in both.
        return ToStringHelper
                .format(stateValues(), VendaLoadResponse.class,
                        "a05_id;valor;restantePagar;desconto;taxas;pago;numeroParcelas;"
                        + "dataCadastro;dataVenda;urlPhoto;numeroSessao;tempoEstimado;"
                        + "observacao;statusVenda;formaPagamento;agendamentoDaVenda");
    }

    /**
     * getClass must match exactly, so an object of any other class is never equal, even one with
     * the same fields.
     */
    private boolean isStateEqual(Object obj) {
        if (obj == null) {
            return false;
        }

        Class<?> clazz = obj.getClass();
        if (VendaLoadResponse.class != clazz) {
            return false;
        }

        final VendaLoadResponse object = (VendaLoadResponse) obj;
        return Arrays.equals(stateValues(), object.stateValues());
    }

    /**
     * This order sets the order in which equals compares values and the values toString labels.
     * The nested objects sit here as references, so Arrays.equals compares them through their own
     * equals.
     */
    private Object[] stateValues() {
        return new Object[]{
            this.a05_id, this.valor, this.restantePagar, this.desconto,
            this.taxas, this.pago, this.numeroParcelas, this.dataCadastro,
            this.dataVenda, this.urlPhoto, this.numeroSessao, this.tempoEstimado,
            this.observacao, this.statusVenda, this.formaPagamento,
            this.agendamentoDaVenda
        };
    }
    //</editor-fold>

    /**
     * STATUS INFO
     */
    public static final class StatusInfo extends ValueBase {

        /**
         * StatusInfo pairs a nullable Long a10_id with a status text, and both take part in
         * equality.
         */
        private final Long a10_id;
        private final String status;

        //<editor-fold defaultstate="collapsed" desc="CONSTRUTOR & GETTERS()">
        public StatusInfo(Long a10_id, String status) {
            this.a10_id = a10_id;
            this.status = status;
        }

        public Long a10_id() {
            return this.a10_id;
        }

        public String status() {
            return this.status;
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="EQUALS & HASHCODE & TOSTRING">
        @Override
        public final boolean equals(Object obj) {
            // Delegates to isStateEqual, the same exact-class check and array comparison used by
            // the outer class.
            return isStateEqual(obj);
        }

        @Override
        public final int hashCode() {
            return HashHelper.combineHash(StatusInfo.class, stateValues());
        }

        @Override
        public final String toString() {
            return ToStringHelper.format(stateValues(), StatusInfo.class, "a10_id;status");
        }

        private boolean isStateEqual(Object obj) {
            if (obj == null) {
                return false;
            }

            Class<?> clazz = obj.getClass();
            if (StatusInfo.class != clazz) {
                return false;
            }

            final StatusInfo object = (StatusInfo) obj;
            return Arrays.equals(stateValues(), object.stateValues());
        }

        private Object[] stateValues() {
            // Holds a10_id and then status, matching the name list in toString.
            return new Object[]{
                this.a10_id,
                this.status
            };
        }
        //</editor-fold>
    }

    /**
     * AGENDAMENTO INFO
     */
    public static final class AgendamentoInfo extends ValueBase {

        /**
         * dataAgendada is text like the other dates, and orcamentoInfo links to the next level of
         * the tree.
         */
        private final Long a03_id;
        private final String dataAgendada;
        private final Orcamento02Info orcamentoInfo;

        //<editor-fold defaultstate="collapsed" desc="CONSTRUTOR & GETTERS()">   
        public AgendamentoInfo(Long a03_id, String dataAgendada, Orcamento02Info orcamentoInfo) {
            this.a03_id = a03_id;
            this.dataAgendada = dataAgendada;
            this.orcamentoInfo = orcamentoInfo;
        }

        public Long a03_id() {
            return this.a03_id;
        }

        public String dataAgendada() {
            return this.dataAgendada;
        }

        public Orcamento02Info orcamentoInfo() {
            return this.orcamentoInfo;
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="EQUALS & HASHCODE & TOSTRING">
        @Override
        public final boolean equals(Object obj) {
            return isStateEqual(obj);
        }

        @Override
        public final int hashCode() {
            return HashHelper.combineHash(AgendamentoInfo.class, stateValues());
        }

        @Override
        public final String toString() {
            return ToStringHelper.format(stateValues(), AgendamentoInfo.class, "a03_id;dataAgendada;orcamentoInfo");
        }

        /**
         * Rejects null first and then any class other than AgendamentoInfo, so the cast that
         * follows never fails.
         */
        private boolean isStateEqual(Object obj) {
            if (obj == null) {
                return false;
            }

            Class<?> clazz = obj.getClass();
            if (AgendamentoInfo.class != clazz) {
                return false;
            }

            final AgendamentoInfo object = (AgendamentoInfo) obj;
            return Arrays.equals(stateValues(), object.stateValues());
        }

        /**
         * All three values take part, so AgendamentoInfo equality already includes the
         * Orcamento02Info and, through it, the Cliente04Info.
         */
        private Object[] stateValues() {
            return new Object[]{
                this.a03_id,
                this.dataAgendada,
                this.orcamentoInfo
            };
        }
        //</editor-fold>
    }

    /**
     * ORCAMENTO02 INFO
     */
    public static final class Orcamento02Info extends ValueBase {

        private final Long a02_id;
        /**
         * This urlPhoto is separate from the top-level one and from the one in Cliente04Info; each
         * is compared only inside its own object.
         */
        private final String urlPhoto;
        private final String dataResposta;
        /**
         * A null clienteInfo is accepted. Two Orcamento02Info objects with null clients and the
         * same other values are equal.
         */
        private final Cliente04Info clienteInfo;
        
        public Orcamento02Info(Long a02_id, String urlPhoto, String dataResposta, Cliente04Info clienteInfo) {
            this.a02_id = a02_id;
            this.urlPhoto = urlPhoto;
            this.dataResposta = dataResposta;
            this.clienteInfo = clienteInfo;
        }

        public Long a02_id() {
            return this.a02_id;
        }
        public String urlPhoto() {
            return this.urlPhoto;
        }
        public String dataResposta() {
            return this.dataResposta;
        }
        public Cliente04Info clienteInfo() {
            return this.clienteInfo;
        }

        //<editor-fold defaultstate="collapsed" desc="EQUALS & HASHCODE & TOSTRING">
        @Override
        public final boolean equals(Object obj) {
            return isStateEqual(obj);
        }

        @Override
        public final int hashCode() {
            return HashHelper.combineHash(Orcamento02Info.class, stateValues());
        }

        @Override
        public final String toString() {
            return ToStringHelper.format(stateValues(), Orcamento02Info.class, "a02_id;urlPhoto;dataResposta;clienteInfo");
        }

        private boolean isStateEqual(Object obj) {
            if (obj == null) {
                return false;
            }

            Class<?> clazz = obj.getClass();
            if (Orcamento02Info.class != clazz) {
                return false;
            }

            final Orcamento02Info object = (Orcamento02Info) obj;
            return Arrays.equals(stateValues(), object.stateValues());
        }

        /**
         * Four values, ending with the Cliente04Info reference, which Arrays.equals compares
         * through Cliente04Info.equals.
         */
        private Object[] stateValues() {
            return new Object[]{
                this.a02_id, this.urlPhoto, this.dataResposta, this.clienteInfo
            };
        }
        //</editor-fold>
    }

    /**
     * CLIENTE04 INFO
     */
    public static final class Cliente04Info extends ValueBase {

        /**
         * Cliente04Info is the leaf of the tree, and its four fields are plain Long and String
         * values.
         */
        private final Long a04_id;
        private final String clienteNome;
        private final String email;
        private final String urlPhoto;

        //<editor-fold defaultstate="collapsed" desc="CONSTRUTOR & GETTERS()">   
        public Cliente04Info(Long a04_id, String clienteNome, String email, String urlPhoto) {
            this.a04_id = a04_id;
            this.clienteNome = clienteNome;
            this.email = email;
            this.urlPhoto = urlPhoto;
        }

        public Long a04_id() {
            return this.a04_id;
        }

        public String clienteNome() {
            return this.clienteNome;
        }

        public String email() {
            return this.email;
        }

        public String urlPhoto() {
            return this.urlPhoto;
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="EQUALS & HASHCODE & TOSTRING">
        @Override
        public final boolean equals(Object obj) {
            return isStateEqual(obj);
        }

        @Override
        public final int hashCode() {
            return HashHelper.combineHash(Cliente04Info.class, stateValues());
        }

        @Override
        public final String toString() {
            return ToStringHelper.format(stateValues(), Cliente04Info.class, "a04_id;clienteNome;email;urlPhoto");
        }

        private boolean isStateEqual(Object obj) {
            if (obj == null) {
                return false;
            }

            Class<?> clazz = obj.getClass();
            if (Cliente04Info.class != clazz) {
                return false;
            }

            final Cliente04Info object = (Cliente04Info) obj;
            return Arrays.equals(stateValues(), object.stateValues());
        }

        /**
         * Name and email compare by exact text, so a difference only in letter case makes two
         * Cliente04Info objects unequal.
         */
        private Object[] stateValues() {
            return new Object[]{
                this.a04_id,
                this.clienteNome,
                this.email,
                this.urlPhoto
            };
        }
        //</editor-fold>
    }

    /**
     * FORMA PAGAMENTO INFO
     */
    public static final class FormaPagamentoInfo extends ValueBase {

        /**
         * The upper-case A12_id name is used as is by the getter and by the toString name list, so
         * renaming the field means changing both.
         */
        private final Long A12_id;
        private final String nome;
        private final String url;

        //<editor-fold defaultstate="collapsed" desc="CONSTRUTOR & GETTERS()">
        public FormaPagamentoInfo(Long A12_id, String nome, String url) {
            // No checks: A12_id, nome and url may each be null, and two nulls in the same slot
            // compare equal.
            this.A12_id = A12_id;
            this.nome = nome;
            this.url = url;
        }

        public Long A12_id() {
            return this.A12_id;
        }

        public String nome() {
            return this.nome;
        }

        public String url() {
            return this.url;
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="EQUALS & HASHCODE & TOSTRING">
        @Override
        public final boolean equals(Object obj) {
            return isStateEqual(obj);
        }

        @Override
        public final int hashCode() {
            return HashHelper.combineHash(FormaPagamentoInfo.class, stateValues());
        }

        @Override
        public final String toString() {
            return ToStringHelper.format(stateValues(), FormaPagamentoInfo.class, "A12_id;nome;url");
        }

        private boolean isStateEqual(Object obj) {
            if (obj == null) {
                return false;
            }

            Class<?> clazz = obj.getClass();
            if (FormaPagamentoInfo.class != clazz) {
                return false;
            }

            final FormaPagamentoInfo object = (FormaPagamentoInfo) obj;
            return Arrays.equals(stateValues(), object.stateValues());
        }

        /**
         * Three values in the order of the toString names: A12_id, nome, url.
         */
        private Object[] stateValues() {
            return new Object[]{
                this.A12_id,
                this.nome,
                this.url
            };
        }
        //</editor-fold>
    }
}
