/*
 * Immutable pair of start and end date strings. Equality, hashing and text form all come from one
 * two-element array, fieldValues.
 */
package com.br.lanvelia.model.agendamento.request;

import records.ValueBase;

import java.util.Arrays;

public final class LoadAgendamentoReportGeralRequest extends ValueBase {
  private final String dataInicial;

  private final String dataFinal;

  private boolean contentEquals(Object o) {
    if (o == null) return false;
    // Only the exact class matches, and the two dates are then compared element by element, so two
    // nulls are equal.
    if (LoadAgendamentoReportGeralRequest.class != o.getClass()) return false;
    return Arrays.equals(fieldValues(), ((LoadAgendamentoReportGeralRequest) o).fieldValues());
  }

  private Object[] fieldValues() {
    return new Object[]{dataInicial, dataFinal};
  }

  public LoadAgendamentoReportGeralRequest(String dataInicial, String dataFinal) {
    this.dataInicial = dataInicial;
    this.dataFinal = dataFinal;
  }

  public String dataFinal() {
    return this.dataFinal;
  }

  public String dataInicial() {
    return this.dataInicial;
  }

  @java.lang.Override
  public final boolean equals(Object o) {
    return contentEquals(o);
  }

  @java.lang.Override
  public final int hashCode() {
    // Hash of {dataInicial, dataFinal} combined with this class's hash; equal requests therefore
    // hash alike.
    return HashHelper.combineHash(LoadAgendamentoReportGeralRequest.class, fieldValues());
  }

  @java.lang.Override
  public final String toString() {
    // Prints as LoadAgendamentoReportGeralRequest[dataInicial=…, dataFinal=…], with null shown as
    // null.
    return ToStringHelper.format(fieldValues(), LoadAgendamentoReportGeralRequest.class, "dataInicial;dataFinal");
  }
}
