/*
 * An immutable request carrying an id in A05_ID, taken from the vendaId constructor argument, and
 * a Long status. equals compares, hashCode combines and toString formats the same two-slot array
 * from fieldValues, which keeps the three consistent. Neither value is validated, so either may be
 * null.
 */
package com.br.lanvelia.model.venda.request;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class VendaUpdateStatus extends ValueBase {
    private final Long A05_ID;
    private final Long status;

    @Override
    public final boolean equals(Object obj) {
        return this.sameValues(obj);
    }

    private boolean sameValues(Object obj) {
        if (obj == null) return false;
        Class<?> lc = obj.getClass();
        if (lc != VendaUpdateStatus.class) return false;
        VendaUpdateStatus other = (VendaUpdateStatus) obj;
        // The comparison is element-wise with equals, so two separately boxed Long values with the
        // same number compare equal.
        return Arrays.equals(fieldValues(), other.fieldValues());
    }

    private Object[] fieldValues() {
        return new Object[]{A05_ID, status};
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(VendaUpdateStatus.class, fieldValues());
    }

    public VendaUpdateStatus(Long vendaId, Long status) {
        this.A05_ID = vendaId;
        this.status = status;
    }

    public Long A05_ID() {
        return this.A05_ID;
    }

    public Long status() {
        return this.status;
    }

    @Override
    public final String toString() {
        // The label order must match fieldValues: A05_ID first, then status.
        return ToStringHelper.format(fieldValues(),
                VendaUpdateStatus.class,
                "A05_ID;status");
    }
}
