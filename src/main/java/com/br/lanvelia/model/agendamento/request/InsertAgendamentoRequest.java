/*
 * Immutable value object holding twelve fields, set once by the constructor and exposed through
 * accessors named like the fields. equals, hashCode and toString all work from the single array
 * built by fieldValues, so they always agree on which fields count. The order of that array must
 * match the semicolon-separated names passed to ToStringHelper, because names and values are
 * paired by position.
 */
package com.br.lanvelia.model.agendamento.request;

import records.ValueBase;

import java.util.Arrays;

public final class InsertAgendamentoRequest extends ValueBase {
  private final Long A03_ID;

  private final Long A02_ID;

  private final String dataCadastro;

  private final String horaInicio;

  private final String horaFim;

  private final String dataAgendada;

  private final Long status;

  private final String observacao;

  private final String tipoServico;

  private final int isPresencial;

  private final String sinal;

  private final Long statusSinal;

  private boolean contentEquals(Object o) {
    if (o == null) return false;
    // Requires the exact class, not a subclass, so equality stays symmetric; each element is then
    // compared with equals, two nulls counting as equal.
    if (InsertAgendamentoRequest.class != o.getClass()) return false;
    return Arrays.equals(fieldValues(), ((InsertAgendamentoRequest) o).fieldValues());
  }

  private Object[] fieldValues() {
    // isPresencial is boxed to Integer here, so it compares by value like the other elements.
    return new Object[]{A03_ID, A02_ID, dataCadastro, horaInicio, horaFim, dataAgendada, status, observacao, tipoServico, isPresencial, sinal, statusSinal};
  }

  public InsertAgendamentoRequest(Long A03_ID,
      Long A02_ID,
      String dataCadastro,
      String horaInicio,
      String horaFim,
      String dataAgendada,
      Long status,
      String observacao,
      String tipoServico,
      int isPresencial,
      String sinal,
      Long statusSinal) {
    this.A03_ID = A03_ID;
    this.A02_ID = A02_ID;
    this.dataCadastro = dataCadastro;
    this.horaInicio = horaInicio;
    this.horaFim = horaFim;
    this.dataAgendada = dataAgendada;
    this.status = status;
    this.observacao = observacao;
    this.tipoServico = tipoServico;
    this.isPresencial = isPresencial;
    this.sinal = sinal;
    this.statusSinal = statusSinal;
  }

  public Long A02_ID() {
    return this.A02_ID;
  }

  public Long A03_ID() {
    return this.A03_ID;
  }

  public String dataAgendada() {
    return this.dataAgendada;
  }

  public String dataCadastro() {
    return this.dataCadastro;
  }

  @java.lang.Override
  public final boolean equals(Object o) {
    return contentEquals(o);
  }

  @java.lang.Override
  public final int hashCode() {
    // Uses the same fieldValues array as equals, so two equal requests always produce the same
    // hash.
    return HashHelper.combineHash(InsertAgendamentoRequest.class, fieldValues());
  }

  public String horaFim() {
    return this.horaFim;
  }

  public String horaInicio() {
    return this.horaInicio;
  }

  public int isPresencial() {
    return this.isPresencial;
  }

  public String observacao() {
    return this.observacao;
  }

  public String sinal() {
    return this.sinal;
  }

  public Long status() {
    return this.status;
  }

  public Long statusSinal() {
    return this.statusSinal;
  }

  public String tipoServico() {
    return this.tipoServico;
  }

  @java.lang.Override
  public final String toString() {
    // Twelve names for twelve values in the same order; for example the first two print as
    // A03_ID=… and A02_ID=….
    return ToStringHelper.format(fieldValues(), InsertAgendamentoRequest.class, "A03_ID;A02_ID;dataCadastro;horaInicio;horaFim;dataAgendada;status;observacao;tipoServico;isPresencial;sinal;statusSinal");
  }
}
