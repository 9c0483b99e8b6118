/*
 * Immutable value pairing an A02_ID with a Long status. equals, hashCode and toString all read the
 * same fieldValues array, so a new field must be added to the constructor, that array and the
 * toString name list together.
 */
package com.br.lanvelia.model.orcamento.request;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class UpdateStatusOrcamentoRequest extends ValueBase {
    private final Long A02_ID;
    private final Long status;

    public UpdateStatusOrcamentoRequest(Long A02_ID, Long status) {
        this.A02_ID = A02_ID;
        this.status = status;
    }

    public Long A02_ID() {
        return A02_ID;
    }

    @Override
    public final boolean equals(Object obj) {
        return equalsFields(obj);
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(UpdateStatusOrcamentoRequest.class, fieldValues());
    }

    public Long status() {
        return status;
    }

    @Override
    public final String toString() {
        // The semicolon-separated names follow fieldValues order, A02_ID then status, and must be
        // reordered whenever that array is.
        return ToStringHelper.format(fieldValues(), UpdateStatusOrcamentoRequest.class, "A02_ID;status");
    }

    private boolean equalsFields(Object obj) {
        if (obj == null) {
            return false;
        } else if (UpdateStatusOrcamentoRequest.class != obj.getClass()) {
            return false;
        }
        return Arrays.equals(fieldValues(), ((UpdateStatusOrcamentoRequest) obj).fieldValues());
    }

    private Object[] fieldValues() {
        // Rebuilt on every call, so each equals or hashCode allocates a fresh array.
        return new Object[]{A02_ID, status};
    }
}
