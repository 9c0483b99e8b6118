/*
 * An immutable value holding sixteen request fields. The constructor stores its vendaId argument
 * in A05_ID and its agendamentoId argument in A03_ID. equals, hashCode and toString all work from
 * one ordered array built by fieldValues, so they agree only while that array and the name list in
 * toString cover the same fields in the same order. Amounts and dates are kept as unparsed strings
 * and are never checked, so any of them may be null or malformed.
 */
package com.br.lanvelia.model.venda.request;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;
import java.util.List;

import records.ValueBase;

public final class VendaInsertUpdateRequest extends ValueBase {
    private final Long A05_ID;
    private final String valor;
    private final String restantePagar;
    private final String desconto;
    private final String taxas;
    private final Integer pago;
    private final Integer numeroParcelas;
    private final String dataCadastro;
    private final String dataVenda;
    private final String numeroSessao;
    private final String tempoEstimado;
    private final String observacao;
    private final String urlPhoto;
    private final Long statusVenda;
    /**
     * The list reference is stored and returned exactly as passed in. Equality compares it with
     * List.equals, so [1, 2] and [2, 1] make two requests unequal.
     */
    private final List<Long> formaPagamento;
    private final Long A03_ID;

    @Override
    public final boolean equals(Object obj) {
        return this.sameValues(obj);
    }

    /**
     * Only another instance of exactly this class can match. Null or any other type returns false
     * before the cast runs.
     */
    private boolean sameValues(Object obj) {
        if (obj == null) return false;
        Class<?> lc = obj.getClass();
        if (lc != VendaInsertUpdateRequest.class) return false;
        VendaInsertUpdateRequest other = (VendaInsertUpdateRequest) obj;
        // Arrays.equals compares slot by slot with null-safe equals, so two requests whose fields
        // are all null are equal.
        return Arrays.equals(fieldValues(), other.fieldValues());
    }

    /**
     * A new array is built on every call. Its slot order is shared by equals, hashCode and
     * toString, so a new field must go here and into the semicolon list in toString at the same
     * position.
     */
    private Object[] fieldValues() {
        return new Object[]{A05_ID, valor, restantePagar, desconto, taxas, pago, numeroParcelas, dataCadastro, dataVenda, numeroSessao, tempoEstimado, observacao, urlPhoto, statusVenda, formaPagamento, A03_ID};
    }

    @Override
    public final int hashCode() {
        // Passes the class together with the same array that equals compares, so any field that
        // takes part in equality also feeds the hash.
        return HashHelper.combineHash(VendaInsertUpdateRequest.class, fieldValues());
    }

    public VendaInsertUpdateRequest(Long vendaId, String valor, String restantePagar, String desconto, String taxas, Integer pago, Integer numeroParcelas, String dataCadastro, String dataVenda, String numeroSessao, String tempoEstimado, String observacao, String urlPhoto, Long statusVenda, List<Long> formaPagamento, Long agendamentoId) {
        this.A05_ID = vendaId;
        this.valor = valor;
        this.restantePagar = restantePagar;
        this.desconto = desconto;
        this.taxas = taxas;
        this.pago = pago;
        this.numeroParcelas = numeroParcelas;
        this.dataCadastro = dataCadastro;
        this.dataVenda = dataVenda;
        this.numeroSessao = numeroSessao;
        this.tempoEstimado = tempoEstimado;
        this.observacao = observacao;
        this.urlPhoto = urlPhoto;
        this.statusVenda = statusVenda;
        this.formaPagamento = formaPagamento;
        this.A03_ID = agendamentoId;
    }

    public Long A03_ID() {
        return this.A03_ID;
    }

    public Long A05_ID() {
        return A05_ID;
    }

    public String dataCadastro() {
        return dataCadastro;
    }

    public String dataVenda() {
        return dataVenda;
    }

    public String desconto() {
        return desconto;
    }

    public List<Long> formaPagamento() {
        return formaPagamento;
    }

    public Integer numeroParcelas() {
        return numeroParcelas;
    }

    public String numeroSessao() {
        return numeroSessao;
    }

    public String observacao() {
        return observacao;
    }

    public Integer pago() {
        return pago;
    }

    public String restantePagar() {
        return restantePagar;
    }

    public Long statusVenda() {
        return statusVenda;
    }

    public String taxas() {
        return taxas;
    }

    public String tempoEstimado() {
        return tempoEstimado;
    }

    @Override
    public final String toString() {
        // The semicolon-separated names are matched to the fieldValues slots by position.
        // Reordering one without the other would print values under the wrong labels.
        return ToStringHelper.format(fieldValues(),
                VendaInsertUpdateRequest.class,
                "A05_ID;valor;restantePagar;desconto;taxas;pago;numeroParcelas;dataCadastro;dataVenda;numeroSessao;tempoEstimado;observacao;urlPhoto;statusVenda;formaPagamento;A03_ID");
    }

    public String urlPhoto() {
        return urlPhoto;
    }

    public String valor() {
        return valor;
    }
}
