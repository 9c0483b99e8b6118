/*
 * Immutable wrapper around a single id, A04_ID, whose equality, hash and text form come from the
 * one-element array built by fieldValues. Two instances are equal only when both are this exact
 * class and their ids are equal or both null.
 */
package com.br.lanvelia.model.cliente.request;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class LoadClienteReportRequest extends ValueBase {
    private final Long A04_ID;

    private boolean equalsFields(Object object) {
        if (object == null) {
            return false;
        }
        Class type = object.getClass();
        if (LoadClienteReportRequest.class != type) {
            return false;
        }
        return Arrays.equals(fieldValues(), ((LoadClienteReportRequest) object).fieldValues());
    }

    // Field values in declaration order, shared by equals, hashCode and toString.
    private Object[] fieldValues() {
        return new Object[]{A04_ID};
    }

    /**
     * The constructor accepts null, and a null id still compares equal to another null id.
     */
    public LoadClienteReportRequest(Long clientId) {
        A04_ID = clientId;
    }

    public Long A04_ID() {
        return A04_ID;
    }

    @Override
    public final boolean equals(Object object) {
        return this.equalsFields(object);
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(LoadClienteReportRequest.class, fieldValues());
    }

    @Override
    public final String toString() {
        return ToStringHelper.format(fieldValues(), LoadClienteReportRequest.class, "A04_ID");
    }

}
