/*
 * Immutable value object pairing an A03_ID with a status. It builds equality, hashing and toString
 * from the two-element fieldValues array, in the same way as the other value classes here.
 */
package com.br.lanvelia.model.agendamento.request;

import records.ValueBase;

import java.util.Arrays;

public final class UpdateStatusAgendamentoRequest extends ValueBase {
  private final Long A03_ID;

  private final Long status;

  private boolean contentEquals(Object o) {
    if (o == null) return false;
    // Exact-class check, then element-wise comparison of {A03_ID, status}, where two nulls count
    // as equal.
    if (UpdateStatusAgendamentoRequest.class != o.getClass()) return false;
    return Arrays.equals(fieldValues(), ((UpdateStatusAgendamentoRequest) o).fieldValues());
  }

  private Object[] fieldValues() {
    return new Object[]{A03_ID, status};
  }

  public UpdateStatusAgendamentoRequest(Long A03_ID, Long status) {
    this.A03_ID = A03_ID;
    this.status = status;
  }

  public Long A03_ID() {
    return this.A03_ID;
  }

  @java.lang.Override
  public final boolean equals(Object o) {
    return contentEquals(o);
  }

  @java.lang.Override
  public final int hashCode() {
    return HashHelper.combineHash(UpdateStatusAgendamentoRequest.class, fieldValues());
  }

  public Long status() {
    return this.status;
  }

  @java.lang.Override
  public final String toString() {
    // Example: A03_ID 5 and status 2 print as UpdateStatusAgendamentoRequest[A03_ID=5, status=2].
    return ToStringHelper.format(fieldValues(), UpdateStatusAgendamentoRequest.class, "A03_ID;status");
  }
}
