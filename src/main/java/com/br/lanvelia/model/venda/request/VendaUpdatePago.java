/*
 * An immutable request pairing an id in A05_ID, taken from the vendaId constructor argument, with
 * an Integer pago. Equality, hashing and toString all come from the same two-slot array in
 * fieldValues. Two instances with equal id and pago, including both null, are therefore equal and
 * hash alike.
 */
package com.br.lanvelia.model.venda.request;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class VendaUpdatePago extends ValueBase {
    private final Long A05_ID;
    private final Integer pago;

    @Override
    public final boolean equals(Object obj) {
        return this.sameValues(obj);
    }

    private boolean sameValues(Object obj) {
        if (obj == null) return false;
        Class<?> lc = obj.getClass();
        // This is an exact-class check: null or any other type gives false.
        if (lc != VendaUpdatePago.class) return false;
        VendaUpdatePago other = (VendaUpdatePago) obj;
        return Arrays.equals(fieldValues(), other.fieldValues());
    }

    private Object[] fieldValues() {
        return new Object[]{A05_ID, pago};
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(VendaUpdatePago.class, fieldValues());
    }

    public VendaUpdatePago(Long vendaId, Integer pago) {
        this.A05_ID = vendaId;
        this.pago = pago;
    }

    public Long A05_ID() {
        return this.A05_ID;
    }

    public Integer pago() {
        return this.pago;
    }

    @Override
    public final String toString() {
        // The names are paired with the fieldValues slots by position, so both must list A05_ID
        // first.
        return ToStringHelper.format(fieldValues(),
                VendaUpdatePago.class,
                "A05_ID;pago");
    }
}
