/*
 * Single-field immutable value wrapping an A02_ID. Its equality and hash come from a one-element
 * fieldValues array that is passed to Arrays.equals and HashHelper.
 */
package com.br.lanvelia.model.orcamento.response;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class IdOrcamentoResponse extends ValueBase {
    private final Long A02_ID;

    public IdOrcamentoResponse(Long A02_ID) {
        this.A02_ID = A02_ID;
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
        return HashHelper.combineHash(IdOrcamentoResponse.class, fieldValues());
    }

    @Override
    public final String toString() {
        return ToStringHelper.format(fieldValues(), IdOrcamentoResponse.class, "A02_ID");
    }

    private boolean equalsFields(Object obj) {
        if (obj == null) {
            return false;
        } else if (IdOrcamentoResponse.class != obj.getClass()) {
            return false;
        }
        return Arrays.equals(fieldValues(), ((IdOrcamentoResponse) obj).fieldValues());
    }

    private Object[] fieldValues() {
        // A null A02_ID is kept as a null element, so two instances with null ids compare equal.
        return new Object[]{A02_ID};
    }
}
